package com.syralor.tfb.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syralor.tfb.R;
import com.syralor.tfb.activity.bankcard.BindFastCardActivity;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.util.CharType;
import com.syralor.tfb.util.IdCardValidator;
import com.syralor.tfb.util.StringUtils;
import com.syralor.tfb.util.SubmitGuard;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.view.CustomEditText;

/**
 * 实名认证：填写真实姓名和身份证号，再绑定一张本人的快捷支付卡完成认证.
 */
public class AuthenticateIdCardActivity extends BaseActivity {

    private CustomEditText nameEdit;
    /**
     * Package-visible so IdCardTextWatcher can filter it.
     */
    CustomEditText idCardEdit;
    private Button submitButton;

    @Override
    protected void initView() {
        nameEdit = (CustomEditText) findViewById(R.id.auth_real_name);
        idCardEdit = (CustomEditText) findViewById(R.id.auth_id_card);
        submitButton = (Button) findViewById(R.id.auth_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.auth_submit:
                String name = nameEdit.getText().toString().trim();
                String idCard = idCardEdit.getText().toString().trim();

                // Both are checked here, so a wrong name or id number never reaches the server.
                if (!StringUtils.matchesCharTypes(name, CharType.chinese)) {
                    ToastUtil.show(this, getString(R.string.toast_error_name));
                    return;
                }
                if (!new IdCardValidator().isValidId(idCard)) {
                    ToastUtil.show(this, getString(R.string.toast_error_idcard));
                    return;
                }

                // The bind screen hides its own name and id rows for an authentication, and sends
                // these values with the card to the server. The SMS step then reports the result.
                Intent intent = new Intent(this, BindFastCardActivity.class);
                intent.putExtra("realName", name);
                intent.putExtra("idCard", idCard);
                intent.putExtra("authentication", true);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticate_id_card);
        setTitleText(getString(R.string.title_authentication));

        idCardEdit.addTextChangedListener(new IdCardTextWatcher(this));

        SubmitGuard guard = new SubmitGuard();
        guard.bind(submitButton, nameEdit, idCardEdit);
    }
}
