/*
 * Runs the bank-card step of the installment form. The user enters a card number, an extra field
 * and a card mobile number. A card-bin lookup shows the bank name, logo and card type, or an
 * unknown-bank layout when no data comes back. inputFilled tracks, per input view id, whether each
 * field counts as filled, and updateNextButton enables the next button only when all are true. The
 * package-visible fields are shared with the watcher, focus and callback classes that are built
 * with this activity. On submit the card is checked once, then posted with its number
 * DES-encrypted when it is all digits.
 */
package com.syralor.tfb.activity.installment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.watcher.CardNumberTextWatcher;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.util.CharType;
import com.syralor.tfb.util.DesCipher;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.BankLogoLoader;
import com.syralor.tfb.util.StringUtils;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.view.CustomEditText;

import java.util.Map;
import java.util.TreeMap;

public class BankcardInfoActivity extends BaseActivity {
    private LinearLayout bankInfoLayout;
    private ImageView bankLogo;
    private TextView cardTypeText;
    private TextView bankNameText;
    private Button nextButton;
    private LinearLayout unknownBankLayout;

    CustomEditText cardNoInput;
    private CustomEditText extraInput;
    CustomEditText mobileInput;

    SparseBooleanArray inputFilled;
    private View inputViews[];

    private String bankSegment;
    private String bankName;
    private String cardType;
    String selectedCardNo;
    boolean savedCardShown;

    /**
     * A null map means the bank is unknown. This shows the unknown-bank layout, which in turn
     * makes the extra input required in updateNextButton.
     */
    void fillBankInfo(Map<String, String> responseData) {
        if (responseData != null) {
            bankSegment = responseData.get("bank_segment");
            bankName = responseData.get("bank_name");
            cardType = responseData.get("card_type");
            unknownBankLayout.setVisibility(View.GONE);
            bankNameText.setVisibility(View.VISIBLE);
            bankLogo.setVisibility(View.VISIBLE);
            bankInfoLayout.setVisibility(View.VISIBLE);
            bankNameText.setText(bankName);
            // 加载银行logo
            BankLogoLoader.load(this, bankSegment, bankLogo);
            // Only types "1" and "2" set the type text; any other value leaves the previous text
            // in place.
            if ("1".equals(cardType)) {
                cardTypeText.setText(getString(R.string.card_no_linked));
            } else if ("2".equals(cardType)) {
                cardTypeText.setText(getString(R.string.bank_card_is_debit));
                ToastUtil.show(this, "只能使用存储卡");
            }
        } else {
            bankLogo.setVisibility(View.GONE);
            bankNameText.setVisibility(View.GONE);
            bankInfoLayout.setVisibility(View.GONE);
            unknownBankLayout.setVisibility(View.VISIBLE);
        }
        updateNextButton();
    }

    private void loadBankInfo() {
        TreeMap<String, String> reqParams = new TreeMap<>();
        // Sent as soon as the view is set up, so any stored card data can be shown.
        reqParams.put("cardid_type", "2");
        HttpClient.post(this, AppConfig.lyBankInfoQueryUrl, reqParams, true, new BankcardCardQueryCallback(this));
    }

    /**
     * Stays true until verifyCard runs; while true, a submit click verifies the card instead of
     * submitting it.
     */
    boolean cardVerifyPending = true;

    final void verifyCard() {
        // Cleared before any check, so the next submit click goes on to submission even if this
        // call returns early.
        cardVerifyPending = false;
        String s = cardNoInput.getText().toString().trim().replaceAll(" ", "");
        // Returns only when the text is both not all digits and shorter than 19. "6222 0000 1111"
        // becomes "622200001111", which is all digits and so is looked up. "12ab" has length 4 and
        // returns.
        if (!StringUtils.matchesCharTypes(s, CharType.number) && s.length() < 19) {
            return;
        }
        if (StringUtils.isNotBlank(s)) {
            TreeMap<String, String> cardBinParam = new TreeMap<>();
            cardBinParam.put("card_no", s);
            cardBinParam.put("buss_type", "1");
            HttpClient.post(this,
                    AppConfig.cardBinInfoUrl,
                    cardBinParam, false,
                    new BankcardResultCallback(this));
        }
    }

    final void updateNextButton() {
        // With the unknown-bank layout hidden, the extra input always counts as filled. Otherwise
        // it needs non-blank trimmed text.
        if (unknownBankLayout.getVisibility() == View.GONE) {
            inputFilled.put(extraInput.getId(), true);
        } else {
            inputFilled.put(extraInput.getId(), !TextUtils.isEmpty(extraInput.getText().toString().trim()));
        }
        // For entries {true, true, false}, the button is enabled twice, then disabled at the third
        // entry before the loop breaks. An empty array leaves the button unchanged.
        for (int i = 0; i < inputFilled.size(); i++) {
            if (!inputFilled.valueAt(i)) {
                nextButton.setEnabled(false);
                break;
            }
            nextButton.setEnabled(true);
        }
    }

    @Override
    protected void initView() {
        cardNoInput = (CustomEditText) findViewById(R.id.cardNoInput);
        extraInput = (CustomEditText) findViewById(R.id.extra_input);
        mobileInput = (CustomEditText) findViewById(R.id.card_mobile_input);
        bankInfoLayout = (LinearLayout) findViewById(R.id.bankInfoLayout);
        unknownBankLayout = (LinearLayout) findViewById(R.id.unknownBankLayout);
        bankInfoLayout.setVisibility(View.GONE);
        unknownBankLayout.setVisibility(View.GONE);
        bankLogo = (ImageView) findViewById(R.id.bankLogo);
        bankNameText = (TextView) findViewById(R.id.bankNameText);
        cardTypeText = (TextView) findViewById(R.id.cardTypeText);
        nextButton = (Button) findViewById(R.id.submit);
        nextButton.setOnClickListener(this);

        loadBankInfo();
    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == R.id.submit) {
            // A debit-type card (type "2") blocks everything else. A bad phone number comes next.
            // Only then is the card checked or submitted.
            if ("2".equals(cardType)) {
                cardTypeText.setText(getString(R.string.bank_card_is_debit));
                ToastUtil.show(this, "只能使用储蓄卡");
            } else if (!StringUtils.isPhoneNumber(mobileInput.getText().toString())) {
                ToastUtil.show(this, getString(R.string.invalid_phone));
            } else if (!cardVerifyPending) {
                // In read-only mode, a checked card only closes the screen and is not submitted.
                if (!AppConfig.installmentInfoReadOnly) {
                    submitBankcard();
                } else {
                    finish();
                }
            } else {
                verifyCard();
            }
        }
    }

    public void submitBankcard() {
        TreeMap<String, String> reqParams = new TreeMap<>();
        // Sent empty. The card number has its spaces removed before the digit check.
        reqParams.put("bind_serialno", "");
        String s = cardNoInput.getText().toString().replace(" ", "");
        // Any non-digit input is sent as typed, without encryption.
        if (StringUtils.matchesCharTypes(s, CharType.number)) {
            // 只有在纯数字的情况下才进行加密
            reqParams.put("cardid", DesCipher.encryptToBase64(s, AppConfig.desKey));
        } else {
            reqParams.put("cardid", s);
        }
        reqParams.put("card_mobile", mobileInput.getText().toString());
        // Bank name and segment come from the last fillBankInfo with data; they are null if none
        // has arrived.
        reqParams.put("bank_name", bankName);
        reqParams.put("bank_segment", bankSegment);
        HttpClient.post(this, AppConfig.lyBankInfoSubmitUrl, reqParams, true, new BankcardSaveCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(this, R.color.lyfq_top_bar_bg);
        setContentView(R.layout.lyfq_bankcard_info_activity);
        setTitleText(getString(R.string.installment_plan_action_bank_info));

        // Uses the three input fields, so initView must have assigned them by this point. Each
        // view id starts as not filled.
        inputViews = new View[]{cardNoInput, extraInput, mobileInput};
        inputFilled = new SparseBooleanArray(inputViews.length);
        for (View key : inputViews) {
            inputFilled.put(key.getId(), false);
        }
        cardNoInput.addTextChangedListener(new BankcardInputWatcher(this, cardNoInput));
        extraInput.addTextChangedListener(new BankcardInputWatcher(this, extraInput));
        mobileInput.addTextChangedListener(new BankcardInputWatcher(this, mobileInput));
        // The card number input gets two watchers: one for fill tracking and one that passes
        // through CardNumberTextWatcher.
        cardNoInput.addTextChangedListener(new CardNumberTextWatcher(cardNoInput, new BankcardTextWatcher(this)));
        cardNoInput.setOnFocusChangeListener(new BankcardFocusListener(this));
    }

}
