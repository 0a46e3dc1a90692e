package com.syralor.tfb.util;

class ErrorCancelRunnable implements Runnable {
    final ResponseCallback response;

    ErrorCancelRunnable(ResponseCallback response) {
        this.response = response;
    }

    @Override
    public void run() {
        response.callback.onError();
        response.callback.onCancel();
    }
}
