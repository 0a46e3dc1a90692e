/*
 * Offers two ways to recover a password, by card or by security question, and adapts to the mode
 * passed in the "type" extra. initView reads the mode once and sets the tip text from it.
 * onViewClick uses the same value to pick the card target: FindPwdByCardActivity for modes 1 and
 * 2, or FindPwdActivity in its type 2 mode for modes 3 and 4. The question option opens
 * FindPwdByQuestionActivity only when AppConfig.hasSafeQuestion is set; otherwise it shows a
 * dialog.
 */
package com.syralor.tfb.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.view.ConfirmDialog;

public class FindPwdChooseTypeActivity extends BaseActivity {

    private View cardOption;

    private View questionOption;

    /**
     * The mode from the launching intent. It is 0 when the screen is started through start(); then
     * no tip is set and tapping the card option does nothing.
     */
    private int type;

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, FindPwdChooseTypeActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Stores the mode under the same "type" key that initView reads back.
     */
    public static void startWithType(Activity activity, int type) {
        Intent intent = new Intent();
        intent.setClass(activity, FindPwdChooseTypeActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type", 0);

        cardOption = findViewById(R.id.findPwdByCard);
        cardOption.setOnClickListener(this);

        questionOption = findViewById(R.id.findPwdByQuestion);
        questionOption.setOnClickListener(this);

        TextView tipView = (TextView) findViewById(R.id.tip);
        // types 1 and 2 use the card flow, types 3 and 4 the pay password flow
        if (type == 1 || type == 2) {
            tipView.setText(getString(R.string.please_choose_account_card_type));
        } else if(type==3||type==4) {
            tipView.setText(getString(R.string.choose_cancel_pay_security_type));
        }
    }

    @Override
    protected void onViewClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.findPwdByCard:
            	if(type == 1||type==2){
            		FindPwdByCardActivity.start(this);
            	}else if(type==3||type==4){
            		// The pay-password path forwards the logged-in AppConfig.userId under "userId"
            		// to FindPwdActivity in type 2 mode, so no user id is asked for here.
            		intent = new Intent();
                    intent.putExtra("type", 2);
                    intent.putExtra("userId", AppConfig.userId);
                    intent.setClass(this, FindPwdActivity.class);
                    startActivity(intent);
            	}
                break;

            case R.id.findPwdByQuestion:
                if (!AppConfig.hasSafeQuestion) {
                    // Shows a cancelable ConfirmDialog with the no-question message, passing 1000L
                    // to showDelayed.
                    ConfirmDialog dialog = new ConfirmDialog(FindPwdChooseTypeActivity.this);
                    dialog.setMessage(getString(R.string.no_safe_question));
                    dialog.setCancelable(true);
                    dialog.showDelayed(1000L);
                } else {
                    FindPwdByQuestionActivity.start(this);
                }
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_findpwd_choose_type);
        setTitleText(getString(R.string.find_pay_pwd_title));
    }

}
