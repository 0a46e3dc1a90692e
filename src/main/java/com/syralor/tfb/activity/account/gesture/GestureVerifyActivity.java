/*
 * Screen that checks a drawn gesture against the stored one for three purposes, named by the
 * verifyType extra: "login", "closeGesture" and "modifyGesture". The drawing view reports each
 * attempt to GestureVerifyListener, which updates errorCount, verified and the tip, and calls back
 * into login or showErrorDialog. login either fetches certificates first through
 * CertResponseCallback, which then calls login again, or posts the credentials and lets
 * LoginResponseCallback handle the reply. The static resultIntent and verifyType are shared with
 * those helper classes, and the dialogs are kept in fields so their button listeners can dismiss
 * them.
 */
package com.syralor.tfb.activity.account.gesture;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.util.AppUtils;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.view.ConfirmDialog;
import com.syralor.tfb.view.gesture.GestureCallback;
import com.syralor.tfb.view.gesture.GestureDrawView;

import java.util.TreeMap;

public class GestureVerifyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so listeners and callbacks can read them. initView resets both from the launching
     * Intent.
     */
    static Intent resultIntent;
    static String verifyType;
    private FrameLayout gestureContainer;
    private TextView accountLabel;
    TextView tipView;
    private TextView forgotButton;

    GestureDrawView gestureView;

    private long lastErrorTime = 0;
    private String deviceId;
    private String userId;
    private String savedGesturePassword;
    /**
     * Counts failed gestures for non-login purposes; three or more forces the password dialog.
     */
    int errorCount;
    ConfirmDialog confirmDialog;
    ConfirmDialog loginDialog;
    ConfirmDialog errorDialog;
    /**
     * Set by GestureVerifyListener. When it is true and the cookie list is empty, login fetches
     * certificates first.
     */
    boolean verified;


    private GestureCallback gestureListener = new GestureVerifyListener(this);

    /**
     * Keeps the first three characters and the eighth to eleventh, so "12345678901" becomes
     * "123****8901". Null or fewer than eleven characters gives "", and characters past the
     * eleventh are dropped.
     */
    private String maskPhone(String phone) {
        String result = "";
        if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
            result = phone.subSequence(0, 3) + "****" + phone.subSequence(7, 11);
        }
        return result;
    }

    public static void startForResult(Activity activity, int requestCode, String verifyType) {
        resultIntent = new Intent();
        resultIntent.setClass(activity, GestureVerifyActivity.class);
        resultIntent.putExtra("verifyType", verifyType);
        activity.startActivityForResult(resultIntent, requestCode);
    }

    /**
     * shouldLogin goes both to HttpClient.post and to the callback, which retries login once the
     * certificates arrive.
     */
    private void fetchCerts(final boolean shouldLogin) {
        HttpCallback callback = new CertResponseCallback(this, shouldLogin);
        HttpClient.post(this, AppConfig.queryCertUrl, null, shouldLogin, callback);
    }

    /**
     * 显示错误提示框
     */
    final void showErrorDialog() {
        // The tip shows 3 - errorCount remaining tries, for example 0 after the third failure. It
        // is also reached from a correct gesture made after three failures.
        tipView.setText(Html.fromHtml("<font color='#c70c1e'>校验密码错误，还有" + (3 - errorCount) + "次机会</font>"));

        confirmDialog = new ConfirmDialog(GestureVerifyActivity.this);
        confirmDialog.setMessage(getString(R.string.verify_password_message));
        // The dialog's one button sends the typed password through VerifyPasswordConfirmListener.
        confirmDialog.setCancelButton(getString(R.string.re_login), new VerifyPasswordConfirmListener(this));
        confirmDialog.setInputMode(true);
        confirmDialog.show();
    }

    final void login(int oftenFlag, String loginPwd) {
        // After a gesture match with no cookies yet, certificates are fetched and
        // CertResponseCallback calls login(2, null) again. By then the list holds at least "ok",
        // so the second call posts.
        if (verified && AppConfig.cookieList.size() == 0) {
            fetchCerts(true);
        } else {
            // TreeMap keeps the parameters sorted by key. Callers pass often_flag 2 with no
            // password after a gesture match, and 1 with a password otherwise.
            TreeMap<String, String> paramsMap = new TreeMap<String, String>();
            paramsMap.put("sid", "");
            paramsMap.put("userid", userId);
            paramsMap.put("key", "YOUR_APP_KEY");
            paramsMap.put("often_flag", oftenFlag + "");
            paramsMap.put("login_pwd", loginPwd);
            paramsMap.put("often_key", deviceId);
            paramsMap.put("app_name", "android_ExamplePay");
            HttpCallback callback = new LoginResponseCallback(this);
            HttpClient.post(this, AppConfig.userLoginUrl, paramsMap, true, callback);
        }
    }

    @Override
    protected void initView() {
        errorCount = 0;
        // Created on first use, kept in preferences, and sent as often_key.
        deviceId = GestureSettings.getDeviceUuid(this);
        // This stored value goes to the drawing view, which reports matches and mismatches to
        // gestureListener.
        savedGesturePassword = GestureSettings.getGesturePassword(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        userId = prefs.getString("default_user_id", "");
        resultIntent = getIntent();
        verifyType = resultIntent.getStringExtra("verifyType");
        gestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
        tipView = (TextView) this.findViewById(R.id.text_tip);
        forgotButton = (TextView) findViewById(R.id.forget_gesture_button);
        forgotButton.setOnClickListener(this);
        // The forgot button's label depends on the purpose; other types keep the layout's text.
        if (verifyType.equals("login")) {
            forgotButton.setText(R.string.forgot_login_secret);
        }
        if (verifyType.equals("closeGesture") || verifyType.equals("modifyGesture")) {
            forgotButton.setText(R.string.forgot_secret);
        }
        accountLabel = (TextView) findViewById(R.id.account_label);
        // Non-login purposes show a fixed account label. Login shows the masked user id, or the
        // raw id when masking gives "".
        if (verifyType != null && !verifyType.equals("login")) {
            accountLabel.setText(getResources().getString(R.string.gesture_default_account));
        } else if (!maskPhone(userId).equals("")) {
            accountLabel.setText(maskPhone(userId));
        } else {
            accountLabel.setText(userId);
        }
        gestureView = new GestureDrawView(this, true, savedGesturePassword, gestureListener);
        gestureView.setParentView(gestureContainer);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.forget_gesture_button:
                // For login, the forgot path offers a return to the login screen. Otherwise it
                // asks for the password and logs in with it.
                if (verifyType.equals("login")) {
                    loginDialog = new ConfirmDialog(GestureVerifyActivity.this);
                    loginDialog.setMessage(getString(R.string.forget_console_secret_message));
                    loginDialog.setConfirmButton(getString(R.string.return_login), new LoginDialogConfirmListener(this));
                    loginDialog.setExtraButton(getString(R.string.cancel), new LoginDialogDismissListener(this));
                    loginDialog.show();
                } else {
                    confirmDialog = new ConfirmDialog(GestureVerifyActivity.this);
                    confirmDialog.setMessage(getString(R.string.retry_password));
                    confirmDialog.setConfirmButton(getString(R.string.re_login), new VerifyPasswordRetryListener(this));
                    confirmDialog.setExtraButton(getString(R.string.cancel), new CancelDialogListener(this));
                    confirmDialog.setInputMode(true);
                    confirmDialog.show();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_verify);
        setTitleText(getString(R.string.tab_gesture_verify));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // For closeGesture, RESULT_CANCELED makes GestureManagerActivity turn its switch back
            // on. For login, back goes home through AppUtils.goHome. Any other type uses the
            // default back handling.
            if (verifyType != null && verifyType.equals("closeGesture")) {
                setResult(RESULT_CANCELED, resultIntent);
                finish();
                return true;
            } else if (verifyType != null && verifyType.equals("login")) {
                AppUtils.goHome(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
