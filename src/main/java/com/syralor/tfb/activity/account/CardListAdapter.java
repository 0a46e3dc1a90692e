/*
 * Shows PaymentRecord cards as list rows, each with a bank logo, the bank name, the card tail and
 * type, and a radio button that marks the one selected row. The adapter holds the list it was
 * given rather than a copy, so callers that change that list must call notifyDataSetChanged.
 * getView reuses recycled rows through the CardViewHolder kept in each row's tag.
 */
package com.syralor.tfb.activity.account;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.model.PaymentRecord;
import com.syralor.tfb.util.BankLogoLoader;

import java.util.List;

public class CardListAdapter extends BaseAdapter {
    private Context context;
    private List<PaymentRecord> cards;
    /**
     * Index of the checked row. It starts at 0, so the first card shows as selected until
     * setSelectedIndex is called.
     */
    private int selectedIndex;

    public CardListAdapter(Context ctx, List<PaymentRecord> data) {
        context = ctx;
        cards = data;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Redraws the visible rows so the old selection is unchecked and the new one is checked.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardViewHolder holder = null;
        // A new row is inflated and its icon and text views are looked up once. A recycled row
        // gets its holder back from the tag.
        if (convertView == null) {
            holder = new CardViewHolder(this);
            convertView = View.inflate(context, R.layout.list_item_card, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.image_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.text_card_name);
            holder.detailView = (TextView) convertView.findViewById(R.id.text_detail);
            
            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }
        
        RadioButton radio = (RadioButton) convertView.findViewById(R.id.radio_button);
        radio.setPressed(position == 0);
        // The radio button is looked up on every bind and stored in the holder each time, not only
        // when the row is created.
        holder.radioButton = radio;
        
        PaymentRecord card = cards.get(position);
        BankLogoLoader.load(context, card.getBankSegment(), holder.icon);
        holder.nameView.setText(card.getBankName());
        holder.detailView.setText(context.getString(R.string.card_number) + card.getCardTail()
                + context.getString(R.string.remaining) + card.getCardTypeName());
        // Not clickable, so taps reach the list row; the checked state comes only from
        // selectedIndex.
        holder.radioButton.setClickable(false);
        // Both branches are needed, because a recycled row keeps the checked state of the card it
        // showed before.
        if (selectedIndex == position) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }

        return convertView;
    }

}
