/*
 * On a successful SMS request for binding a draw card, opens SmsValidateActivity with what the
 * next step needs: userid and serial_no from the reply, the branch, province, city and card number
 * captured when the request was made, and bank segment and entry page read from the activity.
 */
package com.syralor.tfb.activity.bankcard;

import android.content.Intent;

import com.syralor.tfb.activity.cashier.SmsValidateActivity;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

/** 绑定提现卡 — 短信验证请求回调 */
class BindDrawCardSmsCallback extends HttpCallback {

    final BindDrawCardActivity activity;
    /**
     * Snapshot of the form values taken when the request was sent, so later edits to the form do
     * not change what is passed on.
     */
    final String              branchBank;
    final String              province;
    final String              city;
    final String              cardNo;

    BindDrawCardSmsCallback(BindDrawCardActivity activity,
                            String branchBank, String province, String city, String cardNo) {
        this.activity   = activity;
        this.branchBank = branchBank;
        this.province   = province;
        this.city       = city;
        this.cardNo     = cardNo;
    }

    @Override
    public void onSuccess(String resultXml, Map<String, String> body) {
        Intent intent = new Intent(activity, SmsValidateActivity.class);
        intent.putExtra("userid", body.get("userid"));
        // The mobile comes from AppConfig, not from the form, unlike the fast-card flow.
        intent.putExtra("mobile", AppConfig.mobile);
        // bankSegment is read when the reply arrives, so a bank chosen after sending is the one
        // passed on.
        intent.putExtra("bank_segment", activity.bankSegment);
        intent.putExtra("branch_bank",  branchBank);
        intent.putExtra("province",     province);
        intent.putExtra("city",         city);
        intent.putExtra("cardNo",       cardNo);
        intent.putExtra("serial_no",    body.get("serial_no"));
        intent.putExtra("fromPage",     activity.fromPage);
        // Draw-card binding passes type 4, while BindFastCardSmsCallback passes 5.
        intent.putExtra("type", 4);
        activity.startActivity(intent);
    }
}
