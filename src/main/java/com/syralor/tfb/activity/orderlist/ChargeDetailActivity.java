/*
 * Shows one charge record passed in the serializable "order" extra. onCreate fills the amount,
 * status, order id and times from the record at once. It then posts the order id as listid to
 * chargeDetailUrl, and ChargeDetailCallback fills the bank-card row, which initView hides at
 * first. The views are found in initView, so they must exist before onCreate's setText calls.
 */
package com.syralor.tfb.activity.orderlist;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.model.TransactionRecord;
import com.syralor.tfb.util.HttpClient;

import java.text.DecimalFormat;
import java.util.TreeMap;

public class ChargeDetailActivity extends BaseActivity {

	private TextView amountView;
	private TextView statusView;
	private TextView orderIdView;
	TextView bankCardView;
	private TextView createTimeView;
	private TextView timeView;
	/**
	 * bankCardView and bankCardLayout are package-visible so ChargeDetailCallback can fill them after
	 * the detail request.
	 */
	LinearLayout bankCardLayout;

	private TransactionRecord order;

	/**
	 * Net amount in hundredths, the record's total money minus its fee.
	 */
	private long amount;
	private DecimalFormat format = new DecimalFormat("0.00");

	@Override
	protected void initView() {
		amountView = (TextView) this.findViewById(R.id.text_amount);
		statusView = (TextView) this.findViewById(R.id.text_name);
		orderIdView = (TextView) this.findViewById(R.id.text_order_id);
		bankCardView = (TextView) this.findViewById(R.id.text_remark);
		createTimeView = (TextView) this.findViewById(R.id.text_status);
		timeView = (TextView) this.findViewById(R.id.text_time);
		bankCardLayout = (LinearLayout) this.findViewById(R.id.layout_charge);

		bankCardLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onViewClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_charge_detail);
		this.setTitleText(this.getString(R.string.txt_charge));

		// The caller must pass a TransactionRecord under "order"; every field below is read from
		// it directly.
		order = (TransactionRecord) (this.getIntent()
				.getSerializableExtra("order"));
		amount = order.getTotalMoney() - order.getFee();

		// For example, total 10050 and fee 50 give 10000, which the "0.00" format shows as
		// "100.00".
		amountView.setText(format.format(amount / 100.0));
		statusView.setText(order.getStatusText());
		orderIdView.setText(order.getOrderId());
		bankCardView.setText("");
		createTimeView.setText(order.getCreateTime());
		timeView.setText(order.getPayTime());

		// The detail request is keyed only by the order id, under "listid".
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("listid", order.getOrderId());

		HttpClient.post(this, AppConfig.chargeDetailUrl,
				map, false, new ChargeDetailCallback(this));

	}

}
