package com.syralor.tfb.util;

class CancelErrorRunnable implements Runnable {
    final ResponseCallback response;

    CancelErrorRunnable(ResponseCallback response) {
        this.response = response;
    }

    @Override
    public void run() {
        response.callback.onError();
        response.callback.onCancel();
    }
}
