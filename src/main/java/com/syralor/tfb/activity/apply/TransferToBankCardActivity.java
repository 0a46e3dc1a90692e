/*
 * Collects a withdrawal to a bank card: payee name, card number, bank, province, city, branch,
 * amount and memo. lookupCardBin and loadBankInfo query by card number, and applyBankInfo stores
 * the result in bankSegment, bankName and cardType, or opens the bank list when there is none. A
 * payee picked in ChoosePayeeActivity fills the whole form at once, locks the payee inputs and
 * keeps its bind and serial numbers. submit validates the amount, the bank and the region, then
 * posts the fee query.
 */
package com.syralor.tfb.activity.apply;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.watcher.AmountTextWatcher;
import com.syralor.tfb.watcher.CardNumberTextWatcher;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.data.BankListLoader;
import com.syralor.tfb.data.CardCache;
import com.syralor.tfb.model.AccountType;
import com.syralor.tfb.picker.CityPopup;
import com.syralor.tfb.picker.ProvincePopup;
import com.syralor.tfb.picker.RegionData;
import com.syralor.tfb.util.AppUtils;
import com.syralor.tfb.util.CharType;
import com.syralor.tfb.util.DesCipher;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.BankLogoLoader;
import com.syralor.tfb.util.StringUtils;
import com.syralor.tfb.util.SubmitGuard;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.view.ConfirmDialog;
import com.syralor.tfb.view.CustomEditText;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 提现到银行卡
 */
public class TransferToBankCardActivity extends BaseActivity {
	CustomEditText payeeNameEdit;
	CustomEditText cardNumberEdit;
	CustomEditText branchBankEdit;
	private CustomEditText amountEdit;
	private CustomEditText memoEdit;
	private ImageView contactButton;

	ImageView bankLogoView;
	TextView bankNameView;
	TextView cardTypeView;
	TextView bankHintView;
	TextView provinceView;
	TextView cityView;
	TextView balanceView;
	TextView feeHintView;

	private Button submitButton;

	private ConfirmDialog confirmDialog;
	/**
	 * Both are in fen and stay 0 until assigned from outside this class. submit compares the
	 * amount against them.
	 */
	long maxAmount;// 可提最大额
	long limitAmount;// 剩余额度
	ArrayAdapter<AccountType> bankAdapter;
	AlertDialog bankDialog;

	private ProvincePopup provincePicker;
	private CityPopup cityPicker;
	private String[] cityArray;

	/**
	 * Set by applyBankInfo or by a picked payee. A blank value blocks submit.
	 */
	String bankSegment; // 银行代码
	String bankName;
	/**
	 * Kept as the raw code string; submit rejects "2".
	 */
	String cardType; // 卡类型；1、借记卡、2、信用卡
	DecimalFormat moneyFormat = new DecimalFormat("0.00");

	private List<AccountType> bankList = new ArrayList<>();

	/**
	 * Becomes true once a saved payee has filled the form.
	 */
	boolean fromContact = false;
	/**
	 * Both come from the picked payee's extras and stay null when the form is typed by hand.
	 */
	String bindSerialNo;
	String serialNo;

	/**
	 * Posts the card number with buss_type "2" to the card info query, and the callback receives
	 * this activity.
	 */
	void loadBankInfo(String cardNumber) {// 查询卡信息
		TreeMap<String, String> params = new TreeMap<>();
		params.put("card_no", cardNumber);
		params.put("buss_type", "2");

		HttpClient.post(this, AppConfig.cardBinInfoUrl, params, true, new BankCardQueryCallback(this));
	}

	/**
	 * Fills the city picker from the province's comma-separated city list. With autoLoadBanks true
	 * it also shows the first city; false keeps the city already set, as after a payee pick. An
	 * unknown province gives a null list and the split throws. The catch then clears both views
	 * and re-enables them for manual choice.
	 */
	void showRegion(String province, boolean autoLoadBanks) {
		try {
			provinceView.setText(province);
			String cities = RegionData.getRegions().get(province);
			cityArray = cities.split(",");
			cityPicker.setItems(cityArray);
			if (autoLoadBanks) {
				cityView.setText(cityArray[0]);
			}
		} catch (Exception ex) {
			provinceView.setText("");
			cityView.setText("");

			provinceView.setEnabled(true);
			cityView.setEnabled(true);
		}
	}

	/**
	 * A non-null map fills the bank fields from bank_segment, card_type and bank_name and shows
	 * the logo, name and type. The type text defaults to card_type_name. Code "1" replaces it with
	 * the debit text; "2" replaces it with the credit text and shows a toast. A null map clears
	 * all three fields and opens the bank list so the user picks a bank.
	 */
	void applyBankInfo(Map<String, String> result) {
		if (result != null) {
			bankSegment = result.get("bank_segment");
			cardType = result.get("card_type");
			bankName = result.get("bank_name");

			bankHintView.setVisibility(View.GONE);
			// The hint view is bound to SubmitGuard in onCreate, so it holds the bank name even
			// while hidden.
			bankHintView.setText(bankName);

			bankLogoView.setVisibility(View.VISIBLE);
			bankNameView.setVisibility(View.VISIBLE);
			cardTypeView.setVisibility(View.VISIBLE);

			BankLogoLoader.load(this, bankSegment, bankLogoView);

			bankNameView.setText(bankName);
			cardTypeView.setText(result.get("card_type_name"));
			if ("1".equals(cardType)) {
				cardTypeView.setText(getString(R.string.debit_card));
			} else if ("2".equals(cardType)) {
				cardTypeView.setText(getString(R.string.credit_card));
				ToastUtil.show(this, getString(R.string.has_to_bind_debit_card));
			}
		} else {
			bankSegment = null;
			bankName = null;
			cardType = null;
			bankHintView.setText("");
			bankHintView.setVisibility(View.VISIBLE);

			bankLogoView.setVisibility(View.GONE);
			bankNameView.setVisibility(View.GONE);
			cardTypeView.setVisibility(View.GONE);

			bankDialog.show();
		}
	}

	/**
	 * Called with false after a payee pick, so the prefilled name, region and branch cannot be
	 * edited. The card number stays editable.
	 */
	void setInputsEnabled(boolean enable) {
		payeeNameEdit.setEnabled(enable);
		provinceView.setEnabled(enable);
		cityView.setEnabled(enable);
		branchBankEdit.setEnabled(enable);
	}

	final void lookupCardBin() {
		String cardNumber = cardNumberEdit.getText().toString().trim();
		// Removes the spaces the formatted field contains, so "1234 5678" becomes "12345678".
		cardNumber = cardNumber.replaceAll(" ", "");

		if (StringUtils.isNotBlank(cardNumber)) {
			// Loads the list of drawing cards, and the callback receives the stripped number.
			// Nothing happens for a blank field.
			CardCache.loadDrawCards(this, new BankCardListCallback(this, cardNumber));
		}
	}

	final void loadPayeeRecord(String bankCard) {
		TreeMap<String, String> params = new TreeMap<>();
		params.put("limit", "20");
		// The card number goes out DES-encrypted and Base64-encoded, and the request asks for 20
		// records.
		params.put("bank_card", DesCipher.encryptToBase64(bankCard, AppConfig.desKey));
		HttpClient.post(this, AppConfig.transferListUrl, params, true, new BankCardRecordCallback(this, bankCard));
	}

	private void submit() {
		String payeeName = payeeNameEdit.getText().toString().trim();
		String cardNumber = cardNumberEdit.getText().toString().trim();
		cardNumber = cardNumber.replaceAll(" ", "");

		String money = amountEdit.getText().toString().trim();
		String memo = memoEdit.getText().toString().trim();

		// The checks stop at the first failure: fewer than 15 digits once spaces are removed, then
		// a branch text that matchesCharTypes reports as numeric, then the amount.
		if (cardNumber.length() < 15) {
			ToastUtil.show(this, getString(R.string.cardnumber_format_error));
		} else if (StringUtils.matchesCharTypes(branchBankEdit.getText().toString(), CharType.number)) {
			ToastUtil.show(this, getString(R.string.branch_bank_cannot_number));
		} else {
			long fenAmount = 0;
			try {
				// Uses the same yuan-to-fen rounding as the account screen, so "50" becomes 5000.
				fenAmount = Math.round(Double.parseDouble(money) * 100);
			} catch (NumberFormatException e) {
				ToastUtil.show(this, getString(R.string.amount_input_error));
				return;
			}

			if (fenAmount == 0) {
				ToastUtil.show(this, getString(R.string.cannot_send_0));
			} else if (fenAmount > this.maxAmount) {
				confirmDialog = new ConfirmDialog(this);
				confirmDialog.setMessage(getString(R.string.balance_not_enough));
				confirmDialog.setConfirmButton(getString(R.string.do_charge), this);
				confirmDialog.setExtraButton(getString(R.string.cancel), this);
				confirmDialog.show();
			} else if (fenAmount > limitAmount) {
				ToastUtil.show(this, getString(R.string.account_exceed_limit));
			} else if (StringUtils.isBlank(bankSegment)) {
				ToastUtil.show(this, getString(R.string.cannot_find_bank));
			} else if ("2".equals(cardType)) {
				ToastUtil.show(this, getString(R.string.has_to_bind_debit_card));
			} else if (StringUtils.isBlank(provinceView.getText().toString())
					|| StringUtils.isBlank(cityView.getText().toString())) {
				ToastUtil.show(this, getString(R.string.select_branch));
			} else {
				// 查询手续费
				TreeMap<String, String> params = new TreeMap<>();
				// buss_type "2" is the bank card fee. The callback keeps the name, the stripped
				// number, the fen amount and the memo.
				params.put("buss_type", "2");
				params.put("total_money", fenAmount + "");

				HttpClient.post(this, AppConfig.queryServiceFeeUrl, params, true,
						new BankCardOrderCallback(this, payeeName, cardNumber, fenAmount, memo));
			}
		}
	}

	@Override
	protected void initView() {
		payeeNameEdit = (CustomEditText) findViewById(R.id.bank_payee_name_input_view);
		cardNumberEdit = (CustomEditText) findViewById(R.id.card_number_input_view);
		branchBankEdit = (CustomEditText) findViewById(R.id.phone_input_view);
		amountEdit = (CustomEditText) findViewById(R.id.amount_input_view);
		memoEdit = (CustomEditText) findViewById(R.id.memo_input_view);
		contactButton = (ImageView) findViewById(R.id.bank_payee_choice_button);

		bankLogoView = (ImageView) findViewById(R.id.bank_logo);
		bankNameView = (TextView) findViewById(R.id.bank_name_view);
		cardTypeView = (TextView) findViewById(R.id.bank_type_view);
		bankHintView = (TextView) findViewById(R.id.bank_choice_button);
		provinceView = (TextView) findViewById(R.id.province_choice_button);
		cityView = (TextView) findViewById(R.id.city_choice_button);
		balanceView = (TextView) findViewById(R.id.hint_view);
		feeHintView = (TextView) findViewById(R.id.fees_view);

		submitButton = (Button) findViewById(R.id.submit_button);

		contactButton.setOnClickListener(this);
		bankHintView.setOnClickListener(this);
		provinceView.setOnClickListener(this);
		cityView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		payeeNameEdit.addTextChangedListener(new BankCardTextWatcher(this, payeeNameEdit));
		branchBankEdit.addTextChangedListener(new BankCardTextWatcher(this, branchBankEdit));
		memoEdit.addTextChangedListener(new BankCardTextWatcher(this, memoEdit));
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.bank_payee_choice_button:
			Intent contactIntent = new Intent(this, ChoosePayeeActivity.class);
			contactIntent.putExtra("type", 2);
			startActivityForResult(contactIntent, 0);
			break;
		case R.id.bank_choice_button:
			String cardNumberText = cardNumberEdit.getText().toString();
			if (StringUtils.isBlank(cardNumberText)) {
				ToastUtil.show(this, getString(R.string.please_input_cardnumber));
			} else {// 有卡号
				// While the card field has focus, a tap only moves focus to the branch field. That
				// fires the focus listener registered in onCreate, and a further tap opens the
				// bank list.
				if (cardNumberEdit.hasFocus()) {
					branchBankEdit.requestFocus();
				} else {
					bankDialog.show();
				}
			}
			break;
		case R.id.province_choice_button:
			// Hides the keyboard first, then applies the same focus rule as the bank button before
			// showing the popup.
			AppUtils.hideKeyboard(this);
			if (cardNumberEdit.hasFocus()) {
				branchBankEdit.requestFocus();
			} else {
				provincePicker.showAtAnchor(provinceView);
			}
			break;
		case R.id.city_choice_button:
			AppUtils.hideKeyboard(this);
			if (cardNumberEdit.hasFocus()) {
				branchBankEdit.requestFocus();
			} else {
				cityPicker.showAtAnchor(cityView);
			}
			break;
		case R.id.submit_button:
			submit();
			break;
		// These cases come from the dialog built in submit, so confirmDialog is set by the time
		// they run.
		case R.id.we_charge:
			confirmDialog.dismiss();
			startActivity(new Intent(this, ChargeActivity.class));
			finish();
			break;
		case R.id.we_cancel:
			confirmDialog.dismiss();
			break;
		default:
			break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned intent is taken as a payee pick, and getExtras() must be non-null.
		if (data != null) {
			// 选择收款人后返回
			String payeeName = data.getExtras().getString("payeeName"); // 账户姓名
			String cardNum = data.getExtras().getString("cardNum"); // 银行卡
			String province = data.getExtras().getString("province"); // 省份
			String city = data.getExtras().getString("city"); // 城市
			String branchBank = data.getExtras().getString("branchBank"); // 支行

			cardNumberEdit.setText(cardNum);
			payeeNameEdit.setText(payeeName);

			// A picked payee counts as a debit card, so the credit check in submit passes without
			// a bank lookup.
			cardType = "1";
			bindSerialNo = data.getExtras().getString("bindSerialNo");
			serialNo = data.getExtras().getString("serialNo");
			bankSegment = data.getExtras().getString("bankSegment");
			bankName = data.getExtras().getString("bankName");

			bankHintView.setVisibility(View.GONE);
			bankHintView.setText(bankName);

			bankLogoView.setVisibility(View.VISIBLE);
			bankNameView.setVisibility(View.VISIBLE);
			cardTypeView.setVisibility(View.VISIBLE);
			BankLogoLoader.load(this, bankSegment, bankLogoView);

			bankNameView.setText(bankName);
			cardTypeView.setText(getString(R.string.debit_card));

			provinceView.setText(province);
			cityView.setText(city);
			branchBankEdit.setText(branchBank);

			// Marks the form as prefilled and locks the payee inputs. It then loads the province's
			// cities without replacing the picked city.
			fromContact = true;
			setInputsEnabled(false);
			showRegion(province, false);

		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer_to_bank);
		setTitleText(getString(R.string.transfer_out_bank));

		// The views are used right after setContentView, so initView must already have bound them.
		feeHintView.setVisibility(View.GONE);
		cardNumberEdit.addTextChangedListener(new CardNumberTextWatcher(cardNumberEdit, new BankCardInputCallback(this)));
		cardNumberEdit.setOnFocusChangeListener(new BankCardFocusListener(this));

		// 查询可提金额
		HttpClient.post(this, AppConfig.accountInfoUrl, null, false, new BankCardBalanceCallback(this));

		// 查询限额
		TreeMap<String, String> queryParams = new TreeMap<>();
		queryParams.put("buss_type", "1");
		// list_type "5" asks for the bank quota, while the account screen uses "3".
		queryParams.put("list_type", "5");
		HttpClient.post(this, AppConfig.userQuotaUrl, queryParams, false, new BankCardLimitCallback(this));

		// 银行选择对话框
		bankAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, bankList);
		BankListLoader.loadBanks(this, "1", "1", null, bankList, new BankCardDataListener(this));

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setSingleChoiceItems(bankAdapter, 0, new BankSelectDialogListener(this));
		bankDialog = builder.create();

		// The pickers must exist before showRegion runs, since it fills cityPicker.
		provincePicker = new ProvincePopup(this, new BankCardProvinceListener(this));
		cityPicker = new CityPopup(this, new BankCardCityListener(this));

		amountEdit.addTextChangedListener(new AmountTextWatcher());

		new SubmitGuard().bind(submitButton, payeeNameEdit, cardNumberEdit, bankHintView, provinceView, cityView, branchBankEdit,
				amountEdit);
	}
}
