/*
 * Lets the user enter an amount, checks it against a limit fetched when the screen opens, and
 * posts a charge order for it. onCreate requests the quota through ChargeLimitCallback, and
 * initView wires the amount field and the submit button. onViewClick converts the input to integer
 * hundredths, validates it and then posts the order through ChargePayCallback.
 */
package com.syralor.tfb.activity.apply;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.watcher.AmountTextWatcher;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.util.AppUtils;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.StringUtils;
import com.syralor.tfb.util.SubmitGuard;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.view.CustomEditText;

import java.util.Map;
import java.util.TreeMap;

public class ChargeActivity extends BaseActivity {

	private CustomEditText amountInput;

	private Button submitButton;
	
	/**
	 * Compared directly with the amount in hundredths. While it keeps its default of 0, every
	 * positive amount fails the limit check.
	 */
	long limitAmount;
	
	TextView hintView;

	@Override
	protected void initView() {
		amountInput = (CustomEditText) findViewById(R.id.amount);
		hintView = (TextView) findViewById(R.id.hint);
		submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(this);
		
		hintView.setVisibility(View.INVISIBLE);
		
		amountInput.addTextChangedListener(new AmountTextWatcher());
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			AppUtils.hideKeyboard(this);
			String input = amountInput.getText().toString();
			if (StringUtils.isBlank(input)) {
				ToastUtil.show(this, getString(R.string.input_amount_hint));
				return;
			}
			// Scales to hundredths and rounds so floating-point error does not drop a unit: "0.29"
			// gives 28.999999999999996 before rounding and 29 after.
			long amount = Math.round(Double.parseDouble(input) * 100);
			if (amount <= 0) {
				ToastUtil.show(this, getString(R.string.input_amount_invalid));
				return;
			}
			if (amount > limitAmount) {
				ToastUtil.show(this, getString(R.string.charge_above_balance));
				return;
			}
			TreeMap<String, String> params = new TreeMap<>();
			params.put("total_money", "" + amount);
			HttpClient.post(this, AppConfig.createChargeOrderUrl, params, true, new ChargePayCallback(this, amount));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_charge);
		setTitleText(getString(R.string.charge));

		TreeMap<String, String> params = new TreeMap<>();
		params.put("buss_type", "1");
		params.put("list_type", "1");
		HttpClient.post(this, AppConfig.userQuotaUrl, params, true, new ChargeLimitCallback(this));
		
		// This reads submitButton and amountInput, so initView must already have set them by the
		// time setContentView returns.
		new SubmitGuard().bind(submitButton, amountInput);
	}
}
