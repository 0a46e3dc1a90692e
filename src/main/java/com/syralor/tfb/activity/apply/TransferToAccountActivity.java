/*
 * Collects a transfer to another account: payee account, an optional payee name check, amount and
 * memo. On submit it validates the input against the user's own id, maxAmount and limitAmount,
 * then posts a fee query whose callback receives every validated value. Both limits start at 0 and
 * are not assigned anywhere in this class. onCreate posts an account info query and a quota query.
 * The payee picker returns the account and name through onActivityResult.
 */
package com.syralor.tfb.activity.apply;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.watcher.AmountTextWatcher;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.SubmitGuard;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.view.ConfirmDialog;
import com.syralor.tfb.view.CustomEditText;

import java.text.DecimalFormat;
import java.util.TreeMap;

/**
 * 提现到账户
 */
public class TransferToAccountActivity extends BaseActivity {
	private CustomEditText accountEdit;
	CustomEditText nameEdit;
	private CustomEditText amountEdit;
	CustomEditText memoEdit;
	private CheckBox nameCheckBox;

	TextView hintView;
	TextView feeView;

	private Button submitButton;
	private ImageView payeeButton;
	ConfirmDialog confirmDialog;

	/**
	 * Both amounts are in fen, 100 to one yuan. While maxAmount is still 0, any nonzero amount
	 * opens the balance dialog.
	 */
	long maxAmount;// 最大金额（单位分）
	long limitAmount;// 剩余额度（单位分）
	DecimalFormat moneyFormat = new DecimalFormat("0.00");

	@Override
	protected void initView() {
		accountEdit = (CustomEditText) findViewById(R.id.account_input_view);
		nameEdit = (CustomEditText) findViewById(R.id.payee_name_input_view);
		amountEdit = (CustomEditText) findViewById(R.id.amount_input_view);
		memoEdit = (CustomEditText) findViewById(R.id.memo_input_view);
		nameCheckBox = (CheckBox) findViewById(R.id.name_check_view);
		hintView = (TextView) findViewById(R.id.hint_view);
		feeView = (TextView) findViewById(R.id.fees_view);
		submitButton = (Button) findViewById(R.id.submit_button);
		payeeButton = (ImageView) findViewById(R.id.payee_choice_button);

		submitButton.setOnClickListener(this);
		payeeButton.setOnClickListener(this);

		nameEdit.addTextChangedListener(new TransferInputWatcher(this, nameEdit));
		amountEdit.addTextChangedListener(new AmountTextWatcher());
		memoEdit.addTextChangedListener(new TransferInputWatcher(this, memoEdit));
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.submit_button:
			String toUserId = accountEdit.getText().toString().trim();
			boolean toUserNameCheck = nameCheckBox.isChecked();
			String toUserName = nameEdit.getText().toString().trim();
			String money = amountEdit.getText().toString().trim();
			String memo = memoEdit.getText().toString().trim();
			// The checks run in a fixed order and stop at the first failure, each with one toast.
			// The order is: empty account, empty amount, the user's own id, then an empty name
			// when the name check box is ticked.
			if (TextUtils.isEmpty(toUserId)) {
				ToastUtil.show(this, getString(R.string.account_cannot_empty));
				return;
			}
			if (TextUtils.isEmpty(money)) {
				ToastUtil.show(this, getString(R.string.amount_cannot_empty));
				return;
			}
			if (toUserId.equals(AppConfig.userId)) {
				ToastUtil.show(this, getString(R.string.can_not_self));
				return;
			}
			if (toUserNameCheck && TextUtils.isEmpty(toUserName)) {
				ToastUtil.show(this, getString(R.string.should_input_payee));
				return;
			}
			long fenAmount = 0;
			try {
				// Converts yuan text to fen by scaling and rounding. "12.3" becomes 1230, while
				// "0.004" becomes 0.4 and rounds to 0, which the next check rejects.
				fenAmount = Math.round(Double.parseDouble(money) * 100);
			} catch (NumberFormatException e) {
				ToastUtil.show(this, getString(R.string.amount_input_error));
				return;
			}

			if (fenAmount == 0) {
				ToastUtil.show(this, getString(R.string.cannot_send_0));
				return;
			}
			// Balance is checked before quota, so an amount above both shows the recharge dialog
			// rather than the quota toast.
			if (fenAmount > this.maxAmount) {
				confirmDialog = new ConfirmDialog(this);
				confirmDialog.setMessage(getString(R.string.balance_not_enough));
				confirmDialog.setConfirmButton(getString(R.string.do_charge), new GoToChargeListener(this));
				confirmDialog.setExtraButton(getString(R.string.cancel), new DismissClickListener(this));
				confirmDialog.show();
			} else if (fenAmount > limitAmount) {
				ToastUtil.show(this, getString(R.string.account_exceed_limit));
			} else {
				// 查询手续费
				TreeMap<String, String> reqParams = new TreeMap<>();
				// buss_type "1" is this account flow; the bank card screen sends "2". The amount
				// goes as a fen string, so 1230 is sent as "1230".
				reqParams.put("buss_type", "1");
				reqParams.put("total_money", fenAmount + "");
				HttpClient.post(this, AppConfig.queryServiceFeeUrl, reqParams, true,
						new TransferOrderCallback(this, toUserId, toUserName, fenAmount, memo, toUserNameCheck));
			}
			break;
		case R.id.payee_choice_button:
			// Type 1 asks the picker for account payees, and the bank card screen passes 2.
			// Request code 0 is not checked when the result comes back.
			Intent payeeIntent = new Intent(this, ChoosePayeeActivity.class);
			payeeIntent.putExtra("type", 1);
			startActivityForResult(payeeIntent, 0);
			break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned intent is applied, whatever its request or result code.
		if (data != null) {
			accountEdit.setText(data.getStringExtra("to_uin"));
			nameEdit.setText(data.getStringExtra("to_name")); // 姓名
			// Only the cursor of the field that has focus is moved to the end of its new text.
			if (accountEdit.hasFocus()) {
				// 光标移到末尾
				accountEdit.setSelection(accountEdit.length());
			} else if (nameEdit.hasFocus()) {
				nameEdit.setSelection(nameEdit.length());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer_to_account);
		setTitleText(getString(R.string.transfer_out_wechat));

		// The views are used right after setContentView, so initView must already have bound them
		// by this point.
		feeView.setVisibility(View.GONE);
		// 查询可提现金额
		HttpClient.post(this, AppConfig.accountInfoUrl, null, false, new TransferAccountBalanceCallback(this));
		// 查询限额
		TreeMap<String, String> reqParams = new TreeMap<>();
		// list_type "3" selects this flow's quota, while the bank card screen asks for "5" with
		// the same buss_type.
		reqParams.put("buss_type", "1");
		reqParams.put("list_type", "3");
		HttpClient.post(this, AppConfig.userQuotaUrl, reqParams, true, new TransferLimitCallback(this));
		new SubmitGuard().bind(submitButton, accountEdit, amountEdit);
	}
}
