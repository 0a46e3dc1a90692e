/*
 * Shows a bar code and a QR code for paying by being scanned, drawing on either the balance or a
 * fast card. onCreate loads fast cards through CardCache with PayListCallback. updatePayMethod
 * chooses balance or card from that list and a saved preference, and submitPayOrder posts the
 * choice with MckeyCallback handling the reply. While the screen is resumed, a Timer runs
 * RefreshTask every refreshIntervalMs, and the refresh button and the push receiver both send to
 * refreshHandler. In the code here, fastCard is null whenever payByBalance is true.
 */
package com.syralor.tfb.activity.apply;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.activity.cashier.ChooseFastCardActivity;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.data.CardCache;
import com.syralor.tfb.model.PaymentRecord;
import com.syralor.tfb.push_msg.DealMsgBReceiver;
import com.syralor.tfb.util.HttpClient;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;
import java.util.TreeMap;

public class TwoDimenCodePayActivity extends BaseActivity {
	ImageView qrCodeView;
	ImageView barCodeView;
	TextView hintView;
	File qrCodeFile;
	File barCodeFile;
	TextView payMethodView;
	private TextView changeCardButton;
	private DecimalFormat moneyFormat;
	// balance or card
	boolean payByBalance;
	long balance;
	PaymentRecord fastCard;
	private final int MODE_BALANCE = 1;
	private final int MODE_CARD = 2;
	private final int MODE_MIXED = 3;
	Handler refreshHandler;
	private ImageView refreshButton;
	private DealMsgBReceiver pushReceiver;
	String payCode;
	// timer for refresh qr code and bar code
	Timer refreshTimer;
	/**
	 * 60 * 1000 ms gives one minute between scheduled refreshes.
	 */
	long refreshIntervalMs = 60 * 1000;

	/**
	 * The balance is in cents, so 123456 shows as 1234.56 between the currency symbol and the yuan
	 * label. In card mode the fastCard argument is dereferenced, so it must be non-null.
	 */
	String buildPayHint(PaymentRecord fastCard) {
		if (payByBalance) {
			// balance
			return getString(R.string.pay_hint_format_balance) + getString(R.string.text_available) + getString(R.string.Currency_Symbol)
					+ moneyFormat.format(balance / 100.0) + getString(R.string.Mobile_Page_Yuan);
		} else {
			// card
			return fastCard.getBankName() + getString(R.string.text_available) + fastCard.getCardTypeName() + getString(R.string.text_tail_number)
					+ getString(R.string.text_card_cursor) + fastCard.getCardTail() + getString(R.string.PayChoose_Page_Toll);
		}
	}

	/**
	 * update pay method by Fast Card + Balance
	 * 
	 * @param fastCards
	 */
	void updatePayMethod(List<PaymentRecord> fastCards) {
		// An empty card list forces balance payment, whatever the saved preference holds.
		if (fastCards.size() == 0) {
			// only balance
			payByBalance = true;
			fastCard = null;
		} else {
			// balance + card
			SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
			// A choice that was never saved defaults to card payment. savePayPreference writes
			// this same key.
			payByBalance = preference.getBoolean("pay_by_balance", false);
			if (payByBalance) {
				fastCard = null;
			} else {
				// The card used is CardCache.defaultCard, not an element taken from fastCards.
				fastCard = CardCache.defaultCard;
			}
		}
		// update pay method
		payMethodView.setText(buildPayHint(fastCard));
	}

	/**
	 * generate barcode and qrcode
	 */
	final void submitPayOrder() {
		// submit
		TreeMap<String, String> reqMap = new TreeMap<String, String>();
		// pay_type "1" means balance. Card mode also sends the card's bind_serialno, so fastCard
		// must be set at that point.
		if (payByBalance) {
			reqMap.put("pay_type", "1");
		} else {
			reqMap.put("pay_type", "2");
			reqMap.put("bind_serialno", fastCard.getBindSerialno());
		}
		HttpClient.post(this, AppConfig.qrCodePassiveScanApplyUrl, reqMap, true, new MckeyCallback(this));
	}

	/**
	 * Stores the current choice under pay_by_balance, which updatePayMethod reads back. commit
	 * writes the value synchronously.
	 */
	final void savePayPreference() {
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean("pay_by_balance", payByBalance);
		editor.commit();
	}

	@Override
	protected void initView() {
		barCodeView = (ImageView) findViewById(R.id.bar_code_view);
		qrCodeView = (ImageView) findViewById(R.id.qr_code_view);
		hintView = (TextView) findViewById(R.id.hint_view);
		payMethodView = (TextView) findViewById(R.id.pay_method);
		changeCardButton = (TextView) findViewById(R.id.change_card);
		refreshButton = (ImageView) findViewById(R.id.qr_code_refresh);
		changeCardButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);

		// regulate code size
		ViewGroup.LayoutParams layoutParams = barCodeView.getLayoutParams();
		// getLayoutParams returns null when the view has no parameters yet, so a WRAP_CONTENT set
		// is created before the width and height are overwritten.
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Bar code width is 80% of AppConfig.screenWidth and its height a third of that: 1080 gives
		// 864 x 288. The QR code is a square of half screenWidth, 540 for 1080.
		layoutParams.width = (int) (AppConfig.screenWidth * 0.8);
		layoutParams.height = layoutParams.width / 3;
		barCodeView.setLayoutParams(layoutParams);

		layoutParams = qrCodeView.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		layoutParams.width = layoutParams.height = AppConfig.screenWidth / 2;
		qrCodeView.setLayoutParams(layoutParams);
	}

	@Override
	protected void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.change_card:
			// choose other payment method
			Intent intent = new Intent(this, ChooseFastCardActivity.class);
			// Passes 0 for money and balance along with operation_type 6; the result comes back
			// through onActivityResult.
			intent.putExtra("money", 0L);
			intent.putExtra("balance", 0L);
			intent.putExtra("operation_type", 6);
			startActivityForResult(intent, 0);
			break;
		case R.id.qr_code_refresh:
			// generate new
			Message msg = new Message();
			// Sends message 4 to refreshHandler, the same handler the push receiver was given in
			// onCreate.
			msg.what = 4;
			refreshHandler.sendMessage(msg);
			break;
		}
	}

	/**
	 * capture pay method result
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result that carries data is applied, whatever the request or result code. A missing
		// payByBalance extra means card mode, with the card read from the serializable fastCard
		// extra.
		if (data != null) {
			payByBalance = data.getExtras().getBoolean("payByBalance", false);
			if (payByBalance) {
				fastCard = null;
			} else {
				fastCard = (PaymentRecord) data.getExtras().getSerializable("fastCard");
			}
			// This method only updates the hint text; it neither saves the preference nor submits
			// a new order.
			payMethodView.setText(buildPayHint(fastCard));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.two_dimen_code_pay_layout);
		setTitleText(getString(R.string.moneyholding_pay_two_dimenson_title));
		moneyFormat = new DecimalFormat("0.00");
		// init refresh handler
		refreshHandler = new PayHandler(this);
		// register broadcast receiver
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.syralor.tfb.action_push_msg");
		// Unlike the gathering screen's receiver, this one is given refreshHandler, so push
		// messages can reach the handler.
		pushReceiver = new DealMsgBReceiver(refreshHandler);
		registerReceiver(pushReceiver, filter);
		// init qr code file
		barCodeFile = new File(this.getFilesDir() + File.separator + "barCode.png");
		qrCodeFile = new File(this.getFilesDir() + File.separator + "twoDimenCode.png");
		// init qr code and bar code
		CardCache.loadFastCards(this, new PayListCallback(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(pushReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The timer is cancelled and dropped here, and onResume builds a new one because a
		// cancelled Timer cannot be scheduled again.
		refreshTimer.cancel();
		refreshTimer = null;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// start refresh schedule
		refreshTimer = new Timer();
		// The first run comes after 100 ms and then repeats every refreshIntervalMs. TimerTask
		// runs on the Timer's own thread, not the UI thread.
		refreshTimer.schedule(new RefreshTask(this), 100, refreshIntervalMs);
		// The balance is re-queried on each resume, but only while balance payment is selected.
		if (payByBalance) {
			// update account balance
			HttpClient.post(this, AppConfig.accountInfoUrl, null, false, new PayBalanceCallback(this));
		}
	}
}
