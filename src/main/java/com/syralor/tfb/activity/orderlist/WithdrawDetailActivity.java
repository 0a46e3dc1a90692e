/*
 * Shows a withdrawal passed in the intent under "order", first filling amount, fee, id, bank
 * detail and times from that record. It then requests the withdrawal detail by draw_id, and
 * WithdrawDetailCallback may overwrite the bank detail line with the server's values. No click
 * listener is set, so onViewClick does nothing.
 */
package com.syralor.tfb.activity.orderlist;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.model.TransactionRecord;
import com.syralor.tfb.util.HttpClient;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.TreeMap;

/**
 * 提现
 */
public class WithdrawDetailActivity extends BaseActivity {

    private TransactionRecord order;
    private TextView amountText;
    private TextView statusText;
    private TextView feeText;
    private TextView listIdText;
    /**
     * Package-private so WithdrawDetailCallback can replace its text.
     */
    TextView detailText;
    private TextView createTimeText;
    private TextView payTimeText;
    private DecimalFormat amountFormat = new DecimalFormat("0.00");
    /**
     * getTotalMoney() minus getFee() in hundredths. For example, 20000 - 200 = 19800, shown
     * as 198.00.
     */
    private long netAmount;

    @Override
    protected void initView() {
        // onCreate writes to these views right after setContentView, so these lookups must have
        // run by then.
        amountText = (TextView) findViewById(R.id.tv_amount);
        statusText = (TextView) findViewById(R.id.tv_status);
        feeText = (TextView) findViewById(R.id.tv_fee);
        listIdText = (TextView) findViewById(R.id.tv_listid);
        detailText = (TextView) findViewById(R.id.tv_detail);
        createTimeText = (TextView) findViewById(R.id.tv_create_time);
        payTimeText = (TextView) findViewById(R.id.tv_pay_time);
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_detail);
        setTitleText(getString(R.string.text_detail));
        order = (TransactionRecord)getIntent().getSerializableExtra("order");
        netAmount = order.getTotalMoney() - order.getFee();

        amountText.setText(amountFormat.format(netAmount/100.0));
        statusText.setText(order.getStatusText());
        feeText.setText(amountFormat.format(order.getFee()/100.0));
        listIdText.setText(order.getOrderId());
        // Filled from the intent record until the detail reply arrives, with bank name, card tail
        // and account name between two labels.
        detailText.setText(order.getBankName() + getString(R.string.text_bank_tail_number) + order.getCardTail() + getString(R.string.text_account_tail_number) + order.getAccName());
        createTimeText.setText(order.getCreateTime());
        payTimeText.setText(order.getPayTime());

        // The request runs after the local fields are filled, so the screen already has content
        // while it waits.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("draw_id", order.getOrderId());
        params.put("trade_type", "1");
        HttpClient.post(this, AppConfig.withdrawDetailUrl, params, false, new WithdrawDetailCallback(this));
    }

}
