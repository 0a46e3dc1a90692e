package com.syralor.tfb.util;

import java.util.Map;

class CareerConfigCallback implements Runnable {
    final ResponseCallback response;
    final String key;
    final Map data;
    final String extra;

    CareerConfigCallback(ResponseCallback response, String key, Map data, String extra) {
        this.response = response;
        this.key = key;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public void run() {
        response.callback.onFailure(key, (String) data.get("retmsg"), extra);
    }
}
