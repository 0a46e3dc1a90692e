/*
 * Reacts to the card extra-info reply on AffirmPayActivity by showing or hiding the validity and
 * CVV inputs together with their dividers.
 */
package com.syralor.tfb.activity.cashier;

import android.view.ViewGroup;

import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

/**
 * 根据extra_flag标记，显示或隐藏有效期和卡验证码输入项
 * 
 */
class ExtraInfoCallback extends HttpCallback {
	final AffirmPayActivity activity;
	final boolean submitAfter;
	
	ExtraInfoCallback(AffirmPayActivity param, boolean submit) {
		activity = param;
		submitAfter = submit;
	}
	
	@Override
	public void onSuccess(String resultXml, Map<String, String> responseData) {
		// Set on every successful reply, whatever extra_flag says.
		activity.noCardRequired = true;
		// Only the exact string 1 shows the fields. A missing flag or any other value hides them,
		// and only in that case, with submitAfter true, does submitPayment run straight away.
		if ("1".equals(responseData.get("extra_flag"))) {
			activity.validityLayout.setVisibility(ViewGroup.VISIBLE);
			activity.cvvLayout.setVisibility(ViewGroup.VISIBLE);
			activity.validityDivider.setVisibility(ViewGroup.VISIBLE);
			activity.cvvDivider.setVisibility(ViewGroup.VISIBLE);
		} else {
			activity.validityLayout.setVisibility(ViewGroup.GONE);
			activity.cvvLayout.setVisibility(ViewGroup.GONE);
			activity.validityDivider.setVisibility(ViewGroup.GONE);
			activity.cvvDivider.setVisibility(ViewGroup.GONE);
			if(submitAfter){
				activity.submitPayment();
			}
		}
	}
}
