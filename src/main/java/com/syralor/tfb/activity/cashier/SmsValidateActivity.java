/*
 * Shows the masked phone number, takes an SMS code, submits it to an endpoint chosen by the type
 * extra and resends codes on a 60-second countdown. onCreate copies the intent extras into fields,
 * which sendSmsCode and submitVerifyCode then read to build TreeMap parameters for HttpClient. The
 * callback classes write their results back into the shared token, serialNo and dialog fields, and
 * CountdownHandler drives repeatButton from countdown.
 */
package com.syralor.tfb.activity.cashier;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.activity.main.LoginActivity;
import com.syralor.tfb.activity.main.RegisterActivity;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.util.DesCipher;
import com.syralor.tfb.util.HashUtil;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.SubmitGuard;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.view.ConfirmDialog;

import java.util.TreeMap;

/**
 * 短信校验界面，用于注册、找回密码、绑卡、快捷支付等环节
 */
public class SmsValidateActivity extends BaseActivity
{

	/**
	 * Taken from the type extra and 0 when absent; with 0, submitVerifyCode sends nothing and
	 * sendSmsCode takes the non-payment branch.
	 */
	int flowType;
	private TextView phone;
	private EditText codeEdit;
	Button repeatButton;
	private Button nextButton;

	String userId;
	String mobile;
	String serialNo;
	/**
	 * serialNo and token start from intent extras and are replaced by SerialNoCallback or
	 * SendCodeCallback after a resend.
	 */
	String token;
	/**
	 * Seconds shown on the resend button, reset to countdownStart on every resend.
	 */
	int countdown = 60;
	private final int countdownStart = 60;
	long dismissDelay = 3 * 1000;
	/**
	 * These must stay final int fields with constant initializers, because submitVerifyCode uses
	 * them as case labels.
	 */
	final int typeRegister = 1;
	final int typeForgetPwd = 2;
	final int typeFindUserId = 3;
	final int typeBindDrawCard = 4;
	final int typeFastPay = 5;
	final int typeConsume = 6;
	final int typeQuickPay = 7;
	final int typeMobileTopup = 8;
	
	/**
	 * The most recent ConfirmDialog opened by a callback; the click handlers dismiss it, so it
	 * must be set before its buttons can fire.
	 */
	ConfirmDialog dialog;
	Handler handler;
	private int chargeType;
	private long payMoney;
	private String cardId;

	@Override
	protected void initView()
	{
		phone = (TextView) findViewById(R.id.phone);
		codeEdit = (EditText) findViewById(R.id.code);
		repeatButton = (Button) findViewById(R.id.repeat);
		nextButton = (Button) findViewById(R.id.buttonConfirm);
		handler = new Handler(new CountdownHandler(this));
	}

	@Override
	protected void onViewClick (View v)
	{
		switch (v.getId ())
		{
		case R.id.buttonConfirm:
			submitVerifyCode ();
			break;
		case R.id.repeat:
			sendSmsCode();
			break;
		// These cases handle dialog buttons that have this activity as their listener: extra_btn
		// opens registration, confirm_btn opens login with the mobile number filled in, and
		// cancel_btn requests a new code. Each one dismisses dialog.
		case R.id.extra_btn:
			startActivity(new Intent(this, RegisterActivity.class));
			dialog.dismiss();
			finish();
			break;
		case R.id.confirm_btn:
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("defaultUserId", mobile);
			startActivity(intent);
			dialog.dismiss();
			finish();
			break;
		case R.id.cancel_btn:
			sendSmsCode();
			dialog.dismiss();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView (R.layout.activity_sms_validate);
		setTitleText(getString(R.string.label_sms_validate));
        
		Intent intent = getIntent ();
		flowType = intent.getIntExtra ("type", 0);
		userId = intent.getStringExtra("userid");
		mobile = intent.getStringExtra("mobile");
		serialNo = intent.getStringExtra("serial_no");
		token = intent.getStringExtra("token");
		chargeType = intent.getIntExtra("charge_type", 0);
		payMoney = intent.getLongExtra("pay_money", 0);
		cardId = intent.getStringExtra("cardid");
		// Masks the fourth to seventh characters, so 12345678901 becomes 123****8901; mobile must
		// be non-null and at least 7 characters long, or substring throws.
		phone.setText (mobile.substring(0, 3) + "****" + mobile.substring(7));

		repeatButton.setOnClickListener(this);
		nextButton.setOnClickListener (this);

		// The countdown starts as soon as the screen opens, before any resend.
		SmsCountdownThread countdownThread = new SmsCountdownThread(this);
		countdownThread.start();
		
		new SubmitGuard().bind(nextButton, codeEdit);
		codeEdit.requestFocus();
	}
	
	/**
	 * 获取短信验证码
	 */
	private void sendSmsCode(){
		TreeMap<String, String> treeMap = new  TreeMap<String, String>();
        String listId="";
		// Payment flows 5 to 8 resend through the quick-pay endpoint with the current token and
		// get a new token back. All other flows use the plain SMS endpoint with the user id and
		// flow type and get a new serial number back.
		if (typeFastPay==flowType || typeConsume==flowType
		|| typeQuickPay==flowType
		|| typeMobileTopup==flowType)
		{
			listId = getIntent().getStringExtra("listid");
			treeMap.put("listid", listId);
			treeMap.put("bind_serialno", getIntent().getStringExtra("bind_serialno"));
			treeMap.put("bank_listid", getIntent().getStringExtra("bank_listid"));
			int type = getIntent().getIntExtra("operation_type", 0);
			if (typeFastPay == flowType) {
				treeMap.put("oper_type", "1");
				// For fast pay, operation_type 0, 3 and 8 give list_type 2 and 1 gives list_type
				// 1; any other value sends no list_type.
				switch (type) {
				case 0:
				case 3:
				case 8:
					treeMap.put("list_type", "2");
					break;
				case 1:
					treeMap.put("list_type", "1");
					break;
				}
			} else
				if (typeQuickPay == flowType || typeMobileTopup == flowType) {
				treeMap.put("oper_type", "2");
				treeMap.put("list_type", "2");
			} else if (typeConsume == flowType) {
				treeMap.put("oper_type", "3");
				treeMap.put("list_type", "1");
			}
            treeMap.put("token", token);
			HttpClient.post(this, AppConfig.qpaySmsRepeatUrl, treeMap, false, new SendCodeCallback(this));
		} else
		{
			treeMap.put("userid", userId);
			treeMap.put("sms_type", flowType + "");
			treeMap.put("key", "SMS_API_KEY_PLACEHOLDER");
			HttpClient.post(this, AppConfig.sendSmsCodeUrl, treeMap, false, new SerialNoCallback(this));
		}
		// Resets the countdown to 60 and starts a new countdown thread right after the request is
		// queued, without waiting for the reply.
		countdown = countdownStart;// 恢复倒计时
		SmsCountdownThread countdownThread = new SmsCountdownThread(this);
		countdownThread.start();
	}

	/**
	 * 提交验证码
	 */
	private void submitVerifyCode()
	{
		String code = codeEdit.getText().toString().trim();
		// An empty or whitespace-only code is rejected locally with a toast, and no request is
		// sent.
		if (TextUtils.isEmpty (code))
		{
			ToastUtil.show (this, getString (R.string.hint_please_input_code));
			return;
		}

		TreeMap<String, String> treeMap;
		switch (flowType)
		{
		case typeRegister:// 注册之设置密码
			treeMap = new TreeMap<String, String>();
			// Registration identifies the user by mobile, not by userId.
			treeMap.put("userid", mobile);
			treeMap.put("serial_no", serialNo);
			treeMap.put("verify_code", code);
			HttpClient.post(this, AppConfig.userPreRegisterUrl, treeMap, true, new SetPwdCallback(this));
			break;
		case typeForgetPwd:// 忘记密码，短信校验成功后
			treeMap = new TreeMap<String, String>();
			treeMap.put("userid", userId);
			treeMap.put("key", "SMS_API_KEY_PLACEHOLDER");
			// The forgot-password and find-user-id flows share smsCodeCheckUrl and differ only in
			// sms_type (1 versus 2) and in their callback.
			treeMap.put("sms_type", "1");
			treeMap.put("serial_no", serialNo);
			treeMap.put("verify_code", code);
			HttpClient.post(this, AppConfig.smsCodeCheckUrl, treeMap, true, new ResetPwdCallback(this));
			break;
		case typeFindUserId:// 手机找回用户名
			treeMap = new TreeMap<String, String>();
			treeMap.put("userid", userId);
			treeMap.put("key", "SMS_API_KEY_PLACEHOLDER");
			treeMap.put("sms_type", "2");
			treeMap.put("serial_no", serialNo);
			treeMap.put("verify_code", code);
			HttpClient.post(this, AppConfig.smsCodeCheckUrl, treeMap, true, new FindPwdIdCardCallback(this));
			break;
		case typeBindDrawCard:// 绑定提现银行卡
			treeMap = new TreeMap<String, String>();
			treeMap.put("bank_segment", getIntent().getStringExtra("bank_segment"));
			treeMap.put("branch_bank", getIntent().getStringExtra("branch_bank"));
			treeMap.put("area", getIntent().getStringExtra("province"));
			treeMap.put("city", getIntent().getStringExtra("city"));
			treeMap.put("user_type", "1");
			// The card number is sent through DesCipher.encryptToBase64 with AppConfig.desKey.
			treeMap.put("bank_card", DesCipher.encryptToBase64(getIntent().getStringExtra("cardNo"), AppConfig.desKey));
			treeMap.put("verify_code", code);
			treeMap.put("serial_no", serialNo);
			HttpClient.post(this, AppConfig.bindDrawCardUrl, treeMap, true, new SuccessDialogCallback(this));
			break;
		case typeFastPay:// 快捷支付
			int type = getIntent().getIntExtra("operation_type", 0);
			treeMap = new TreeMap<String, String>();
			treeMap.put("userid", userId);
			treeMap.put("valid_year", getIntent().getStringExtra("valid_year"));
			treeMap.put("valid_month", getIntent().getStringExtra("valid_month"));
			treeMap.put("bind_serialno", getIntent().getStringExtra("bind_serialno"));
			treeMap.put("listid", getIntent().getStringExtra("listid"));
			// Here any operation_type other than 1 sends list_type 2, including values for which
			// sendSmsCode sends no list_type.
			if(type == 1)
				treeMap.put("list_type", "1");
			else
				treeMap.put("list_type", "2");
			treeMap.put("bank_listid", getIntent().getStringExtra("bank_listid"));
			treeMap.put("token", token);
			treeMap.put("verify_code", code);
			treeMap.put("s_code", DesCipher.encryptToBase64(getIntent().getStringExtra("s_code"), AppConfig.desKey));
			HttpClient.post(this, AppConfig.qpayBindConfirmUrl, treeMap, true, new PayVerifyCallback(this, type));
			break;
		case typeConsume:
		case typeQuickPay: //快捷商城支付
		case typeMobileTopup:// 手机充值
			treeMap = new TreeMap<String, String>();
			treeMap.put("userid", userId);
			treeMap.put("bind_serialno", getIntent().getStringExtra("bind_serialno"));
			treeMap.put("listid", getIntent().getStringExtra("listid"));
			treeMap.put("bank_listid", getIntent().getStringExtra("bank_listid"));
			// The payment password is sent only as HashUtil.digest output, and s_code only through
			// DesCipher.
			treeMap.put("pay_pwd", HashUtil.digest(getIntent().getStringExtra("pay_pwd")));
			treeMap.put("verify_code", code);
			treeMap.put("s_code", DesCipher.encryptToBase64(getIntent().getStringExtra("s_code"), AppConfig.desKey));
			treeMap.put("valid_year", getIntent().getStringExtra("valid_year"));
			treeMap.put("valid_month", getIntent().getStringExtra("valid_month"));
			// Consume sends list_type 1; quick pay and mobile topup send 2.
			if (typeQuickPay != flowType && typeMobileTopup!= flowType) {
				treeMap.put("list_type", "1");
			}else {
				treeMap.put("list_type", "2");
			}
			treeMap.put("token", token);
			HttpClient.post(this, AppConfig.qpayConfirmUrl, treeMap, true, new SmsValidateCallback(this));
			break;
		// Unknown flow types, including 0, send no request.
		default:
			break;
		}
	}
}
