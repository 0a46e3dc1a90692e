/*
 * Handles the reply to a balance payment from AffirmPayActivity, then branches on the activity's
 * operationType. Success first records pay_by_balance=true in the default SharedPreferences and
 * builds an ImageTextDialog whose dismissal, through BalanceDismissListener, returns to
 * MainTabActivity. Type 9 hands off to payChargeCard. Type 8 stores the top-up number and posts
 * listid to mobileTopupSubmitUrl. Other types show the pay-success text at once.
 */
package com.syralor.tfb.activity.cashier;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.view.ConfirmDialog;
import com.syralor.tfb.view.ImageTextDialog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 使用余额支付
 * 
 */
class BalanceCallback extends HttpCallback {
	final AffirmPayActivity activity;

	BalanceCallback(AffirmPayActivity param) {
		activity = param;
	}

	@Override
	public void onFailure(String responseCode, String responseMsg, String msgText) {
		if ("204854".equals(responseCode)) {
			activity.popupDialog = new ConfirmDialog(activity);
			activity.popupDialog.setMessage(activity.getString(R.string.txt_get_failed));
			activity.popupDialog.setCancelButton(activity.getString(R.string.btn_confirm), activity);
			activity.popupDialog.show();
		} else {
			ToastUtil.show(activity, responseMsg);
		}
	}

	@Override
	public void onSuccess(String resultXml, Map<String, String> responseData) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
		Editor editor = sp.edit();
		editor.putBoolean("pay_by_balance", true);
		// commit writes synchronously; the same editor is reused in the type 8 branch, which
		// commits a second time for its extra key.
		editor.commit();

		ImageTextDialog dialog = new ImageTextDialog(activity);
		dialog.setOnDismissListener(new BalanceDismissListener(this));
		dialog.setIconResource(R.drawable.icon_success);

		if (activity.operationType == 9) {
			activity.payChargeCard();
		} else if (activity.operationType == 8) { // 手机充值
			editor.putString("mobile_recharge_num", activity.getIntent().getStringExtra("mobile"));
			editor.commit();
			TreeMap<String, String> map = new TreeMap<String, String>();
			map.put("listid", activity.getIntent().getStringExtra("listid"));
			// The dialog is passed on unshown; on this path it appears only when the submit
			// request succeeds, through BalanceRequestCallback.
			HttpClient.post(activity, AppConfig.mobileTopupSubmitUrl, map, true, new BalanceRequestCallback(this, dialog));
		} else {
			dialog.setText(activity.getString(R.string.txt_pay_success));
			dialog.showFor(activity.delayMillis);
		}
	}
}
