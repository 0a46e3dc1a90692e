package com.syralor.tfb.util;

import okhttp3.Response;

class CareerSubmitCallback implements Runnable {
    final ResponseCallback response;
    final Response task;

    CareerSubmitCallback(ResponseCallback response, Response task) {
        this.response = response;
        this.task = task;
    }

    @Override
    public void run() {
        response.callback.onResponse(task);
        response.callback.onCancel();
    }
}
