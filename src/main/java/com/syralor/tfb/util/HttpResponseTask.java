package com.syralor.tfb.util;

import a.bf;

class HttpResponseTask implements Runnable {
    final HttpResponseHandler response;
    final bf result;

    HttpResponseTask(HttpResponseHandler response, bf result) {
        this.response = response;
        this.result = result;
    }

    @Override
    public void run() {
        response.callback.onResponse(result);
        response.callback.onCancel();
    }
}
