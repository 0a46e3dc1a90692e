/*
 * Shows a bank card withdrawal order and posts it to the bank payout apply endpoint. onCreate
 * copies each value from the intent extras into fields and views, with amounts in fen. onViewClick
 * builds the request from those fields. The bind and serial numbers decide transfer_flag and
 * serial_no. The card number is sent DES-encrypted, with its last four digits in a separate key.
 */
package com.syralor.tfb.activity.apply;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.util.DesCipher;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.BankLogoLoader;

import java.text.DecimalFormat;
import java.util.TreeMap;

/**
 * 提现到银行卡订单确认页
 */
public class TransferToBankCardOrderActivity extends BaseActivity {
	private TextView payeeNameView;
	private TextView cardNumberView;
	private TextView bankNameView;
	private TextView cardTailView;
	private TextView regionView;
	private TextView branchView;
	private TextView amountView;
	private TextView feeView;
	private TextView memoView;
	private ImageView bankLogoView;
	private Button submitButton;

	private String payeeName;
	private String cardNumber;
	private String bankSegment;
	private String bankName;
	private String province;
	private String city;
	private String branchBank;
	private String memo;
	private String bindSerialNo;
	private String serialNo;

	/**
	 * Amounts are in fen and default to 0 when an extra is missing.
	 */
	long money;
	long balance;
	long fee;

	@Override
	protected void initView() {
		payeeNameView = (TextView) findViewById(R.id.payee_name_view);
		cardNumberView = (TextView) findViewById(R.id.card_number_view);
		bankNameView = (TextView) findViewById(R.id.bank_name_view);
		cardTailView = (TextView) findViewById(R.id.card_tail_view);
		regionView = (TextView) findViewById(R.id.city_view);
		branchView = (TextView) findViewById(R.id.branch_bank_view);
		amountView = (TextView) findViewById(R.id.amount_view);
		feeView = (TextView) findViewById(R.id.order_fees_view);
		memoView = (TextView) findViewById(R.id.memo_view);
		bankLogoView = (ImageView) findViewById(R.id.bank_logo);
		submitButton = (Button) findViewById(R.id.submit_button);

		submitButton.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		if (v.getId() == R.id.submit_button) {
			TreeMap<String, String> params = new TreeMap<>();
			params.put("bind_serialno", bindSerialNo);
			params.put("draw_money", money + "");
			params.put("fee", fee + "");
			// The total is withdrawal plus fee in fen, e.g. 5000 + 200 = 5200.
			params.put("total_money", (money + fee) + "");
			params.put("memo", memo);

			String transferType = null;
			String serialNo = null;

			// Which serial is present decides the flag. Neither gives "0"; only bindSerialNo gives
			// "1" and becomes serial_no; only serialNo gives "2" and becomes serial_no. With both
			// set no branch matches, and both keys carry null.
			if (TextUtils.isEmpty(bindSerialNo) && TextUtils.isEmpty(this.serialNo)) {
				transferType = "0";
			} else if (!TextUtils.isEmpty(bindSerialNo) && TextUtils.isEmpty(this.serialNo)) {
				transferType = "1";
				serialNo = bindSerialNo;
			} else if (TextUtils.isEmpty(bindSerialNo) && !TextUtils.isEmpty(this.serialNo)) {
				transferType = "2";
				serialNo = this.serialNo;
			}
			params.put("transfer_flag", transferType);
			params.put("serial_no", serialNo);

			params.put("bank_name", bankName);
			params.put("bank_card", DesCipher.encryptToBase64(cardNumber, AppConfig.desKey));
			// card_tail is the last four digits, so 12345678 gives 5678. It is left out for
			// numbers of four characters or fewer.
			if (!TextUtils.isEmpty(cardNumber) && cardNumber.length() > 4) {
				params.put("card_tail", cardNumber.substring(cardNumber.length() - 4));
			}
			params.put("bank_segment", bankSegment);
			params.put("branch_bank", branchBank);

			params.put("acc_name", payeeName);
			params.put("area", province);
			params.put("city", city);
			// mobile is always sent as an empty string.
			params.put("mobile", "");

			HttpClient.post(this, AppConfig.payToBankApplyUrl, params, true, new BankCardOrderPayCallback(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer_bank_order);
		setTitleText(getString(R.string.transfer_confirm));

		payeeName = getIntent().getStringExtra("payeeName");
		cardNumber = getIntent().getStringExtra("cardNum");
		bankSegment = getIntent().getStringExtra("bank_segment");
		bankName = getIntent().getStringExtra("bank_name");
		province = getIntent().getStringExtra("province");
		city = getIntent().getStringExtra("city");
		branchBank = getIntent().getStringExtra("branch_bank");
		memo = getIntent().getStringExtra("memo");

		bindSerialNo = getIntent().getStringExtra("bind_serialno");
		serialNo = getIntent().getStringExtra("serial_no");
		money = getIntent().getLongExtra("money", 0);
		balance = getIntent().getLongExtra("balance", 0);
		fee = getIntent().getLongExtra("fee", 0);

		payeeNameView.setText(payeeName);
		cardNumberView.setText(cardNumber);
		bankNameView.setText(bankName);
		// This tail is taken without a length check, so cardNumber must be non-null and at least
		// four characters long.
		cardTailView.setText(getString(R.string.card_type_credit) + getString(R.string.tail_number)
				+ cardNumber.substring(cardNumber.length() - 4) + getString(R.string.card_save));
		regionView.setText(province + getString(R.string.city_number) + city);
		branchView.setText(branchBank);
		memoView.setText(memo);

		BankLogoLoader.load(this, bankSegment, bankLogoView); // 加载银行图标

		DecimalFormat moneyFormat = new DecimalFormat("0.00");
		// Converts fen to yuan, so 5200 shows as 52.00. Unlike the account order screen, no fee
		// unit is appended.
		amountView.setText(moneyFormat.format(money / 100.));
		feeView.setText(moneyFormat.format(fee / 100.));
	}
}
