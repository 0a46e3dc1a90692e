/*
 * Sets the payment password during registration. The two visible plain fields are checked, hashed
 * and compared, then posted to the registration URL along with the login password and tokens from
 * the launching intent. The PassGuard fields get AppConfig.caRandom as cipher key but stay hidden.
 * On success SetPayPwdCallback builds a ConfirmDialog whose button clicks come back through
 * onViewClick, so the extra_btn and confirm_btn cases depend on that callback having set dialog
 * first.
 */
package com.syralor.tfb.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.passguard.PassGuardEdit;

import com.syralor.tfb.R;
import com.syralor.tfb.activity.account.gesture.GestureSettings;
import com.syralor.tfb.activity.main.MainTabActivity;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.model.PasswordCheck;
import com.syralor.tfb.util.AppUtils;
import com.syralor.tfb.util.HashUtil;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.KeyboardConfigurer;
import com.syralor.tfb.util.SubmitGuard;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.view.ConfirmDialog;
import com.syralor.tfb.view.CustomEditText;

import java.util.TreeMap;

/**
 * 设置支付密码
 * 
 */
public class SetPayPwdActivity extends BaseActivity {
    private PassGuardEdit secureEdit;
    /**
     * Not private, because SetPayPwdCallback calls StopPassGuardKeyBoard on it after success.
     */
    PassGuardEdit secureConfirmEdit;
    private CustomEditText pwdEdit;
    private CustomEditText confirmPwdEdit;
    private Button submitButton;
    private String oftenKey;

    /**
     * Set by SetPayPwdCallback; it stays null until the registration request succeeds.
     */
    ConfirmDialog dialog;

    @Override
    protected void initView() {
    	secureEdit = (PassGuardEdit) findViewById(R.id.edit_secure_password);
		KeyboardConfigurer.configure(secureEdit);
		// The same caRandom value is also sent as COOKIE_key in the request.
		secureEdit.setCipherKey(AppConfig.caRandom);
		secureConfirmEdit = (PassGuardEdit) findViewById(R.id.edit_secure_confirm);
		KeyboardConfigurer.configure(secureConfirmEdit);
		secureConfirmEdit.setCipherKey(AppConfig.caRandom);

        pwdEdit = (CustomEditText) findViewById(R.id.edit_password);
        confirmPwdEdit = (CustomEditText) findViewById(R.id.edit_confirm);
        submitButton = (Button) findViewById(R.id.btn_commit);
        submitButton.setOnClickListener(this);
        
        pwdEdit.setVisibility(View.VISIBLE);
        confirmPwdEdit.setVisibility(View.VISIBLE);
        secureEdit.setVisibility(View.GONE);
        secureConfirmEdit.setVisibility(View.GONE);
        
        new SubmitGuard().bind(submitButton, pwdEdit, confirmPwdEdit);
        // Device UUID from GestureSettings, sent as often_key together with often_flag "1".
        oftenKey = GestureSettings.getDeviceUuid(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // Both entries are trimmed before validation and hashing, so "abc1 " and "abc1"
                // count as the same password.
                String pwd = pwdEdit.getText().toString().trim();
                final String confirmPwd = confirmPwdEdit.getText().toString().trim();
                // A PasswordCheck whose isValid is false marks the password as rejected, and its
                // getMessage text is shown as the reason.
                PasswordCheck check = AppUtils.validatePassword(pwd);
                if (check.isValid() == false) {
                    ToastUtil.show(this, check.getMessage());
                    return;
                }

                // For equal inputs, comparing digests gives the same answer as comparing the
                // texts. Only pwdDigest goes into the payload, never the plain password.
                final String pwdDigest = HashUtil.digest(pwd);
                final String confirmDigest = HashUtil.digest(confirmPwd);
                if (pwdDigest.equals(confirmDigest) == false) {
                    ToastUtil.show(this, getString(R.string.inconsistant_password));
                    return;
                }

                // A TreeMap keeps its keys sorted, so entries are iterated alphabetically whatever
                // the insertion order. Missing intent extras go in as null values, which TreeMap
                // accepts.
                TreeMap<String, String> payload = new TreeMap<String, String>();
                payload.put("userid", getIntent().getStringExtra("userid"));
                payload.put("login_pwd", getIntent().getStringExtra("loginPwd"));
                payload.put("pay_pwd", pwdDigest);
                payload.put("serial_no", getIntent().getStringExtra("serial_no"));
                payload.put("verify_token", getIntent().getStringExtra("verify_token"));
                payload.put("COOKIE_key", AppConfig.caRandom);
                payload.put("often_flag", "1");
                payload.put("often_key", oftenKey);
                payload.put("app_name", "android_ExampleApp");
                HttpClient.post(this, AppConfig.userRegisterUrl, payload, true, new SetPayPwdCallback(this));
                break;
            // Both dialog buttons dismiss the dialog before finishing: the extra button goes to
            // the main tabs, and the confirm button goes to ID card authentication.
            case R.id.extra_btn:
                dialog.dismiss();
                startActivity(new Intent(this, MainTabActivity.class));
                finish();
                break;
            case R.id.confirm_btn:
                dialog.dismiss();
                startActivity(new Intent(this, AuthenticateIdCardActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_pwd);
        setTitleText(getString(R.string.set_pay_pwd));
    }
}
