/*
 * Handles the reply to a bank-card transfer order by reading the fee and opening the order
 * confirmation screen. It passes the payee, card, amount and memo captured at request time,
 * together with the bank, location, balance and serials held on the activity.
 */
package com.syralor.tfb.activity.apply;

import android.content.Intent;

import com.syralor.tfb.R;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.ToastUtil;

import java.util.Map;

class BankCardOrderCallback extends HttpCallback {

	final TransferToBankCardActivity activity;

	final String payeeName;

	final String cardNum;

	final long money;

	final String memo;

	BankCardOrderCallback(TransferToBankCardActivity activity, String payeeName, String cardNum, long money, String memo) {
		this.activity = activity;
		this.payeeName = payeeName;
		this.cardNum = cardNum;
		this.money = money;
		this.memo = memo;
	}

	@Override
	public void onSuccess(String content, Map<String, String> row) {
		try {
			// A missing or non-numeric fee throws before the Intent is built, so the catch shows
			// an order-failure toast instead of opening the screen.
			long fee = Long.parseLong(row.get("fee"));
			Intent intent = new Intent(activity, TransferToBankCardOrderActivity.class);
			intent.putExtra("payeeName", payeeName);
			intent.putExtra("cardNum", cardNum);
			intent.putExtra("bank_segment", activity.bankSegment);
			intent.putExtra("bank_name", activity.bankName);
			intent.putExtra("province", activity.provinceView.getText().toString());
			intent.putExtra("city", activity.cityView.getText().toString());
			intent.putExtra("branch_bank", activity.branchBankEdit.getText().toString());
			intent.putExtra("money", money);
			// This is the maxAmount last stored by the balance reply, or its earlier value if that
			// reply has not arrived.
			intent.putExtra("balance", activity.maxAmount);
			intent.putExtra("fee", fee);
			intent.putExtra("memo", memo);
			// Either serial may be null: a saved-card match sets bindSerialNo, a past-payee record
			// sets serialNo, and any card-number edit clears both.
			intent.putExtra("bind_serialno", activity.bindSerialNo);
			intent.putExtra("serial_no", activity.serialNo);
			activity.startActivity(intent);
		} catch (Exception e) {
			ToastUtil.show(activity, activity.getString(R.string.transfer_order_fail));
		}
	}
}
