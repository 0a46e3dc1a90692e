package com.syralor.tfb.activity.bankcard;

import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

/** 绑定提现卡 — 主请求回调 */
class BindDrawCardBinCallback extends HttpCallback {

    final BindDrawCardActivity activity;

    BindDrawCardBinCallback(BindDrawCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String retCode, String retMsg, String response) {
        // Every failure reaches showCardInfo with a null body; the code, message and response are
        // dropped.
        BindDrawCardActivity.showCardInfo(activity, null);
    }

    @Override
    public void onSuccess(String resultXml, Map<String, String> body) {
        BindDrawCardActivity.showCardInfo(activity, body);
    }
}
