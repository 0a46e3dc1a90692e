/*
 * Holds one bound fast-pay card as plain string fields, each set from one response key and read
 * back through its getter. The class is Serializable, so a whole record can pass through Java
 * serialization. The only derived value is getCardTypeName, which turns the style code into a
 * localized debit or credit label.
 */
package com.syralor.tfb.model;

import com.syralor.tfb.R;
import com.syralor.tfb.base.TfbApplication;

import java.io.Serializable;

/**
 * A fast-pay card from the bound-card query. The field beside each accessor names the response
 * key it takes (see data/CardQueryResponse).
 */
public class PaymentRecord implements Serializable {

    /**
     * Fixing the id stops Java serialization from deriving one from the class shape, so adding or
     * removing a member does not by itself make earlier serialized copies unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String bindSerialno;   // bind_serialno
    private String bankSegment;    // bank_segment
    private String cardNo;         // decrypted cardid
    private String cardTail;       // card_tail
    private String trueName;       // truename
    private String createTime;     // create_time
    private String modifyTime;     // modify_time
    private String style;          // style: 1 debit, 2 credit
    private String bankName;       // bank_name
    private String validYear;      // valid_year_fast
    private String validMonth;     // valid_month_fast
    private String mobile;         // mobile
    private String creidHead;      // creid_head
    private String creidTail;      // creid_tail
    private String agrmtNo;        // agrmtNo
    private String listid;         // listid
    private String bankListid;     // bank_listid
    private String bankChannel;    // bank_channel
    private String bankId;         // bank_id
    private String fastState;      // state_fast
    private String defaultFlag;    // default_fast

    public String getBindSerialno() {
        return bindSerialno;
    }

    public void setBindSerialno(String bindSerialno) {
        this.bindSerialno = bindSerialno;
    }

    public String getBankSegment() {
        return bankSegment;
    }

    public void setBankSegment(String bankSegment) {
        this.bankSegment = bankSegment;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardTail() {
        return cardTail;
    }

    public void setCardTail(String cardTail) {
        this.cardTail = cardTail;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * The card type is kept in the style field; these accessors read and write the raw code, and
     * getCardTypeName gives its label.
     */
    public String getCardType() {
        return style;
    }

    public void setCardType(String style) {
        this.style = style;
    }

    /**
     * The card-type label for the style: "2" is a credit card, anything else a debit card.
     */
    public String getCardTypeName() {
        // The literal comes first in the comparison, so a null style does not throw. Null, "1" or
        // any other code other than "2" all give the debit label. The string is read through the
        // static TfbApplication.appContext, which has to be set before this is called.
        return TfbApplication.appContext.getString("2".equals(style)
                ? R.string.text_account_type_credit : R.string.text_account_type_debit);
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setValidYear(String validYear) {
        this.validYear = validYear;
    }

    public void setValidMonth(String validMonth) {
        this.validMonth = validMonth;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCreidHead(String creidHead) {
        this.creidHead = creidHead;
    }

    public void setCreidTail(String creidTail) {
        this.creidTail = creidTail;
    }

    public void setAgrmtNo(String agrmtNo) {
        this.agrmtNo = agrmtNo;
    }

    public void setListid(String listid) {
        this.listid = listid;
    }

    public void setBankListid(String bankListid) {
        this.bankListid = bankListid;
    }

    public void setBankChannel(String bankChannel) {
        this.bankChannel = bankChannel;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getFastState() {
        return fastState;
    }

    public void setFastState(String fastState) {
        this.fastState = fastState;
    }

    public String getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }
}
