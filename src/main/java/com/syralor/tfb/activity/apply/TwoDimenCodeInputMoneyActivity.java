/*
 * Collects an amount and a memo, and its mode depends on the to_uin extra. Without to_uin, it
 * returns them to TwoDimenCodeGatheringActivity as the QR code amount. With to_uin, onCreate
 * requests the quota and the account balance, and confirm queries the service fee, then passes
 * money and memo to TransferFeeCallback.
 */
package com.syralor.tfb.activity.apply;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.watcher.AmountTextWatcher;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.StringUtils;
import com.syralor.tfb.util.SubmitGuard;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.view.CustomEditText;

import java.text.DecimalFormat;
import java.util.TreeMap;

public class TwoDimenCodeInputMoneyActivity extends BaseActivity {
	private CustomEditText amountEdit;
	private CustomEditText memoEdit;
	private Button confirmButton;
	LinearLayout hintLayout;
	TextView hintView;
	TextView feeView;
	DecimalFormat moneyFormat = new DecimalFormat("0.00");
	String toUin;
	long balance;
	long limitAmount;

	@Override
	protected void initView() {
		hintLayout = (LinearLayout) findViewById(R.id.title_layout);
		hintView = (TextView) findViewById(R.id.tips_view);
		hintLayout.setVisibility(View.GONE);
		feeView = (TextView) findViewById(R.id.fee_view);
		feeView.setVisibility(View.GONE);
		amountEdit = (CustomEditText) findViewById(R.id.amount_edit);
		memoEdit = (CustomEditText) findViewById(R.id.memo_edit);
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		confirmButton.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.confirm_btn:
			String moneyText = amountEdit.getText().toString().trim();
			if (StringUtils.isBlank(moneyText)) {
				ToastUtil.show(this, getString(R.string.ProtocolFile_Page_Amount_Empty_Hint));
				return;
			}
			// The amount is typed in yuan and rounded to cents. "0.29" times 100 is
			// 28.999999999999996 as a double, and Math.round gives 29 where a cast would give 28.
			double yuanCharge = Double.parseDouble(moneyText);
			long money = Math.round(yuanCharge * 100);
			String memo = memoEdit.getText().toString().trim();
			// A blank to_uin means the screen was opened to pick a QR code amount, so the values
			// are simply returned.
			if (StringUtils.isBlank(toUin)) {
				// qr code
				Intent intent = new Intent(this, TwoDimenCodeGatheringActivity.class);
				intent.putExtra("money", money);
				intent.putExtra("memo", memo);
				// The result code is 0; TwoDimenCodeGatheringActivity accepts any result that
				// carries data.
				setResult(0, intent);
				finish();
			} else {
				// pay through gc id, check service fee first
				TreeMap<String, String> reqMap = new TreeMap<String, String>();
				// The fee query uses buss_type "1" and sends total_money as the amount in cents,
				// before any fee.
				reqMap.put("buss_type", "1");
				reqMap.put("total_money", "" + money);
				HttpClient.post(this, AppConfig.queryServiceFeeUrl, reqMap, true, new TransferFeeCallback(this, money, memo));
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge_fill_layout);
		setTitleText(getString(R.string.ProtocolFile_Page_Fill_Title));
		// to_uin is read once here, and it fixes the screen's mode for its whole lifetime.
		toUin = this.getIntent().getStringExtra("to_uin");

		// register amount format
		amountEdit.addTextChangedListener(new AmountTextWatcher());
		SubmitGuard guard = new SubmitGuard();
		guard.bind(confirmButton, amountEdit);

		// Only the to_uin mode needs the limit and the balance, so the QR code mode sends neither
		// request.
		if (StringUtils.isNotBlank(toUin)) {
			// load money limit and balance
			TreeMap<String, String> reqMap = new TreeMap<String, String>();
			reqMap.put("buss_type", "1");
			reqMap.put("list_type", "3");
			HttpClient.post(this, AppConfig.userQuotaUrl, reqMap, false, new MoneyLimitCallback(this));
			HttpClient.post(this, AppConfig.accountInfoUrl, null, false, new BalanceCallback(this));
		}
	}
}
