/*
 * A Runnable that passes a successful reply's key and parsed map to the callback's onSuccess. This
 * task does not call onComplete.
 */
package com.syralor.tfb.util;

import java.util.Map;

class ResponseSuccessTask implements Runnable {
    final ResponseCallback handler;
    final String key;
    final Map data;
    ResponseSuccessTask(ResponseCallback handler, String key, Map data) {
        this.handler = handler;
        this.key = key;
        this.data = data;
    }

    @Override
    public void run() {
        handler.callback.onSuccess(key, data);
    }
}
