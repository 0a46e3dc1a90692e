/*
 * A Runnable that hands one HTTP response to the handler's callback: onResponse first, then
 * onComplete.
 */
package com.syralor.tfb.util;

import okhttp3.Response;

class HttpCompleteTask implements Runnable {
    final HttpResponseHandler handler;
    final Response response;

    HttpCompleteTask(HttpResponseHandler handler, Response response) {
        this.handler = handler;
        this.response = response;
    }

    @Override
    public void run() {
        handler.callback.onResponse(response);
        handler.callback.onComplete();
    }
}
