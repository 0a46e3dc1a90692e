/*
 * Rebuilds the activity's shared card list on each load: for operation type 1 it keeps only
 * records whose card type is "1", otherwise it copies every record, then asks the adapter to
 * redraw.
 */
package com.syralor.tfb.activity.cashier;

import com.syralor.tfb.data.FastCardsListener;
import com.syralor.tfb.model.PaymentRecord;

import java.util.List;

class CardListCallback implements FastCardsListener {

    final ChooseFastCardActivity activity;

    CardListCallback(ChooseFastCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFastCardsLoaded(List<PaymentRecord> data) {
        // Clearing first makes each load replace the shown list instead of appending to it.
        activity.cards.clear();
        if(activity.operationType == 1) {
            for (PaymentRecord paymentRecord : data) {
                if("1".equals(paymentRecord.getCardType())) {
                    activity.cards.add(paymentRecord);
                }
            }
        } else {
            activity.cards.addAll(data);
        }
        activity.cardAdapter.notifyDataSetChanged();
    }
}
