package com.syralor.tfb.util;

final class HttpCallbackTask implements Runnable {

    final HttpCallback callback;

    HttpCallbackTask(HttpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onFinish();
    }
}
