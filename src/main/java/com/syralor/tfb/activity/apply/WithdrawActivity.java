/*
 * Collects a withdrawal amount and a draw card. initView requests the balance and the single
 * withdrawal ceiling, and onResume reloads draw cards through CardCache on every resume. On
 * confirm, the amount in cents is checked against availableBalance, then against withdrawLimit,
 * then for a selected card, and only after that is the fee queried with WithdrawFeeCallback. The
 * text in cardActionView picks between binding a card after a payment password check and choosing
 * a different one.
 */
package com.syralor.tfb.activity.apply;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.activity.cashier.CheckPayPwdActivity;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.data.CardCache;
import com.syralor.tfb.watcher.AmountTextWatcher;
import com.syralor.tfb.model.BankCard;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.SubmitGuard;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.view.ConfirmDialog;
import com.syralor.tfb.view.CustomEditText;
import com.syralor.tfb.view.CustomTextView;

import java.text.DecimalFormat;
import java.util.TreeMap;

public class WithdrawActivity extends BaseActivity {
	TextView balanceView;
	TextView cardActionView;
	// card info view
	CustomTextView cardInfoView;
	DecimalFormat moneyFormat = new DecimalFormat("0.00");
	BankCard selectedCard;
	private Button submitButton;
	private CustomEditText amountEdit;
	/**
	 * Both this and withdrawLimit are in cents and start at 0. Until they are set, any positive
	 * amount fails the balance check.
	 */
	long availableBalance;
	long withdrawLimit;

	/**
	 * With no card selected it returns an empty string, so the card line goes blank instead of
	 * throwing.
	 */
	final String getCardDescription() {
		if (selectedCard == null) {
			return "";
		}
		return selectedCard.getBankName() + getString(R.string.text_tail_number) + getString(R.string.text_card_cursor) + selectedCard.getCardTail()
				+ getString(R.string.PayChoose_Page_Toll);
	}

	@Override
	protected void initView() {
		amountEdit = (CustomEditText) findViewById(R.id.amount_edit);

		balanceView = (TextView) findViewById(R.id.tips_view);
		cardActionView = (TextView) findViewById(R.id.card_action_view);
		cardInfoView = (CustomTextView) findViewById(R.id.card_info_view);
		submitButton = (Button) findViewById(R.id.confirm_btn);
		cardActionView.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		// query money of balance
		HttpClient.post(this, AppConfig.accountInfoUrl, null, false, new WithdrawBalanceCallback(this));

		// query withdraw money limit
		TreeMap<String, String> reqMap = new TreeMap<String, String>();
		reqMap.put("buss_type", "1");
		reqMap.put("list_type", "4");
		HttpClient.post(this, AppConfig.userQuotaUrl, reqMap, true, new WithdrawCeilingCallback(this));
	}

	@Override
	protected void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.confirm_btn:
			// check draw amount
			final String amountText = amountEdit.getText().toString().trim();
			// The text is trimmed first, so input made only of spaces counts as empty.
			if (TextUtils.isEmpty(amountText)) {
				ToastUtil.show(this, getString(R.string.ProtocolFile_Page_Amount_Empty_Hint));
				return;
			}
			final double yuanWithdraw = Double.parseDouble(amountText);
			// The amount is typed in yuan and rounded to cents: "0.29" gives 29, not the 28 that
			// truncating 28.999999999999996 would give.
			final long withdrawAmount = Math.round(yuanWithdraw * 100);
			// The balance is checked first. With 5000 cents available, entering 60.00 (6000) shows
			// the dialog and returns before the limit and card checks.
			if (withdrawAmount > availableBalance) {
				// show not enough dialog
				final ConfirmDialog dialog = new ConfirmDialog(this);
				dialog.setMessage(getString(R.string.ProtocolFile_Page_Balance_NotEnough));
				dialog.setCancelButton(getString(R.string.Dialog_OK), new WithdrawDismissListener(this, dialog));
				dialog.show();
				return;
			}
			// The limit is checked only after the balance. With a limit of 2000 cents, 30.00 is
			// rejected here even when the balance covers it.
			if (withdrawAmount > withdrawLimit) {
				ToastUtil.show(this, getString(R.string.ProtocolFile_Page_Single_Limit_Hint));
				return;
			}
			if (selectedCard == null) {
				ToastUtil.show(this, getString(R.string.ProtocolFile_Page_Draw_Card_Empty));
				return;
			}
			// check withdraw fee
			TreeMap<String, String> reqMap = new TreeMap<String, String>();
			// The fee query uses buss_type "2" for withdrawal, while the transfer screen uses "1".
			// total_money is the amount before any fee.
			reqMap.put("buss_type", "2");
			reqMap.put("total_money", "" + withdrawAmount);
			HttpClient.post(this, AppConfig.queryServiceFeeUrl, reqMap, true, new WithdrawFeeCallback(this, withdrawAmount));
			break;
		case R.id.card_action_view:
			// check or choose draw card
			if (cardActionView.getText().toString().equals(getString(R.string.bind))) {
				// input payment password
				Intent intent = new Intent(this, CheckPayPwdActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("fromPage", WithdrawActivity.class);
				startActivity(intent);
			} else if (cardActionView.getText().toString().equals(getString(R.string.replace))) {
				// set draw card
				Intent intent = new Intent(this, ChooseDrawCardActivity.class);
				intent.putExtra("fromPage", WithdrawActivity.class);
				// The screen is started for a result so that onActivityResult can receive the
				// chosen card.
				startActivityForResult(intent, 0);
			}
			break;
		}
	}

	/**
	 * capture draw card result
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Any result that carries data replaces selectedCard. A missing drawCard extra makes
			// it null, and the card line then shows blank.
			selectedCard = (BankCard) data.getExtras().getSerializable("drawCard");
			cardInfoView.setText(getCardDescription());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.withdrawal_layout);
		setTitleText(getString(R.string.ProtocolFile_Page_Withdrawal_Title));

		amountEdit.addTextChangedListener(new AmountTextWatcher());
		SubmitGuard guard = new SubmitGuard();
		guard.bind(submitButton, amountEdit);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// load draw card
		CardCache.loadDrawCards(this, new WithdrawCardListCallback(this));
	}
}
