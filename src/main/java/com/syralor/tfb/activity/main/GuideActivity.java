/*
 * Runs the first-launch guide: onCreate builds one full-size page per guide image, wires them into
 * a ViewPager, and adds a row of clickable indicator dots when there is more than one image. Page
 * changes arrive through onPageSelected and selectPage, which move the disabled (current) state
 * between dots and show the enter button only on the last page. Tapping a dot jumps the pager to
 * the index stored in its tag. The enter button and the back key both go through enterApp, which
 * picks the next screen and finishes this one.
 */
package com.syralor.tfb.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.util.AppUtils;
import com.syralor.tfb.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新功能引导界面
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Index of the page whose indicator is currently disabled; starts at 0, matching the pager's
	 * first page.
	 */
	private int currentIndex;
	// 引导页面
	private int[] guideImages = new int[] { R.mipmap.guide1, R.mipmap.guide2};

	private ViewPager viewPager; // 广告滚动视图
	private LinearLayout indicatorLayout; // 焦点指示容器
	private ImageView[] indicators; // 焦点按钮

	private TextView enterButton;

	private int indicatorMargin = 10; // 焦点间隔(dp)
	private int indicatorPadding = 5; // 焦点内部空白(dp)

	/**
	 * Disables the new page's dot and re-enables the previous one, then records the new index.
	 * Only reached through page changes, which need at least two pages, so the indicators array
	 * exists. With the two images here, page 1 shows the enter button and page 0 hides it.
	 */
	private void selectPage(int page) {
		indicators[page].setEnabled(false);
		indicators[currentIndex].setEnabled(true);
		currentIndex = page;
		
		if (page == guideImages.length - 1) {
			enterButton.setVisibility(View.VISIBLE);
		} else {
			enterButton.setVisibility(View.GONE);
		}
	}

	/**
	 * A blank defaultUserId extra leads to Welcome2UseActivity; a non-blank one leads to
	 * LoginActivity. finish() removes the guide so back from the next screen cannot return to it.
	 */
	private void enterApp() {
		Intent intent = StringUtils.isBlank(getIntent().getStringExtra("defaultUserId")) ? 
				new Intent(GuideActivity.this, Welcome2UseActivity.class) :  new Intent(GuideActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void initView() {
		viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		enterButton = (TextView) findViewById(R.id.enter_button);
		indicatorLayout = (LinearLayout) findViewById(R.id.guide_indicator);
	}

	@Override
	protected void onViewClick(View view) {
		// Every other clickable view here is an indicator dot carrying its Integer page index as a
		// tag.
		if (view.getId() == enterButton.getId()) {
			enterApp();
		} else {
			int position = (Integer) view.getTag();
			viewPager.setCurrentItem(position);
		}
	}

	@Override
	protected boolean shouldHideActionBar() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		
		// Each page is a plain ImageView stretched with FIT_XY to fill the pager.
		List<View> viewPages = new ArrayList<View>();
		for (int i = 0; i < guideImages.length; i++) {
			ImageView guide = new ImageView(this);
			guide.setImageResource(guideImages[i]);
			guide.setScaleType(ImageView.ScaleType.FIT_XY);
			viewPages.add(guide);
		}
		viewPager.setAdapter(new GuidePagerAdapter(this, viewPages));
		viewPager.addOnPageChangeListener(this);

		enterButton.setOnClickListener(this);

		if (guideImages.length > 1) {
			// The dp fields are overwritten with pixel values, so this conversion relies on
			// onCreate running once per instance.
			indicatorMargin = AppUtils.dipToPx(this, indicatorMargin);
			indicatorPadding = AppUtils.dipToPx(this, indicatorPadding);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// A single params object with only a left margin is shared by dots 1..n-1. Dot 0 keeps
			// default params, so the row starts flush and gaps appear only between dots.
			layoutParams.setMargins(indicatorMargin, 0, 0, 0);

			indicators = new ImageView[guideImages.length];
			for (int i = 0; i < guideImages.length; i++) {
				ImageView indicator = new ImageView(this);

				indicator.setBackgroundResource(R.drawable.selector_dot);
				indicator.setPadding(indicatorPadding, indicatorPadding, indicatorPadding, indicatorPadding);
				indicator.setOnClickListener(this);
				indicator.setEnabled(true);
				indicator.setTag(i);
				if (i > 0) {
					indicator.setLayoutParams(layoutParams);
				}
				indicators[i] = indicator;
				indicatorLayout.addView(indicator);
			}

			// Marks the starting page's dot as current; selectPage later moves this disabled
			// state.
			indicators[currentIndex].setEnabled(false);
		} else if (guideImages.length == 1){
			// With a single image no page change ever fires, so the enter button must be shown
			// right away.
			enterButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		// Back on key-down leaves the guide the same way as the enter button instead of closing
		// the app.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			enterApp();
			processed = true;
		} else {
			processed = super.onKeyDown(keyCode, event);
		}
		return processed;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int page) {
		selectPage(page);
	}
}
