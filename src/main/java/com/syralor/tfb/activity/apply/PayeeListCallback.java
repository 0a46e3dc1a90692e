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
				option.id = card.getCardNumber();
				option.bankCode = "";
				option.bankName = card.getCardHolder();
				option.name = card.getBankAddress();
				option.province = card.getBranchCode();
				option.account = card.getIdNumber();
				option.branch = card.getPhone();
				option.city = card.getEmail();
				option.phone = card.getCvv();
				activity.payees.add(option);
			}
		}
		
		activity.loadPayees();
	}

}
