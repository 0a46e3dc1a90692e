/*
 * Changes the login or payment password, chosen by the "pwdtype" extra read in onCreate: 1 for
 * login, 2 for payment. initView shows the three plain text fields, hides the PassGuard fields and
 * binds the plain fields to a SubmitGuard. submit() validates the new password, hashes all three
 * values with HashUtil.digest and compares the new and confirm digests. It then posts the digests
 * to the URL for the current mode, and ModifyPwdCallback handles the reply. pwdType is the only
 * state that onCreate hands to submit().
 */
package com.syralor.tfb.activity.account;

import android.app.Activity;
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
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.KeyboardConfigurer;
import com.syralor.tfb.util.StringUtils;
import com.syralor.tfb.util.SubmitGuard;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.view.CustomEditText;

import java.util.TreeMap;

public class ModifyPwdActivity extends BaseActivity {


    private CustomEditText oldPwdEdit;

    private CustomEditText newPwdEdit;

    private CustomEditText confirmPwdEdit;

    /**
     * The three PassGuard fields get their KeyboardConfigurer setup in initView but are hidden
     * there, and submit() never reads them.
     */
    private PassGuardEdit oldPassGuardEdit;

    private PassGuardEdit newPassGuardEdit;

    private PassGuardEdit confirmPassGuardEdit;

    private Button submitButton;

    long delayMillis = 3000L;

    private int pwdType;

    private View mismatchView;

    /**
     * The value goes under the "pwdtype" key that onCreate reads. LoginPwdActivity passes 1, and
     * PwdFindTypeSelectActivity passes its own pwdType.
     */
    public static void start(Activity activity, int pwdtype) {
        Intent intent = new Intent();
        intent.putExtra("pwdtype", pwdtype);
        intent.setClass(activity, ModifyPwdActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        oldPassGuardEdit = (PassGuardEdit) this
                .findViewById(R.id.old_password_passguard);
        KeyboardConfigurer.configure(oldPassGuardEdit);

        newPassGuardEdit = (PassGuardEdit) this
                .findViewById(R.id.new_password_passguard);
        KeyboardConfigurer.configure(newPassGuardEdit);

        confirmPassGuardEdit = (PassGuardEdit) this
                .findViewById(R.id.confirm_password_passguard);
        KeyboardConfigurer.configure(confirmPassGuardEdit);

        oldPwdEdit = (CustomEditText) findViewById(R.id.old_password);
        newPwdEdit = (CustomEditText) findViewById(R.id.new_password);
        confirmPwdEdit = (CustomEditText) findViewById(R.id.confirm_password);
        mismatchView = findViewById(R.id.mismatch);

        submitButton = (Button) findViewById(R.id.button);
        submitButton.setOnClickListener(this);

        oldPwdEdit.setVisibility(View.VISIBLE);
        newPwdEdit.setVisibility(View.VISIBLE);
        confirmPwdEdit.setVisibility(View.VISIBLE);
        oldPassGuardEdit.setVisibility(View.GONE);
        newPassGuardEdit.setVisibility(View.GONE);
        confirmPassGuardEdit.setVisibility(View.GONE);

        SubmitGuard guard = new SubmitGuard();
        guard.bind(submitButton, oldPwdEdit, newPwdEdit, confirmPwdEdit);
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
        // Hides the soft keyboard before any toast, inline message or request appears.
        AppUtils.hideKeyboard(this);

        String oldPwd;
        String newPwd;
        String confirmPwd;

        oldPwd = oldPwdEdit.getText().toString().trim();
        newPwd = newPwdEdit.getText().toString().trim();
        confirmPwd = confirmPwdEdit.getText().toString().trim();

        // Only the new password is validated, and on plaintext. A false isValid means
        // rejection, and getMessage holds the message shown.
        PasswordCheck session = AppUtils.validatePassword(newPwd);
        if (!session.isValid()) {
            ToastUtil.show(this, session.getMessage());
            return;
        }

        // The digests replace the plaintext in the same variables, so every later check and the
        // request see only hashed values.
        oldPwd = HashUtil.digest(oldPwd);
        newPwd = HashUtil.digest(newPwd);
        confirmPwd = HashUtil.digest(confirmPwd);

        // This blank check runs on the digests, not on the typed text.
        if (StringUtils.isBlank(oldPwd) || StringUtils.isBlank(newPwd)
                || StringUtils.isBlank(confirmPwd)) {
            ToastUtil.show(this, getString(R.string.fill_all_valued));
            return;
        }

        // A mismatch shows an inline view instead of a toast; matching passwords hide it again.
        if (!newPwd.equals(confirmPwd)) {
            mismatchView.setVisibility(View.VISIBLE);

        } else {
            mismatchView.setVisibility(View.GONE);

            TreeMap<String, String> map = new TreeMap<String, String>();

            // AppConfig.caRandom is sent as COOKIE_key in both modes.
            map.put("COOKIE_key", AppConfig.caRandom);

            // url stays null unless pwdType is 1 or 2.
            String url = null;

            // Parameter names differ by mode: login mode sends old_login_pwd, login_pwd and
            // confirm_login_pwd, while payment mode sends old_pay_pwd, pay_pwd and
            // confirm_pay_pwd.
            if (pwdType == 1) {
                // 修改登入名密码
                url = AppConfig.modifyLoginPasswordUrl;
                map.put("old_login_pwd", oldPwd);
                map.put("login_pwd", newPwd);
                map.put("confirm_login_pwd", confirmPwd);

            } else if (pwdType == 2) {
                // 修改支付密码
                url = AppConfig.modifyPayPasswordUrl;
                map.put("old_pay_pwd", oldPwd);
                map.put("pay_pwd", newPwd);
                map.put("confirm_pay_pwd", confirmPwd);
            }

            HttpClient.post(this, url, map, true, new ModifyPwdCallback(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myinfo_modify_pwd);
        // Defaults to 0 when the extra is missing. Only 1 and 2 set a title and, in submit(), a
        // URL.
        pwdType = getIntent().getIntExtra("pwdtype", 0);
        switch (pwdType) {
            case 1:
                setTitleText(getString(R.string.modify_login_pwd));
                break;
            case 2:
                setTitleText(getString(R.string.modify_deal_pwd));
                break;
        }
    }
}
