package com.syralor.tfb.activity.apply;

import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class PayeeResultCallback extends HttpCallback {
	
	final ChoosePayeeActivity activity;
	
	PayeeResultCallback(ChoosePayeeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content, Map<String, String> data) {
		// Parses content as the payee data for type 1 or 2. Any other type does nothing.
		switch (activity.payeeType) {
		case 1:
			activity.parseTransferPayees(content);
			break;
		case 2:
			activity.parseBankPayees(content);
			break;
		default:
			break;
		}
	}

}
