/*
 * Shows one account-to-account transfer from the "order" extra. It is shown as a credit when the
 * current user is the payee and as a debit otherwise, with the other party's id and name partly
 * masked. The amount is total minus fee in cents. The action button requests account data through
 * TransferToAccountConfirmCallback. The report text posts the order's listid to orderCancelUrl
 * through TransferToAccountStatusCallback.
 */
package com.syralor.tfb.activity.orderlist;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.model.TransactionRecord;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.StringUtils;

import java.text.DecimalFormat;
import java.util.TreeMap;

public class TransferToAccountDetailActivity extends BaseActivity {
	private TextView signText;
	private TextView amountText;
	/**
	 * Package-private, like the fields below without private, so the callbacks in this package
	 * that are given this activity can reach them.
	 */
	TextView statusText;
	private TextView feeText;
	private TextView orderIdText;
	private TextView accountText;
	private TextView createTimeText;
	private TextView payTimeText;
	private TextView memoText;
	private TextView tagText;
	private TextView typeText;
	LinearLayout payerLayout;
	private LinearLayout payeeLayout;
	private Button actionButton;
	private TextView reportText;
	TransactionRecord order;
	long balance;
	long netAmount;
	private DecimalFormat moneyFormat = new DecimalFormat("0.00");

	@Override
	protected void initView() {
		signText = (TextView) findViewById(R.id.txt_sign);
		amountText = (TextView) findViewById(R.id.txt_amount);
		statusText = (TextView) findViewById(R.id.txt_name);
		feeText = (TextView) findViewById(R.id.txt_transfer_fee);
		orderIdText = (TextView) findViewById(R.id.txt_order_id);
		accountText = (TextView) findViewById(R.id.txt_account);
		createTimeText = (TextView) findViewById(R.id.txt_memo);
		payTimeText = (TextView) findViewById(R.id.txt_attach);
		memoText = (TextView) findViewById(R.id.txt_remark);
		tagText = (TextView) findViewById(R.id.txt_tag);
		typeText = (TextView) findViewById(R.id.txt_type_text);
		payerLayout = (LinearLayout) findViewById(R.id.layout_row1);
		payeeLayout = (LinearLayout) findViewById(R.id.layout_row2);
		actionButton = (Button) findViewById(R.id.btn_client);
		reportText = (TextView) findViewById(R.id.txt_report);
		actionButton.setOnClickListener(this);
		reportText.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.btn_client:
			// Shows a progress bar, unlike the account request on the payment screen.
			HttpClient.post(this, AppConfig.accountInfoUrl, null, true,
					new TransferToAccountConfirmCallback(this));
			break;
		case R.id.txt_report:
			TreeMap<String, String> cancelParams = new TreeMap<String, String>();
			// Sends only listid to the cancel URL.
			cancelParams.put("listid", order.getOrderId());
			HttpClient.post(this, AppConfig.orderCancelUrl, cancelParams, true,
					new TransferToAccountStatusCallback(this));
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_to_payer);
		setTitleText(getString(R.string.detail_label));
		order = (TransactionRecord) getIntent().getSerializableExtra("order");
		// Net amount in cents: a total of 10000 with a fee of 200 gives 9800, shown as 98.00.
		netAmount = order.getTotalMoney() - order.getFee();
		// State 1 keeps only the payer row, state 2 keeps only the payee row, and any other state
		// hides both.
		if (!"1".equals(order.getState())) {
			payerLayout.setVisibility(View.GONE);
		}
		if (!"2".equals(order.getState())) {
			payeeLayout.setVisibility(View.GONE);
		}
		// A record whose payee_uin (signType) equals AppConfig.userId is shown as a credit
		// with the payer's details. Any other record is shown as a debit with the payee's.
		if (AppConfig.userId.equals(order.getPayeeUin())) {
			signText.setText("+");
			typeText.setText(R.string.account_credit);
			String payerName = order.getPayerName();
			String payerId = order.getPayerUin();
			try {
				// Only the last character of the name is kept, after a star. A phone-number id
				// keeps its first three characters and everything from index 7, so 12345678901
				// becomes 123****8901. Any other id keeps its first three characters and
				// everything from its @ onward. An exception here is swallowed, and the screen
				// still fills in.
				payerName = "*" + payerName.substring(payerName.length() - 1);
				if (StringUtils.isPhoneNumber(payerId)) {
					payerId = payerId.substring(0, 3) + "****"
							+ payerId.substring(7);
				} else {
					payerId = payerId.substring(0, 3) + "****"
							+ payerId.substring(payerId.indexOf("@"));
				}
			} catch (Exception e) {

			}
			accountText.setText(payerId + " " + payerName);
			// Trade type 8 puts the recharge label in front of the tag text from the layout.
			if ("8".equals(order.getTradeType())) {
				tagText.setText(getString(R.string.transfer_type_recharge)
						+ tagText.getText());
			}
		} else {
			signText.setText("-");
			typeText.setText(R.string.account_debit);
			String payeeName = order.getPayeeName();
			String payeeId = order.getPayeeUin();
			try {
				payeeName = "*" + payeeName.substring(payeeName.length() - 1);
				if (StringUtils.isPhoneNumber(payeeId)) {
					payeeId = payeeId.substring(0, 3) + "****"
							+ payeeId.substring(7);
				} else {
					payeeId = payeeId.substring(0, 3) + "****"
							+ payeeId.substring(payeeId.indexOf("@"));
				}
			} catch (Exception e) {

			}
			accountText.setText(payeeId + " " + payeeName);
			// Same prefix rule as the credit side, using the withdraw label.
			if ("8".equals(order.getTradeType())) {
				tagText.setText(getString(R.string.transfer_type_withdraw)
						+ tagText.getText());
			}
		}
		amountText.setText(moneyFormat.format(netAmount / 100.0));
		statusText.setText(order.getStatusText());
		// The fee is shown on its own in the same 0.00 form, e.g. 200 as 2.00.
		feeText.setText(moneyFormat.format(order.getFee() / 100.0));
		orderIdText.setText(order.getOrderId());
		createTimeText.setText(order.getCreateTime());
		payTimeText.setText(order.getPayTime());
		memoText.setText(order.getMemo());
	}

}
