/*
 * Confirm button of the card-removal dialog: dismisses the dialog and hands the card it was built
 * for to the activity's startPayPwdVerify.
 */
package com.syralor.tfb.activity.bankcard;

import android.view.View;

import com.syralor.tfb.model.CardItem;
import com.syralor.tfb.view.ConfirmDialog;

class CardsManageDeleteListener implements View.OnClickListener {

    final CardsManageActivity activity;
    final ConfirmDialog dialog;
    final CardItem bankCard;

    CardsManageDeleteListener(CardsManageActivity activity, ConfirmDialog dlg, CardItem card) {
        this.activity = activity;
        this.dialog = dlg;
        this.bankCard = card;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.startPayPwdVerify(bankCard);
    }
}
