package com.syralor.tfb.activity.apply;

import android.content.Context;

import com.syralor.tfb.R;

class PayeeOption {
	
	final ChoosePayeeActivity activity;
	
	String bindSerialNo;
	
	String serialNo;
	
	String bankSegment;
	
	String name;
	
	String branchBank;
	
	String cardNumber;
	
	String province;
	
	String bankName;

	String city;

	Context context;
	
	PayeeOption(ChoosePayeeActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}
	
	@Override
	public String toString() {
		// Shows the card number's last four characters, so cardNumber must be non-null and at least four
		// characters long.
		return 	name + "　" + bankName + "　"
				+ activity.getString(R.string.card_tail_number_suffix)
				+ activity.getString(R.string.colon) + cardNumber.substring(cardNumber.length() - 4) + activity.getString(R.string.close_bracket);
	}
}
