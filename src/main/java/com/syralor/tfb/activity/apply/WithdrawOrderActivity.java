/*
 * Confirms a prepared withdrawal. onCreate reads the amount, balance, fee and draw card from the
 * intent extras and shows the amount, fee and card. Confirm posts the withdraw request, with
 * WithdrawOrderCallback handling the reply. All amounts are in cents.
 */
package com.syralor.tfb.activity.apply;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.model.BankCard;
import com.syralor.tfb.util.HttpClient;

import java.text.DecimalFormat;
import java.util.TreeMap;

public class WithdrawOrderActivity extends BaseActivity {
	private TextView amountView;
	private TextView cardView;
	private TextView feeView;
	private Button confirmButton;
	// withdraw info
	long withdrawAmount;
	long balance;
	long fee;
	private BankCard drawCard;

	@Override
	protected void initView() {
		amountView = (TextView) findViewById(R.id.amount_view);
		cardView = (TextView) findViewById(R.id.card_info_view);
		feeView = (TextView) findViewById(R.id.fee_info_view);
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		confirmButton.setEnabled(true);
		confirmButton.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.confirm_btn:
			// withdraw apply
			TreeMap<String, String> reqMap = new TreeMap<String, String>();
			// drawCard comes from the intent extra. onCreate already dereferences it, so a missing
			// card fails there before this button can be pressed.
			reqMap.put("bind_serialno", this.drawCard.getBindSerialno());
			reqMap.put("draw_money", "" + withdrawAmount);
			reqMap.put("fee", "" + fee);
			// total_money is the amount plus the fee: 10000 and 200 cents send "10200".
			reqMap.put("total_money", "" + (withdrawAmount + fee));
			HttpClient.post(this, AppConfig.withdrawApplyUrl, reqMap, true, new WithdrawOrderCallback(this));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.withdraw_order_layout);
		setTitleText(getString(R.string.ProtocolFile_Page_Confirm));

		// display withdraw info
		withdrawAmount = this.getIntent().getLongExtra("money", 0L);
		balance = this.getIntent().getLongExtra("balance", 0L);
		fee = this.getIntent().getLongExtra("fee", 0L);
		drawCard = (BankCard) this.getIntent().getSerializableExtra("drawCard");

		DecimalFormat moneyFormat = new DecimalFormat("0.00");
		// The values are in cents, so 10000 shows as "100.00".
		amountView.setText(moneyFormat.format(withdrawAmount / 100.0));
		feeView.setText(moneyFormat.format(fee / 100.0));
		cardView.setText(drawCard.getBankName() + getString(R.string.text_tail_number) + getString(R.string.text_card_cursor)
				+ drawCard.getCardTail() + getString(R.string.PayChoose_Page_Toll));
	}
}
