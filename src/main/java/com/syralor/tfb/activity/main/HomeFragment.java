/*
 * Home tab of MainTabActivity, built in onContentViewCreated: it sizes the scan buttons, the entry
 * grid and the ad banner from the space left under the tab bar. It also fills the grid entries and
 * loads cached ad URLs from SharedPreferences. onResume starts a Timer that drives the banner and
 * requests ads and user info; onPause cancels that timer. parseAdResponse turns an ad response
 * into URLs, filters them through filterAds into adImages, and re-caches them. buildDots creates
 * one dot per ad, and page changes keep the disabled dot on the current ad. Scan, pay, receive and
 * most grid entries are blocked with a prompt until AppConfig.realNameVerified is true.
 */
package com.syralor.tfb.activity.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syralor.tfb.R;
import com.syralor.tfb.activity.account.gesture.GestureSettings;
import com.syralor.tfb.activity.apply.ChargeActivity;
import com.syralor.tfb.activity.apply.TransferToAccountActivity;
import com.syralor.tfb.activity.apply.TransferToBankCardActivity;
import com.syralor.tfb.activity.apply.TwoDimenCodeGatheringActivity;
import com.syralor.tfb.activity.apply.TwoDimenCodePayActivity;
import com.syralor.tfb.activity.apply.WithdrawActivity;
import com.syralor.tfb.activity.bankcard.CardsManageActivity;
import com.syralor.tfb.activity.installment.InstallmentActivity;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseFragment;
import com.syralor.tfb.data.CardCache;
import com.syralor.tfb.model.PageEntry;
import com.syralor.tfb.util.AppUtils;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.StringUtils;
import com.syralor.tfb.view.ConfirmDialog;
import com.syralor.tfb.view.MyGridView;
import com.syralor.tfb.zxingclient.CaptureActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {

	/**
	 * Checked in onResume; while false, every resume requests the ad list again.
	 */
	boolean adsLoaded = false;

	private int columns = 3;
	/**
	 * False while the user drags the banner and true once the pager settles on its own;
	 * onPageScrollStateChanged uses it to detect a drag that could not move past either end.
	 */
	private boolean scrollIdle = true;
	private long scrollInterval = 3000;

	private int dotMargin = 10; // 焦点间隔(dp)
	private int dotPadding = 5; // 焦点内部空白(dp)

	ViewPager adPager; // 广告滚动视图
	private LinearLayout dotsLayout; // 焦点指示容器
	private ImageView[] dots; // 焦点按钮
	private int currentDot; // 当前选中的焦点

	ArrayList<String> adImages = new ArrayList<String>();

	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	Handler handler;
	private Timer timer; // 回滚轮播定时器
	private String[] imageUrls; // 广告滚动图片地址
	int imageCount; // 广告图片数量
	
	
	
	/**
	 * Reads the image count from the "image_cnt" header; if it is missing or not a number, it
	 * counts "<row>" tags in the body instead. URL i is the text between the i-th "<row>" and i-th
	 * "</row>"; the +5 skips the five characters of "<row>". For example, "<row>a_shop.jpg</row>"
	 * yields "a_shop.jpg", which is then prefixed with the "image_domain" header and a separator.
	 * A row that fails to parse is skipped and leaves a null slot, which filterAds ignores.
	 */
	final void parseAdResponse(String responseStr, Map<String, String> headers) {
		try {
			imageCount = Integer.parseInt(headers.get("image_cnt"));
		} catch (Exception e) {
			imageCount = StringUtils.countOccurrences(responseStr, "<row>");
		}
		imageUrls = new String[imageCount];
		for (int i = 0; i < imageCount; i++) {
			try {
				// 图片地址
				String imgUrl = responseStr.substring(StringUtils.indexOfNth(responseStr, "<row>", i) + 5,
						StringUtils.indexOfNth(responseStr, "</row>", i));
				imageUrls[i] = headers.get("image_domain") + File.separator + imgUrl;
			} catch (Exception e) {
				continue;
			}
		}
		 
		// filterAds appends to adImages and returns that same list, so it must be cleared first or
		// old URLs would be kept.
		adImages.clear();
		adImages = filterAds(imageUrls);
		adPager.getAdapter().notifyDataSetChanged();
		// imageUrls now holds only the filtered URLs, so the cache written below stores what the
		// banner shows.
		imageUrls = adImages.toArray(new String[adImages.size()]);

		// 保存广告地址信息至本地缓存
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor = prefs.edit();
		// Stored as a string set, so duplicate URLs collapse and the order is not kept; the next
		// onContentViewCreated may see a different order.
		editor.putStringSet("main_ad_image_urls", new HashSet<String>(Arrays.asList(imageUrls)));
		editor.commit();
	}
	
	
	
	/**
	 * Puts vipEntry at index 1, right after installmentEntry, when isVip() holds, and only if it
	 * is not already there, so repeated calls never duplicate it. When isVip() fails, the entry is
	 * removed. Synchronized so concurrent calls cannot both pass the contains check.
	 */
	final synchronized void updateVipEntry() {
		if (isVip()) {
			if (!entries.contains(vipEntry)) {
				entries.add(1, vipEntry);
			}
		} else {
			entries.remove(vipEntry);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Builds dots only for two or more ads; otherwise the container is emptied and dots keeps
	 * whatever it held before. Each dot's Integer tag is its ad index, which onViewClick uses to
	 * jump the pager. The shared params give every dot except the first a left margin.
	 */
	final void buildDots() {
		// 创建焦点
		if (adImages.size() > 1) {
			dots = new ImageView[adImages.size()];
			int margin = AppUtils.dipToPx(getActivity(), dotMargin);
			int padding = AppUtils.dipToPx(getActivity(), dotPadding);

			// 加入焦点容器
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(margin, 0, 0, 0);

			// Clears earlier dots so a rebuild after a new ad list does not stack two rows.
			dotsLayout.removeAllViews();
			for (int i = 0; i < adImages.size(); i++) {
				ImageView dot = new ImageView(getActivity());

				dot.setBackgroundResource(R.drawable.selector_dot);
				dot.setPadding(padding, padding, padding, padding);
				dot.setOnClickListener(this);
				dot.setEnabled(true);
				dot.setTag(i);
				if (i > 0) {
					dot.setLayoutParams(layoutParams);
				}
				dots[i] = dot;
				dotsLayout.addView(dot);
			}

			adPager.setCurrentItem(0);
			dots[currentDot].setEnabled(false);
		} else {
			dotsLayout.removeAllViews();
		}
	}

	private void selectDot(int position) {
		// dots stays null when no more than one ad has ever been shown, and page callbacks can
		// still arrive then.
		if (dots != null) {
			dots[position].setEnabled(false);
			dots[currentDot].setEnabled(true);
			currentDot = position;
		}
	}
	private PageEntry vipEntry;
	private PageEntry installmentEntry;
	private List<PageEntry> entries;

	private VipGridAdapter adapter;

	/**
	 * 首页弹窗提示框
	 */
	private void showAlertDialog() {
		ConfirmDialog alertDialog = new ConfirmDialog(getActivity());
		alertDialog.setMessage(getString(R.string.alert_not_login));
		alertDialog.setExtraButton(getString(R.string.cancel), new GestureDialogClickListener(this, alertDialog));
		alertDialog.setConfirmButton(getString(R.string.confirm), new IdCardDialogClickListener(this, alertDialog));
		alertDialog.show();
	}

	/**
	 * 提示设置手势锁的弹窗
	 */
	final void showGestureLockDialog() {
		ConfirmDialog alertDialog = new ConfirmDialog(getActivity());
		alertDialog.setMessage(getString(R.string.alert_add_gesture_lock));
		alertDialog.setConfirmButton(getString(R.string.set_now), new GestureSetupClickListener(this, alertDialog));
		alertDialog.setExtraButton(getString(R.string.cancel), new DismissClickListener(this, alertDialog));
		alertDialog.show();
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup containerElement, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.home, null);
	}

	/**
	 * 按图片类别过滤广告，结果追加到广告列表
	 */
	public ArrayList<String> filterAds(String[] images) {
		for (int i = 0; i < images.length; i++) {
			// 图片数量多于实际行数时，缺失的地址为空，跳过
			if (images[i] == null) {
				continue;
			}
			// Takes the file name after the last "/" and the category between its last "_" and
			// last "."; for example ".../img/a_park.png" gives "park". Categories other than park,
			// shop and mess are always kept. Park is kept only when headerMap key "4" equals "2",
			// and shop and mess are never kept. Results are appended to adImages, never cleared
			// here.
			String url = images[i].substring(images[i].lastIndexOf("/") + 1);
			String category = url.substring(url.lastIndexOf("_") + 1, url.lastIndexOf("."));
			if (!category.equals("park") && !category.equals("shop") && !category.equals("mess")) {
				adImages.add(images[i]);
			}
			if (category.equals("park") && "2".equals(AppConfig.headerMap.get("4"))) {
				adImages.add(images[i]);
			}
		}
		return adImages;
	}

	@Override
	protected void onContentViewCreated(View contentView) {
		// 计算根据屏幕大小切换布局内容
		FragmentTabHost tabHost = ((MainTabActivity) getActivity()).tabHost;
		// An UNSPECIFIED measure gives the tab bar's natural height before layout, which the size
		// split needs. The cast requires the host activity to be MainTabActivity.
		tabHost.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		int tabHeight = tabHost.getMeasuredHeight();
		// 获取状态栏高度
		int statusHeight = AppUtils.getStatusBarHeight(getActivity());
		// With homeHeight = 1000 px, the scan area gets 300, the entry grid 460 and the ad banner
		// 250.
		int homeHeight = AppConfig.screenHeight - tabHeight - statusHeight - AppUtils.dipToPx(getActivity(), 10);

		// 动态设置首页扫码按钮区域高度
		LinearLayout scanLayout = (LinearLayout) contentView.findViewById(R.id.scan_layout);
		ViewGroup.LayoutParams scanLayoutParams = scanLayout.getLayoutParams();
		scanLayoutParams.height = (int) (homeHeight * 0.3);
		scanLayout.setLayoutParams(scanLayoutParams);

		// 动态设置首页功能按钮区域高度
		MyGridView entryView = (MyGridView) contentView.findViewById(R.id.entry_grid);
		ViewGroup.LayoutParams entryParams = entryView.getLayoutParams();
		entryParams.height = (int) (homeHeight * 0.46);
		entryView.setLayoutParams(entryParams);

		// 动态设置首页广告区域高度
		adPager = (ViewPager) contentView.findViewById(R.id.home_slider);
		ViewGroup.LayoutParams adParams = adPager.getLayoutParams();
		adParams.height = (int) (homeHeight * 0.25);
		adPager.setLayoutParams(adParams);

		// 初始化全局唯一的网络图片读取工具
		imageLoader = ImageLoader.getInstance();
		// 广告显示选项设置
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(null)
				.showImageForEmptyUri(null)
				.showImageOnFail(null)
				.cacheInMemory(true)
				.build();

		contentView.findViewById(R.id.entry_scan).setOnClickListener(this);
		contentView.findViewById(R.id.entry_pay).setOnClickListener(this);
		contentView.findViewById(R.id.entry_receive).setOnClickListener(this);

		// 初始化首页功能菜单
		entries = new ArrayList<PageEntry>();
		vipEntry = new PageEntry(R.mipmap.home_vip, getActivity().getString(R.string.vip_btn), VipActivity.class, true);
		installmentEntry = new PageEntry(R.mipmap.mdi_refund, getActivity().getString(R.string.mdi), InstallmentActivity.class, true);
		// installmentEntry is added first so that updateVipEntry's index-1 insert places the VIP
		// entry second.
		entries.add(installmentEntry);
		entries.add(new PageEntry(R.mipmap.home_charge, getActivity().getString(R.string.charge_title), ChargeActivity.class));
		entries.add(new PageEntry(R.mipmap.home_transfer, getActivity().getString(R.string.transfer_to_gandpay), 
				TransferToAccountActivity.class));
		entries.add(new PageEntry(R.mipmap.home_withdraw, getActivity().getString(R.string.transfer_to_card),
				TransferToBankCardActivity.class));
		entries.add(new PageEntry(R.mipmap.home_cash, getActivity().getString(R.string.withdraw), WithdrawActivity.class));
		entries.add(new PageEntry(R.mipmap.home_card, getActivity().getString(R.string.bind_card), CardsManageActivity.class));

		// 设置功能菜单列数和区域高度
		entryView.setNumColumns(columns);
		// The adapter gets the grid height set above, so it must be created after that height is
		// assigned.
		adapter = new VipGridAdapter(getActivity(), columns, entries, entryView.getLayoutParams().height);
		entryView.setAdapter(adapter);
		entryView.setOnItemClickListener(this);

		updateVipEntry();

		// 设置广告滚动图区域
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		Set<String> stringSet = prefs.getStringSet("main_ad_image_urls", null);
		// Starts from an empty list each time the view is created; filterAds then appends the
		// cached URLs that pass the category rules.
		adImages = new ArrayList<String>();
		if (stringSet != null) {
			imageUrls = new String[stringSet.size()];
			stringSet.toArray(imageUrls);
			imageCount = stringSet.size();
			adImages = filterAds(imageUrls);
		}
		
		dotsLayout = (LinearLayout) contentView.findViewById(R.id.dots_layout);

		adPager.setAdapter(new BannerPagerAdapter(this));
		adPager.addOnPageChangeListener(this);

		// Timer tasks run on a background thread, so view changes need a handler bound to the main
		// looper.
		handler = new HomeBannerHandler(this, Looper.getMainLooper()); // 用于完成动态滚动图片及焦点变换

		CardCache.loadMergedCards(getActivity(), null);
		
	}
	
	/**
	 * 判断用户是否通过任一项认证
	 */
	public boolean isVip() {
		// True when any of headerMap keys "5", "4" or "1" equals "2".
		return "2".equals(AppConfig.headerMap.get("5")) || "2".equals(AppConfig.headerMap.get("4"))
				|| "2".equals(AppConfig.headerMap.get("1"));
	}
	
	@Override
	protected void onViewClick(View view) {
		// Only banner dots carry an Integer tag. If another view has a non-Integer tag, the cast
		// throws, the exception is swallowed, and handling falls through to the id switch.
		if (view.getTag() != null) {
			try {
				int position = (Integer) view.getTag();
				adPager.setCurrentItem(position);
				return; // 用以判断是否点击了广告栏的焦点
			} catch (Exception e) {
			}
		}

		switch (view.getId()) {
		case R.id.entry_scan:
			if (!AppConfig.realNameVerified)
				showAlertDialog();
			else
				startActivity(new Intent(getActivity(), CaptureActivity.class));
			break;
		case R.id.entry_pay:
			if (!AppConfig.realNameVerified)
				showAlertDialog();
			else
				startActivity(new Intent(getActivity(), TwoDimenCodePayActivity.class));
			break;
		case R.id.entry_receive:
			if (!AppConfig.realNameVerified)
				showAlertDialog();
			else
				startActivity(new Intent(getActivity(), TwoDimenCodeGatheringActivity.class));
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Unverified users may open only CardsManageActivity from the grid; every other entry
		// shows the not-logged-in prompt instead.
		if (!AppConfig.realNameVerified && !((PageEntry) parent.getItemAtPosition(position)).targetClass
				.equals(CardsManageActivity.class)) {
			showAlertDialog();
			return;
		}
		
		Intent intent = new Intent();
		Class<?> targetClass = ((PageEntry) parent.getItemAtPosition(position)).targetClass;
		intent.setClass(getActivity(), targetClass);
		startActivity(intent);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// 当滚动到最后一张，或者到第一张图片时，直接切换到第一张或最后一张。
		switch (state) {
		case ViewPager.SCROLL_STATE_IDLE: // 空闲状态
			// A drag that fails to move past an end goes from DRAGGING straight to IDLE without
			// SETTLING, so scrollIdle is still false. With 3 ads, dragging past page 2 wraps to
			// page 0, and dragging before page 0 wraps to page 2.
			if (adPager.getCurrentItem() == adPager.getAdapter().getCount() - 1 && !scrollIdle) {
				adPager.setCurrentItem(0);
			} else if ((adPager.getCurrentItem() == 0 && !scrollIdle)) {
				adPager.setCurrentItem(adPager.getAdapter().getCount() - 1);
			}
			break;
		case ViewPager.SCROLL_STATE_DRAGGING: // 拖动状态
			scrollIdle = false;
			break;
		case ViewPager.SCROLL_STATE_SETTLING: // 自动滑向目标页面
			scrollIdle = true;
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int page) {
		selectDot(page);
	}

	@Override
	public void onPause() {
		super.onPause();
		// A cancelled Timer cannot be scheduled again, which is why onResume creates a new one.
		timer.cancel(); // 取消滚动
	}

	@Override
	public void onResume() {
		super.onResume();

		timer = new Timer();
		// The first tick fires after scrollInterval (3000 ms) and then repeats every 3000 ms.
		timer.schedule(new BannerTimerTask(this), scrollInterval, scrollInterval); // 开始滚动

		if (!adsLoaded) {
			HttpClient.post(getActivity(), AppConfig.adImageUrl, null, false, new HomeAdCallback(this));
		}

		HttpClient.post(getActivity(), AppConfig.userInfoUrl, null, false, new HomeUserInfoCallback(this));

		// The real-name prompt shows only until realNamePromptShown is set and only for unverified
		// users. The gesture-lock prompt is considered only for verified users, so the two dialogs
		// never appear together.
		if (!AppConfig.realNamePromptShown && !AppConfig.realNameVerified) {
			showAlertDialog();
		} else if (AppConfig.realNameVerified && GestureSettings.shouldShowGestureTips(getActivity())) {
			showGestureLockDialog();
		}
	}
}
