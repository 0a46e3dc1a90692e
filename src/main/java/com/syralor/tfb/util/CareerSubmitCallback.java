package com.syralor.tfb.util;

import a.bf;

class CareerSubmitCallback implements Runnable {
    final ResponseCallback response;
    final bf task;

    CareerSubmitCallback(ResponseCallback response, bf task) {
        this.response = response;
        this.task = task;
    }

    @Override
    public void run() {
        response.callback.onResponse(task);
        response.callback.onCancel();
    }
}
