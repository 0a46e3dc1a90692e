package com.syralor.tfb.activity.apply;

import android.content.Context;

import com.syralor.tfb.R;

class PayeeOption {
	
	final ChoosePayeeActivity activity;
	
	String id;
	
	String bankCode;
	
	String bankName;
	
	String name;
	
	String phone;
	
	String account;
	
	String branch;
	
	String province;

	String city;

	Context context;
	
	PayeeOption(ChoosePayeeActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}
	
	@Override
	public String toString() {
		// Shows the account's last four characters, so account must be non-null and at least four
		// characters long.
		return 	name + "　" + province + "　"
				+ activity.getString(R.string.card_tail_number_suffix)
				+ activity.getString(R.string.colon) + account.substring(account.length() - 4) + activity.getString(R.string.close_bracket);
	}
}
