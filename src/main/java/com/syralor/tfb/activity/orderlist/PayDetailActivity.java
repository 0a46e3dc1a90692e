/*
 * Shows one payment record passed in as the "order" extra and fetches its details from
 * payDetailUrl by listid, with a PayDetailCallback built with this activity taking the reply.
 * initView binds the views, hides the four optional rows and starts every text empty with the
 * amount at 0.00. The action button asks accountInfoUrl for account data through
 * PayDetailBalanceCallback. When opened with fromPayCode true, Back starts MainTabActivity
 * instead.
 */
package com.syralor.tfb.activity.orderlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.activity.main.MainTabActivity;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.model.TransactionRecord;
import com.syralor.tfb.util.HttpClient;

import java.text.DecimalFormat;
import java.util.TreeMap;

public class PayDetailActivity extends BaseActivity {
	/**
	 * Package-private views and values, reachable from the callbacks in this package that are
	 * given this activity.
	 */
	TextView amountText;
	TextView statusText;
	private TextView orderIdText;
	TextView billNoText;
	TextView memoText;
	TextView payMethodText;
	TextView createTimeText;
	TextView payTimeText;
	LinearLayout payerRowLayout;
	LinearLayout payeeRowLayout;
	LinearLayout payMethodRowLayout;
	LinearLayout attachRowLayout;
	private Button actionButton;
	TextView typeText;
	TextView merchantNameText;
	TransactionRecord order;
	long totalMoney;
	long balance;
	String tradeType;
	private boolean fromPayCode = false;
	/**
	 * Two fixed decimals, e.g. 12.5 formats as 12.50.
	 */
	DecimalFormat moneyFormat = new DecimalFormat("0.00");

	@Override
	protected void initView() {
		amountText = (TextView) findViewById(R.id.txt_amount);
		statusText = (TextView) findViewById(R.id.txt_name);
		orderIdText = (TextView) findViewById(R.id.txt_order_id);
		billNoText = (TextView) findViewById(R.id.txt_trade_type);
		memoText = (TextView) findViewById(R.id.txt_pay_time);
		payMethodText = (TextView) findViewById(R.id.txt_create_time);
		createTimeText = (TextView) findViewById(R.id.txt_memo);
		payTimeText = (TextView) findViewById(R.id.txt_attach);
		typeText = (TextView) findViewById(R.id.txt_status);
		merchantNameText = (TextView) findViewById(R.id.txt_fee);
		payerRowLayout = (LinearLayout) findViewById(R.id.layout_row1);
		payeeRowLayout = (LinearLayout) findViewById(R.id.layout_row2);
		payMethodRowLayout = (LinearLayout) findViewById(R.id.layout_row3);
		attachRowLayout = (LinearLayout) findViewById(R.id.layout_row4);
		// The optional rows start hidden, and nothing in this class shows them again.
		payerRowLayout.setVisibility(View.GONE);
		payeeRowLayout.setVisibility(View.GONE);
		payMethodRowLayout.setVisibility(View.GONE);
		attachRowLayout.setVisibility(View.GONE);
		actionButton = (Button) findViewById(R.id.btn_client);
		actionButton.setOnClickListener(this);
		amountText.setText("0.00");
		statusText.setText("");
		orderIdText.setText("");
		billNoText.setText("");
		typeText.setText("");
		memoText.setText("");
		payMethodText.setText("");
		createTimeText.setText("");
		payTimeText.setText("");
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.btn_client:
			// Sends no parameters and shows no progress bar.
			HttpClient.post(this, AppConfig.accountInfoUrl, null, false,
					new PayDetailBalanceCallback(this));
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_to_payee);
		setTitleText(getString(R.string.detail_label));
		order = (TransactionRecord) getIntent().getSerializableExtra("order");
		fromPayCode = getIntent().getBooleanExtra("fromPayCode", false);
		// orderIdText must already be bound here, so initView has to have run before this line.
		orderIdText.setText(order.getOrderId());
		TreeMap<String, String> params = new TreeMap<String, String>();
		// The detail request is keyed by the record's listid.
		params.put("listid", order.getOrderId());
		HttpClient.post(this, AppConfig.payDetailUrl, params, true,
				new PayDetailCallback(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Only when opened from a pay code: Back starts MainTabActivity and returns true, so
			// the key is consumed and the default Back handling is skipped.
			if (fromPayCode) {
				startActivity(new Intent(this, MainTabActivity.class));
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
