/*
 * List adapter over the caller's list of CardItem, showing each card's logo, bank, type, a limit
 * line, tags and a delete button. Rows are recycled through a CardViewHolder kept as the view tag.
 * Each bind resets the texts and attaches a fresh DeleteClickListener for the row's current item.
 * The list is held by reference, so changes the owner makes appear after notifyDataSetChanged.
 */
package com.syralor.tfb.activity.bankcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.model.CardItem;
import com.syralor.tfb.util.BankLogoLoader;

import java.util.List;

public class CardsAdapter extends BaseAdapter {
	private Context context;
	private List<CardItem> cardItems;
	
	public CardsAdapter (Context context, List<CardItem> cards) {
		this.context = context;
		this.cardItems = cards;
	}

	@Override
	public int getCount() {
		return cardItems.size();
	}

	@Override
	public Object getItem(int position) {
		return cardItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CardViewHolder holder = null;
		// A row is inflated and its holder filled only when there is no view to recycle.
		if (convertView == null) {
			holder = new CardViewHolder(this);
			
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.cell_card, null);
			holder.logo = (ImageView) convertView.findViewById(R.id.logo);
			holder.bankNameView = (TextView) convertView.findViewById(R.id.card_bank_name);
			holder.cardTypeView = (TextView) convertView.findViewById(R.id.card_type);
			holder.limitView = (TextView) convertView.findViewById(R.id.card_limit);
			holder.boundTag = (TextView) convertView.findViewById(R.id.tag_bound);
			holder.unboundTag = (TextView) convertView.findViewById(R.id.tag_unbound);
			holder.deleteButton = (TextView) convertView.findViewById(R.id.fast_card_delete_button);
			convertView.setTag(holder);
		} else {
			holder = (CardViewHolder) convertView.getTag();
		}
		
		//更新卡片信息显示
		CardItem item = cardItems.get(position);
		BankLogoLoader.load(context, item.getBankSegment(), holder.logo);
		holder.bankNameView.setText(item.getBankName());
		holder.cardTypeView.setText(item.getTypeLabel());
		// Concatenates four parts: the card limit label, the single label, the card tail value and
		// the unit text.
		holder.limitView.setText(context.getString(R.string.text_card_limit)+ context.getString(R.string.text_single) + item.getCardTail() + context.getString(R.string.text_unit));
		
		// Fast and draw card: both tags shown, no delete button. Fast only: bound tag, with delete
		// only for card type "1". Draw only: unbound tag, no delete button.
		if (item.isFastCard() && item.isDrawCard()) {
			holder.boundTag.setVisibility(View.VISIBLE);
			holder.unboundTag.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.GONE);
			
		} else if (item.isFastCard() && !item.isDrawCard()) {
			holder.boundTag.setVisibility(View.VISIBLE);
			holder.unboundTag.setVisibility(View.GONE);
			
			if("1".equals(item.getCardType())) {
				holder.deleteButton.setVisibility(View.VISIBLE);
			} else {
				holder.deleteButton.setVisibility(View.GONE);
			}
			
		} else if (!item.isFastCard() && item.isDrawCard()) {
			holder.boundTag.setVisibility(View.GONE);
			holder.unboundTag.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.GONE);
		}
		
		//绑定删除按钮点击处理
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this, context, item));
		return convertView;
	}
}
