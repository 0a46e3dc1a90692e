package com.syralor.tfb.util;

final class ProvincePickCallback implements Runnable {
    final HttpCallback callback;

    ProvincePickCallback(HttpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onFinish();
    }
}
