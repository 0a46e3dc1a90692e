/*
 * List adapter over the activity's amounts list that draws each option's face value and price.
 * Both the clicks and the look of every row depend on one enabled flag, which stays false until it
 * is set through setEnabled.
 */
package com.syralor.tfb.activity.apply;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syralor.tfb.R;

import java.text.MessageFormat;

class RechargeAmountAdapter extends BaseAdapter {
    boolean enabled = false;
    final MobileRechargeActivity activity;

    RechargeAmountAdapter(MobileRechargeActivity mobileRechargeActivity) {
        this.activity = mobileRechargeActivity;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public boolean isEnabled(int position) {
        // The same flag is returned for every position, so no row can be picked until the flag is
        // set.
        return this.enabled;
    }

    @Override
    public int getCount() {
        return this.activity.amounts.size();
    }

    @Override
    public Object getItem(int position) {
        return this.activity.amounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AmountViewHolder holder;
        // A new row view is inflated only when none is recycled; its holder is stored as the tag
        // and read back for recycled views.
        if (convertView == null) {
            holder = new AmountViewHolder(this.activity);
            convertView = View.inflate(this.activity, R.layout.item_recharge_amount, null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_money);
            holder.amount = (TextView) convertView.findViewById(R.id.tv_sale_money);
            convertView.setTag(holder);
        } else {
            holder = (AmountViewHolder) convertView.getTag();
        }
        RechargeAmount amount = this.activity.amounts.get(position);
        // Values are divided by 100 for display: money 5000 shows 50, and price 4985 passes 49.85
        // to moneyFormat.
        holder.title.setText(MessageFormat.format(this.activity.getString(R.string.mobileRechargeFullPrice), new Object[]{Long.valueOf(amount.money / 100)}));
        holder.amount.setText(MessageFormat.format(this.activity.getString(R.string.mobileRechargeRealPrice), new Object[]{this.activity.moneyFormat.format(amount.price / 100.0d)}));
        // A price of zero hides the price line rather than showing it as zero.
        if (amount.price == 0) {
            holder.amount.setVisibility(View.GONE);
        } else {
            holder.amount.setVisibility(View.VISIBLE);
        }
        convertView.setEnabled(this.enabled);
        holder.title.setEnabled(this.enabled);
        holder.amount.setEnabled(this.enabled);
        return convertView;
    }
}
