/*
 * Collects a new login password during recovery and hands it on without contacting the server.
 * proceed() validates the trimmed entry with AppUtils.validatePassword and hashes both entries.
 * When the digests match, it starts SetPayPwdActivity with the login-password digest under
 * "loginPwd", plus the userid, serial_no and verify_token extras copied from this screen's intent.
 * A mismatch shows a toast and keeps the user here.
 */
package com.syralor.tfb.activity.account;

import android.content.Intent;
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
import com.syralor.tfb.util.KeyboardConfigurer;
import com.syralor.tfb.util.SubmitGuard;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.view.CustomEditText;

/**
 * 找回登入密码
 */
public class SetLoginPwdActivity extends BaseActivity {

    private CustomEditText pwdEdit, confirmEdit;

    /**
     * Configured and keyed with AppConfig.caRandom in initView but hidden there; proceed() reads
     * only the plain fields.
     */
    private PassGuardEdit secureEdit, confirmSecureEdit;

    private Button nextButton;

    private void proceed() {
        String pwd = pwdEdit.getText().toString().trim();
        String confirmPwd = confirmEdit.getText().toString().trim();

        // Only the first entry is validated; the confirm entry matters only through the digest
        // comparison below.
        PasswordCheck session = AppUtils.validatePassword(pwd);
        if (!session.isValid()) {
            ToastUtil.show(this, session.getMessage());
            return;
        }

        String pwdDigest = HashUtil.digest(pwd);
        String confirmDigest = HashUtil.digest(confirmPwd);

        // Trimmed entries that are equal give equal digests. For example, "abc123 " and "abc123"
        // both trim to "abc123" and pass.
        if (pwdDigest.equals(confirmDigest)) {
            Intent intent = new Intent(this, SetPayPwdActivity.class);
            // Only the digest leaves this screen; the plaintext stays in the local variables.
            intent.putExtra("loginPwd", pwdDigest);
            intent.putExtra("userid", getIntent().getStringExtra("userid"));
            intent.putExtra("serial_no", getIntent().getStringExtra("serial_no"));
            intent.putExtra("verify_token", getIntent().getStringExtra("verify_token"));
            // This screen is not finished, so Back from SetPayPwdActivity returns here with the
            // fields still filled.
            startActivity(intent);
        } else {
            ToastUtil.show(this, getString(R.string.warning_password_mismatch));
        }
    }

    @Override
    protected void initView() {
        secureEdit = (PassGuardEdit) this.findViewById(R.id.secure_pwd);
        KeyboardConfigurer.configure(secureEdit);
        secureEdit.setCipherKey(AppConfig.caRandom);

        confirmSecureEdit = (PassGuardEdit) this.findViewById(R.id.confirm_secure_pwd);
        KeyboardConfigurer.configure(confirmSecureEdit);
        confirmSecureEdit.setCipherKey(AppConfig.caRandom);

        pwdEdit = (CustomEditText) findViewById(R.id.pwd);
        confirmEdit = (CustomEditText) findViewById(R.id.confirm_login_pwd);
        nextButton = (Button) findViewById(R.id.button);
        nextButton.setOnClickListener(this);

        pwdEdit.setVisibility(View.VISIBLE);
        confirmEdit.setVisibility(View.VISIBLE);
        secureEdit.setVisibility(View.GONE);
        confirmSecureEdit.setVisibility(View.GONE);

        // The guard is given the next button and both plain fields.
        SubmitGuard guard = new SubmitGuard();
        guard.bind(nextButton, pwdEdit, confirmEdit);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {

            case R.id.button:
                proceed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_findpwd_set_login_pwd);
        setTitleText(getString(R.string.set_login_pwd));
    }
}
