/*
 * Menu for login-password settings. The gesture row opens GestureManagerActivity and the edit row
 * opens ModifyPwdActivity in login-password mode. Both listeners are attached in initView and
 * dispatched by view id in onViewClick.
 */
package com.syralor.tfb.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syralor.tfb.R;
import com.syralor.tfb.activity.account.gesture.GestureManagerActivity;
import com.syralor.tfb.base.BaseActivity;

public class LoginPwdActivity extends BaseActivity {

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LoginPwdActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        findViewById(R.id.gestureLocus).setOnClickListener(this);
        findViewById(R.id.editLoginPwd).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.gestureLocus:
                GestureManagerActivity.start(LoginPwdActivity.this);
                break;

            case R.id.editLoginPwd:
                // Passing 1 selects login-password mode, in which ModifyPwdActivity posts to
                // modifyLoginPasswordUrl with the login parameter names.
                ModifyPwdActivity.start(LoginPwdActivity.this, 1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_login_or_deal_password);
        setTitleText(getString(R.string.login_password2));
    }
}
