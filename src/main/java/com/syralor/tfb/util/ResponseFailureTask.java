/*
 * A Runnable that reports a failed reply: onFailure gets the key, the extra, and the map's
 * "retmsg" value cast to String. This task does not call onComplete.
 */
package com.syralor.tfb.util;

import java.util.Map;

class ResponseFailureTask implements Runnable {
    final ResponseCallback handler;
    final String key;
    final Map data;
    final String extra;

    ResponseFailureTask(ResponseCallback handler, String key, Map data, String extra) {
        this.handler = handler;
        this.key = key;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public void run() {
        handler.callback.onFailure(key, (String) data.get("retmsg"), extra);
    }
}
