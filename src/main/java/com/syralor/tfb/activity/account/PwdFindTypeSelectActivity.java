/*
 * Lets the user choose how to change a password: by entering the old password, or, for payment
 * passwords, by recovery. initView reads pwdType; only for value 2 does it reveal and wire the
 * find_pay_pwd row and its divider line. Tapping change_by_old_pwd hands pwdType on to
 * ModifyPwdActivity. The recovery row either loads fast cards through CardCache with a
 * PwdFindTypeListener or opens FindPwdActivity directly.
 */
package com.syralor.tfb.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.data.CardCache;
import com.syralor.tfb.util.HttpClient;

import java.util.TreeMap;

public class PwdFindTypeSelectActivity extends BaseActivity {

    private int pwdType;// 找回登录密码找回支付密码

    boolean hasFastCards = false;

    public static void start(Activity activity, int type) {
        Intent intent = new Intent();
        intent.setClass(activity, PwdFindTypeSelectActivity.class);
        intent.putExtra("pwdtype", type);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Read in initView, so it is set before any click can reach onViewClick.
        pwdType = getIntent().getIntExtra("pwdtype", 0);

        findViewById(R.id.change_by_old_pwd)
                .setOnClickListener(this);

        // Only here does find_pay_pwd get a click listener, so its case in onViewClick is reached
        // only with pwdType 2.
        if (pwdType == 2) {
            LinearLayout findPayPwdRow = (LinearLayout) findViewById(R.id.find_pay_pwd);
            findPayPwdRow.setVisibility(View.VISIBLE);
            findPayPwdRow.setOnClickListener(this);
            findViewById(R.id.find_pay_line).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onViewClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.change_by_old_pwd:
                ModifyPwdActivity.start(this, pwdType);
                break;

            case R.id.find_pay_pwd:
                // When AppConfig.realNameVerified is set, the merged card list is loaded and
                // PwdFindTypeListener takes over. Otherwise FindPwdActivity opens directly in type
                // 2 mode.
                if(AppConfig.realNameVerified){
                    CardCache.loadFastCards(this,new PwdFindTypeListener(this));
                }else{
                    intent.putExtra("type", 2);
                    intent.putExtra("userId", AppConfig.userId);
                    intent.setClass(this, FindPwdActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Posts user_type 1 to safeQuestionQueryUrl, and SafeQuestionCallback receives the reply.
     */
    public void fetchVerifyOptions() {
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("user_type", "1");
        map.put("key", "YOUR_API_KEY");

        HttpClient.post(this, AppConfig.safeQuestionQueryUrl, map, true, new SafeQuestionCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myinfo_pwd_find_choose_type);
        setTitleText(getString(R.string.modify));
    }
}
