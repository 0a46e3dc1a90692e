/*
 * Shows the user's masked name and ID number. They come from AppConfig when a real name is cached,
 * and are fetched first otherwise.
 */
package com.syralor.tfb.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.StringUtils;

public class ShowAuthenticationActivity extends BaseActivity {
    private TextView realNameText;
    private TextView idNumberText;

    @Override
    protected void initView() {
        realNameText = (TextView) findViewById(R.id.text_id_detail);
        idNumberText = (TextView) findViewById(R.id.text_name);
    }

    @Override
    protected void onViewClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_id);
        setTitleText(getString(R.string.auth_info));
        // With a blank name, fetches user info with no payload; ShowAuthCallback stores the values
        // and calls updateAuthInfo. Otherwise the cached values are shown directly.
        if (StringUtils.isBlank(AppConfig.realName)) {
            HttpClient.post(this, AppConfig.userInfoUrl, null, false,
                    new ShowAuthCallback(this));
        } else {
            updateAuthInfo();
        }
    }

    /**
     * Shows only the last character of the name after "**", so a name ending in C shows "**C".
     * realName must be non-null and non-empty, or substring fails.
     */
    final void updateAuthInfo() {
        realNameText.setText("**"
                + AppConfig.realName.substring(AppConfig.realName.length() - 1));
        idNumberText.setText(AppConfig.maskedIdNumber);
    }
}
