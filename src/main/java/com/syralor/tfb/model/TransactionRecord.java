package com.syralor.tfb.model;

import java.io.Serializable;

/**
 * One order-history row, filled in OrderListFragment.parseOrders. The accessor names are kept
 * from the callers; the field beside each one names the response key it takes. Travels as the
 * extra "order".
 */
public class TransactionRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderId;         // listid, draw_id or refund_listid
    private String createTime;      // create_time
    private TransactionKind kind;
    private String state;           // trade_state or refund_state
    private String lstate;          // lstate
    private long totalMoney;        // total_money or refund_money, in cents
    private long fee;               // fee or refund_fee, in cents
    private String payeeUin;        // payee_uin
    private String payerUin;        // payer_uin
    private String payTime;         // pay_time or refund_time
    private String spbillno;        // spbillno
    private String memo;            // memo
    private String tradeType;       // trade_type
    private String attach;          // attach
    private String payerName;       // payer_name
    private String payeeName;       // payee_name
    private String refundId;        // refund_id
    private String productMemo;     // product_memo
    private String accName;         // name or acc_name
    private String bankName;        // bank_name
    private String cardTail;        // card_tail
    private String statusText;      // the display status text

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMerchantName() {
        return createTime;
    }

    public void setMerchantName(String merchantName) {
        this.createTime = merchantName;
    }

    public TransactionKind getKind() {
        return kind;
    }

    public void setKind(TransactionKind kind) {
        this.kind = kind;
    }

    public String getDescription() {
        return state;
    }

    public void setDescription(String description) {
        this.state = description;
    }

    public void setReturnUrl(String returnUrl) {
        this.lstate = returnUrl;
    }

    public long getCreateTime() {
        return totalMoney;
    }

    public void setCreateTime(long createTime) {
        this.totalMoney = createTime;
    }

    public long getUpdateTime() {
        return fee;
    }

    public void setUpdateTime(long updateTime) {
        this.fee = updateTime;
    }

    public String getSignType() {
        return payeeUin;
    }

    public void setSignType(String signType) {
        this.payeeUin = signType;
    }

    public String getPayerId() {
        return payerUin;
    }

    public void setPayerId(String payerId) {
        this.payerUin = payerId;
    }

    public String getExpireTime() {
        return payTime;
    }

    public String getProductName() {
        return payTime;
    }

    public void setExpireTime(String expireTime) {
        this.payTime = expireTime;
    }

    public void setPayAmount(String payAmount) {
        this.spbillno = payAmount;
    }

    public String getNote() {
        return memo;
    }

    public String getCurrency() {
        return memo;
    }

    public void setNote(String note) {
        this.memo = note;
    }

    public String getBankCode() {
        return tradeType;
    }

    public void setBankCode(String bankCode) {
        this.tradeType = bankCode;
    }

    public String getLanguage() {
        return attach;
    }

    public void setLanguage(String language) {
        this.attach = language;
    }

    public String getSignature() {
        return payerName;
    }

    public void setSignature(String signature) {
        this.payerName = signature;
    }

    public String getChannel() {
        return payeeName;
    }

    public void setChannel(String channel) {
        this.payeeName = channel;
    }

    public String getRefundId() {
        return refundId;
    }

    public void setRefundId(String refundId) {
        this.refundId = refundId;
    }

    public String getProductMemo() {
        return productMemo;
    }

    public void setProductMemo(String productMemo) {
        this.productMemo = productMemo;
    }

    public String getExt() {
        return accName;
    }

    public void setExt(String ext) {
        this.accName = ext;
    }

    public String getVersion() {
        return bankName;
    }

    public void setVersion(String version) {
        this.bankName = version;
    }

    public String getCharset() {
        return cardTail;
    }

    public void setCharset(String charset) {
        this.cardTail = charset;
    }

    public String getNotifyUrl() {
        return statusText;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.statusText = notifyUrl;
    }
}
