/*
 * Sets a new login or payment password at the end of a recovery flow. onCreate reads the mode from
 * "type" and the user id from "userid". submit() validates the new password, hashes both entries
 * and requires the digests to match. It then posts them along with the serial_no and verify_token
 * extras from the launching intent. Mode 1 posts to resetLoginPasswordUrl with
 * ResetPwdLoginCallback, and mode 2 posts to resetPayPasswordUrl with ResetPwdPayCallback; any
 * other mode posts nothing.
 */
package com.syralor.tfb.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.passguard.PassGuardEdit;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.model.PasswordCheck;
import com.syralor.tfb.util.AppUtils;
import com.syralor.tfb.util.HashUtil;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.KeyboardConfigurer;
import com.syralor.tfb.util.StringUtils;
import com.syralor.tfb.util.SubmitGuard;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.view.CustomEditText;

import java.util.TreeMap;

public class ResetPwdActivity extends BaseActivity {

    private CustomEditText newPwdEdit;

    private CustomEditText confirmPwdEdit;

    private PassGuardEdit passEdit;

    private PassGuardEdit confirmPassEdit;

    private Button submitButton;

    long delayMillis = 3000L;

    /**
     * Defaults to 0 when the "type" extra is absent, which leaves both the title and the request
     * unset.
     */
    private int type;

    /**
     * Read in onCreate from the lowercase "userid" extra and sent as the userid parameter.
     */
    String userId;

    @Override
    protected void initView() {
        passEdit = (PassGuardEdit) this.findViewById(R.id.reset_new_password);
        KeyboardConfigurer.configure(passEdit);
        // The PassGuard fields are configured and keyed with caRandom but hidden below.
        // submit() reads only the plain fields.
        passEdit.setCipherKey(AppConfig.caRandom);

        confirmPassEdit = (PassGuardEdit) this.findViewById(R.id.reset_confirm_password);
        KeyboardConfigurer.configure(confirmPassEdit);
        confirmPassEdit.setCipherKey(AppConfig.caRandom);

        newPwdEdit = (CustomEditText) findViewById(R.id.new_pwd);
        confirmPwdEdit = (CustomEditText) findViewById(R.id.confirm_pwd);
        submitButton = (Button) findViewById(R.id.button);
        submitButton.setOnClickListener(this);

        newPwdEdit.setVisibility(View.VISIBLE);
        confirmPwdEdit.setVisibility(View.VISIBLE);
        passEdit.setVisibility(View.GONE);
        confirmPassEdit.setVisibility(View.GONE);

        SubmitGuard guard = new SubmitGuard();
        guard.bind(submitButton, newPwdEdit, confirmPwdEdit);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                submit();
                break;
        }
    }

    public void submit() {
        String newPwd = newPwdEdit.getText().toString().trim();
        String confirmPwd = confirmPwdEdit.getText().toString().trim();

        // Validation runs on the trimmed plaintext new password only. The confirm entry is checked
        // solely by comparing digests afterwards.
        PasswordCheck session = AppUtils.validatePassword(newPwd);
        if (!session.isValid()) {
            ToastUtil.show(this, session.getMessage());
            return;
        }

        // The digests overwrite the plaintext, so the blank check, the comparison and the request
        // all use hashed values.
        newPwd = HashUtil.digest(newPwd);
        confirmPwd = HashUtil.digest(confirmPwd);

        if (StringUtils.isBlank(newPwd) || StringUtils.isBlank(confirmPwd)) {
            ToastUtil.show(this, getString(R.string.fill_all_valued));
            return;
        }

        // A mismatch shows a toast and sends nothing, unlike ModifyPwdActivity, which shows an
        // inline view instead.
        if (!newPwd.equals(confirmPwd)) {
            ToastUtil.show(this, getString(R.string.warning_password_mismatch));
        } else {

            TreeMap<String, String> map = new TreeMap<String, String>();

            map.put("userid", userId);
            map.put("COOKIE_key", AppConfig.caRandom);
            // serial_no and verify_token are read from the launching intent at submit time and
            // passed through unchanged.
            map.put("serial_no", getIntent().getStringExtra("serial_no"));
            map.put("verify_token", getIntent().getStringExtra("verify_token"));

            if (type == 1) {
                map.put("login_pwd", newPwd);
                map.put("confirm_login_pwd", confirmPwd);
                // Only the login-password request carries the key parameter.
                map.put("key", "YOUR_API_KEY");

                HttpClient.post(this, AppConfig.resetLoginPasswordUrl, map, true, new ResetPwdLoginCallback(this));
            } else if (type == 2) {
                map.put("pay_pwd", newPwd);
                map.put("confirm_pay_pwd", confirmPwd);

                HttpClient.post(this, AppConfig.resetPayPasswordUrl, map, true, new ResetPwdPayCallback(this));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_findpwd_reset_pwd);
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            setTitleText(getString(R.string.find_login_pwd_by_card));
        } else if (type == 2) {
            setTitleText(getString(R.string.find_pay_security_pwd_by_card));
        }
        // Read after the title is set; submit() needs this value for the userid parameter.
        userId = getIntent().getStringExtra("userid");
    }

}
