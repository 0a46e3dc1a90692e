/*
 * Final step of the SMS-verified mobile top-up. After the post to mobileTopupSubmitUrl from
 * SmsValidateCallback succeeds, it sets the txt_transaction_failure text on the pending dialog and
 * shows it for dismissDelay. Closing that dialog returns home through SmsHomeDismissListener.
 */
package com.syralor.tfb.activity.cashier;

import com.syralor.tfb.R;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.view.ImageTextDialog;

import java.util.Map;

/**
 * 发送手机充值交易确认
 * 
 * @see SmsValidateCallback#onSuccess(String, Map)
 */
class SmsResultCallback extends HttpCallback {
	private final ImageTextDialog dialog;
	final SmsValidateCallback outer;

	SmsResultCallback(SmsValidateCallback param, ImageTextDialog dialog) {
		outer = param;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(String resultXml, Map<String, String> responseData) {
		dialog.setText(outer.activity.getString(R.string.txt_transaction_failure));
		dialog.showFor(outer.activity.dismissDelay);
	}
}
