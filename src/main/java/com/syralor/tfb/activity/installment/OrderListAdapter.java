/*
 * Shows installment orders with one row per OrderInfo, giving the order id, the state name and the
 * creation time. The list is held by reference, not copied, so changes made to it by the owner
 * appear after notifyDataSetChanged.
 */
package com.syralor.tfb.activity.installment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.activity.installment.bean.OrderInfo;

import java.util.ArrayList;

/**
 * 分期订单列表适配器
 */
public class OrderListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<OrderInfo> orders;

    public OrderListAdapter(Context context, ArrayList<OrderInfo> orders) {
        super();
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a reused view is refilled below, so every field must be set on each
        // call.
        if (convertView == null) {
            // Inflated without a parent, so the list does not apply the layout params of the item
            // root.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_installment_order, null);
        }
        TextView listIdView = (TextView) convertView.findViewById(R.id.tv_listid);
        TextView statusView = (TextView) convertView.findViewById(R.id.tv_status);
        TextView timeView = (TextView) convertView.findViewById(R.id.tv_create_time);

        OrderInfo order = orders.get(position);
        listIdView.setText(order.listId);
        statusView.setText(stateText(order.tradeState));
        timeView.setText(order.createTime);
        return convertView;
    }

    /**
     * The same trade_state names as OrderDetailActivity. An unknown state shows as sent.
     */
    private String stateText(String state) {
        if ("1".equals(state)) {
            return "待审核";
        } else if ("2".equals(state)) {
            return "审核拒绝";
        } else if ("3".equals(state)) {
            return "审核通过";
        } else if ("4".equals(state)) {
            return "交易完成";
        }
        // For example, state "5" is shown as "5".
        return state;
    }
}
