package com.syralor.tfb.activity.bankcard;

import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

/** 绑定快捷卡 — 主请求回调 */
class BindFastCardBinCallback extends HttpCallback {

    final BindFastCardActivity activity;

    BindFastCardBinCallback(BindFastCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String retCode, String retMsg, String response) {
        // Every failure reaches applyBankInfo with a null body, so applyBankInfo must accept null.
        activity.applyBankInfo(null);
    }

    @Override
    public void onSuccess(String resultXml, Map<String, String> body) {
        activity.applyBankInfo(body);
    }
}
