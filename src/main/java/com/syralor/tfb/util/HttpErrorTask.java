package com.syralor.tfb.util;

class HttpErrorTask implements Runnable {
    final HttpResponseHandler response;

    HttpErrorTask(HttpResponseHandler response) {
        this.response = response;
    }

    @Override
    public void run() {
        response.callback.onError();
        response.callback.onCancel();
    }
}
