/*
 * Screen for binding a quick-pay bank card. The typed card number is stripped of spaces and posted
 * for a card-bin lookup, and applyBankInfo takes the bank info map, or null, to show the bank, its
 * logo and the card type. The card type decides whether the expiry and security-code rows appear.
 * Each row switch feeds fieldFilled, a map from view id to filled state, which updateSubmitState
 * folds into whether the submit button is enabled. Submitting validates locally and posts an
 * extra-info query, and submitBindCard sends the encrypted bind request. Intent extras supply the
 * operation type, the quick-pay list id and an already verified identity.
 */
package com.syralor.tfb.activity.bankcard;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.activity.more.WebViewActivity;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.data.BankListLoader;
import com.syralor.tfb.model.AccountType;
import com.syralor.tfb.util.CharType;
import com.syralor.tfb.util.DesCipher;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.IdCardValidator;
import com.syralor.tfb.util.BankLogoLoader;
import com.syralor.tfb.util.StringUtils;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.view.CustomEditText;
import com.syralor.tfb.view.ItemPopupWindow;
import com.syralor.tfb.view.TextPickerPopup;
import com.syralor.tfb.watcher.CardNumberTextWatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BindFastCardActivity extends BaseActivity {

	// 银行卡列表
	List<AccountType> supportedBanks = new ArrayList<AccountType>();
	/**
	 * supportedBanks and this list are passed to BankListLoader.loadBanks in initView. The bank
	 * dialog instead draws from bankAdapter, which is created empty in onCreate.
	 */
	List<AccountType> bankItems = new ArrayList<AccountType>();
	/**
	 * These three are written only by applyBankInfo: set from the lookup map, or reset to null
	 * when there is no match. An empty bankSegment blocks submission in validateAndSubmit.
	 */
	String bankSegment;
	String bankName;
	String cardType;

	private CustomEditText nameEdit;
	CustomEditText cardNoEdit;
	private CustomEditText cvvEdit;
	private CustomEditText idCardEdit;
	private CustomEditText mobileEdit;
	TextView bankSelectHint;
	TextView cardTypeText;
	TextView bankNameText;
	ImageView bankLogo;
	TextView expiryMonthText;
	TextView expiryYearText;

	private View[] inputViews;
	/**
	 * Maps view id to whether the field counts as done. A hidden row is counted as done, so it
	 * never blocks the submit button.
	 */
	SparseBooleanArray fieldFilled;

	// 有效期布局
	RelativeLayout expiryRow;

	// 安全码布局
	RelativeLayout cvvRow;

	// 持卡人姓名布局
	private RelativeLayout nameRow;

	// 身份证布局
	private RelativeLayout idCardRow;

	private CheckBox agreeCheckBox;
	private TextView agreementLink;

	// 有效期选择器
	private ItemPopupWindow monthPicker;
	private ItemPopupWindow yearPicker;

	private Button submitButton;

	// 银行选择Dialog
	AlertDialog bankDialog;
	private String listId;
	private String realName;
	private String idCardNo;

	private TextPickerPopup cardTypePicker;

	// 判断是否实名认证
	boolean authenticated;

	/**
	 * Read from the operation_type extra, default 0. The value 1 refuses credit cards (card type
	 * "2") and makes submitBindCard send list_type "1".
	 */
	int operationType;

	ArrayAdapter<AccountType> bankAdapter;

	// 更新银行卡信息显示
	void applyBankInfo(Map<String, String> bankInfo) {
		// A null map means the number was not matched. The bank fields are cleared, the card type
		// becomes tappable again and its picker opens below the field so the user picks by hand.
		if (bankInfo != null) {
			// 支持该银行
			bankSegment = bankInfo.get("bank_segment");
			bankName = bankInfo.get("bank_name");
			cardType = bankInfo.get("card_type");

			bankSelectHint.setVisibility(View.GONE);
			bankNameText.setVisibility(View.VISIBLE);
			bankLogo.setVisibility(View.VISIBLE);

			bankNameText.setText(bankName);
			BankLogoLoader.load(this, bankSegment, bankLogo);

			// The type comes from the lookup here, so the field is locked against a manual choice.
			cardTypeText.setClickable(false);

			// Only "1" (debit: rows hidden) and "2" (credit: rows shown) change the layout. Any
			// other value leaves the type text and both rows as they were.
			if ("1".equals(cardType)) {
				// 借记卡
				cardTypeText.setText(getString(R.string.text_account_type_debit));
				expiryRow.setVisibility(View.GONE);
				cvvRow.setVisibility(View.GONE);
			} else if ("2".equals(cardType)) {
				// 信用卡
				cardTypeText.setText(getString(R.string.text_account_type_credit));
				expiryRow.setVisibility(View.VISIBLE);
				cvvRow.setVisibility(View.VISIBLE);

				// This only warns: the credit card is still shown, and validateAndSubmit refuses
				// it later for operation type 1.
				if (1 == operationType) {
					ToastUtil.show(BindFastCardActivity.this, getString(R.string.toast_credit_not_support));
				}
			}
		} else {
			bankSegment = null;
			bankName = null;
			cardType = null;

			bankLogo.setVisibility(View.GONE);
			bankNameText.setVisibility(View.GONE);
			bankSelectHint.setVisibility(View.VISIBLE);

			cardTypeText.setClickable(true);
			cardTypeText.setText("");
			// With the hint visible again and its text empty, updateSubmitState marks the bank
			// entry as unfilled.
			bankSelectHint.setText("");

			cardTypePicker.showBelow(cardTypeText);
		}

		// Rows may just have been shown or hidden, so the fill map and the button state are
		// recomputed.
		updateSubmitState();
	}

	final void queryCardInfo() {
		// Spaces added for display are removed, e.g. "6222 0212 3456" becomes "622202123456".
		// Blank input sends no request.
		String cardNo = cardNoEdit.getText().toString().trim().replaceAll(" ", "");
		if (StringUtils.isNotBlank(cardNo)) {
			TreeMap<String, String> params = new TreeMap<String, String>();
			params.put("card_no", cardNo);
			params.put("buss_type", "1");

			HttpClient.post(this, AppConfig.cardBinInfoUrl, params, true, new BindFastCardBinCallback(this));
		}
	}

	// 验证输入
	private void validateAndSubmit() {
		// Checks run in order and stop at the first failure with a toast. The name and ID checks
		// apply only while their rows are visible. Passing does not bind the card: it posts an
		// extra-info query for the bank and card type, handled by BindFastCardExtraInfoCallback.
		String name = nameEdit.getText().toString().trim();
		String idCard = idCardEdit.getText().toString().trim();
		String mobile = mobileEdit.getText().toString().trim();

		if (nameRow.getVisibility() != View.GONE && !StringUtils.matchesCharTypes(name, CharType.chinese)) {
			ToastUtil.show(this, getString(R.string.toast_error_name));
		} else if (idCardRow.getVisibility() != View.GONE && !new IdCardValidator().isValidId(idCard)) {
			ToastUtil.show(this, getString(R.string.toast_error_idcard));
		} else if (!StringUtils.isPhoneNumber(mobile)) {
			ToastUtil.show(this, getString(R.string.toast_mobile_format_error));
		} else if (TextUtils.isEmpty(bankSegment)) {
			ToastUtil.show(this, getString(R.string.toast_bank_required));
		} else if (1 == operationType && "2".equals(cardType)) {
			ToastUtil.show(this, getString(R.string.toast_credit_not_support));
		} else {
			TreeMap<String, String> params = new TreeMap<String, String>();
			params.put("oper_type", "1");
			params.put("bank_segment", bankSegment);
			params.put("card_type", cardType);

			HttpClient.post(this, AppConfig.qpayExtraInfoQueryUrl, params, true, new BindFastCardExtraInfoCallback(this));
		}
	}

	/**
	 * 绑定快捷卡
	 */
	final void submitBindCard() {
		String name = nameEdit.getText().toString().trim();
		String cardNo = cardNoEdit.getText().toString().trim().replaceAll(" ", "");
		// Picker months have no leading zero, so "3" is sent as "03".
		String month = StringUtils.padLeft(expiryMonthText.getText().toString().trim(), 2, "0");

		String year = expiryYearText.getText().toString().trim();
		// Picker years have four digits and are cut to the last two, so "2016" becomes "16". A
		// year of two or fewer characters is left as is.
		if (year.length() > 2) {
			year = year.substring(year.length() - 2);
		}
		String cvv = cvvEdit.getText().toString().trim();
		String idCard = idCardEdit.getText().toString().trim();
		String mobile = mobileEdit.getText().toString().trim();

		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("mobile", mobile); // 银行预留手机号
		params.put("cre_id", idCard); // 身份证号
		params.put("truename", name); // 持卡人姓名
		// The card number and the CVV are sent DES-encrypted and Base64-encoded with
		// AppConfig.desKey. The plain CVV is still handed to the SMS callback below.
		params.put("cardid", DesCipher.encryptToBase64(cardNo, AppConfig.desKey)); // 银行卡号
		params.put("style", cardType); // 银行卡类型
		params.put("valid_year", year); // 有效期 年
		params.put("valid_month", month); // 有效期 月
		params.put("s_code", DesCipher.encryptToBase64(cvv, AppConfig.desKey)); // 安全码
		params.put("bank_segment", bankSegment);
		params.put("bank_name", bankName);
		// 快捷id
		params.put("listid", listId == null ? "" : listId);

		// Operation type 1 sends list_type "1". Every other value, including the default 0, sends
		// "2".
		if (1 == operationType) {
			params.put("list_type", "1");
		} else {
			params.put("list_type", "2");
		}
		// Passed through from the launching intent. A missing extra puts a null value into the
		// map.
		params.put("serial_no", getIntent().getStringExtra("serial_no"));

		params.put("verify_token", getIntent().getStringExtra("verify_token"));

		HttpClient.post(this, AppConfig.qpayBindRequestUrl, params, true,
				new BindFastCardSmsCallback(this, mobile, cvv, year, month));
	}

	/**
	 * Refreshes fill state only for rows whose visibility can change. The entries for the card
	 * number, card type, mobile and agreement box are not written here and keep whatever value
	 * they last received.
	 */
	final void updateSubmitState() {
		if (nameRow.getVisibility() == View.GONE) {
			fieldFilled.put(nameEdit.getId(), true);
		} else {
			fieldFilled.put(nameEdit.getId(), !TextUtils.isEmpty(nameEdit.getText().toString().trim()));
		}
		if (idCardRow.getVisibility() == View.GONE) {
			fieldFilled.put(idCardEdit.getId(), true);
		} else {
			fieldFilled.put(idCardEdit.getId(), !TextUtils.isEmpty(idCardEdit.getText().toString().trim()));
		}

		if (expiryRow.getVisibility() == View.GONE) {
			fieldFilled.put(expiryMonthText.getId(), true);
			fieldFilled.put(expiryYearText.getId(), true);
		} else {
			fieldFilled.put(expiryMonthText.getId(), !TextUtils.isEmpty(expiryMonthText.getText().toString().trim()));
			fieldFilled.put(expiryYearText.getId(), !TextUtils.isEmpty(expiryYearText.getText().toString().trim()));
		}

		if (cvvRow.getVisibility() == View.GONE) {
			fieldFilled.put(cvvEdit.getId(), true);
		} else {
			fieldFilled.put(cvvEdit.getId(), !TextUtils.isEmpty(cvvEdit.getText().toString().trim()));
		}

		// 银行号
		if (bankSelectHint.getVisibility() == View.GONE) {
			fieldFilled.put(bankSelectHint.getId(), true);
		} else {
			fieldFilled.put(bankSelectHint.getId(), !TextUtils.isEmpty(bankSelectHint.getText().toString().trim()));
		}

		// The loop disables the button at the first false entry and stops, so the button is
		// enabled only when every entry is true. Example: with all entries true except the CVV,
		// the button ends disabled.
		for (int i = 0; i < fieldFilled.size(); i++) {
			if (!fieldFilled.valueAt(i)) {
				submitButton.setEnabled(false);
				break;
			} else {
				submitButton.setEnabled(true);
			}
		}
	}

	@Override
	protected void initView() {
		nameEdit = (CustomEditText) findViewById(R.id.bind_fast_card_name_edit);
		cardNoEdit = (CustomEditText) findViewById(R.id.bind_fast_card_no_edit);
		cvvEdit = (CustomEditText) findViewById(R.id.bind_fast_card_cvv_edit);
		idCardEdit = (CustomEditText) findViewById(R.id.bind_fast_idcard_edit);
		mobileEdit = (CustomEditText) findViewById(R.id.bind_fast_mobile_edit);
		bankSelectHint = (TextView) findViewById(R.id.bind_fast_bank_select_hint);
		cardTypeText = (TextView) findViewById(R.id.card_type);
		agreementLink = (TextView) findViewById(R.id.bind_fast_agreement_link);
		bankNameText = (TextView) findViewById(R.id.card_bank_name);
		expiryMonthText = (TextView) findViewById(R.id.bind_fast_expiry_month_text);
		expiryYearText = (TextView) findViewById(R.id.bind_fast_expiry_year_text);

		List<String> monthStrings = new ArrayList<String>();
		// Months 1 to 12 without a leading zero; submitBindCard pads them.
		for (int i = 1; i <= 12; i++) {
			monthStrings.add("" + i);
		}
		monthPicker = new ItemPopupWindow(this, monthStrings, new BindFastCardMonthSetter(this));
		monthPicker.setHeight(200);
		expiryMonthText.setOnClickListener(this);

		List<String> yearStrings = new ArrayList<String>();
		// Years 2016 through 2100 inclusive, 85 entries.
		for (int i = 2016; i <= 2100; i++) {
			yearStrings.add("" + i);
		}
		yearPicker = new ItemPopupWindow(this, yearStrings, new BindFastCardYearSetter(this));
		yearPicker.setHeight(200);
		expiryYearText.setOnClickListener(this);

		submitButton = (Button) findViewById(R.id.submit_button);
		nameRow = (RelativeLayout) findViewById(R.id.bind_fast_name_row);
		expiryRow = (RelativeLayout) findViewById(R.id.bind_fast_expiry_row);
		cvvRow = (RelativeLayout) findViewById(R.id.bind_fast_cvv_row);
		idCardRow = (RelativeLayout) findViewById(R.id.bind_fast_idcard_row);
		agreeCheckBox = (CheckBox) findViewById(R.id.bind_fast_agree_checkbox);
		bankLogo = (ImageView) findViewById(R.id.logo);

		bankSelectHint.setOnClickListener(this);
		cardTypeText.setOnClickListener(this);
		agreementLink.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		// Both rows start hidden; applyBankInfo shows them only for card type "2".
		expiryRow.setVisibility(View.GONE);
		cvvRow.setVisibility(View.GONE);

		BankListLoader.loadBanks(this, "2", "", supportedBanks, bankItems, null);

		inputViews = new View[] { nameEdit, cardNoEdit, cardTypeText, bankSelectHint, expiryMonthText, expiryYearText, cvvEdit,
				idCardEdit, mobileEdit, agreeCheckBox };
		// One entry per input view id, all false at first.
		fieldFilled = new SparseBooleanArray(inputViews.length);
		for (View inputView : inputViews) {
			fieldFilled.put(inputView.getId(), false);
		}

		nameEdit.addTextChangedListener(new BindFastCardEmptyWatcher(this, nameEdit));
		cardNoEdit.addTextChangedListener(new BindFastCardEmptyWatcher(this, cardNoEdit));
		cardTypeText.addTextChangedListener(new BindFastCardEmptyWatcher(this, cardTypeText));
		bankSelectHint.addTextChangedListener(new BindFastCardEmptyWatcher(this, bankSelectHint));
		expiryMonthText.addTextChangedListener(new BindFastCardEmptyWatcher(this, expiryMonthText));
		expiryYearText.addTextChangedListener(new BindFastCardEmptyWatcher(this, expiryYearText));
		cvvEdit.addTextChangedListener(new BindFastCardEmptyWatcher(this, cvvEdit));
		idCardEdit.addTextChangedListener(new BindFastCardEmptyWatcher(this, idCardEdit));
		mobileEdit.addTextChangedListener(new BindFastCardEmptyWatcher(this, mobileEdit));
		agreeCheckBox.setOnCheckedChangeListener(new BindFastCardCheckListener(this, agreeCheckBox));
	}

	@Override
	protected void onViewClick(View view) {
		switch (view.getId()) {
			case R.id.card_type:
				// While the card number field has focus, a tap only moves focus to the mobile
				// field and the picker stays closed. A second tap is then needed to open it.
				if (cardNoEdit.hasFocus()) {
					mobileEdit.requestFocus();
					break;
				}
				cardTypePicker.showBelow(cardTypeText);
				break;
			case R.id.bind_fast_expiry_month_text:
				monthPicker.showBelow(expiryMonthText);
				break;
			case R.id.bind_fast_expiry_year_text:
				yearPicker.showBelow(expiryYearText);
				break;
			case R.id.bind_fast_bank_select_hint:
				if (cardNoEdit.hasFocus()) {
					mobileEdit.requestFocus();
					break;
				}

				// The bank list needs a card type first; without one the dialog is not shown.
				if (StringUtils.isBlank(cardTypeText.getText().toString())) {
					ToastUtil.show(BindFastCardActivity.this, getString(R.string.prompt_select_card_type));
					return;
				}

				bankDialog.show();
				break;
			case R.id.bind_fast_agreement_link:
				Intent intent = new Intent(BindFastCardActivity.this, WebViewActivity.class);
				intent.putExtra("load_type", 3);
				startActivity(intent);
				break;
			case R.id.submit_button:
				validateAndSubmit();
				break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_fast_card);
		setTitleText(getString(R.string.title_bind_quick_pay));

		// operation_type defaults to 0 when the extra is absent, which leads to list_type "2" on
		// bind.
		listId = getIntent().getStringExtra("listid");
		operationType = getIntent().getIntExtra("operation_type", 0);
		cardTypePicker = new TextPickerPopup(this);
		bankAdapter = new ArrayAdapter<AccountType>(this, android.R.layout.simple_list_item_1);

		realName = getIntent().getStringExtra("realName");
		idCardNo = getIntent().getStringExtra("idCard");
		authenticated = getIntent().getBooleanExtra("authentication", false);

		// For a verified user the name and ID rows are hidden and filled from the extras.
		// updateSubmitState then counts them as done and validateAndSubmit skips their checks.
		// These view fields must already be bound at this point.
		if (AppConfig.realNameVerified || authenticated) {
			nameRow.setVisibility(View.GONE);
			idCardRow.setVisibility(View.GONE);

			nameEdit.setText(realName);
			idCardEdit.setText(idCardNo);
		}

		cardNoEdit.addTextChangedListener(new CardNumberTextWatcher(cardNoEdit, new BindFastCardResetWatcher(this)));
		cardNoEdit.setOnFocusChangeListener(new BindFastCardFocusListener(this));
		cardTypeText.addTextChangedListener(new BindFastCardTypeWatcher(this));

		AlertDialog.Builder bankDialogBuilder = new AlertDialog.Builder(this);
		// The single-choice list starts with item 0 checked and takes its entries from
		// bankAdapter.
		bankDialogBuilder.setSingleChoiceItems(bankAdapter, 0, new BindFastCardBankItemClickListener(this));
		bankDialog = bankDialogBuilder.create();
	}

}
