/*
 * Shows one refund record from the "order" extra without any network call, using the values
 * parseOrders filled in for refund rows.
 */
package com.syralor.tfb.activity.orderlist;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.model.TransactionRecord;

import java.text.DecimalFormat;

public class RefundDetailActivity extends BaseActivity {
	private TextView amountText;
	private TextView statusText;
	private TextView orderIdText;
	private TextView refundIdText;
	private TextView productMemoText;
	private TextView createTimeText;
	private TextView refundTimeText;
	private TransactionRecord order;
	private long totalMoney;
	private DecimalFormat moneyFormat = new DecimalFormat("0.00");

	@Override
	protected void initView() {
		// initView binds every view that onCreate fills, so it has to run before those setText
		// calls.
		amountText = (TextView) findViewById(R.id.txt_amount);
		statusText = (TextView) findViewById(R.id.txt_name);
		orderIdText = (TextView) findViewById(R.id.txt_order_id);
		refundIdText = (TextView) findViewById(R.id.txt_trade_type);
		productMemoText = (TextView) findViewById(R.id.txt_pay_time);
		createTimeText = (TextView) findViewById(R.id.txt_memo);
		refundTimeText = (TextView) findViewById(R.id.txt_refund_time);
	}

	@Override
	protected void onViewClick(View view) {

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_send_red_envelope);
		setTitleText(getString(R.string.detail_label));
		order = (TransactionRecord) getIntent().getSerializableExtra("order");
		// The shown amount adds the refund fee to the refund money, in cents: 1250 plus 50 gives
		// 1300, displayed as 13.00.
		totalMoney = order.getTotalMoney() + order.getFee();
		amountText.setText(moneyFormat.format(totalMoney / 100.0));
		statusText.setText(order.getStatusText());
		orderIdText.setText(order.getOrderId());
		refundIdText.setText(order.getRefundId());
		productMemoText.setText(order.getProductMemo());
		createTimeText.setText(order.getCreateTime());
		// For refund rows, payTime holds the refund_time.
		refundTimeText.setText(order.getPayTime());
	}
}
