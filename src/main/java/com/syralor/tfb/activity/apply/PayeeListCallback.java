/*
 * For payee type 2 with at least one draw card, appends a header string and then one PayeeOption
 * per card to the activity's payees list. It calls loadPayees in every case. PayeeAdapter draws
 * that header string as a group row.
 */
package com.syralor.tfb.activity.apply;

import com.syralor.tfb.R;
import com.syralor.tfb.data.DrawCardsListener;
import com.syralor.tfb.model.BankCard;

import java.util.List;

class PayeeListCallback implements DrawCardsListener {
	
	final ChoosePayeeActivity activity;
	
	PayeeListCallback(ChoosePayeeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDrawCardsLoaded(List<BankCard> cards) {
		if (activity.payeeType == 2 && cards.size() > 0) {
			activity.payees.add(activity.getString(R.string.out_transfer_list));
			for (BankCard card : cards) {
				PayeeOption option = new PayeeOption(activity, activity);
				option.bindSerialNo = card.getBindSerialno();
				// serialNo is left empty for these entries, and only bindSerialNo comes from the
				// card.
				option.serialNo = "";
				option.bankSegment = card.getBankSegment();
				option.name = card.getAccName();
				option.bankName = card.getBankName();
				option.cardNumber = card.getCardNo();
				option.province = card.getArea();
				option.city = card.getCity();
				option.branchBank = card.getBranchBank();
				activity.payees.add(option);
			}
		}
		
		activity.loadPayees();
	}

}
