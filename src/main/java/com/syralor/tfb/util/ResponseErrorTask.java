/*
 * A Runnable that reports an error to the ResponseCallback's callback: onError, then onComplete.
 */
package com.syralor.tfb.util;

class ResponseErrorTask implements Runnable {
    final ResponseCallback handler;

    ResponseErrorTask(ResponseCallback handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.callback.onError();
        handler.callback.onComplete();
    }
}
