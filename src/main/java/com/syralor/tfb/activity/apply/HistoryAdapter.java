/*
 * Binds the activity's records list to a list view and reuses row views through a ViewHolder kept
 * in each row's tag. Each row shows createTime, the amount with a leading minus, memo and status
 * text. isEnabled decides which rows accept clicks. The adapter reads records and moneyFormat
 * straight from the activity, so the list must be followed by notifyDataSetChanged whenever it
 * changes.
 */
package com.syralor.tfb.activity.apply;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syralor.tfb.R;

class HistoryAdapter extends BaseAdapter {
	final MobileRechargeHistoryActivity activity;

	HistoryAdapter(MobileRechargeHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return this.activity.records.size();
	}

	@Override
	public Object getItem(int position) {
		return this.activity.records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so an ID matches a record only until the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// With no recycled row, the four TextViews are looked up once and cached in the holder, so
		// later rebinds skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder(this.activity);
			convertView = View.inflate(this.activity, R.layout.protocol_file_details_item_layout, null);
			holder.titleView = ((TextView) convertView.findViewById(R.id.title_view));
			holder.amountView = ((TextView) convertView.findViewById(R.id.amount_view));
			holder.timeView = ((TextView) convertView.findViewById(R.id.time_view));
			holder.statusView = ((TextView) convertView.findViewById(R.id.alarm_view));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is reset on each call because a recycled row still holds the previous
		// record's values.
		RechargeRecord item = this.activity.records.get(position);
		holder.titleView.setText(item.createTime);
		// The amount is in cents and divided by 100.0 before formatting, so 1250 becomes 12.50
		// shown after a minus sign.
		holder.amountView.setText("-" + this.activity.moneyFormat.format(item.amount / 100.0));
		holder.timeView.setText(item.memo);
		holder.statusView.setText(item.statusText);
		// Green only when chargeState is "0" and tradeState is "1". isEnabled uses the same test, so
		// only green rows are clickable; keep the two in step.
		if (("0".equals(item.chargeState)) && ("1".equals(item.tradeState))) {
			holder.statusView.setTextColor(this.activity.getResources().getColor(R.color.text_color_green));
		} else {
			// The color is set in both branches so a recycled green row does not keep green for a
			// gray record.
			holder.statusView.setTextColor(this.activity.getResources().getColor(R.color.text_color_gray));
		}
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		RechargeRecord item = this.activity.records.get(position);
		return ("0".equals(item.chargeState)) && ("1".equals(item.tradeState));
	}
}
