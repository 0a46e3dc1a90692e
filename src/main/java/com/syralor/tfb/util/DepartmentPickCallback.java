package com.syralor.tfb.util;

import java.util.Map;

class DepartmentPickCallback implements Runnable {
    final ResponseCallback response;
    final String key;
    final Map data;
    DepartmentPickCallback(ResponseCallback response, String key, Map data) {
        this.response = response;
        this.key = key;
        this.data = data;
    }

    @Override
    public void run() {
        response.callback.onSuccess(key, data);
    }
}
