/*
 * Top-level password settings menu. The login row opens LoginPwdActivity. The pay row opens
 * PwdFindTypeSelectActivity with type 2, the payment mode that reveals its recovery row. Listeners
 * are set in initView and dispatched by view id in onViewClick.
 */
package com.syralor.tfb.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.syralor.tfb.R;
import com.syralor.tfb.base.BaseActivity;

public class PwdSettingTypeSelectActivity extends BaseActivity {

    @Override
    protected void initView() {
        LinearLayout loginPwdRow = (LinearLayout) findViewById(R.id.edit_login_pwd);
        LinearLayout payPwdRow = (LinearLayout) findViewById(R.id.edit_pay_pwd);

        loginPwdRow.setOnClickListener(this);
        payPwdRow.setOnClickListener(this);

    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.edit_login_pwd:
                LoginPwdActivity.start(this);
                break;

            case R.id.edit_pay_pwd:
                // Type 2 is the only value for which PwdFindTypeSelectActivity shows and wires its
                // find_pay_pwd row.
                PwdFindTypeSelectActivity.start(PwdSettingTypeSelectActivity.this, 2);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myinfo_pwd_seetings_choose_type);
        setTitleText(getString(R.string.pwd_settings));
    }
}
