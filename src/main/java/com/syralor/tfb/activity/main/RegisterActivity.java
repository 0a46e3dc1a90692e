/*
 * Registration screen: checks the phone number and protocol agreement, asks the user to confirm
 * the number in a ConfirmDialog, and on confirmation posts an SMS code request handled by
 * RegisterSmsRedirectCallback. The activity is the click listener for both its own views and the
 * dialog's buttons, so onViewClick routes all of them by view id.
 */
package com.syralor.tfb.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.activity.more.WebViewActivity;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.util.AppUtils;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.StringUtils;
import com.syralor.tfb.util.SubmitGuard;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.view.ConfirmDialog;
import com.syralor.tfb.view.CustomEditText;

import java.util.TreeMap;

public class RegisterActivity extends BaseActivity
{
  private CustomEditText phoneEdit;
  private CheckBox agreeBox;
  private TextView protocolText;
  private Button registerButton;

  /**
   * Created in register() only after the input passes its checks; the dialog-button cases in
   * onViewClick rely on it being set by then.
   */
  private ConfirmDialog dialog;

  @Override protected void initView()
  {
    phoneEdit = (CustomEditText) findViewById(R.id.edit_register_phone);
    agreeBox = (CheckBox) findViewById(R.id.checkbox_agree_protocol);
    protocolText = (TextView) findViewById(R.id.text_protocol);
    registerButton = (Button) findViewById(R.id.btn_register);
  }

  @Override protected void onViewClick(View v)
  {
    final int id = v.getId();

    switch (id)
    {
      case R.id.text_protocol:
        //查看服务协议
        Intent protocolIntent = new Intent(RegisterActivity.this, WebViewActivity.class);
        protocolIntent.putExtra("load_type", 2);
        startActivity(protocolIntent);
        break;

      case R.id.btn_register:
        register();
        break;

      // The extra and confirm ids belong to the dialog's buttons, which register() wired to this
      // activity.
      case R.id.extra_btn:
        dialog.dismiss();
        break;

      case R.id.confirm_btn:
        dialog.dismiss();
        requestSmsCode();
        break;
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.register1);
    setTitleText(getString(R.string.register));

    // These calls use fields filled in initView, so initView must already have run at this point.
    protocolText.setOnClickListener(this);
    registerButton.setOnClickListener(this);

    SubmitGuard submitGuard = new SubmitGuard();
    submitGuard.bind(registerButton, phoneEdit, agreeBox);
  }

  private void register()
  {
    AppUtils.hideKeyboard(RegisterActivity.this);
    String phoneNumber = phoneEdit.getText().toString();

    // Checks run in order and only the first failure is reported; for example an empty field shows
    // the blank message although the format check would also fail.
    if (StringUtils.isBlank(phoneNumber))
    {
      ToastUtil.show(RegisterActivity.this, getString(R.string.phone_number_cannot_be_null));
    }
    else if (!StringUtils.isPhoneNumber(phoneNumber))
    {
      ToastUtil.show(RegisterActivity.this, getString(R.string.phone_number_format_incorrect));
    }
    else if (!agreeBox.isChecked())
    {
      ToastUtil.show(RegisterActivity.this, getString(R.string.please_agree_protocol));
    }
    else
    {
      dialog = new ConfirmDialog(RegisterActivity.this);
      dialog.setMessageHtml(getString(R.string.confirm_phone_content), true);
      dialog.setConfirmButton(getString(R.string.confirm_send_code), this);
      dialog.setExtraButton(getString(R.string.cancel), this);
      dialog.show();
    }
  }

  private void requestSmsCode()
  {
    String phoneNumber = phoneEdit.getText().toString();

    // The phone number is sent both as userid and as mobile, with sms_type 1; it is read again
    // from the field at send time.
    TreeMap<String, String> args = new TreeMap<String, String>();
    args.put("userid", phoneNumber);
    args.put("mobile", phoneNumber);
    args.put("sms_type", "1");

    HttpClient.post(RegisterActivity.this, AppConfig.sendSmsCodeUrl, args, true,
            new RegisterSmsRedirectCallback(RegisterActivity.this, phoneNumber));
  }
}
