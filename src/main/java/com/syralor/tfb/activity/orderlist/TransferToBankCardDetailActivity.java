/*
 * Shows one bank-card transfer passed in the intent under "order" and offers two actions. The
 * confirm button asks for the account balance, and TransferToBankCardConfirmCallback then opens
 * the payment confirmation. The query link posts the order id to the cancel endpoint, and
 * TransferToBankCardStatusCallback marks the order cancelled. The order state decides which action
 * rows stay visible.
 */
package com.syralor.tfb.activity.orderlist;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
 * 转账到银行卡详情
 */
public class TransferToBankCardDetailActivity extends BaseActivity {

    /**
     * Read from the intent in onCreate and used by both callbacks for the order id and fee.
     */
    TransactionRecord order;
    TextView statusText;
    /**
     * Package-private so TransferToBankCardStatusCallback can hide it after a cancel.
     */
    LinearLayout accountLayout;
    private LinearLayout bankCardLayout;
    private TextView amountText;
    private TextView feeText;
    private TextView listIdText;
    private TextView detailText;
    private TextView createTimeText;
    private TextView payTimeText;
    private TextView memoText;
    private Button confirmButton;
    private TextView queryLink;
    private DecimalFormat amountFormat = new DecimalFormat("0.00");
    /**
     * Net amount in hundredths, set in onCreate and passed on as money by the confirm callback.
     */
    long amount;
    /**
     * Written by TransferToBankCardConfirmCallback before it starts the next screen, and 0 until
     * then.
     */
    long balance;

    @Override
    protected void initView() {
        // onCreate writes to these fields right after setContentView, so these lookups must have
        // run by then.
        amountText = (TextView) findViewById(R.id.tv_amount);
        statusText = (TextView) findViewById(R.id.tv_status);
        feeText = (TextView) findViewById(R.id.tv_fee);
        listIdText = (TextView) findViewById(R.id.tv_listid);
        detailText = (TextView) findViewById(R.id.tv_detail);
        createTimeText = (TextView) findViewById(R.id.tv_create_time);
        payTimeText = (TextView) findViewById(R.id.tv_pay_time);
        memoText = (TextView) findViewById(R.id.tv_memo);
        accountLayout = (LinearLayout) findViewById(R.id.ll_account);
        bankCardLayout = (LinearLayout) findViewById(R.id.ll_bank_card);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        queryLink = (TextView) findViewById(R.id.tv_query_link);

        confirmButton.setOnClickListener(this);
        queryLink.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch(v.getId()) {
            case R.id.btn_confirm:
                // No parameters are sent, because the callback needs only the balance from the
                // reply.
                HttpClient.post(this, AppConfig.accountInfoUrl, null, true, new TransferToBankCardConfirmCallback(this));
                break;
            case R.id.tv_query_link:
                TreeMap<String, String> params = new TreeMap<>();
                params.put("listid", order.getOrderId());
                HttpClient.post(this, AppConfig.payToBankOrderCancelUrl, params, true, new TransferToBankCardStatusCallback(this));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_to_bank_card_detail);
        setTitleText(getString(R.string.text_detail));
        // The intent must carry a TransactionRecord under "order", since getTotalMoney is called
        // on it at once.
        order = (TransactionRecord)getIntent().getSerializableExtra("order");
        // Shown amount is getTotalMoney() minus getFee(). For example, 10500 and 500 give
        // 10000, shown as 100.00.
        amount = order.getTotalMoney() - order.getFee();

        // Only state "1" keeps the account row and only state "2" keeps the bank-card row, so any
        // other state hides both.
        if(!"1".equals(order.getState())) {
            accountLayout.setVisibility(View.GONE);
        }
        if(!"2".equals(order.getState())) {
            bankCardLayout.setVisibility(View.GONE);
        }

        amountText.setText(amountFormat.format(amount/100.0));
        statusText.setText(order.getStatusText());
        feeText.setText(amountFormat.format(order.getFee()/100.0));
        listIdText.setText(order.getOrderId());
        // Bank name, card tail and account name, joined between two label strings.
        detailText.setText(order.getBankName() + getString(R.string.text_bank_tail_number) + order.getCardTail() + getString(R.string.text_account_tail_number) + order.getAccName());
        createTimeText.setText(order.getCreateTime());
        payTimeText.setText(order.getPayTime());
        memoText.setText(order.getMemo());
    }

}
