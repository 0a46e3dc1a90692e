package com.syralor.tfb.activity.apply;

import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class PayeeResultCallback extends HttpCallback {
	
	final ChoosePayeeActivity activity;
	
	PayeeResultCallback(ChoosePayeeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String orderNo, Map<String, String> data) {
		// Parses orderNo as the payee data for type 1 or 2. Any other type does nothing.
		switch (activity.payeeType) {
		case 1:
			activity.parseTransferPayees(orderNo);
			break;
		case 2:
			activity.parseBankPayees(orderNo);
			break;
		default:
			break;
		}
	}

}
