/*
 * A Runnable that passes one response to the ResponseCallback's callback, calling onResponse and
 * then onComplete.
 */
package com.syralor.tfb.util;

import okhttp3.Response;

class ResponseCompleteTask implements Runnable {
    final ResponseCallback handler;
    final Response response;

    ResponseCompleteTask(ResponseCallback handler, Response response) {
        this.handler = handler;
        this.response = response;
    }

    @Override
    public void run() {
        handler.callback.onResponse(response);
        handler.callback.onComplete();
    }
}
