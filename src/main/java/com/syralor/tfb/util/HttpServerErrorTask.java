package com.syralor.tfb.util;

import java.util.Map;

class HttpServerErrorTask implements Runnable {
    final HttpResponseHandler response;
    final String retCode;
    final Map parsed;
    final String body;

    HttpServerErrorTask(HttpResponseHandler response, String retCode, Map parsed, String body) {
        this.response = response;
        this.retCode = retCode;
        this.parsed = parsed;
        this.body = body;
    }

    @Override
    public void run() {
        response.callback.onFailure(retCode, (String) parsed.get("retmsg"), body);
    }
}
