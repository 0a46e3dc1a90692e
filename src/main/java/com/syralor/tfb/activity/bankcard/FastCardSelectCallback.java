/*
 * Finds, among the loaded fast-card records, the one whose bind serial number equals the clicked
 * card's. It then opens pay-password verification with type 2 and that record.
 */
package com.syralor.tfb.activity.bankcard;

import android.content.Intent;

import com.syralor.tfb.activity.cashier.CheckPayPwdActivity;
import com.syralor.tfb.data.FastCardsListener;
import com.syralor.tfb.model.PaymentRecord;

import java.util.List;

class FastCardSelectCallback implements FastCardsListener {
	final DeleteClickListener parent;
	
	FastCardSelectCallback(DeleteClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onFastCardsLoaded(List<PaymentRecord> cards) {
		PaymentRecord card = null;
		// The first match wins. If none matches, the fastCard extra is null and the screen still
		// opens.
		for (int i = 0; i < cards.size(); i++) {
			//找到对应的签约关系
			if (cards.get(i).getBindSerialno().equals(parent.card.getBindSerialno())) {
				card = cards.get(i);
				break;
			}
		}
		Intent intent = new Intent(parent.context, CheckPayPwdActivity.class);
		intent.putExtra("type", 2);
		intent.putExtra("fastCard", card);
		parent.context.startActivity(intent);
	}
}
