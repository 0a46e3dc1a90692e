package com.syralor.tfb.activity.account;

import com.syralor.tfb.data.FastCardsListener;
import com.syralor.tfb.model.PaymentRecord;

import java.util.List;

class PwdFindTypeListener implements FastCardsListener {
	final PwdFindTypeSelectActivity activity;
	
	PwdFindTypeListener(final PwdFindTypeSelectActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onFastCardsLoaded(final List<PaymentRecord> data) {
        // hasFastCards is true exactly when at least one card is returned. It must be set before
        // fetchVerifyOptions, because SafeQuestionCallback reads it.
        if (data.size() == 0) {
            activity.hasFastCards = false;
        } else {
            activity.hasFastCards = true;
        }
        activity.fetchVerifyOptions();
    }
}
