/*
 * Shows the account id from AppConfig, and the registration time that AccountSettingCallback
 * writes into createTimeView. Logout goes through a ConfirmDialog whose cancel and confirm buttons
 * also report to this activity, so onViewClick handles both the screen button and the dialog
 * buttons by id. onCreate uses userIdView right after setContentView, so initView must have run by
 * then.
 */
package com.syralor.tfb.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.util.AppUtils;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.view.ConfirmDialog;

/**
 * 账户设置：显示账号与注册时间，退出登录.
 */
public class AccountSettingActivity extends BaseActivity {

    private TextView userIdView;
    /**
     * Package-visible so AccountSettingCallback can show the registration time.
     */
    TextView createTimeView;
    private Button logoutButton;
    private ConfirmDialog logoutDialog;

    @Override
    protected void initView() {
        userIdView = (TextView) findViewById(R.id.setting_user_id);
        createTimeView = (TextView) findViewById(R.id.setting_create_time);
        logoutButton = (Button) findViewById(R.id.setting_logout);
        logoutButton.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.setting_logout:
                // A new dialog is built on each tap and kept in logoutDialog, because the later
                // cancel_btn and confirm_btn cases dismiss that field.
                logoutDialog = new ConfirmDialog(this);
                logoutDialog.setMessage(getString(R.string.logout_confirm_message));
                logoutDialog.setCancelButton(getString(R.string.btn_cancel), this);
                logoutDialog.setConfirmButton(getString(R.string.btn_confirm), this);
                logoutDialog.show();
                break;
            case R.id.cancel_btn:
                logoutDialog.dismiss();
                break;
            case R.id.confirm_btn:
                logoutDialog.dismiss();
                // The server is told first, while the session values are still set. Its answer
                // does not matter: AccountSettingEmptyCallback stays silent and the local logout
                // runs anyway.
                HttpClient.post(this, AppConfig.exitSystemUrl, null, false, new AccountSettingEmptyCallback(this));
                // The session is cleared right after the request is posted, without waiting for
                // its callback.
                AppUtils.logout(this);
                // Closes this screen so it is not left open after logout.
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        setTitleText(getString(R.string.title_accountSetting));

        // AppConfig.userId holds the logged-in user id.
        userIdView.setText(AppConfig.userId);
        // The reply is handed to AccountSettingCallback, which fills createTimeView once it
        // arrives.
        HttpClient.post(this, AppConfig.userInfoUrl, null, false, new AccountSettingCallback(this));
    }
}
