/*
 * A callback whose failure and error handlers have empty bodies, so a failed or erroring request
 * gets no reaction from it; onSuccess is inherited from HttpCallback as is.
 */
package com.syralor.tfb.activity.account;

import com.syralor.tfb.util.HttpCallback;

class AccountSettingEmptyCallback extends HttpCallback {
	final AccountSettingActivity activity;

	AccountSettingEmptyCallback(final AccountSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(final String resultCode, final String resultTitle, final String resultMessage) {
		
	}
	
	@Override
	public void onError() {
		
	}
}
