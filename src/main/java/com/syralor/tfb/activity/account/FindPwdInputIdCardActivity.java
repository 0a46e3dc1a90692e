/*
 * Collects an ID card number and a real name for a recovery check and posts them to
 * credIdCheckUrl; FindPwdIdCardCallback handles the reply. onCreate reads the user id, the check
 * type and a cre_id value from the launching intent. It shows cre_id next to a masked name taken
 * from AppConfig.realName. onViewClick checks both fields for empty text before building the
 * request, and the userId and checkType fields carry the intent data from onCreate to that click
 * handler.
 */
package com.syralor.tfb.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.SubmitGuard;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.view.CustomEditText;

import java.util.TreeMap;

public class FindPwdInputIdCardActivity extends BaseActivity {

    /**
     * Read from the lowercase "userid" extra in onCreate and sent unchanged as the "userid"
     * parameter.
     */
    String userId;

    /**
     * Taken from the "type" extra (default 0) and sent as a decimal string in check_type.
     */
    int checkType;

    private TextView tailView;
    private TextView creIdView;
    private CustomEditText idCardEdit;
    private CustomEditText nameEdit;

    private Button submitButton;

    @Override
    protected void initView() {
        tailView = (TextView) findViewById(R.id.mobile_tail);
        creIdView = (TextView) findViewById(R.id.cre_id);
        nameEdit = (CustomEditText) findViewById(R.id.real_name);
        idCardEdit = (CustomEditText) findViewById(R.id.id_card);
        submitButton = (Button) findViewById(R.id.button);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                String idCard = idCardEdit.getText().toString().trim();
                String realName = nameEdit.getText().toString().trim();

                // The ID card is checked first, so when both trimmed fields are empty only the ID
                // card warning appears.
                if (TextUtils.isEmpty(idCard)) {
                    ToastUtil.show(this, getString(R.string.warning_id_card_empty));
                    return;
                }

                if (TextUtils.isEmpty(realName)) {
                    ToastUtil.show(this, getString(R.string.warning_real_name_empty));
                    return;
                }

                TreeMap<String, String> map = new TreeMap<String, String>();
                map.put("userid", userId);
                map.put("cre_id", idCard);
                map.put("truename", realName);
                // Concatenating with an empty string turns the int into text, e.g. 2 becomes "2".
                map.put("check_type", "" + checkType);
                map.put("key", "YOUR_API_KEY");

                HttpClient.post(this, AppConfig.credIdCheckUrl, map, true, new FindPwdIdCardCallback(this));

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_findpwd_id_card);
        setTitleText(getString(R.string.find_pwd_id_card));

        // These reads follow setContentView, and the lines after them rely on initView having
        // already bound tailView, creIdView and submitButton.
        userId = getIntent().getStringExtra("userid");
        checkType = getIntent().getIntExtra("type", 0);

        // Shows "**" plus the last character of AppConfig.realName, so "12345" shows "**5". An
        // empty orderId makes substring(-1) throw.
        tailView.setText("**" + AppConfig.realName.substring(AppConfig.realName.length() - 1));
        // The cre_id extra is only displayed. The value actually sent comes from idCardEdit.
        creIdView.setText(getIntent().getStringExtra("cre_id"));

        // The SubmitGuard is given the submit button together with both input fields.
        SubmitGuard guard = new SubmitGuard();
        guard.bind(submitButton, nameEdit, idCardEdit);
    }

}
