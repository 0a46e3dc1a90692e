package com.syralor.tfb.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.util.HttpClient;

import java.util.TreeMap;

/**
 * 找回密码：先查询账号的实名信息，再向账号绑定的手机发送验证码，随后进入短信验证界面.
 * The "type" extra is 1 for the login password and 2 for the pay password.
 */
public class FindPwdActivity extends BaseActivity {

    /**
     * Read by FindPwdSmsCallback.
     */
    int type;
    String userId;
    /**
     * Set by FindPwdCallback and forwarded to the SMS screen as cre_id.
     */
    String creId;

    private TextView userIdView;
    private Button nextButton;

    @Override
    protected void initView() {
        userIdView = (TextView) findViewById(R.id.findpwd_user_id);
        nextButton = (Button) findViewById(R.id.findpwd_next);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.findpwd_next:
                TreeMap<String, String> map = new TreeMap<String, String>();
                map.put("userid", userId);
                map.put("key", "YOUR_API_KEY");
                // FindPwdCallback keeps cre_id and the real-name flags, then calls proceed().
                HttpClient.post(this, AppConfig.realNameCheckUrl, map, true, new FindPwdCallback(this));
                break;
        }
    }

    /**
     * Sends the SMS code. sms_type is the SmsValidateActivity flow the code is meant for: 2 for
     * the login password, 3 for the pay password, as that screen sends on a resend.
     */
    final void proceed() {
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("userid", userId);
        map.put("sms_type", type == 1 ? "2" : "3");
        map.put("key", "SMS_API_KEY_PLACEHOLDER");
        HttpClient.post(this, AppConfig.sendSmsCodeUrl, map, true, new FindPwdSmsCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);

        type = getIntent().getIntExtra("type", 0);
        userId = getIntent().getStringExtra("userId");

        if (type == 1) {
            setTitleText(getString(R.string.find_login_pwd));
        } else {
            setTitleText(getString(R.string.find_pay_pwd_title));
        }
        userIdView.setText(userId);
    }
}
