/*
 * Form for binding a draw card: the user enters a card number, and queryCardBin looks up its bank,
 * with the result reaching fillCardInfo through showCardInfo. When the lookup gives nothing, the
 * bank is picked from a list dialog instead. Province and city come from popups and the branch is
 * typed in. Submitting validates every field in a fixed order before asking the server to send an
 * SMS code, handing the collected values to BindDrawCardSmsCallback. bankSegment is the shared
 * state that marks the bank as known, and the submit check depends on it.
 */
package com.syralor.tfb.activity.bankcard;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.watcher.CardNumberTextWatcher;
import com.syralor.tfb.activity.more.WebViewActivity;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.data.BankListLoader;
import com.syralor.tfb.model.AccountType;
import com.syralor.tfb.model.PaymentRecord;
import com.syralor.tfb.picker.CityPopup;
import com.syralor.tfb.picker.ProvincePopup;
import com.syralor.tfb.util.AppUtils;
import com.syralor.tfb.util.CharType;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.BankLogoLoader;
import com.syralor.tfb.util.StringUtils;
import com.syralor.tfb.util.SubmitGuard;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.view.CustomEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BindDrawCardActivity extends BaseActivity {
    CustomEditText branchInput;
    ImageView bankLogo;
    TextView bankNameView;
    TextView cardTypeView;
    CustomEditText cardNoInput;
    TextView bankHint;
    /**
     * Null until a card-bin result or a preset fast card supplies it; sendSmsCode refuses to
     * continue while it is empty.
     */
    String bankSegment;
    /**
     * Card type from the card-bin result; the value 2 is refused and cleared.
     */
    String cardType;
    TextView provinceView;
    TextView cityView;
    private ProvincePopup provincePopup;
    CityPopup cityPopup;
    ArrayAdapter<AccountType> bankAdapter;
    AlertDialog bankDialog;
    private TextView agreementLink;
    private CheckBox agreeCheckBox;
    private Button submitButton;
    Serializable fromPage;
    private PaymentRecord fastCard;
    String[] cityItems;
    /**
     * Passed to BankListLoader in onCreate together with a refresh listener.
     */
    List<AccountType> banks = new ArrayList();

    // Lets the card-bin callback fill in the bank details
    static void showCardInfo(BindDrawCardActivity activity, Map map) {
        // Static so the callback class can reach the private fillCardInfo; the raw Map is passed
        // through unchecked.
        activity.fillCardInfo(map);
    }

    final void queryCardBin() {
        // Spaces are stripped, so a field showing 1234 5678 9012 sends 123456789012; a blank
        // number sends no request.
        String cardNo = this.cardNoInput.getText().toString().trim().replaceAll(" ", "");
        if (StringUtils.isNotBlank(cardNo)) {
            TreeMap<String, String> params = new TreeMap();
            params.put("card_no", cardNo);
            params.put("buss_type", "2");
            HttpClient.post(this, AppConfig.cardBinInfoUrl, params, true, new BindDrawCardBinCallback(this));
        }
    }

    private void fillCardInfo(Map<String, String> bankCardInfo) {
        // A non-null map fills in and shows the bank name, card type and logo; a null map clears
        // them, brings back the empty hint and opens the bank list dialog.
        if (bankCardInfo != null) {
            this.bankSegment = bankCardInfo.get("bank_segment");
            this.cardType = bankCardInfo.get("card_type");
            this.bankHint.setVisibility(View.GONE);
            this.bankHint.setText(bankCardInfo.get("bank_name"));
            this.bankLogo.setVisibility(View.VISIBLE);
            this.bankNameView.setVisibility(View.VISIBLE);
            this.cardTypeView.setVisibility(View.VISIBLE);
            this.bankNameView.setText(bankCardInfo.get("bank_name"));
            this.cardTypeView.setText(bankCardInfo.get("card_type_name"));
            BankLogoLoader.load(this, this.bankSegment, this.bankLogo);
            // Type 2 still shows the bank details but clears cardType and bankSegment, so
            // sendSmsCode then stops at the bank error message until another card is entered.
            if ("2".equals(this.cardType)) {
                ToastUtil.show(this, getString(R.string.creditCardCanNotBeDrawCard));
                this.cardType = null;
                this.bankSegment = null;
                return;
            }
            return;
        }
        this.bankSegment = null;
        this.cardType = null;
        this.bankLogo.setVisibility(View.GONE);
        this.bankNameView.setVisibility(View.GONE);
        this.cardTypeView.setVisibility(View.GONE);
        this.bankHint.setVisibility(View.VISIBLE);
        this.bankHint.setText("");
        this.bankDialog.show();
    }

    private void sendSmsCode() {
        // Checks run in this order and only the first failure is shown: empty card number, unknown
        // bank, missing province or city, empty branch, a branch matching CharType.number, then
        // the unchecked agreement box.
        String cardNo = this.cardNoInput.getText().toString().trim().replaceAll(" ", "");
        String province = this.provinceView.getText().toString().trim();
        String city = this.cityView.getText().toString().trim();
        String branch = this.branchInput.getText().toString().trim();
        if (TextUtils.isEmpty(cardNo)) {
            ToastUtil.show(this, getString(R.string.inputCardNumIsEmpty));
        } else if (TextUtils.isEmpty(this.bankSegment)) {
            ToastUtil.show(this, getString(R.string.bankError));
        } else if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
            ToastUtil.show(this, getString(R.string.provinceAndCityCanNotBeEmpty));
        } else if (TextUtils.isEmpty(branch)) {
            ToastUtil.show(this, getString(R.string.branchBankCanNotBeEmpty));
        } else if (StringUtils.matchesCharTypes(branch, CharType.number)) {
            ToastUtil.show(this, getString(R.string.branchBank_error));
        } else if (this.agreeCheckBox.isChecked()) {
            // SMS type 4 is sent with the user id; the typed values go to the callback rather than
            // into this request.
            TreeMap<String, String> params = new TreeMap();
            params.put("userid", AppConfig.userId);
            params.put("sms_type", "4");
            params.put("key", "SMS_KEY_PLACEHOLDER");
            HttpClient.post(this, AppConfig.sendSmsCodeUrl, params, true, new BindDrawCardSmsCallback(this, branch, province, city, cardNo));
        } else {
            ToastUtil.show(this, getString(R.string.agreementToNext));
        }
    }

    /**
     * Binds the views and popups; onCreate uses cardNoInput and branchInput right after
     * setContentView, so they must be assigned by then.
     */
    @Override
    protected void initView() {
        this.cardNoInput = (CustomEditText) findViewById(R.id.edit_card_no);
        this.branchInput = (CustomEditText) findViewById(R.id.edit_branch_bank);
        this.bankLogo = (ImageView) findViewById(R.id.iv_bank_logo);
        this.bankNameView = (TextView) findViewById(R.id.tv_bank_name);
        this.cardTypeView = (TextView) findViewById(R.id.tv_card_type);
        this.bankHint = (TextView) findViewById(R.id.tv_bank_hint);
        this.provinceView = (TextView) findViewById(R.id.tv_province);
        this.cityView = (TextView) findViewById(R.id.tv_city);
        this.agreementLink = (TextView) findViewById(R.id.tv_agreement);
        this.agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);
        this.submitButton = (Button) findViewById(R.id.bind_draw_card_submit);
        this.bankHint.setOnClickListener(this);
        this.provinceView.setOnClickListener(this);
        this.cityView.setOnClickListener(this);
        this.agreementLink.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        this.provincePopup = new ProvincePopup(this, new BindDrawCardProvinceListener(this));
        this.cityPopup = new CityPopup(this, new BindDrawCardCityListener(this));
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.bind_draw_card_submit:
                sendSmsCode();
                return;
            case R.id.tv_bank_hint:
                // The bank list opens only once a card number exists and its field has lost focus;
                // while that field still has focus, focus moves to the branch field instead, which
                // fires the card field's focus listener.
                if (StringUtils.isBlank(this.cardNoInput.getText().toString())) {
                    ToastUtil.show(this, getString(R.string.inputCardNumIsEmpty));
                    return;
                } else if (this.cardNoInput.hasFocus()) {
                    this.branchInput.requestFocus();
                    return;
                } else {
                    this.bankDialog.show();
                    return;
                }
            case R.id.tv_province:
                // Province and city follow the same focus rule as the bank hint, after hiding the
                // keyboard.
                AppUtils.hideKeyboard(this);
                if (this.cardNoInput.hasFocus()) {
                    this.branchInput.requestFocus();
                    return;
                } else {
                    this.provincePopup.showAtAnchor(this.provinceView);
                    return;
                }
            case R.id.tv_city:
                AppUtils.hideKeyboard(this);
                if (this.cardNoInput.hasFocus()) {
                    this.branchInput.requestFocus();
                    return;
                } else {
                    this.cityPopup.showAtAnchor(this.cityView);
                    return;
                }
            case R.id.tv_agreement:
                Intent intent = new Intent(this, WebViewActivity.class);
                // Opens WebViewActivity with load_type 2 and leaves this form open.
                intent.putExtra("load_type", 2);
                startActivity(intent);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_draw_card);
        setTitleText(getString(R.string.title_bindDrawCard));
        // These lines use fields bound in initView; a null cardNoInput or branchInput here would
        // throw.
        this.branchInput.addTextChangedListener(new ValidCharWatcher(this));
        this.cardNoInput.addTextChangedListener(new CardNumberTextWatcher(this.cardNoInput, new BindDrawCardResetWatcher(this)));
        this.cardNoInput.setOnFocusChangeListener(new BindDrawCardFocusListener(this));
        this.fromPage = getIntent().getSerializableExtra("fromPage");
        this.fastCard = (PaymentRecord) getIntent().getSerializableExtra("fastCard");
        // A fastCard extra presets a known card: its number is locked, focus goes to the branch
        // field, and the bank views and bankSegment are filled from the record; cardType stays
        // unset on this path.
        if (this.fastCard != null) {
            this.cardNoInput.setText(this.fastCard.getCardNo());
            this.cardNoInput.setEnabled(false);
            this.cardNoInput.setFocusable(false);
            this.branchInput.requestFocus();
            this.bankHint.setVisibility(View.GONE);
            this.bankHint.setText(this.fastCard.getBankName());
            this.bankNameView.setVisibility(View.VISIBLE);
            this.bankNameView.setText(this.fastCard.getBankName());
            this.cardTypeView.setVisibility(View.VISIBLE);
            this.cardTypeView.setText(this.fastCard.getCardTypeName());
            this.bankLogo.setVisibility(View.VISIBLE);
            this.bankSegment = this.fastCard.getBankSegment();
            BankLogoLoader.load(this, this.bankSegment, this.bankLogo);
        }
        // The adapter is created empty and given to the dialog below; banks is handed to
        // BankListLoader along with BindDrawCardRefreshListener.
        this.bankAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1);
        BankListLoader.loadBanks(this, "1", "1", null, this.banks, new BindDrawCardRefreshListener(this));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Single-choice list with item 0 checked at first; BindDrawCardBankItemClickListener
        // handles a pick.
        builder.setSingleChoiceItems(this.bankAdapter, 0, new BindDrawCardBankItemClickListener(this));
        this.bankDialog = builder.create();
        // SubmitGuard is bound to the submit button together with every form input, including the
        // agreement box.
        new SubmitGuard().bind(this.submitButton, this.cardNoInput, this.bankHint, this.provinceView, this.cityView, this.branchInput, this.agreeCheckBox);
    }
}
