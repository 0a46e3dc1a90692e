package com.syralor.tfb.activity.main;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.util.HttpClient;

/**
 * 启动界面：取服务器随机因子，短暂停留后由 PrepareStarter 决定下一个界面.
 */
public class PrepareActivity extends BaseActivity {

	// 启动界面停留时间(毫秒)
	private static final long SPLASH_DELAY = 1000;

	private Handler handler = new Handler();
	private PrepareStarter starter;

	@Override
	protected void initView() {
	}

	@Override
	protected void onViewClick(View v) {
	}

	@Override
	protected boolean shouldHideActionBar() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prepare);

		// PrepareCallback keeps the returned key in AppConfig.caRandom and ignores failures.
		HttpClient.post(this, AppConfig.caRandomUrl, null, false, new PrepareCallback(this));

		starter = new PrepareStarter(this);
		handler.postDelayed(starter, SPLASH_DELAY);
	}

	/**
	 * PrepareStarter starts the next screen without finishing this one, so the splash closes once
	 * it is covered. Leaving during the delay closes it too, and onDestroy then drops the pending
	 * start.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		finish();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(starter);
		super.onDestroy();
	}

	/**
	 * 首次使用或版本升级、即将显示引导页时调用：清除旧版本缓存的首页广告地址，
	 * 首页改为等待服务器返回新的广告列表.
	 */
	void clearCachedAdUrls() {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.remove("main_ad_image_urls");
		editor.commit();
	}
}
