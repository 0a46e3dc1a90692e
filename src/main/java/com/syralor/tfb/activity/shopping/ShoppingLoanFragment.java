/*
 * Shopping-loan tab. Creating the view starts a credit status query. `CreditQueryCallback` either
 * shows the apply stub or stores the credit figures and calls `loadBills`. `BillQueryCallback`
 * then shows the bill and wires the repay and detail clicks. Repay posts a request whose
 * `RepayCallback` opens the payment screen. The package-private fields are the state shared with
 * those callbacks, which also reach views through `rootView`.
 */
package com.syralor.tfb.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syralor.tfb.R;
import com.syralor.tfb.activity.cashier.AffirmPayActivity;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseFragment;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;

public class ShoppingLoanFragment extends BaseFragment {

	private String creditQueryUrl = AppConfig.shoppingLoanUrl + "/cgi-bin/v2.0/mb2c_user_credit_query.cgi";
	private String billQueryUrl = AppConfig.shoppingLoanUrl + "/cgi-bin/v2.0/mb2c_bill_query.cgi";
	private String repayUrl = AppConfig.shoppingLoanUrl + "/cgi-bin/v2.0/mb2c_repay_req.cgi";

	/**
	 * The flag and both credit figures are set by `CreditQueryCallback`. The figures are integer
	 * strings in hundredths.
	 */
	boolean creditOpened;
	String creditTotal;
	String creditLeft;
	/**
	 * `billId` and `repayAmount` stay null until `BillQueryCallback` fills them. The repay and
	 * detail clicks that read them are wired only after that.
	 */
	String billId;
	String repayAmount;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent. The credit query is sent before the view is returned, and its
		// callbacks find views through `rootView`.
		View view = inflater.inflate(R.layout.fragment_shoppingloan, null);
		loadCreditStatus();
		return view;
	}

	@Override
	protected void onContentViewCreated(View view) {
		setTitleText("购物贷");
		view.findViewById(R.id.txt_credit_mall).setOnClickListener(this);
	}

	public void loadCreditStatus() {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("credit_type", "1");
		HttpClient.post(getActivity(), creditQueryUrl, params, true, new CreditQueryCallback(this));
	}

	@Override
	protected void onViewClick(View view) {
		// Apply, repay and detail receive this listener only from the callbacks after their stubs
		// are inflated. The mall link is wired in `onContentViewCreated`.
		switch (view.getId()) {
			case R.id.btn_apply:
				applyLoan();
				break;
			case R.id.btn_repay:
				submitRepay();
				break;
			case R.id.txt_bill_detail:
				BillDetailActivity.start(getActivity(), billId);
				break;
			case R.id.txt_credit_mall:
				startActivity(new Intent(getActivity(), H5WebViewActivity.class));
				break;
		}
	}

	public void loadBills() {
		// Gives the current month as a four-digit year followed by a two-digit month, six digits
		// in all, in the device's time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM", Locale.CHINA);
		String datetime = sdf.format(new Date(System.currentTimeMillis()));
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("oper_type", "4");
		params.put("credit_type", "1");
		// The period covers only the current month, so earlier unpaid bills are not requested
		// here.
		params.put("bill_period", datetime);
		HttpClient.post(getActivity(), billQueryUrl, params, true, new BillQueryCallback(this));
	}

	public void applyLoan() {
		Logger.info("ShoppingLoanFragment", "btn_apply click!");
		Intent intent = new Intent(getActivity(), AffirmPayActivity.class);
		// The payment screen also receives operation type 3 from `RepayCallback`; the two values
		// choose different paths there.
		intent.putExtra("operation_type", 7);
		startActivity(intent);
	}

	public void submitRepay() {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("bill_id", billId);
		params.put("credit_type", "1");
		// Sent as the same raw "bill_money" string the bill query returned, without the division
		// by 100 used for display.
		params.put("repay_money", repayAmount);
		HttpClient.post(getActivity(), repayUrl, params, true, new RepayCallback(this));
	}
}
