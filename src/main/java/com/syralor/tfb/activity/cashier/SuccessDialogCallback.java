/*
 * Handles the reply to binding a draw card. On failure the base handler runs first, and then a
 * lock dialog or a toast is shown. On success a success ImageTextDialog stays up for dismissDelay,
 * 3000 ms; DismissRedirectListener then navigates away, and CardCache is flagged for refresh.
 */
package com.syralor.tfb.activity.cashier;

import com.syralor.tfb.R;
import com.syralor.tfb.data.CardCache;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.view.ConfirmDialog;
import com.syralor.tfb.view.ImageTextDialog;

import java.util.Map;

class SuccessDialogCallback extends HttpCallback {
	final SmsValidateActivity activity;

	SuccessDialogCallback(SmsValidateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(String code, String msg, String data) {
		// super.onFailure runs on every failure, before the dialog or toast.
		super.onFailure(code, msg, data);
		if ("209058".equals(code)) {// 短信验证码锁定
			activity.dialog = new ConfirmDialog(activity);
			activity.dialog.setMessage(activity.getString (R.string.locked_with_max_retry_count));
			activity.dialog.setCancelButton(activity.getString (R.string.close),
					activity);
			activity.dialog.show();
		} else {
			ToastUtil.show (activity, msg);
		}
	}

	@Override
	public void onSuccess(final String resultXml, Map<String, String> body) {
		ImageTextDialog dialog = new ImageTextDialog(
				activity);
		dialog.setOnDismissListener(new DismissRedirectListener(this));
		dialog.setIconResource(R.drawable.ic_status_success);
		dialog.setText(activity.getString (R.string.messageSuccessful));
		dialog.showFor(activity.dismissDelay);
		CardCache.needsRefresh = true;
	}

}
