/*
 * Main screen with four tabs, each pairing a fragment class with an icon and a title by array
 * index. onCreate fills the titles, inflates the main layout, appends a FragmentTabHost created in
 * code and sets it as the content. initView then registers one tab per fragment using that host
 * and those titles, so both must exist before it runs. tabHost is public because HomeFragment
 * measures it to size its own layout. Back returns to the first tab before leaving the app.
 */
package com.syralor.tfb.activity.main;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.activity.account.AccountInfoFragment;
import com.syralor.tfb.activity.more.MoreFragment;
import com.syralor.tfb.activity.orderlist.OrderListFragment;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.util.AppUtils;

/**
 * APP的主要Activity，显示tab界面。
 */
public class MainTabActivity extends BaseActivity {

	private String[] tabTitles;
	/**
	 * Parallel to tabIcons and tabTitles; all three are indexed by tab position and must keep the
	 * same length and order.
	 */
	private Class[] tabFragments = { HomeFragment.class, OrderListFragment.class, AccountInfoFragment.class, MoreFragment.class };
	private int[] tabIcons = { R.drawable.selector_home, R.drawable.selector_order, R.drawable.selector_account, R.drawable.selector_settings };
	
	private long lastBackPress = 0;
	
	public FragmentTabHost tabHost;

	private View createTabView(int position) {
		View view = View.inflate(this, R.layout.indicator, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.indicator_icon);
		imageView.setImageResource(tabIcons[position]);
		TextView textView = (TextView) view.findViewById(R.id.indicator_title);
		textView.setText(tabTitles[position]);
		return view;
	}

	@Override
	protected void initView() {
		tabHost.setup(this, getSupportFragmentManager(), R.id.content_frame);
		for (int i = 0; i < tabFragments.length; i++) {
			// Each tab's tag is its title string.
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i]).setIndicator(createTabView(i));
			tabHost.addTab(tabSpec, tabFragments[i], null);
		}
	}

	@Override
	protected void onViewClick(View view) {
	}
	
	@Override
	protected boolean shouldHideActionBar() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置状态栏颜色
		setStatusBarColor(this, R.color.home_header);
		
		tabTitles = new String[] { getString(R.string.home_title), getString(R.string.order_title), getString(R.string.account_title),
				getString(R.string.more_title) };
		
		LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.main_tab, null);
        tabHost = new FragmentTabHost(this);
        contentView.addView(tabHost);
		setContentView(contentView);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts true so the back branch always reports the key as consumed.
		boolean processed = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// From any other tab, back switches to tab 0 (HomeFragment); only on tab 0 does it
			// leave through AppUtils.goHome.
			if (tabHost.getCurrentTab() != 0) {
				tabHost.setCurrentTab(0);			//跳转到首页
			} else {
				AppUtils.goHome(this);
			}
		} else {
			processed = super.onKeyDown(keyCode, event);
		}
		return processed;
	}
	
}
