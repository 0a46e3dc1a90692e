/*
 * Top-up submit step of PayVerifyCallback's flow. On success it sets the txt_transaction_failure
 * text on the dialog it was given and shows it for the activity's dismissDelay. Failures use the
 * inherited handler.
 */
package com.syralor.tfb.activity.cashier;

import com.syralor.tfb.R;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.view.ImageTextDialog;

import java.util.Map;

/**
 * 请求成功后显示提示
 * 
 */
class TopupSubmitCallback extends HttpCallback {
	private final ImageTextDialog dialog;
	final PayVerifyCallback outer;

	TopupSubmitCallback(PayVerifyCallback param, ImageTextDialog dialog) {
		outer = param;
		this.dialog = dialog;
	}
	@Override
	public void onSuccess(String resultXml, Map<String, String> responseData) {
		dialog.setText(outer.activity.getString(R.string.txt_transaction_failure));
		dialog.showFor(outer.activity.dismissDelay);
	}
}
