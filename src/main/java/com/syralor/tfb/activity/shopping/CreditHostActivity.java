/*
 * Main screen of three tabs built on a `FragmentTabHost`. The tab titles are resolved in
 * `onCreate`. `initView` then creates one tab for each entry, using a custom indicator view from
 * `createTabView` and a fragment class that the host instantiates. Each tab's content is shown
 * inside the `web_layout` container.
 */
package com.syralor.tfb.activity.shopping;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.activity.account.AccountInfoFragment;
import com.syralor.tfb.activity.more.MoreFragment;
import com.syralor.tfb.base.BaseActivity;

public class CreditHostActivity extends BaseActivity {

	private FragmentTabHost tabHost;
	private String[] titles;
	/**
	 * `tabFragments`, `tabIcons` and `titles` are parallel arrays indexed by tab position, so they
	 * must keep the same length and order. The loop bound comes from `tabFragments`, so a shorter
	 * array would throw `ArrayIndexOutOfBoundsException`.
	 */
	private Class[] tabFragments = new Class[]{ShoppingLoanFragment.class, AccountInfoFragment.class, MoreFragment.class};
	private int[] tabIcons = new int[]{R.drawable.tab_purchase, R.drawable.tab_account, R.drawable.tab_more};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// `createTabView` and `initView` index this array, so it must be filled before the tabs
		// are built.
		titles = new String[]{getString(R.string.tab_purchase), getString(R.string.tab_account), getString(R.string.tab_more)};

		setContentView(R.layout.activity_httpclient);
	}

	@Override
	protected boolean shouldHideActionBar() {
		return true;
	}

	/**
	 * 根据下标创建Tab显示
	 * @param index 下标
	 */
	private View createTabView(int index){
		// Inflated with a null parent; the tab widget attaches the view when it is set as the
		// indicator.
		View view = View.inflate(this,R.layout.include_main_tab,null);
		ImageView iv = (ImageView)view.findViewById(R.id.tab_iv);
		iv.setImageResource(tabIcons[index]); //设置图标
		TextView tv = (TextView)view.findViewById(R.id.tab_tv);
		tv.setText(titles[index]); //设置标题
		return view;
	}

	@Override
	protected void initView() {
		setTitleText(getString(R.string.shopping_loan_title));
		tabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
		// `web_layout` is the container where the selected tab's fragment is placed.
		tabHost.setup(this,getSupportFragmentManager(),R.id.web_layout);
		for (int i = 0; i < tabFragments.length; i++) {
			// The title doubles as the tab tag, so titles must be distinct for tags to stay
			// unique.
			TabHost.TabSpec spec = tabHost.newTabSpec(titles[i]).setIndicator(createTabView(i));
			// With null arguments the fragment is created from its class with no argument bundle.
			tabHost.addTab(spec,tabFragments[i],null);
		}
	}

	@Override
	protected void onViewClick(View view) {
	}
}
