/*
 * Runs on HttpClient.handler's thread and calls onError, then onComplete, so completion always
 * follows the error.
 */
package com.syralor.tfb.util;

class HttpErrorTask implements Runnable {
    final HttpResponseHandler handler;

    HttpErrorTask(HttpResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.callback.onError();
        handler.callback.onComplete();
    }
}
