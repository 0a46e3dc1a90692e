/*
 * Second step of a top-up: once the first request succeeds, it reads the returned balance and
 * posts an order for the chosen number and face value. The balance is handed on to
 * RechargeOrderCallback for the final step.
 */
package com.syralor.tfb.activity.apply;

import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.HttpClient;

import java.util.Map;
import java.util.TreeMap;

class RechargeCallback extends HttpCallback {
    final MobileRechargeActivity activity;
    final String mobile;
    final RechargeAmount product;

    RechargeCallback(MobileRechargeActivity activity, String mobile, RechargeAmount product) {
        this.activity = activity;
        this.mobile = mobile;
        this.product = product;
    }

    @Override
    public void onSuccess(String response, Map<String, String> parsedXml) {
        long balance = Long.parseLong(parsedXml.get("balance"));
        // TreeMap keeps the parameters in key order; the empty fields are still sent as keys.
        TreeMap<String, String> params = new TreeMap();
        params.put("mobile", this.mobile);
        params.put("amount", "" + this.product.money);
        params.put("par_code", "");
        params.put("time_code", "");
        params.put("memo", "");
        params.put("expire_time", "");
        HttpClient.post(this.activity, AppConfig.createMobileTopupOrderUrl, params, true, new RechargeOrderCallback(this, balance));
    }
}
