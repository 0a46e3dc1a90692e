/*
 * Carries one order-history row as fields taken from the response, with amounts as long cent
 * counts and the rest as strings. Several fields can come from either of two keys, as the comments
 * beside them show, so one class serves trades, withdrawals and refunds. The row is Serializable,
 * so it can be handed on whole together with its kind and display status.
 */
package com.syralor.tfb.model;

import java.io.Serializable;

/**
 * One order-history row, filled in OrderListFragment.parseOrders. The field beside each accessor
 * names the response key it takes. Travels as the extra "order".
 */
public class TransactionRecord implements Serializable {

    /**
     * A fixed id keeps serialized rows readable when the member list changes compatibly, instead
     * of Java deriving a new id from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private String orderId;         // listid, draw_id or refund_listid
    private String createTime;      // create_time
    /**
     * Java serialization writes an enum by its constant name, so renaming a TransactionKind
     * constant makes stored rows of that kind fail to deserialize.
     */
    private TransactionKind kind;
    private String state;           // trade_state or refund_state
    private String lstate;          // lstate
    /**
     * A long can hold sums above the int limit of 2,147,483,647 cents; a value of 1234 here stands
     * for 12.34 in the main currency unit.
     */
    private long totalMoney;        // total_money or refund_money, in cents
    /**
     * This uses the same cent unit as totalMoney, so the two can be added or compared without
     * conversion.
     */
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public TransactionKind getKind() {
        return kind;
    }

    public void setKind(TransactionKind kind) {
        this.kind = kind;
    }

    /**
     * Returns the raw trade_state or refund_state code; the readable form is kept separately in
     * statusText.
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setLstate(String lstate) {
        this.lstate = lstate;
    }

    /**
     * Returns the raw cent count, so a caller that shows 1234 as money divides by 100 to print
     * 12.34.
     */
    public long getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(long totalMoney) {
        this.totalMoney = totalMoney;
    }

    public long getFee() {
        return fee;
    }

    public void setFee(long fee) {
        this.fee = fee;
    }

    public String getPayeeUin() {
        return payeeUin;
    }

    public void setPayeeUin(String payeeUin) {
        this.payeeUin = payeeUin;
    }

    public String getPayerUin() {
        return payerUin;
    }

    public void setPayerUin(String payerUin) {
        this.payerUin = payerUin;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setSpbillno(String spbillno) {
        this.spbillno = spbillno;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getPayerName() {
        return payerName;
    }

    public void setPayerName(String payerName) {
        this.payerName = payerName;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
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

    public String getAccName() {
        return accName;
    }

    public void setAccName(String accName) {
        this.accName = accName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardTail() {
        return cardTail;
    }

    public void setCardTail(String cardTail) {
        this.cardTail = cardTail;
    }

    public String getStatusText() {
        return statusText;
    }

    /**
     * This is set separately from state, so changing state afterwards leaves this text as it was.
     */
    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }
}
