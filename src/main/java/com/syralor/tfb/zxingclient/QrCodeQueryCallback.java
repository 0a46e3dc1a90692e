package com.syralor.tfb.zxingclient;

import android.content.Intent;

import com.syralor.tfb.activity.apply.TransferToAccountOrderActivity;
import com.syralor.tfb.activity.apply.TwoDimenCodeInputMoneyActivity;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

/**
 * mb2c_QRCode_query callback: the receive order behind a scanned mckey. Its fields are the ones
 * TwoDimenCodeGatheringActivity sent to mb2c_QRCode_apply: userid (the payee), user_name,
 * money_flag ("1" fixed amount, "2" the payer enters it), transfer_money, fee and memo.
 */
class QrCodeQueryCallback extends HttpCallback {

	final CaptureActivity activity;

	QrCodeQueryCallback(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String xml, Map<String, String> data) {
		Intent intent;
		if ("1".equals(data.get("money_flag"))) {
			// A fixed amount goes straight to the transfer confirmation, in its QR mode (type 1).
			intent = new Intent(activity, TransferToAccountOrderActivity.class);
			intent.putExtra("toUserId", data.get("userid"));
			intent.putExtra("toUserName", data.get("user_name"));
			intent.putExtra("money", parseCents(data.get("transfer_money")));
			intent.putExtra("balance", 0L);
			intent.putExtra("fee", parseCents(data.get("fee")));
			intent.putExtra("memo", data.get("memo"));
			intent.putExtra("type", 1);
		} else {
			// Otherwise the payer enters the amount; that screen queries the fee and goes on to the
			// same confirmation.
			intent = new Intent(activity, TwoDimenCodeInputMoneyActivity.class);
			intent.putExtra("to_uin", data.get("userid"));
			intent.putExtra("toUserName", data.get("user_name"));
		}
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * After the toast the scanner closes: scanning on would read the same code again at once.
	 */
	@Override
	public void onFailure(String retCode, String retMsg, String response) {
		super.onFailure(retCode, retMsg, response);
		activity.finish();
	}

	@Override
	public void onError() {
		super.onError();
		activity.finish();
	}

	private static long parseCents(String value) {
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			return 0L;
		}
	}
}
