/*
 * Confirms a withdrawal, transfer, payment or reserve-fund request after the user enters a pay
 * password, and picks the request from the operation_type extra. initView reads the amounts in fen
 * and the type codes from the intent. onCreate seeds the per-field validity map and asks CardCache
 * for the fast-card list. chooseDefaultCard and onActivityResult set selectedCard or payByBalance,
 * then call queryCardStatus, which hides the expiry and CVV rows and sets noCardRequired unless a
 * type "2" card is selected. submitPayment posts only once noCardRequired is true, building a
 * TreeMap of parameters per operation type with the hashed password and AppConfig.caRandom.
 */
package com.syralor.tfb.activity.cashier;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.data.CardCache;
import com.syralor.tfb.model.PaymentRecord;
import com.syralor.tfb.util.HashUtil;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.KeyboardConfigurer;
import com.syralor.tfb.util.DesCipher;
import com.syralor.tfb.util.StringUtils;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.view.ConfirmDialog;
import com.syralor.tfb.view.CustomEditText;
import com.syralor.tfb.view.ItemPopupWindow;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/*
 * 确认付款
 * 		（1）提现
 * 		（2）转账
 * 		（3）付款到银行卡
 */
public class AffirmPayActivity extends BaseActivity {
	//快捷卡支付
	private TextView totalText;//总金额
	private TextView cardText;//快捷卡信息
	private TextView chooseCardButton;//选择其他快捷卡
	
	private CustomEditText pwdInput;//支付密码
	private PassGuardEdit passGuardEdit;//支付密码
	
	private Button cancelButton;//取消
	private Button submitButton;//提交
	
	private LinearLayout cardInfoLayout;//卡片信息部分
	
	LinearLayout validityLayout;
	LinearLayout cvvLayout;
	
	View validityDivider, cvvDivider;
	TextView monthText;//有效期，月
	TextView yearText;//有效期，年
	CustomEditText cvvInput;//cvv
	private ItemPopupWindow monthPicker;//月份选择
	private ItemPopupWindow yearPicker;//年份选择
	
	private View[] inputViews;//相关文本视图
	private SparseBooleanArray checkedFields;//需要校验的字段列表
	long delayMillis = 3000;
	/**
	 * money, balance and fee are whole fen read from the intent. They are divided by 100.0 only
	 * for display, and money + fee is the total sent for withdrawals, transfers and balance
	 * payments.
	 */
	private long money;//单位：分
	private long balance;//单位：分
	private long fee;//单位：分
	/**
	 * A value of 1 makes submitPayment stop with a prompt when neither balance payment nor a card
	 * is chosen. Other values skip that check.
	 */
	private int layoutType;//布局类型
	int operationType;//操作类型（2、5：提现 4：转账 3、8、9：付款 7：生成备用金）
	int chargeType;//付款类型
	/**
	 * Null means either balance payment or nothing chosen yet, and describeCard and submitPayment
	 * use payByBalance to tell the two apart.
	 */
	PaymentRecord selectedCard;//选择的卡信息
	private String cardId;//卡ID
	private DecimalFormat amountFormat = new DecimalFormat("0.00");//金额格式
	/**
	 * Set by chooseDefaultCard from the pay_by_balance preference (types 3, 8 and 9 only) or by
	 * the chooser result in onActivityResult.
	 */
	private boolean payByBalance = false;//是否余额支付
	/**
	 * Set only by queryCardStatus: true when no card is selected or its type is not "2". It starts
	 * false, and while false submitPayment re-runs the card query instead of paying.
	 */
	boolean noCardRequired = false;//无需绑卡信息
	String payPassword;//支付密码
	ConfirmDialog popupDialog;//弹窗

	@Override
	protected boolean shouldHideActionBar() {
		return true;
	}
	
	/**
	 * With no card it shows the balance when payByBalance is set (e.g. 12345 fen formats as
	 * "123.45" between two string resources), otherwise the select-card prompt. With a card it
	 * joins bank name, card type name and card tail with fixed strings.
	 */
	private String describeCard(PaymentRecord card) {
		if(card == null) {
			return payByBalance 
					? getString(R.string.balance_pay) 
							+ amountFormat.format(balance / 100.0) 
							+ getString(R.string.currency_rmb) 
					: getString(R.string.please_select_card);
		} else {
			return card.getBankName() 
					+ getString(R.string.bank) 
					+ card.getCardTypeName() 
					+ getString(R.string.as_payment)
					+ getString(R.string.status_column_name) 
					+ card.getCardTail()
					+ getString(R.string.card_suffix);
		}
	}
	
	/**
	 * Types 3, 8 and 9 use balance when the given list is empty. Otherwise they use balance only
	 * if the stored preference is on and balance covers money; e.g. balance 5000 with money 8000
	 * falls back to CardCache.defaultCard. Type 1 does not touch payByBalance, and other types
	 * leave selectedCard unchanged. The result is then shown and the expiry/CVV rows refreshed.
	 */
	void chooseDefaultCard(List<PaymentRecord> fastCards) {
		// 默认或第一张快捷卡
		switch(operationType) {
		case 3://付款到银行卡
		case 8:
		case 9:
			if(fastCards.size() == 0) {//没有快捷卡
				payByBalance = true;
				break;
			}
			// 从偏好设置中读取是否余额支付
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			payByBalance = prefs.getBoolean("pay_by_balance", false);
			if(!payByBalance || balance < money) {//不满足余额支付的条件
				payByBalance = false;
				selectedCard = CardCache.defaultCard;
			}
			break;
		case 1:
			if(CardCache.defaultCard == null) {
				break;
			}
			// A type "2" default card is replaced by the first type "1" card in the list. If there
			// is none, selectedCard keeps its previous value.
			if("2".equals(CardCache.defaultCard.getCardType())) {
				for(PaymentRecord card: fastCards) {//查找首张类型为"1"的卡
					if("1".equals(card.getCardType())) {
						selectedCard = card;
						break;
					}
				}
			} else {
				selectedCard = CardCache.defaultCard;
			}
			break;
		}
		cardText.setText(describeCard(selectedCard));//显示卡信息
		queryCardStatus(false);
	}
	
	/*
	 * 查询绑卡信息；无需时隐藏有效期、CVV2
	 */
	private void queryCardStatus(boolean blocking) {
		// Only a type "2" card needs expiry and CVV, so every other case hides both rows and
		// dividers and returns without a request. For a type "2" card it posts the bind serial
		// number, bank segment and money. blocking goes both to HttpClient.post and to the
		// callback: false for refreshes after a choice, true when called from submitPayment.
		if(selectedCard == null 
				|| !"2".equals(selectedCard.getCardType())) {
			//无需绑卡信息（有效期、CVV2）
			noCardRequired = true;
			validityLayout.setVisibility(View.GONE);
			cvvLayout.setVisibility(View.GONE);
			validityDivider.setVisibility(View.GONE);
			cvvDivider.setVisibility(View.GONE);
			return;
		} else {
			noCardRequired = false;
		}
		// TreeMap keeps the parameters in sorted key order.
		TreeMap params2 = new TreeMap();
		params2.put("oper_type","2");
		params2.put("bind_serialno", selectedCard.getBindSerialno());
		params2.put("bank_segment",selectedCard.getBankSegment());
		params2.put("card_type", "2");
		params2.put("money", money+"");
		HttpClient.post(this, 
				AppConfig.qpayExtraInfoQueryUrl, 
				params2, 
				blocking, 
				new ExtraInfoCallback(this, blocking)
				);
	}
	
	/**
	 * Rewrites checkedFields, keyed by view id, for all five inputs. Hidden rows and inputs count
	 * as satisfied, and visible ones need non-blank trimmed text. E.g. with the expiry and CVV
	 * rows gone, pwdInput holding "1234" and passGuardEdit gone, all entries are true and submit
	 * is enabled.
	 */
	final void updateSubmitState() {
		// 布局适配（无需绑卡信息）
		if(validityLayout.getVisibility() == View.GONE) {
			checkedFields.put(monthText.getId(), true);
			checkedFields.put(yearText.getId(), true);
		} else {
			checkedFields.put(monthText
					.getId(), 
					!TextUtils.isEmpty(monthText
							.getText()
							.toString()
							.trim()));
			checkedFields.put(yearText.getId(), !TextUtils.isEmpty(yearText.getText().toString().trim()));
		}
		if(cvvLayout.getVisibility() == View.GONE) {
			checkedFields.put(cvvInput.getId(), true);
		} else {
			checkedFields.put(cvvInput.getId(), !TextUtils.isEmpty(cvvInput.getText().toString().trim()));
		}
		// 布局适配（键盘）
		if(pwdInput.getVisibility() == View.GONE) {
			checkedFields.put(pwdInput.getId(), true);
		} else {
			checkedFields.put(pwdInput.getId(), !TextUtils.isEmpty(pwdInput.getText().toString().trim()));
		}
		if(passGuardEdit.getVisibility() == View.GONE) {
			checkedFields.put(passGuardEdit.getId(), true);
		} else {
			checkedFields.put(passGuardEdit.getId(), !TextUtils.isEmpty(passGuardEdit.getText().toString().trim()));
		}
		// 所有文本输入框验证通过，提交按钮可用
		for(int i = 0; i < checkedFields.size(); i++) {
			// The loop stops at the first false entry with the button disabled, and leaves it
			// enabled only if every entry is true. An empty map leaves the state unchanged.
			if(!checkedFields.valueAt(i)) {
				submitButton.setEnabled(false);
				break;
			} else {
				submitButton.setEnabled(true);
			}
		}
	}

	@Override
	protected void initView() {
		// 有效期
		validityLayout = (LinearLayout) findViewById(R.id.layout_validity);
		// Expiry and CVV rows start hidden, and submit is disabled further down, so the form
		// begins incomplete.
		validityLayout.setVisibility(View.GONE);
		// cvv2
		cvvLayout = (LinearLayout) findViewById(R.id.layout_cvv);
		cvvLayout.setVisibility(View.GONE);
		// 分割线
		validityDivider = findViewById(R.id.cardvalidity_devider);
		validityDivider.setVisibility(View.GONE);
		cvvDivider = findViewById(R.id.cvv_devider);
		cvvDivider.setVisibility(View.GONE);
		// 月份
		monthText = (TextView) findViewById(R.id.monthtext);
		// Months are "1" to "12" without leading zeros.
		List<String> monthData = new ArrayList<String>();
		for(int i = 1; i <= 12; i++) {
			monthData.add(i + "");
		}
		monthPicker = new ItemPopupWindow(this, monthData, new MonthTextUpdater(this));
		monthPicker.setHeight(200);
		monthText.setOnClickListener(this);
		// 年份
		yearText = (TextView) findViewById(R.id.yeartext);
		List<String> yearData = new ArrayList<String>();
		// Years 2016 through 2100 give 85 four-digit entries, which submitPayment cuts to their
		// last two digits.
		for(int i = 2016; i <= 2100; i++) {
			yearData.add(i + "");
		}
		yearPicker = new ItemPopupWindow(this, yearData, new YearTextUpdater(this));
		yearPicker.setHeight(200);
		yearText.setOnClickListener(this);
		
		cvvInput = (CustomEditText)findViewById(R.id.cvv);
		
		totalText = (TextView) findViewById(R.id.text_total);
		
		// Missing extras default to 0. Operation type 0 matches no case in submitPayment, so no
		// request would be sent.
		money = getIntent().getLongExtra("money", 0);
		balance = getIntent().getLongExtra("balance", 0);
		fee = getIntent().getLongExtra("fee", 0);

		layoutType = getIntent().getIntExtra("layout_type", 0);
		operationType = getIntent().getIntExtra("operation_type", 0);
		chargeType = getIntent().getIntExtra("charge_type", 0);
		cardId = getIntent().getStringExtra("cardid");

		/*
		 * 密码布局基础配置
		 */
		passGuardEdit = (PassGuardEdit) findViewById(R.id.passguard_edit);
		// passGuardEdit gets AppConfig.caRandom as cipher key but is hidden below, and
		// submitPayment reads only pwdInput.
		KeyboardConfigurer.configure(passGuardEdit);
		passGuardEdit.setCipherKey(AppConfig.caRandom);
		pwdInput = (CustomEditText) findViewById(R.id.paypassword);
		
		// 卡信息 
		cardText = (TextView) findViewById(R.id.card_info);
		chooseCardButton = (TextView) findViewById(R.id.choose_card);
		cancelButton = (Button)findViewById(R.id.cancel_btn);
		// 确定
		submitButton = (Button) findViewById(R.id.submit_btn);
		if(operationType == 7) {
			//生成备用金
			TextView accountText = (TextView) findViewById(R.id.text_account);
			accountText.setText(getString(R.string.generate_stockpile));
			submitButton.setText(R.string.confirm_generate);
		}
		cardInfoLayout = (LinearLayout) findViewById(R.id.card_info_layout);
		// Types 2, 4, 5 and 7 send no card data, so the card row is hidden.
		if(operationType == 2 
				|| operationType == 4 
				|| operationType == 5 
				|| operationType == 7) {
			cardInfoLayout.setVisibility(View.GONE);
		}
		
		submitButton.setEnabled(false);
		chooseCardButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		// 显示普通密码输入框
		pwdInput.setVisibility(View.VISIBLE);
		passGuardEdit.setVisibility(View.GONE);
	}

	@Override
	protected void onViewClick(View v) {
		switch(v.getId()) {
		// Request code 0; onActivityResult handles the reply without checking the code.
		case R.id.choose_card:
			Intent intent = new Intent(this, ChooseFastCardActivity.class);
			intent.putExtra("money", money);
			intent.putExtra("balance", balance);
			intent.putExtra("operation_type", operationType);
			intent.putExtra("listid", getIntent().getStringExtra("listid"));
			startActivityForResult(intent, 0);
			break;
		case R.id.monthtext:
			monthPicker.showBelow(monthText);
			break;
		case R.id.yeartext:
			yearPicker.showBelow(yearText);
			break;
		case R.id.cancel_btn:
			finish();
			break;
		case R.id.submit_btn:
			submitPayment();
			break;
		case R.id.confirm_btn_dialog:
			popupDialog.dismiss();
			break;
		default:
			break;
		}
	}

	/*
	 * 确认提交（支付）
	 * 		（1）需要绑卡信息时先查询
	 * 		（2）若是余额支付直接提交
	 */
	public void submitPayment(){
		// With layoutType 1 a payment method must be chosen before anything else runs.
		if(layoutType == 1 
				&& !payByBalance 
				&& selectedCard == null) {
			ToastUtil.show(this, getString(R.string.please_select_card));
			return;
		}
		// While a type "2" card is selected, noCardRequired is false, so a press only repeats the
		// card query in blocking mode. The steps below run only once noCardRequired is true.
		if(!noCardRequired) {
			queryCardStatus(true);
			return;
		}
		// The password is sent as a HashUtil digest of the trimmed pwdInput text, not as typed.
		payPassword = HashUtil
				.digest(pwdInput.getText()
						.toString()
						.trim());
		if(TextUtils.isEmpty(payPassword)) {
			ToastUtil.show(this, getString(R.string.please_input_pwd));
			return;
		}
		switch(operationType){
		// Type 1 sends list_type "1", the card's bind serial number and an empty s_code to the
		// quick-pay request URL.
		case 1:
			TreeMap params = new TreeMap();
			params.put("list_type", "1");
			params.put("pay_pwd", payPassword);
			params.put("COOKIE_key",
					AppConfig.caRandom);
			params.put("listid",getIntent().getStringExtra("listid"));
			params.put("bind_serialno", selectedCard.getBindSerialno());
			params.put("s_code", "");
			HttpClient.post(this,
					AppConfig.qpayRequestUrl,
					params, 
					true, 
					new SmsValidateLaunchCallback(this));
			break;
		case 2:
			//提现确认
			TreeMap paramsPayToBank = new TreeMap();
			paramsPayToBank.put("pay_pwd", payPassword);
			paramsPayToBank.put("COOKIE_key",
					AppConfig.caRandom);
			paramsPayToBank.put("drawid", getIntent().getStringExtra("drawid"));
			paramsPayToBank.put("draw_money", money+"");
			paramsPayToBank.put("fee", ""+fee);
			// money and fee are added as longs before string concatenation, e.g. 10000 + 200 gives
			// "10200".
			paramsPayToBank.put("total_money", money+fee+"");
			
			HttpClient.post(this,
					AppConfig.withdrawConfirmUrl,
					paramsPayToBank, 
					true, 
					new AffirmPayCallback(this));
			break;
		case 3:
		case 8:
		case 9:
			// Balance payment sends money + fee as both total_money and pay_money, with no card
			// data.
			if(payByBalance) {//余额支付
				TreeMap params2 = new TreeMap();
				params2.put("total_money", money + fee + "");
				params2.put("pay_money", money + fee+"");
				params2.put("listid", getIntent().getStringExtra("listid"));
				params2.put("pay_pwd", payPassword);
				params2.put("COOKIE_key", AppConfig.caRandom);
				HttpClient.post(this, 
						AppConfig.balanceConfirmPayUrl, 
						params2, 
						true, 
						new BalanceCallback(this));
				
			} else {//快捷卡支付
				if(selectedCard == null) {
					ToastUtil.show(this, getString(R.string.please_choose_card));
					return;
				}
				TreeMap paramsBankCard = new TreeMap();
				paramsBankCard.put("pay_pwd", payPassword);
				paramsBankCard.put("COOKIE_key",AppConfig.caRandom);
				paramsBankCard.put("list_type", "2");
				paramsBankCard.put("listid",getIntent().getStringExtra("listid"));
				paramsBankCard.put("bind_serialno", selectedCard.getBindSerialno());
				// The CVV is DES-encrypted with AppConfig.desKey and sent as Base64 in s_code.
				paramsBankCard.put("s_code", DesCipher.encryptToBase64(cvvInput.getText().toString(), AppConfig.desKey)); //cvv
				// 有效期年份大于2位只截取后2位
				String year = yearText.getText().toString();
				// E.g. "2027" becomes "27". A value of two characters or fewer, including an empty
				// one, is sent unchanged.
				paramsBankCard.put("valid_year", year.length() > 2 ? year.substring(year.length() - 2) : year);// 后两位
				paramsBankCard.put("valid_month", StringUtils.padLeft(monthText.getText().toString(), 2, "0")); //月
				
				HttpClient.post(this, 
						AppConfig.qpayRequestUrl, 
						paramsBankCard, 
						true,
						new SmsRequestCallback(this));
			}
			break;
		case 4:
			//转账确认
			TreeMap paramsTransfer = new TreeMap();
			paramsTransfer.put("listid", getIntent().getStringExtra("listid"));
			paramsTransfer.put("to_user", getIntent().getStringExtra("toUserId"));
			paramsTransfer.put("pay_pwd", payPassword);
			paramsTransfer.put("COOKIE_key",
					AppConfig.caRandom);
			paramsTransfer.put("transfer_money", money+"");
			paramsTransfer.put("fee", ""+fee);
			paramsTransfer.put("total_money", money + fee+"");
			
			HttpClient.post(this,
					AppConfig.transferConfirmUrl,
					paramsTransfer, 
					true, 
					new TransferCallback(this));
			break;
		// Types 2 and 5 send the same fields (drawid, draw_money, fee, total_money) but to
		// different URLs and callbacks.
		case 5:
			//提现至银行卡
			TreeMap paramsDrawToBank = new TreeMap();
			paramsDrawToBank.put("pay_pwd", payPassword);
			paramsDrawToBank.put("COOKIE_key",
					AppConfig.caRandom);
			paramsDrawToBank.put("drawid", getIntent().getStringExtra("drawid"));
			paramsDrawToBank.put("draw_money", money+"");
			paramsDrawToBank.put("fee", ""+fee);
			paramsDrawToBank.put("total_money", money+fee+"");
			
			HttpClient.post(this,
					AppConfig.payToBankConfirmUrl,
					paramsDrawToBank, 
					true, 
					new PayToBankCallback(this));
			break;
		// Type 7 sends only the password, the cookie key and credit_type "1", with no amount.
		case 7:
			//生成备用金
			TreeMap paramsCredit = new TreeMap();
			paramsCredit.put("pay_pwd", payPassword);
			paramsCredit.put("COOKIE_key",AppConfig.caRandom);
			paramsCredit.put("credit_type","1");
			HttpClient.post(this,
					AppConfig.userCreditApplyUrl,
					paramsCredit, 
					true, 
					new AffirmPayFinishCallback(this));
			break;
		}		
	}

	/*
	 * 充值卡支付
	 */
	public void payChargeCard(){
		// Posts money as plain fen together with the intent's cardid and listid, with no password
		// or cookie key.
		TreeMap params = new TreeMap();
		params.put("pay_money",Long.toString(money));
		params.put("carid", cardId);
		params.put("listid",getIntent().getStringExtra("listid"));//交易号
		HttpClient.post(this,
				AppConfig.chargeCardPnrPayUrl,
				params, 
				true, 
				new ChargeCardPayCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned intent is handled regardless of request or result code;
		// ChooseFastCardActivity returns RESULT_CANCELED with its data.
		if(data != null) {
			//是否余额支付
			payByBalance = data.getExtras().getBoolean("payByBalance", false);
			if(payByBalance) {
				selectedCard = null;
				data.getExtras().getLong("balance");
			} else {
				// A card choice arrives with payByBalance false and the record as a Serializable
				// under "fastCard".
				selectedCard = (PaymentRecord) data.getExtras().getSerializable("fastCard");
			}
			cardText.setText(describeCard(selectedCard));//更新快捷卡支付方式
			// 重置卡信息
			queryCardStatus(false);
		}
	}

	@SuppressLint("InflateParams") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View framework = View.inflate(this, R.layout.fragment_pay_cashier, null);
		// Width is 90% of AppConfig.screenWidth truncated to int, e.g. 1080 gives 972 pixels.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) (AppConfig.screenWidth * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(framework, params);
		// Touches outside the window do not close it. The total shown next uses money and fee set
		// in initView, e.g. 10000 + 200 fen shows "102.00".
		setFinishOnTouchOutside(false);
		// 设置展示的金额  单位"分"
		totalText.setText(amountFormat.format((money + fee) / 100.0));
		// 卡信息
		CardCache.loadFastCards(this, new AffirmPayCardsListener(this));
		//相关视图
		inputViews = new View[] {
			monthText, yearText, cvvInput, pwdInput, passGuardEdit
		};
		//相关字段状态
		checkedFields = new SparseBooleanArray(inputViews.length);
		//初始无输入
		for(View v: inputViews) {
			// Each of the five views starts false, and updateSubmitState later overwrites the same
			// keys.
			checkedFields.put(v.getId(), false);
		}
		
		monthText.addTextChangedListener(new InputTextWatcher(this));
		yearText.addTextChangedListener(new InputTextWatcher(this));
		cvvInput.addTextChangedListener(new InputTextWatcher(this));
		pwdInput.addTextChangedListener(new InputTextWatcher(this));
		passGuardEdit.addTextChangedListener(new InputTextWatcher(this));
		
	}
}
