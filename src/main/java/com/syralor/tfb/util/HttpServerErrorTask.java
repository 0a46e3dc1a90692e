/*
 * Delivers a non-success return code to onFailure, with the retmsg field as the description and
 * the raw body; onComplete comes from the separately posted completion task.
 */
package com.syralor.tfb.util;

import java.util.Map;

class HttpServerErrorTask implements Runnable {
    final HttpResponseHandler handler;
    final String retCode;
    final Map parsed;
    final String body;

    HttpServerErrorTask(HttpResponseHandler handler, String retCode, Map parsed, String body) {
        this.handler = handler;
        this.retCode = retCode;
        this.parsed = parsed;
        this.body = body;
    }

    @Override
    public void run() {
        handler.callback.onFailure(retCode, (String) parsed.get("retmsg"), body);
    }
}
