/*
 * Shows a transfer order for confirmation and posts it to the transfer apply endpoint. All order
 * data arrives as intent extras read in onCreate, with amounts in fen. Type 1 marks a scan-code
 * transfer: the payee is masked, balance and quota are queried again, and submit checks zero,
 * balance and quota before posting. Other types post the order directly.
 */
package com.syralor.tfb.activity.apply;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.StringUtils;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.view.ConfirmDialog;

import java.text.DecimalFormat;
import java.util.TreeMap;

/**
 * 提现到账户订单确认页
 */
public class TransferToAccountOrderActivity extends BaseActivity {
	private TextView payeeAccountView;
	private TextView payeeNameView;
	private TextView amountView;
	private TextView feeView;
	private TextView memoView;
	private Button submitButton;

	String toUserId;
	private String toUserName;
	private String memo;
	long money;
	long balance;
	long fee;
	private boolean nameChecked;

	long limitAmount;
	/**
	 * Only 1 turns on masking, the extra queries and the submit checks. Any other value, including
	 * the default 0, skips them.
	 */
	private int transferType = 0;

	private DecimalFormat moneyFormat = new DecimalFormat("0.00");

	@Override
	protected void initView() {
		payeeAccountView = (TextView) findViewById(R.id.payee_account);
		payeeNameView = (TextView) findViewById(R.id.payee_name);
		amountView = (TextView) findViewById(R.id.amount_view);
		feeView = (TextView) findViewById(R.id.order_fees_view);
		memoView = (TextView) findViewById(R.id.memo_view);
		submitButton = (Button) findViewById(R.id.submit_button);

		submitButton.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		if (v.getId() == R.id.submit_button) {
			// 扫码转账
			if (transferType == 1) {
				if (money == 0) {
					ToastUtil.show(this, getString(R.string.cannot_send_0));
					return;
				}
				if (money > balance) {
					ConfirmDialog confirmDialog = new ConfirmDialog(this);

					confirmDialog.setMessage(getString(R.string.balance_not_enough));
					confirmDialog.setConfirmButton(getString(R.string.do_charge),
							new ChargeDialogClickListener(this, confirmDialog));
					confirmDialog.setExtraButton(getString(R.string.cancel), new DismissDialogClickListener(this, confirmDialog));
					confirmDialog.show();

					return;
				}
				if (money > limitAmount) {
					ToastUtil.show(this, getString(R.string.account_exceed_limit));
					return;
				}
			}
			TreeMap<String, String> reqParams = new TreeMap<>();
			reqParams.put("to_user", toUserId);
			reqParams.put("to_user_name", toUserName); // 姓名
			// The name check box maps to "1" when ticked and "2" otherwise.
			if (nameChecked) {
				reqParams.put("check_name_flag", "1");
			} else {
				reqParams.put("check_name_flag", "2");
			}
			reqParams.put("transfer_money", money + ""); // 金额
			reqParams.put("fee", fee + ""); // 手续费
			// The total is transfer plus fee in fen, e.g. 1230 + 10 = 1240.
			reqParams.put("total_money", (money + fee) + ""); // 合计
			reqParams.put("memo", memo); // 备注
			if (transferType == 1) {
				// The QRCode key is sent only for scan-code transfers; other types leave it out.
				reqParams.put("QRCode", "1");
			}
			HttpClient.post(this, AppConfig.transferApplyUrl, reqParams, true,
					new TransferOrderPayCallback(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer_account_order);
		setTitleText(getString(R.string.transfer_confirm));
		toUserId = getIntent().getStringExtra("toUserId");
		toUserName = getIntent().getStringExtra("toUserName");
		memo = getIntent().getStringExtra("memo");
		money = getIntent().getLongExtra("money", 0);
		balance = getIntent().getLongExtra("balance", 0);
		fee = getIntent().getLongExtra("fee", 0);
		nameChecked = getIntent().getBooleanExtra("toUserNameCheck", false);
		transferType = getIntent().getIntExtra("type", 0);
		
		if (transferType == 1) {
			try {
				// A phone number keeps its first three and last four characters, so 13800001111
				// shows as 138****1111. Any other id keeps its first three characters and
				// everything from '@' on.
				if (StringUtils.isPhoneNumber(toUserId)) {
					// 手机号码
					payeeAccountView.setText(toUserId.substring(0, 3) + "****" + toUserId.substring(7));
				} else {
					// Without '@', indexOf returns -1 and substring throws. That case, a too-short
					// id or a null name all land in the catch, which shows both values unmasked.
					payeeAccountView.setText(toUserId.substring(0, 3) + "****" + toUserId.substring(toUserId.indexOf("@")));
				}
				// The name is shown as '*' followed by its last character.
				payeeNameView.setText("*" + toUserName.substring(toUserName.length()-1));
			} catch (Exception ex) {
				payeeAccountView.setText(toUserId);
				payeeNameView.setText(toUserName);
			}
		} else {
			payeeAccountView.setText(toUserId);
			payeeNameView.setText(toUserName);
		}
		memoView.setText(memo);

		// Converts fen to yuan with two decimals, so 1230 shows as 12.30.
		amountView.setText(moneyFormat.format(money / 100.));
		feeView.setText(moneyFormat.format(fee / 100.) + getString(R.string.feeunit));

		if (transferType == 1) {
			// 查询余额
			HttpClient.post(this, AppConfig.accountInfoUrl, null, false, new TransferOrderBalanceCallback(this));
			// 查询限额
			TreeMap<String, String> reqParams = new TreeMap<>();
			reqParams.put("buss_type", "1");
			reqParams.put("list_type", "3");
			HttpClient.post(this, AppConfig.userQuotaUrl, reqParams, false, new TransferOrderLimitCallback(this));
		}
	}
}
