/*
 * Feeds a list view with a repayment schedule whose first row is a fixed header, so each record
 * sits one row below its list index. getView reuses rows through an InstallmentRecordHolder kept
 * as the view tag. The records list is the one passed in and is read on each call.
 */
package com.syralor.tfb.activity.installment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.activity.installment.bean.InstallmentRecord;

import java.util.List;

/**
 * Repayment schedule list adapter; row 0 is the header.
 */
public class InstallmentRecordAdapter extends BaseAdapter {

    private final Context context;
    private List<InstallmentRecord> records;

    public InstallmentRecordAdapter(Context context, List<InstallmentRecord> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        // One extra row for the header, so an empty list still gives a count of 1.
        return records.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not a record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InstallmentRecordHolder holder;
        if (convertView == null) {
            holder = new InstallmentRecordHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.list_installment_item, null);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.principalView = (TextView) convertView.findViewById(R.id.tv_principal);
            holder.interestView = (TextView) convertView.findViewById(R.id.tv_interest);
            // The holder is kept as the tag so a recycled row skips findViewById.
            convertView.setTag(holder);
        } else {
            holder = (InstallmentRecordHolder) convertView.getTag();
        }
        // Header row: the three texts read repayment day, principal and interest, on a yellow
        // background.
        if (position == 0) {
            holder.dateView.setText("还款日");
            holder.principalView.setText("还款本金");
            holder.interestView.setText("还款利息");
            holder.dateView.setTextColor(context.getResources().getColor(R.color.gray_light2));
            holder.principalView.setTextColor(context.getResources().getColor(R.color.gray_light2));
            holder.interestView.setTextColor(context.getResources().getColor(R.color.gray_light2));
            convertView.setBackgroundResource(R.color.text_color_yellow);
        } else {
            // Shifts by one for the header, so position 1 shows records.get(0).
            InstallmentRecord record = records.get(position - 1);
            holder.dateView.setText(record.repaymentDay);
            // The principal column shows transAmt and the interest column shows forfeitAmt.
            holder.principalView.setText(record.transAmt);
            holder.interestView.setText(record.forfeitAmt);
            convertView.setBackgroundResource(R.color.white);
        }
        return convertView;
    }
}
