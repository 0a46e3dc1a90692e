/*
 * Handles a card row's delete button. Credit cards (type "2") are refused with a toast. Otherwise
 * the fast-card records are loaded and FastCardSelectCallback picks the matching one.
 */
package com.syralor.tfb.activity.bankcard;

import android.content.Context;
import android.view.View;

import com.syralor.tfb.R;
import com.syralor.tfb.data.CardCache;
import com.syralor.tfb.model.CardItem;
import com.syralor.tfb.util.ToastUtil;

class DeleteClickListener implements View.OnClickListener {
	final CardsAdapter adapter;
	Context context;
	CardItem card;
	DeleteClickListener(CardsAdapter adapter, Context context, CardItem card) {
		this.adapter = adapter;
		this.context = context;
		this.card = card;
	}
	@Override
	public void onClick(View v) {
		// Acts only when the clicked view is the fast card delete button.
		switch (v.getId()) {
		case R.id.fast_card_delete_button: {
			//如果是信用卡不能删除
			if("2".equals(card.getCardType())) {
				ToastUtil.show(context, context.getString(R.string.can_not_delete_credit_card));
			} else {
				//查询所有的签约关系
				CardCache.loadFastCards(context, new FastCardSelectCallback(this));
			}
			break;
		}
		}
	}
}
