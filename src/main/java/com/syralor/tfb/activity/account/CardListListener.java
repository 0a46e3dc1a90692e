/*
 * Refreshes FindPwdByCardActivity's card list when fast cards load. It replaces the list's
 * contents in place and tells the adapter to redraw.
 */
package com.syralor.tfb.activity.account;

import com.syralor.tfb.data.FastCardsListener;
import com.syralor.tfb.model.PaymentRecord;

import java.util.List;

class CardListListener implements FastCardsListener {
    final FindPwdByCardActivity activity;

    CardListListener(final FindPwdByCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFastCardsLoaded(final List<PaymentRecord> data) {
        // Clearing first keeps a repeated load from adding the same cards twice; an empty result
        // leaves the list empty.
        activity.cards.clear();
        activity.cards.addAll(data);
        activity.adapter.notifyDataSetChanged();
    }
}
