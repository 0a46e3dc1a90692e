/*
 * Delivers a successful reply to onSuccess on HttpClient.handler's thread, passing both the raw
 * body and the parsed fields.
 */
package com.syralor.tfb.util;

import java.util.Map;

class HttpSuccessTask implements Runnable {
    final HttpResponseHandler handler;
    final String body;
    final Map parsed;

    HttpSuccessTask(HttpResponseHandler handler, String body, Map parsed) {
        this.handler = handler;
        this.body = body;
        this.parsed = parsed;
    }

    @Override
    public void run() {
        handler.callback.onSuccess(body, parsed);
    }
}
