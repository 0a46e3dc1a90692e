/*
 * Order detail screen: initView reads the OrderInfo passed as the "order" extra and posts its
 * listId to the detail query. showOrderDetail takes the raw response and its parsed field map. It
 * fills the text views, builds the repayment list when the trade is complete, and either inflates
 * the SMS confirmation section or removes it. The SMS section requests a code at once and starts a
 * countdown kept in the countdown field. Submitting needs the agreement box checked and posts the
 * code together with the listId.
 */
package com.syralor.tfb.activity.installment;

import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.activity.installment.bean.InstallmentRecord;
import com.syralor.tfb.activity.installment.bean.OrderInfo;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.StringUtils;
import com.syralor.tfb.util.SubmitGuard;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.util.XmlParser;
import com.syralor.tfb.view.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class OrderDetailActivity extends BaseActivity {
    // 短信类型
    private final int typeSms = 1;
    // 交易类型
    private final int typeTrade = 2;
    // 发送验证码间隔
    private final int maxCountdown = 60;
    private OrderInfo order;
    private String userId;
    // 剩余时间
    int countdown = maxCountdown;
    // 是否同意借款合同
    public CheckBox agreeCheckBox;
    // 产品金额
    private TextView productAmountView;
    // 订单状态
    private TextView stateView;
    // 申请流水
    private TextView listIdView;
    // 合同编号
    private TextView contractNoView;
    // 产品名称
    private TextView productNameView;
    // 商户名称
    private TextView spNameView;
    // 分期期数
    private TextView instalmentTimeView;
    // 申请时间
    private TextView createTimeView;
    // 计息时间
    private TextView payTimeView;
    // 短信布局
    private ViewStub smsStub;
    // 账单布局
    private ViewStub instalmentStub;
    // 验证码
    private EditText smsCodeEdit;
    // 提交按钮
    private Button submitButton;
    // 重发按钮
    Button resendButton;
    // 倒计时线程间通信
    Handler countdownHandler;
    // 金额格式
    private DecimalFormat amountFormat = new DecimalFormat("0.00");
    // 协议文本
    private String agreementText = "同意《借款合同》和《还款代扣授权委托书》";

    /**
     * Converts a cent amount string to yuan with two decimals: "12345" becomes 12345 / 100 =
     * 123.45, shown as "123.45", and "5" becomes "0.05". A null or non-numeric input makes
     * parseFloat throw, and float math can round very large amounts.
     */
    public static String centsToYuan(String cent) {
        float yuan = Float.parseFloat(cent) / 100f;
        return new DecimalFormat("##0.00").format(yuan);
    }

    private void setAgreementLink(TextView view) {
        SpannableString string = new SpannableString(agreementText);
        // Offsets come from the first 《 and the first 》. The first span runs from that 《 up to,
        // but not including, the 》. The second span starts two characters after the 》, skipping it
        // and the joining character, and runs to the end. Ids 3 and 4 are the protocolType values
        // that ProtocolHtmlActivity maps to the loan contract page and the repayment authorization
        // page.
        int start1 = string.toString().indexOf("《");
        int end1 = string.toString().indexOf("》");
        int end2 = string.length();
        string.setSpan(new ProtocolSpan(this, 3, order.listId), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new ProtocolSpan(this, 4), end1 + 2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(string);
        // Without LinkMovementMethod the clickable spans would not react to taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    void showOrderDetail(String resp, Map<String, String> map) {
        // trade_state must be present, because a missing value makes equals throw. Only state 4
        // has a repayment schedule to show.
        String status = map.get("trade_state");
        if (status.equals("1")) {
            stateView.setText("待审核");
        } else if (status.equals("2")) {
            stateView.setText("审核拒绝");
        } else if (status.equals("3")) {
            stateView.setText("审核通过");
        } else if (status.equals("4")) {
            stateView.setText("交易完成");
            String tag = "<instalment_list>";
            // Cuts resp down to the text between the instalment_list tags, so the row search below
            // cannot match rows elsewhere in the response.
            resp = resp.substring(resp.indexOf(tag) + tag.length(), resp.indexOf("</instalment_list>"));
            final int count = StringUtils.countOccurrences(resp, "<row>");
            List<InstallmentRecord> recordList = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                InstallmentRecord info = new InstallmentRecord();
                // Row i runs from the i-th "<row>" to the end of the i-th "</row>", with i counted
                // from 0. The + 6 is the length of "</row>", so the closing tag stays in the slice
                // handed to XmlParser.
                String line = resp.substring(StringUtils.indexOfNth(resp, "<row>", i),
                        StringUtils.indexOfNth(resp, "</row>", i) + 6);
                Map<String, String> record = XmlParser.parseToMap(line);
                // trans_amt arrives in cents and is shown in yuan; the other row fields are copied
                // as received.
                info.transAmt = centsToYuan(record.get("trans_amt"));
                info.repaymentDay = record.get("repayment_day");
                info.forfeitAmt = record.get("forfeit_amt");
                info.curInstalmentTime = record.get("cur_instalment_time");
                recordList.add(info);
            }
            showInstalmentList(recordList);
        }
        // Each field is written only when the response holds it, so a missing one keeps the
        // layout's default text.
        if (map.get("product_amt") != null) {
            productAmountView.setText(centsToYuan(map.get("product_amt")));
        }
        if (map.get("listid") != null) {
            listIdView.setText(map.get("listid"));
        }
        if (map.get("contr_nbr") != null) {
            contractNoView.setText(map.get("contr_nbr"));
        }
        if (map.get("product_name") != null) {
            productNameView.setText(map.get("product_name"));
        }
        if (map.get("sp_name") != null) {
            spNameView.setText(map.get("sp_name"));
        }
        if (map.get("instalment_time") != null) {
            instalmentTimeView.setText(map.get("instalment_time") + "期");
        }
        if (map.get("create_time") != null) {
            createTimeView.setText(map.get("create_time"));
        }
        if (map.get("pay_time") != null) {
            payTimeView.setText(map.get("pay_time"));
        }
        // Set before initSmsVerify runs below, so the masked phone number uses the response's
        // userid when there is one.
        if (map.get("userid") != null) {
            userId = map.get("userid");
        }
        String flag = map.get("chk_sms_flag");
        // Only a chk_sms_flag of "1" shows the SMS confirmation; any other or missing value hides
        // the stub.
        if (flag != null && flag.equals("1")) {
            initSmsVerify();
        } else {
            smsStub.setVisibility(View.GONE);
        }
    }

    private void showInstalmentList(List<InstallmentRecord> list) {
        // A ViewStub can be inflated only once, and a second inflate throws IllegalStateException.
        // The record list view can only be found after this call.
        instalmentStub.inflate();
        MyListView myListView = (MyListView) findViewById(R.id.installment_record_list);
        InstallmentRecordAdapter adapter = new InstallmentRecordAdapter(this, list);
        myListView.setAdapter(adapter);
    }

    private void queryOrderDetail() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("listid", order.listId);
        HttpClient.post(this, AppConfig.lyOrderDetailQueryUrl,
                params, true, new OrderDetailQueryCallback(this));
    }

    private void initSmsVerify() {
        smsStub.inflate();
        // Falls back to the logged-in user's id when the detail response carried none.
        if (userId == null) {
            userId = AppConfig.userId;
        }
        TextView textView = (TextView) findViewById(R.id.permission_phone_text);
        // Masks the middle digits: "13812345678" becomes "138" + "****" + "5678". The id needs at
        // least seven characters or substring throws.
        textView.setText(userId.substring(0, 3) + "****" + userId.substring(7));
        smsCodeEdit = (EditText) findViewById(R.id.order_detail_sms_code_edit);
        resendButton = (Button) findViewById(R.id.order_detail_resend_button);
        submitButton = (Button) findViewById(R.id.order_details_confirm_button);
        setAgreementLink((TextView) findViewById(R.id.order_detail_agreement_text));
        agreeCheckBox = (CheckBox) findViewById(R.id.order_detail_agreement_check);
        SubmitGuard submitGuard = new SubmitGuard();
        submitGuard.bind(submitButton, smsCodeEdit);
        resendButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The handler is created before requestSmsCode starts the countdown thread on the next
        // line.
        countdownHandler = new Handler(new OrderCountdownHandler(this));
        requestSmsCode();
    }

    private void requestSmsCode() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("business_type", "1");
        params.put("listid", order.listId);
        HttpClient.post(this, AppConfig.lySmsRequestUrl,
                params, false, new OrderDetailEmptyCallback(this));
        // 重新开始倒计时
        countdown = maxCountdown;
        // Every request, first or resend, resets countdown to 60 before starting a new
        // OrderCountdownThread.
        new OrderCountdownThread(this).start();
    }

    private void submitSmsCode() {
        // If the agreement box is unchecked, only a toast is shown and nothing is sent.
        if (!agreeCheckBox.isChecked()) {
            ToastUtil.show(this, getString(R.string.order_detail_agreement_error));
        } else {
            // Whitespace around the entered code is trimmed before sending.
            String smsCode = smsCodeEdit.getText().toString().trim();
            TreeMap<String, String> params = new TreeMap<>();
            params.put("business_type", "1");
            params.put("listid", order.listId);
            params.put("sms_code", smsCode);
            // 提交表单
            HttpClient.post(this, AppConfig.lyOrderVerifyUrl,
                    params, true, new OrderDetailRefreshCallback(this));
        }
    }

    @Override
    protected void initView() {
        findViewById(R.id.order_detail_layout).setBackgroundColor(getResources().getColor(R.color.color_login_toolbar_1));
        productAmountView = (TextView) findViewById(R.id.order_details_product_amount);
        stateView = (TextView) findViewById(R.id.order_details_trade_state);
        listIdView = (TextView) findViewById(R.id.order_details_list_id);
        contractNoView = (TextView) findViewById(R.id.order_details_contract_no);
        productNameView = (TextView) findViewById(R.id.order_details_product_name);
        spNameView = (TextView) findViewById(R.id.order_details_sp_name);
        instalmentTimeView = (TextView) findViewById(R.id.order_details_instalment_time);
        createTimeView = (TextView) findViewById(R.id.order_details_create_time);
        payTimeView = (TextView) findViewById(R.id.order_details_pay_time);
        smsStub = (ViewStub) findViewById(R.id.order_detail_sms_layout);
        instalmentStub = (ViewStub) findViewById(R.id.order_detail_instalment_layout);
        // order must be read before queryOrderDetail, which sends its listId.
        order = (OrderInfo) getIntent().getSerializableExtra("order");
        queryOrderDetail();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.installment_order_title));
        setContentView(R.layout.activity_order_detail);
        setStatusBarColor(this, R.color.color_login_toolbar_1);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            // Resend clears the old code so the field is empty for the new one.
            case R.id.order_detail_resend_button:
                smsCodeEdit.setText("");
                requestSmsCode();
                break;
            case R.id.order_details_confirm_button:
                submitSmsCode();
                break;
        }
    }
}
