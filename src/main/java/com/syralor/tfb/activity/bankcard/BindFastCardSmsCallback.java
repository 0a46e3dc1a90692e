/*
 * After the fast-card SMS request succeeds, opens SmsValidateActivity with reply values (userid,
 * bind_serialno, listid, token, bank_listid), the mobile, sCode and expiry captured when the
 * request was built, and the bank segment, card type, authentication flag and operation type read
 * from the activity at reply time.
 */
package com.syralor.tfb.activity.bankcard;

import android.content.Intent;

import com.syralor.tfb.activity.cashier.SmsValidateActivity;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

/** 绑定快捷卡 — 短信请求回调 */
class BindFastCardSmsCallback extends HttpCallback {

    final BindFastCardActivity activity;
    /**
     * Form values frozen at request time; later edits to the form do not reach the next screen.
     */
    final String              mobile;
    final String              sCode;
    final String              validYear;
    final String              validMonth;

    BindFastCardSmsCallback(BindFastCardActivity activity,
                            String mobile, String sCode, String validYear, String validMonth) {
        this.activity   = activity;
        this.mobile     = mobile;
        this.sCode      = sCode;
        this.validYear  = validYear;
        this.validMonth = validMonth;
    }

    @Override
    public void onSuccess(String resultXml, Map<String, String> body) {
        Intent intent = new Intent(activity, SmsValidateActivity.class);
        // Map.get returns null for a missing key, and putExtra then stores null under that name.
        intent.putExtra("userid",          body.get("userid"));
        intent.putExtra("mobile",          mobile);
        intent.putExtra("bind_serialno",   body.get("bind_serialno"));
        intent.putExtra("listid",          body.get("listid"));
        intent.putExtra("token",           body.get("token"));
        intent.putExtra("bank_listid",     body.get("bank_listid"));
        intent.putExtra("bank_segment",  activity.bankSegment);
        intent.putExtra("card_type",     activity.cardType);
        intent.putExtra("s_code",         sCode);
        intent.putExtra("authentication", activity.authenticated);
        intent.putExtra("valid_year",     validYear);
        intent.putExtra("valid_month",    validMonth);
        // fromPage is copied unchanged from the Intent that started this activity, whereas the
        // draw-card flow reads activity.fromPage.
        intent.putExtra("fromPage",        activity.getIntent().getSerializableExtra("fromPage"));
        // Type 5 here versus 4 in BindDrawCardSmsCallback.
        intent.putExtra("type",           5);
        intent.putExtra("operation_type", activity.operationType);
        activity.startActivity(intent);
    }
}
