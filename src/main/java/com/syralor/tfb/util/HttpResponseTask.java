package com.syralor.tfb.util;

import okhttp3.Response;

class HttpResponseTask implements Runnable {
    final HttpResponseHandler response;
    final Response result;

    HttpResponseTask(HttpResponseHandler response, Response result) {
        this.response = response;
        this.result = result;
    }

    @Override
    public void run() {
        response.callback.onResponse(result);
        response.callback.onCancel();
    }
}
