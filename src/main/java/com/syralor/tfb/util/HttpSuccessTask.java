package com.syralor.tfb.util;

import java.util.Map;

class HttpSuccessTask implements Runnable {
    final HttpResponseHandler response;
    final String body;
    final Map parsed;

    HttpSuccessTask(HttpResponseHandler response, String body, Map parsed) {
        this.response = response;
        this.body = body;
        this.parsed = parsed;
    }

    @Override
    public void run() {
        response.callback.onSuccess(body, parsed);
    }
}
