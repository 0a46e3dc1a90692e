/*
 * Lets the user choose which kind of transaction to query, using seven buttons. A tap returns
 * RESULT_OK with the matching TransactionKind under "orderType" to the activity that started this
 * one, then closes the screen. No query runs here; the result intent is the only output.
 */
package com.syralor.tfb.activity.orderlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syralor.tfb.R;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.model.TransactionKind;

/**
 * 
 * 选择查询类型
 */
public class ChooseTypeActivity extends BaseActivity {

	private Button chargeButton;
	private Button transferAccountButton;
	private Button transferBankcardButton;
	private Button withdrawButton;
	private Button payButton;
	private Button refundButton;
	private Button tradeButton;

	/**
	 * Each button registers this activity as its listener, so every tap arrives in onViewClick.
	 */
	@Override
	protected void initView() {
		chargeButton = (Button) this.findViewById(R.id.btn_charge);
		transferAccountButton = (Button) this
				.findViewById(R.id.btn_transfer_account);
		transferBankcardButton = (Button) this
				.findViewById(R.id.btn_transfer_bankcard);
		withdrawButton = (Button) this.findViewById(R.id.btn_withdraw);
		payButton = (Button) this.findViewById(R.id.btn_pay);
		refundButton = (Button) this.findViewById(R.id.btn_refund);
		tradeButton = (Button) this.findViewById(R.id.btn_trade);

		chargeButton.setOnClickListener(this);
		transferAccountButton.setOnClickListener(this);
		transferBankcardButton.setOnClickListener(this);
		withdrawButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		refundButton.setOnClickListener(this);
		tradeButton.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {

		// This intent never starts an activity; it only carries the chosen kind back as the result
		// data.
		Intent intent = new Intent();
		// An id outside these cases leaves the intent without "orderType", but it still returns
		// RESULT_OK and finishes.
		switch (v.getId()) {
		case R.id.btn_charge:
			intent.putExtra("orderType", TransactionKind.CHARGE);
			break;
		case R.id.btn_transfer_account:
			intent.putExtra("orderType", TransactionKind.TRANSFER_ACCOUNT);
			break;
		case R.id.btn_transfer_bankcard:
			intent.putExtra("orderType", TransactionKind.TRANSFER_BANKCARD);
			break;
		case R.id.btn_withdraw:
			intent.putExtra("orderType", TransactionKind.WITHDRAW);
			break;
		case R.id.btn_pay:
			intent.putExtra("orderType", TransactionKind.PAY);
			break;
		case R.id.btn_refund:
			intent.putExtra("orderType", TransactionKind.REFUND);
			break;
		case R.id.btn_trade:
			intent.putExtra("orderType", TransactionKind.TRADE);
			break;
		}

		// setResult has to come before finish so the result is delivered when the activity closes.
		this.setResult(RESULT_OK, intent);
		this.finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_choose_type);
		this.setTitleText(this.getString(R.string.txt_title_choose_type));
	}
}
