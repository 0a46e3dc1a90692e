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
		// Bank payees are added only for type 2 with at least one card: a header string first,
		// then one option per card. loadPayees always runs.
		if (activity.payeeType == 2 && cards.size() > 0) {
			activity.payees.add(activity.getString(R.string.out_transfer_list));
			for (BankCard card : cards) {
				PayeeOption option = new PayeeOption(activity, activity);
				option.bindSerialNo = card.getCardNumber();
				option.serialNo = "";
				option.bankSegment = card.getCardHolder();
				option.name = card.getBankAddress();
				option.bankName = card.getBranchCode();
				option.cardNumber = card.getIdNumber();
				option.province = card.getPhone();
				option.city = card.getEmail();
				option.branchBank = card.getCvv();
				activity.payees.add(option);
			}
		}
		
		activity.loadPayees();
	}

}
