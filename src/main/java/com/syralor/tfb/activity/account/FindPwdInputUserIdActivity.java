/*
 * Asks for a user id and passes it to FindPwdActivity together with the mode from the "type"
 * extra. onCreate reads the mode and sets the title for modes 1 and 2. onViewClick sends the
 * trimmed id under "userId" and the mode, unchanged, under "type". It then finishes this screen so
 * Back does not return to it.
 */
package com.syralor.tfb.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syralor.tfb.R;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.util.SubmitGuard;
import com.syralor.tfb.view.CustomEditText;

public class FindPwdInputUserIdActivity extends BaseActivity {

    private CustomEditText userIdEdit;

    private Button nextButton;

    /**
     * Defaults to 0 when the extra is missing, which leaves the title unset.
     */
    private int type;

    @Override
    protected void initView() {
        userIdEdit = (CustomEditText) findViewById(R.id.userid);
        nextButton = (Button) findViewById(R.id.button);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {

            case R.id.button:
                String userId = userIdEdit.getText().toString().trim();

                // The id is trimmed but not otherwise checked here; the SubmitGuard bound in
                // onCreate receives the same field.
                Intent intent = new Intent(this, FindPwdActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("userId", userId);

                startActivity(intent);
                finish();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_findpwd_input_userid);

        type = getIntent().getIntExtra("type", 0);

        if (type == 1) {
            setTitleText(getString(R.string.find_login_pwd_by_card));
        } else if (type == 2) {
            setTitleText(getString(R.string.find_pay_security_pwd_by_card));
        }

        SubmitGuard guard = new SubmitGuard();
        guard.bind(nextButton, userIdEdit);
    }
}
