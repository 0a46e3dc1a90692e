/*
 * Handles a successful card query for BankcardInfoActivity. It stores the decrypted card id, then
 * takes one of two paths: it shows the saved card masked, with its mobile number, or it loads fast
 * cards through BankcardCardListCallback.
 */
package com.syralor.tfb.activity.installment;

import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.data.CardCache;
import com.syralor.tfb.util.DesCipher;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class BankcardCardQueryCallback extends HttpCallback {
    final BankcardInfoActivity activity;

    BankcardCardQueryCallback(BankcardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String xml, Map<String, String> parts) {
        // The response's card id is decrypted with the DES key from AppConfig before it is kept as
        // selectedCardNo.
        activity.selectedCardNo = parts.get("cardid");
        activity.selectedCardNo = DesCipher.decryptFromBase64(activity.selectedCardNo, AppConfig.desKey);
        // 银行卡合法
        if (parts.get("card_tail") != null) {
            activity.cardVerifyPending = false;
            activity.fillBankInfo(parts);
            // Shows twelve asterisks before the returned tail; tail 1234 displays as
            // ************1234.
            activity.cardNoInput.setText("************" + parts.get("card_tail"));
            // Set after setText, because a BankcardInputWatcher on the card field clears this flag
            // on each text change.
            activity.savedCardShown = true;
            activity.mobileInput.setText(parts.get("card_mobile"));
        }
        // 否则从快捷卡列表中取卡
        else {
            CardCache.loadFastCards(activity, new BankcardCardListCallback(this));
        }
    }
}
