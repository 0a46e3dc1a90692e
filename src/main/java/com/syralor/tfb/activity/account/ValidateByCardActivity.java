/*
 * Checks the user's identity in two chained requests: first the ID number, then the full number of
 * the bank card passed in as the "card" extra. On open it shows which card to enter and fetches
 * user info, so that ValidateCardCallback can fill the masked name. Submit runs verifyIdNumber,
 * IdNumberCheckCallback, checkBankCard and CardNumberCheckCallback in turn; the customer-service
 * button leaves for FindPwdChooseTypeActivity instead.
 */
package com.syralor.tfb.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.watcher.CardNumberTextWatcher;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.model.PaymentRecord;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.SubmitGuard;
import com.syralor.tfb.view.CustomEditText;

import java.util.TreeMap;

/**
 * 通过银行卡号校验身份信息
 * 
 * 
 */
public class ValidateByCardActivity extends BaseActivity {
    /**
     * Not private, so ValidateCardCallback can replace its text when user info arrives.
     */
    CustomEditText maskedNameEdit;
    private CustomEditText idNoEdit;
    private CustomEditText bankCardEdit;
    private TextView tipText;

    /**
     * The card from the launching intent; checkBankCard sends its bind serial number.
     */
    private PaymentRecord cardInfo;

    /**
     * First step of submit. On success, IdNumberCheckCallback calls checkBankCard.
     */
    private void verifyIdNumber() {
        TreeMap<String, String> payload = new TreeMap<String, String>();
        payload.put("cre_id", idNoEdit.getText().toString());
        payload.put("key", "YOUR_SIGN_KEY");
        HttpClient.post(this, AppConfig.credIdCheckUrl, payload, true, new IdNumberCheckCallback(this));
    }

    /**
     * Runs only after IdNumberCheckCallback reports the ID number accepted.
     */
    final void checkBankCard() {
        TreeMap<String, String> payload = new TreeMap<String, String>();
        payload.put("bank_card", bankCardEdit.getText().toString());
        payload.put("bind_serialno", cardInfo.getBindSerialno());
        payload.put("key", "YOUR_SIGN_KEY");
        HttpClient.post(this, AppConfig.cardNoCheckUrl, payload, false, new CardNumberCheckCallback(this));
    }

    @Override
    protected void initView() {
        maskedNameEdit = (CustomEditText) findViewById(R.id.edit_masked_id);
        // Guards only against null, so an empty name would make substring fail. The field shows
        // "**" plus the last character until the fetched name replaces it.
        if (AppConfig.realName != null) {
            maskedNameEdit.setText("**" + AppConfig.realName.substring(AppConfig.realName.length() - 1));
        }
        idNoEdit = (CustomEditText) findViewById(R.id.edit_id_no);
        bankCardEdit = (CustomEditText) findViewById(R.id.edit_bank_card);
        // CardNumberTextWatcher is given a callback whose onTextChanged does nothing.
        bankCardEdit.addTextChangedListener(new CardNumberTextWatcher(bankCardEdit, new CardTextChangeListener(this)));
        tipText = (TextView) findViewById(R.id.text_tip);
        Button confirmButton = (Button) findViewById(R.id.btn_commit);
        Button customButton = (Button) findViewById(R.id.btn_custom_service);
        customButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // SubmitGuard ties the confirm button to the ID number and bank card fields.
        new SubmitGuard().bind(confirmButton, idNoEdit, bankCardEdit);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
        case R.id.btn_commit:
            verifyIdNumber();
            break;
        case R.id.btn_custom_service:
            FindPwdChooseTypeActivity.start(this);
            finish();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate_by_card);
        setTitleText(getString(R.string.card_validation));

        // The activity must be started with a "card" extra, or cardInfo is null and the next line
        // fails. tipText must also already be set by initView.
        cardInfo = (PaymentRecord) getIntent().getSerializableExtra("card");
        tipText.setText("请填入完整" + cardInfo.getBankName() + cardInfo.getCardTypeName() + "卡号" + getString(R.string.fill_preposition)
                + getString(R.string.card_number) + cardInfo.getCardTail() + getString(R.string.remaining_appendix));

        // User info is fetched on every create, and ValidateCardCallback overwrites the cached
        // contact and identity values.
        HttpClient.post(this, AppConfig.userInfoUrl, null, false, new ValidateCardCallback(this));
    }
}
