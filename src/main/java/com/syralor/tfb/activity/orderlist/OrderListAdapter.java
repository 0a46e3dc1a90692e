/*
 * Turns a list of TransactionRecord objects into ListView rows, each with a type label, a signed
 * amount, a time and a colored status. getView inflates a row once, keeps its four TextViews in an
 * OrderViewHolder stored as the row's tag, and then fills them from the record at that position.
 * Amounts are held in hundredths and shown with two decimals, with the sign and label chosen by
 * the record's kind. The time column compares each record with the start of the day on which the
 * adapter was built.
 */
package com.syralor.tfb.activity.orderlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.model.TransactionRecord;
import com.syralor.tfb.util.StringUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 订单列表适配器
 */
public class OrderListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference as passed in, so entries added to or removed from that list appear after
     * notifyDataSetChanged. A null list reports zero rows.
     */
    private ArrayList<TransactionRecord> orders;
    /**
     * Two fixed decimals, so 10000 hundredths is shown as 100.00 and 5 as 0.05.
     */
    private DecimalFormat moneyFormat = new DecimalFormat("0.00");
    /**
     * Must match the createTime strings. When parsing fails, the raw string is shown instead.
     */
    private SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private SimpleDateFormat dayDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Set to the start of the current day once in the constructor, so it stays on that day for the
     * adapter's lifetime.
     */
    private GregorianCalendar dayStart = new GregorianCalendar();

    /**
     * 构造器
     *
     * @param context 上下文对象
     * @param orders 订单数据列表
     */
    public OrderListAdapter(Context context, ArrayList<TransactionRecord> orders) {
        super();
        this.context = context;
        this.orders = orders;
        dayStart.set(Calendar.HOUR_OF_DAY, 0);
        dayStart.set(Calendar.MINUTE, 0);
        dayStart.set(Calendar.SECOND, 0);
    }

    @Override
    public int getCount() {
        return (null == orders) ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return (null == orders) ? null : orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the slot, not the record, when the list
        // changes.
        return position;
    }

    @Override
    @SuppressWarnings("deprecation")
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        // A recycled row already carries its holder as tag, so inflating and the view lookups run
        // only for new rows.
        if(null == convertView) {
            holder = new OrderViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_list, null);
            holder.typeText = (TextView) convertView.findViewById(R.id.tv_type);
            holder.amountText = (TextView) convertView .findViewById(R.id.tv_amount);
            holder.timeText = (TextView) convertView .findViewById(R.id.tv_create_time);
            holder.statusText = (TextView) convertView .findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder)convertView.getTag();
        }

        TransactionRecord tr = orders.get(position);
        // Net amount in hundredths. For example, 10500 total and 500 fee give 10000, shown as
        // +100.00 or -100.00 depending on kind.
        long amount = tr.getTotalMoney() - tr.getFee();
        switch(tr.getKind()) {
            case CHARGE:
                holder.typeText.setText(context.getString(R.string.text_pay_wallet));
                holder.amountText.setText("+" + moneyFormat.format(amount/100.0));
                break;
            case WITHDRAW:
                holder.typeText.setText(context.getString(R.string.text_withdraw_title));
                holder.amountText.setText("-" + moneyFormat.format(amount/100.0));
                break;
            case TRANSFER_ACCOUNT:
                String typeStr;
                // Incoming when getPayeeUin() equals AppConfig.userId, showing getPayerUin().
                // Otherwise getPayeeUin() is the shown party.
                if (AppConfig.userId.equals(tr.getPayeeUin())) {   //转入
                    holder.amountText.setText("+" + moneyFormat.format(amount/100.0));
                    String name = tr.getPayerUin();

                    // Phone numbers keep the first three characters and everything from index 7,
                    // so an 11-digit number shows 3 digits, four stars and the last 4.
                    try {
                        if (StringUtils.isPhoneNumber(name)){
                            name = name.substring(0, 3) + "****" + name.substring(7);
                        } else {
                            // Other ids keep three characters plus the part from '@'. With no '@',
                            // indexOf gives -1 and substring throws, and the catch then leaves the
                            // id unmasked, as it does for ids too short for the cuts.
                            name = name.substring(0, 3) + "****" + name.substring(name.indexOf("@"));
                        }
                    } catch (Exception e) {

                    }
                    typeStr = context.getString(R.string.text_transfer_list_title) + " - " + name;
                } else { //转出
                    holder.amountText.setText("-" + moneyFormat.format(amount/100.0));
                    // Same masking as the incoming branch, applied to the payee instead of the
                    // payer.
                    String name = tr.getPayeeUin();
                    try {
                        if (StringUtils.isPhoneNumber(name)){
                            name = name.substring(0,3) + "****" + name.substring(7);
                        } else {
                            name = name.substring(0, 3) + "****" + name.substring(name.indexOf("@"));
                        }
                    } catch (Exception e) {

                    }

                    typeStr = context.getString(R.string.text_transfer_list_title) + " - " + name;

                }

                holder.typeText.setText(typeStr);

                break;
            case TRANSFER_BANKCARD:
                // Bank-card transfers show bank name and card tail between two label strings
                // instead of a user id.
                holder.typeText.setText(context.getString(R.string.text_transfer_list_title)
                        + " - " + tr.getBankName() + context.getString(R.string.text_bank_tail_number)
                        + tr.getCardTail() + context.getString(R.string.text_account_tail_number));
                holder.amountText.setText("-" + moneyFormat.format(amount/100.0));
                break;
            case PAY:
                String typeText;
                // Trade type "12" uses the text before the full-width '｜' in getAttach(). A null
                // value leaves the name empty.
                if("8".equals(tr.getTradeType())) {
                    typeText = context.getString(R.string.text_order_list_title) + " - " + context.getString(R.string.text_recharge_please) + " - " + tr.getMemo();
                } else if("12".equals(tr.getTradeType())) {
                    String name = "";
                    try {
                        name = tr.getAttach().split("｜")[0];
                    }catch(Exception e) {

                    }
                    typeText = context.getString(R.string.text_order_list_title) + " - " + context.getString(R.string.text_receiver) + " - " + name;
                } else {
                    typeText = context.getString(R.string.text_order_list_title) + " - " + tr.getMemo();
                }

                holder.typeText.setText(typeText);
                holder.amountText.setText("-" + moneyFormat.format(amount/100.0));
                break;
            case REFUND:
                holder.typeText.setText(context.getString(R.string.text_refund_list_title));
                // Refunds add the fee back instead of subtracting it: 10000 total and 300 fee show
                // +103.00.
                holder.amountText.setText("+" + moneyFormat.format((tr.getTotalMoney() + tr.getFee())/100.0));
                break;
        }

        try {
            Date orderDate = fullDateFormat.parse(tr.getCreateTime());
            // Records at or after dayStart show the full timestamp, and older ones show only the
            // date.
            if(dayStart.getTimeInMillis() <= orderDate.getTime()) {
                holder.timeText.setText(tr.getCreateTime());
            } else {
                holder.timeText.setText(dayDateFormat.format(orderDate));
            }
        } catch(ParseException e) {
            e.printStackTrace();
            holder.timeText.setText(tr.getCreateTime());
        }

        // State "1" gets one highlight color and every other state gets the second; the text
        // itself comes from getStatusText.
        if ("1".equals(tr.getState())){
            holder.statusText.setTextColor(context.getResources().getColor(R.color.text_color_f62552));
        } else {
            holder.statusText.setTextColor(context.getResources().getColor(R.color.text_color_88aff0));
        }
        holder.statusText.setText(tr.getStatusText());

        return convertView;
    }

}
