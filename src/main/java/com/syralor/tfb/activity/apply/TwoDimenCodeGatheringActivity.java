/*
 * Shows a QR code for collecting money. onCreate first requests a code with no amount. After an
 * amount comes back from TwoDimenCodeInputMoneyActivity, onActivityResult shows it and requests a
 * code for that amount. generateQrCode loads the user's real name first through QrUserInfoCallback
 * when it is blank, then createPayOrder posts the request with QrCodeKeyCallback as the reply
 * handler. A push message receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.syralor.tfb.activity.apply;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.push_msg.DealMsgBReceiver;
import com.syralor.tfb.util.AppUtils;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.StringUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.TreeMap;

public class TwoDimenCodeGatheringActivity extends BaseActivity {
	ImageView qrCodeView;
	Handler refreshHandler;
	File qrCodeFile;
	private TextView amountView;
	private TextView inputMoneyButton;
	private DealMsgBReceiver pushReceiver;
	String memo;

	/**
	 * A blank AppConfig.realName means the user info request has to go first. Money and memo are
	 * handed to its callback rather than lost.
	 */
	private void generateQrCode(long money, String memo) {
		if (StringUtils.isBlank(AppConfig.realName)) {
			// not loaded yet, query user info first
			HttpClient.post(this, AppConfig.userInfoUrl, null, true, new QrUserInfoCallback(this, money, memo));
		} else {
			// create pay order with money and memo
			createPayOrder(money, memo);
		}
	}

	/**
	 * money is in cents. A value of 0 sends only money_flag "2" with user_name. Any other value
	 * sends money_flag "1" with transfer_money and total_money both set to money, fee "0" and the
	 * memo; 1250 cents puts "1250" in both amount fields.
	 */
	final void createPayOrder(long money, String memo) {
		TreeMap<String, String> reqMap = new TreeMap<String, String>();
		if (money == 0) {
			reqMap.put("money_flag", "2");
		} else {
			reqMap.put("transfer_money", "" + money);
			reqMap.put("fee", "0");
			reqMap.put("total_money", "" + money);
			reqMap.put("memo", memo);
			reqMap.put("money_flag", "1");
		}
		// user_name comes from AppConfig.realName, which generateQrCode loads first; calling this
		// method directly skips that check and sends whatever value the field holds.
		reqMap.put("user_name", AppConfig.realName);
		// request
		HttpClient.post(this, AppConfig.qrCodeApplyUrl, reqMap, true, new QrCodeKeyCallback(this));
	}

	@Override
	protected void initView() {
		qrCodeView = (ImageView) findViewById(R.id.qr_code_view);
		amountView = (TextView) findViewById(R.id.amount_view);
		// The amount stays hidden until one comes back from the input screen.
		amountView.setVisibility(View.GONE);
	}

	@Override
	protected void onViewClick(View view) {
		// inputMoneyButton is built in code in onCreate rather than in the layout, so it is
		// matched by reference instead of by id.
		if (view.equals(inputMoneyButton)) {
			// input charge money
			Intent intent = new Intent(this, TwoDimenCodeInputMoneyActivity.class);
			startActivityForResult(intent, 0);
		}
	}

	/**
	 * capture input amount result
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result that carries data is used, whatever the request or result code. The input
		// screen finishes with setResult(0, intent), which is RESULT_CANCELED, so a RESULT_OK
		// check would drop it.
		if (data != null) {
			long money = data.getLongExtra("money", 0L);
			String memo = data.getStringExtra("memo");
			DecimalFormat moneyFormat = new DecimalFormat("0.00");
			// The amount arrives in cents, so 1250 displays as "12.50".
			amountView.setText(moneyFormat.format(money / 100.0));
			amountView.setVisibility(View.VISIBLE);
			inputMoneyButton.setText(R.string.ProtocolFile_Page_Agreement2);
			// clear previous qr code and reload
			qrCodeView.setImageDrawable(null);
			generateQrCode(money, memo);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// create charge button
		RelativeLayout headRoot = (RelativeLayout) actionBar.getCustomView();

		inputMoneyButton = new TextView(this);
		inputMoneyButton.setText(R.string.text_option);
		inputMoneyButton.setBackgroundResource(R.drawable.bg_btn_option);
		inputMoneyButton.setGravity(Gravity.CENTER_VERTICAL);
		inputMoneyButton.setTextColor(this.getResources().getColor(R.color.white));
		inputMoneyButton.setOnClickListener(this);
		inputMoneyButton.setPadding(AppUtils.dipToPx(this, 10), 0, AppUtils.dipToPx(this, 10), 0);
		RelativeLayout.LayoutParams childLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		childLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		headRoot.addView(inputMoneyButton, childLayout);

		setContentView(R.layout.two_dimen_code_gathering_layout);
		setTitleText(getString(R.string.text_two_dimen_code_gathering));
		refreshHandler = new QrCodeHandler(this);
		// register broadcast receiver
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.syralor.tfb.action_push_msg");
		pushReceiver = new DealMsgBReceiver();
		registerReceiver(pushReceiver, filter);
		// init qr code file
		qrCodeFile = new File(this.getFilesDir() + File.separator + "twoDimenCode.png");

		// init qr code
		generateQrCode(0, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with registerReceiver in onCreate; without it the receiver would stay
		// registered after the activity is gone.
		unregisterReceiver(pushReceiver);
	}

}
