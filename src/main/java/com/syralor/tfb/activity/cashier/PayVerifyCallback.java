/*
 * Interprets the reply to the quick-pay bind confirmation; operationType comes from the
 * operation_type extra. Three error codes open ConfirmDialogs with different button sets, and any
 * other error goes to the base handler. On success it updates shared flags, picks a success text
 * by operation type and shows a timed ImageTextDialog, whose dismissal ReturnAfterDismissListener
 * handles.
 */
package com.syralor.tfb.activity.cashier;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.view.ConfirmDialog;
import com.syralor.tfb.view.ImageTextDialog;
import com.syralor.tfb.data.CardCache;

import java.util.Map;
import java.util.TreeMap;

class PayVerifyCallback extends HttpCallback {
	final SmsValidateActivity activity;
	final int operationType;

	PayVerifyCallback(SmsValidateActivity activity, int operationType) {
		this.activity = activity;
		this.operationType = operationType;
	}

	@Override
	public void onFailure(String code, String msg, String data) {
		// The rebind option is the extra button and an acknowledge button is the confirm button;
		// the server's msg is shown unchanged.
		if ("204737".equals(code)) {
			activity.dialog = new ConfirmDialog(activity);
			activity.dialog.setMessage(msg);
			activity.dialog.setExtraButton(activity.getString (R.string.cardRebind),
					new FinishClickListener(this));
			activity.dialog.setConfirmButton(activity.getString (R.string.known),
					new DismissDialogClickListener(this));
			activity.dialog.show();
		} else if ("270103".equals(code)) {
			activity.dialog = new ConfirmDialog(activity);
			activity.dialog.setMessage(msg);
			activity.dialog.setConfirmButton(activity.getString (R.string.cardRebind),
					new CloseClickListener(this));
			activity.dialog.setExtraButton(activity.getString (R.string.back_to_home),
					new HomeClickListener(this));
			activity.dialog.show();
		} else if ("209058".equals(code)) {// 短信验证码锁定
			activity.dialog = new ConfirmDialog(activity);
			activity.dialog.setMessage(activity.getString (R.string.locked_with_max_retry_count));
			activity.dialog.setCancelButton(activity.getString (R.string.close),
					activity);
			activity.dialog.show();
		} else {
			// Only unmatched codes reach the base handler here.
			super.onFailure(code, msg, data);
		}
	}

	@Override
	public void onSuccess(String resultXml, Map<String, String> body) {
		// For operation types 3, 8 and 9 the pay_by_balance preference is switched off; commit
		// writes it synchronously.
		if (operationType == 3
			|| operationType == 8
				|| operationType == 9) {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
			editor.putBoolean("pay_by_balance", false);
			editor.commit ();
		}
		// This is set on every success, so afterwards the password-recovery callbacks choose the
		// ID-card screen.
		AppConfig.realNameVerified = true;
		ImageTextDialog dialog = new ImageTextDialog(activity);
		dialog.setOnDismissListener(new ReturnAfterDismissListener(this));
		dialog.setIconResource(R.drawable.ic_status_success);
		// The authentication extra takes priority over the operation type. For example, type 3
		// with authentication true shows the authentication text, but the preference above is
		// still cleared.
		boolean authentication = activity.getIntent().getBooleanExtra("authentication", false);
		if (authentication) {
			dialog.setText(activity.getString (R.string.nc_pay_authentication_success));
			dialog.showFor(activity.dismissDelay);
		} else if (operationType == 1) {
			dialog.setText(activity.getString (R.string.refundAccountingSuccessful));
			dialog.showFor(activity.dismissDelay);
		} else if (operationType == 3) {
			dialog.setText(activity.getString (R.string.reconciliationAccountingSuccessful));
			dialog.showFor(activity.dismissDelay);
		} else if (operationType == 8) {
			// Topup shows no text here; it posts a submit for the listid and passes the
			// still-blank dialog to TopupSubmitCallback.
			TreeMap<String, String> map = new TreeMap<String, String>();
			map.put("listid", activity.getIntent().getStringExtra("listid"));
			HttpClient.post(activity, AppConfig.mobileTopupSubmitUrl, map,
					true, new TopupSubmitCallback(this, dialog));
		}else {
			dialog.setText(activity.getString (R.string.messageSuccessful));
			dialog.showFor(activity.dismissDelay);
		}
		// This is set before any topup submit reply arrives.
		CardCache.needsRefresh = true;
	}
}
