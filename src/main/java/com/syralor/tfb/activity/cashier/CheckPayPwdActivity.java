/*
 * Checks the user's pay password. The trimmed input is hashed and posted with AppConfig.caRandom
 * and an oper_type derived from the "type" extra, and BindCardCallback receives the reply. The
 * confirm button triggers the check, and a SubmitGuard is bound to that button and the plain
 * password input.
 */
package com.syralor.tfb.activity.cashier;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.passguard.PassGuardEdit;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.util.HashUtil;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.SubmitGuard;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.view.ConfirmDialog;
import com.syralor.tfb.view.CustomEditText;

import java.util.TreeMap;

/************************************************************
 * 支付密码验证Activity
 ************************************************************/
@SuppressWarnings({"deprecation", "unchecked"})
public class CheckPayPwdActivity extends BaseActivity {
	private ImageView eyeIcon;// Action Bar上的图标
	PassGuardEdit passGuardEdit;
	private CustomEditText pwdInput;
	private Button confirmButton;

	ConfirmDialog popupDialog;// 弹出的确认提示框
	long delayMillis = 3000;
	// 验证类型：1、2、3分别对应oper_type 1、2、0
	int verifyType;

	// 验证密码
	private void verifyPassword() {
		// Only pwdInput is read; passGuardEdit is hidden in initView and never read here.
		String pwd = pwdInput.getText().toString().trim();
		// 支付密码不可为空
		if(TextUtils.isEmpty(pwd)) {
			ToastUtil.show(this, 
					getString(R.string.please_input_pwd));
			return;
		}
		// 验证支付密码
		TreeMap params = new TreeMap();
		params.put("pay_pwd", HashUtil.digest(pwd));
		params.put("COOKIE_key", AppConfig.caRandom);
		// E.g. type 3 sends "0". Any other value, including the default 0 when the extra is
		// missing, sends no oper_type.
		switch(verifyType) {
		case 2:
			params.put("oper_type", "2");
			break;
		case 1:
			params.put("oper_type", "1");
			break;
		case 3:
			params.put("oper_type", "0");
			break;
		}
		HttpClient.post(this, 
				AppConfig.checkPayPasswordUrl, 
				params, 
				true, 
				new BindCardCallback(this));
	}
	
	@Override
	protected void initView() {		
		/*
		 * 密码布局基础配置
		 */
		passGuardEdit = (PassGuardEdit) findViewById(R.id.passguard_edit);
		pwdInput = (CustomEditText) findViewById(R.id.paypassword);
		
		// 确定
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		confirmButton.setOnClickListener(this);
		
		// 初始加载普通输入框
		pwdInput.setVisibility(View.VISIBLE);
		passGuardEdit.setVisibility(View.GONE);
		
		// 绑定事件
		SubmitGuard submitGuard = new SubmitGuard();
		submitGuard.bind(confirmButton, pwdInput);
		
		// The action bar's custom view must contain R.id.eye, or this lookup yields null.
		eyeIcon = (ImageView) actionBar.getCustomView()
				.findViewById(R.id.eye);
		eyeIcon.setOnClickListener(new CheckPayPwdCloseClickListener(this));
	}

	@Override
	protected void onViewClick(View v) {
		switch(v.getId()) {
		//确定
		case R.id.confirm_btn:
			verifyPassword();
			break;
		//弹框确认按钮
		case R.id.confirm_btn_dialog:
			popupDialog.dismiss();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_checkpaypwd);
		setTitleText(getString(R.string.text_pay_password));
		
		// ChooseFastCardActivity passes 1 here when the user adds a card.
		verifyType = getIntent().getIntExtra("type", 0);
	}

}
