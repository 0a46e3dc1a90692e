/*
 * Shows the details of one bill. `start` launches this screen with a bill id in the intent.
 * `initView` reads the id back, finds the two text views and posts a bill-detail query.
 * `BillDetailCallback` writes the returned end date and amount into those views. The views must be
 * assigned before the request goes out, because the callback writes straight into them.
 */
package com.syralor.tfb.activity.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.util.HttpClient;

import java.util.TreeMap;

public class BillDetailActivity extends BaseActivity {

	private static final String TAG = BillDetailActivity.class.getSimpleName();
	private String billId;
	TextView repayDayText;
	TextView billMoneyText;

	private String sampleBillXml = "<?xml version=\"1.0\" encoding=\"GB2312\" ?><root><bill_details><Root><row>"
			+ "<bill_detail_id>201512280101</bill_detail_id><bill_id>2015122801</bill_id><uin>13000000000</uin>"
			+ "<credit_type>1</credit_type><bill_period>201512</bill_period>"
			+ "<listid></listid><list_date></list_date><product_name>不告诉你</product_name>"
			+ "<repay_period_cur>1</repay_period_cur><repay_periods>6</repay_periods>"
			+ "<bill_money>300000</bill_money><bill_start_date>12.01</bill_start_date><bill_end_date>12.31</bill_end_date>"
			+ "</row></Root></bill_details>"
			+ "<input_charset></input_charset><limit>1</limit><page>1</page><retcode>00</retcode>"
			+ "<retmsg>操作成功</retmsg><service_version></service_version>"
			+ "<sign>c1f43ae1ab7997f511d7de16d3f68f20</sign><sign_key_index></sign_key_index><sign_type></sign_type>"
			+ "<total>1</total><userid>13000000000</userid></root>";

	/**
	 * Builds an explicit intent whose bill id is stored under "key_bill_id", the same key
	 * `initView` reads back. A null `billId` is stored and later sent to the server as null.
	 */
	public static void start(Activity activity, String billId) {
		Intent intent = new Intent();
		intent.setClass(activity, BillDetailActivity.class);
		intent.putExtra("key_bill_id", billId);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_billdetail);
	}

	@Override
	protected boolean shouldHideActionBar() {
		return true;
	}

	/**
	 * The bill id is read before `loadBillDetail` because the request puts it in its parameters.
	 * Both text views are looked up before the request so the callback has targets to write to.
	 */
	@Override
	protected void initView() {
		setTitleText("账单明细");
		billId = getIntent().getStringExtra("key_bill_id");
		repayDayText = (TextView)findViewById(R.id.txt_repay_date);
		billMoneyText = (TextView)findViewById(R.id.txt_bill_amount);
		loadBillDetail();
	}

	@Override
	protected void onViewClick(View view) {
	}

	public void loadBillDetail() {

		// A `TreeMap` iterates its keys in alphabetical order: bill_id, credit_type, oper_type,
		// repay_flag.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("oper_type", "1");
		params.put("bill_id", billId);
		params.put("credit_type", "1");
		params.put("repay_flag", "2");
		// The response is handed to a `BillDetailCallback` that holds this activity and fills in
		// `repayDayText` and `billMoneyText` on success.
		HttpClient.post(this, AppConfig.billDetailQueryUrl, params, true, new BillDetailCallback(this));
	}

}
