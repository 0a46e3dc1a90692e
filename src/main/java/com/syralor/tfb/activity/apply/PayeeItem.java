package com.syralor.tfb.activity.apply;

import android.content.Context;

public class PayeeItem {
	
	final ChoosePayeeActivity activity;
	
	String id;
	
	String bankCode;
	
	String bankName;
	
	String name;
	
	String phone;
	
	String account;
	
	String branch;
	
	Context context;
	
	PayeeItem(ChoosePayeeActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}
	
	@Override
	public String toString() {
		// Joins name and account with an ideographic space (U+3000).
		return name + "　" + account;
	}
}
