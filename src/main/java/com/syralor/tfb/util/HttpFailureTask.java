package com.syralor.tfb.util;

class HttpFailureTask implements Runnable {
    final HttpResponseHandler response;

    HttpFailureTask(HttpResponseHandler response) {
        this.response = response;
    }

    @Override
    public void run() {
        response.callback.onError();
        response.callback.onCancel();
    }
}
