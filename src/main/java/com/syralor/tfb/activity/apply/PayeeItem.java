/*
 * Holds one payee record's fields. toString joins the payee's id and name with a full-width space,
 * and that string is what a list row displays.
 */
package com.syralor.tfb.activity.apply;

import android.content.Context;

public class PayeeItem {
	
	final ChoosePayeeActivity activity;
	
	String uin;
	
	String userType;
	
	String name;
	
	String toUin;
	
	String toUserType;
	
	String toName;
	
	String toMobile;
	
	Context context;
	
	PayeeItem(ChoosePayeeActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}
	
	@Override
	public String toString() {
		return toUin + "　" + toName;
	}
}
