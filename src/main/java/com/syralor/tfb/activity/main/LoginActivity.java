/*
 * Login screen: onCreate fills in a remembered user id if one was passed, starts a version check,
 * and loads certificate config when no cookies are held. login() refuses to submit until both
 * configLoaded and AppConfig.cookieList are ready. If either is missing, it re-runs the check or
 * the config load with autoLogin set to true and returns. Once ready, it checks the user id and
 * password and posts a sorted parameter map, with the digested password, to the login URL. The
 * update dialog and the account-switch and recovery links are handled in onViewClick.
 */
package com.syralor.tfb.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.syralor.tfb.R;
import com.syralor.tfb.activity.account.FindPwdActivity;
import com.syralor.tfb.activity.account.FindPwdInputUserIdActivity;
import com.syralor.tfb.activity.account.gesture.GestureSettings;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.update.UpdateChecker;
import com.syralor.tfb.util.AppUtils;
import com.syralor.tfb.util.HashUtil;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.KeyboardConfigurer;
import com.syralor.tfb.util.StringUtils;
import com.syralor.tfb.util.SubmitGuard;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.view.ConfirmDialog;
import com.syralor.tfb.view.CustomEditText;

import java.util.TreeMap;

public class LoginActivity extends BaseActivity {

	private TextView userIdLabel;
	private TextView registerLink;
	private TextView changeAccountLink;
	private TextView forgotPwdLink;

	private CustomEditText userIdInput;
	private CustomEditText pwdInput;
	private PassGuardEdit secureInput;

	private Button loginButton;

	ConfirmDialog dialog;
	String updateUrl;
	double updateSize;

	private String defaultUserId;
	private String oftenKey;

	/**
	 * Set outside this class; until it is true, login() only re-runs the update check.
	 */
	boolean configLoaded = false;

	/**
	 * 加载登录所需配置
	 */
	private void loadConfig(boolean autoLogin) {
		// The autoLogin flag is passed both to HttpClient and to LoginCertCallback.
		HttpClient.post(this, AppConfig.queryCertUrl, null, autoLogin, new LoginCertCallback(this, autoLogin));
	}

	/**
	 * 检查客户端版本
	 */
	private void checkUpdate(boolean autoLogin) {
		UpdateChecker.checkVersion(this, autoLogin, new UpdateCheckCallback(this, autoLogin));
	}

	/**
	 * 点击登陆按钮
	 */
	final void login() {
		if (!configLoaded) {
			checkUpdate(true);
			return;
		}
		if (AppConfig.cookieList.size() == 0) {
			loadConfig(true);
			return;
		}

		String userId = userIdInput.getText().toString().trim();
		// The digest is computed before validation, but the emptiness check below looks at the raw
		// text, not at this value.
		String pwd = HashUtil.digest(pwdInput.getText().toString().trim());

		// Checks stop at the first failure in this order: empty id, id that is neither a phone
		// number nor an email, then empty password. Each failure shows a toast and sends no
		// request.
		if (TextUtils.isEmpty(userId)) {
			ToastUtil.show(this, getString(R.string.no_user_id));
		} else if (!StringUtils.isPhoneNumber(userId) && !StringUtils.isEmail(userId)) {
			ToastUtil.show(this, getString(R.string.user_id_error));
		} else if (TextUtils.isEmpty(pwdInput.getText().toString().trim())) {
			ToastUtil.show(this, getString(R.string.no_login_pwd));
		} else {
			// A TreeMap sends the parameters in key order rather than insertion order.
			TreeMap<String, String> params = new TreeMap<String, String>();
			params.put("sid", "");
			params.put("userid", userId);
			params.put("key", "YOUR_API_KEY");
			params.put("login_pwd", pwd);
			params.put("COOKIE_key", AppConfig.caRandom);
			params.put("often_flag", "1");
			// Device id from GestureSettings, read once in onCreate.
			params.put("often_key", oftenKey);
			params.put("app_name", "android_ExamplePay");

			HttpClient.post(LoginActivity.this, AppConfig.userLoginUrl, params, true, new LoginResultCallback(this));
		}
	}

	@Override
	protected void initView() {
		secureInput = (PassGuardEdit) findViewById(R.id.pwd_pg_edit);
		KeyboardConfigurer.configure(secureInput);
		userIdLabel = (TextView) findViewById(R.id.user_id_label);
		registerLink = (TextView) findViewById(R.id.register_link);
		changeAccountLink = (TextView) findViewById(R.id.change_link);
		forgotPwdLink = (TextView) findViewById(R.id.forget_pwd_link);

		userIdInput = (CustomEditText) findViewById(R.id.user_id_input);
		pwdInput = (CustomEditText) findViewById(R.id.pwd_input);

		loginButton = (Button) findViewById(R.id.login_button);

		registerLink.setOnClickListener(this);
		changeAccountLink.setOnClickListener(this);
		forgotPwdLink.setOnClickListener(this);
		loginButton.setOnClickListener(this);

		pwdInput.setVisibility(View.VISIBLE);
		// Only the plain pwdInput is shown and read by login(); secureInput stays hidden but is
		// still cleared on account change.
		secureInput.setVisibility(View.GONE);

		new SubmitGuard().bind(loginButton, userIdInput, pwdInput);
	}

	@Override
	protected void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.login_button:
			login();
			break;
		case R.id.register_link:
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.forget_pwd_link:
			Intent intent2 = new Intent();
			intent2.putExtra("type", 1);
			// Without a known user id, the flow first asks for one; with one, it goes straight to
			// FindPwdActivity carrying the id.
			if (TextUtils.isEmpty(defaultUserId)) {
				intent2.setClass(this, FindPwdInputUserIdActivity.class);
			} else {
				intent2.setClass(this, FindPwdActivity.class);
				intent2.putExtra("userId", defaultUserId);
			}
			startActivity(intent2);
			break;
		case R.id.extra_btn:
			dialog.dismiss();
			break;
		case R.id.confirm_btn: // 下载新版本
			dialog.dismiss();
			// updateSize is multiplied by 1024 and truncated to a long, e.g. 2.5 becomes 2560.
			UpdateChecker.downloadApk(this, updateUrl, (long) (updateSize * 1024));
			break;
		case R.id.cancel_btn:
			dialog.dismiss();
			break;
		case R.id.change_link:
			// Restores the manual-entry layout: clears the id and both password fields and shows
			// the id input and register link.
			userIdLabel.setVisibility(View.GONE);
			changeAccountLink.setVisibility(View.GONE);
			userIdInput.setText("");
			userIdInput.setVisibility(View.VISIBLE);
			userIdInput.requestFocus();
			registerLink.setVisibility(View.VISIBLE);
			secureInput.setText("");
			pwdInput.setText("");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		setTitleText(getString(R.string.login_title));

		oftenKey = GestureSettings.getDeviceUuid(this);

		defaultUserId = getIntent().getStringExtra("defaultUserId");

		if (StringUtils.isBlank(defaultUserId)) {
			changeAccountLink.setVisibility(View.GONE);
		} else {
			// The id input is filled even though it is hidden, because login() reads the user id
			// from it.
			userIdInput.setText(defaultUserId);
			userIdInput.setVisibility(View.GONE);
			registerLink.setVisibility(View.GONE);
			userIdLabel.setText(defaultUserId);
			userIdLabel.setVisibility(View.VISIBLE);
		}

		// 检查更新
		checkUpdate(false);
		// 加载登录配置
		if (AppConfig.cookieList.size() == 0) {
			loadConfig(false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		// Back on key-down hands off to AppUtils.goHome instead of finishing, so it never returns
		// to the screen that started login.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			AppUtils.goHome(this);
			processed = true;
		} else {
			processed = super.onKeyDown(keyCode, event);
		}
		return processed;
	}
}
