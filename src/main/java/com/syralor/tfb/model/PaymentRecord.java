package com.syralor.tfb.model;

import com.syralor.tfb.R;
import com.syralor.tfb.base.TfbApplication;

import java.io.Serializable;

/**
 * A fast-pay card from the bound-card query. The setter names are kept from the callers; the
 * field beside each one names the response key it takes (see data/CardQueryResponse).
 */
public class PaymentRecord implements Serializable {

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

    public String getMerchantId() {
        return bindSerialno;
    }

    public String getBindSerialno() {
        return bindSerialno;
    }

    public void setMerchantId(String merchantId) {
        this.bindSerialno = merchantId;
    }

    public String getNetAmount() {
        return bankSegment;
    }

    public void setNetAmount(String netAmount) {
        this.bankSegment = netAmount;
    }

    public String getSettleDate() {
        return cardNo;
    }

    public void setSettleDate(String settleDate) {
        this.cardNo = settleDate;
    }

    public String getSettleStatus() {
        return cardTail;
    }

    public void setSettleStatus(String settleStatus) {
        this.cardTail = settleStatus;
    }

    public void setRemark(String remark) {
        this.trueName = remark;
    }

    public void setPayeeAccount(String payeeAccount) {
        this.createTime = payeeAccount;
    }

    public void setPayeeBank(String payeeBank) {
        this.modifyTime = payeeBank;
    }

    public String getPayType() {
        return style;
    }

    public void setPayType(String payType) {
        this.style = payType;
    }

    /**
     * The card-type label for the style: "2" is a credit card, anything else a debit card.
     */
    public String getPayTypeName() {
        return TfbApplication.appContext.getString("2".equals(style)
                ? R.string.text_account_type_credit : R.string.text_account_type_debit);
    }

    public String getTradeNo() {
        return bankName;
    }

    public void setTradeNo(String tradeNo) {
        this.bankName = tradeNo;
    }

    public void setRefundNo(String refundNo) {
        this.validYear = refundNo;
    }

    public void setRefundAmount(String refundAmount) {
        this.validMonth = refundAmount;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMerchantName(String merchantName) {
        this.mobile = merchantName;
    }

    public void setOrderNo(String orderNo) {
        this.creidHead = orderNo;
    }

    public void setCurrency(String currency) {
        this.creidTail = currency;
    }

    public void setOrderTime(String orderTime) {
        this.agrmtNo = orderTime;
    }

    public void setPayer(String payer) {
        this.listid = payer;
    }

    public void setPayee(String payee) {
        this.bankListid = payee;
    }

    public void setRefundStatus(String refundStatus) {
        this.bankChannel = refundStatus;
    }

    public void setRefundTime(String refundTime) {
        this.bankId = refundTime;
    }

    public String getFastState() {
        return fastState;
    }

    public void setOrderAmount(String orderAmount) {
        this.fastState = orderAmount;
    }

    public String getDefaultFlag() {
        return defaultFlag;
    }

    public void setFeeAmount(String feeAmount) {
        this.defaultFlag = feeAmount;
    }
}
