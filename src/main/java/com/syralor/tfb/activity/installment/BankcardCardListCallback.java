/*
 * Receives the fast-card list that CardCache loads for a BankcardCardQueryCallback, and copies the
 * first card whose type is "1" into the owning activity's card number field.
 */
package com.syralor.tfb.activity.installment;

import com.syralor.tfb.data.FastCardsListener;
import com.syralor.tfb.model.PaymentRecord;

import java.util.List;

// 快捷卡列表加载回调
class BankcardCardListCallback implements FastCardsListener {
    final BankcardCardQueryCallback owner;

    BankcardCardListCallback(BankcardCardQueryCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onFastCardsLoaded(List<PaymentRecord> list) {
        // Stops at the first match, so only one card is applied; an empty list or a list with no
        // match leaves the form unchanged and runs no verification.
        for (PaymentRecord item : list) {
            if ("1".equals(item.getCardType())) {
                owner.activity.cardNoInput.setText(item.getCardNo());
                owner.activity.mobileInput.requestFocus();
                owner.activity.verifyCard();
                break;
            }
        }
    }
}
