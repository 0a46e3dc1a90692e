/*
 * Serializable holder for one bound draw card's values. Each field is filled through its setter;
 * most are read back through a getter.
 */
package com.syralor.tfb.model;

import java.io.Serializable;

/**
 * A draw (withdraw) card from the bound-card query. The field beside each accessor names the
 * response key it takes (see data/CardQueryResponse).
 */
public class BankCard implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized cards readable while the field layout stays
     * compatible; changing it makes older serialized data fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * bindSerialno is the same key that CardItem uses to tell cards apart.
     */
    private String bindSerialno;   // bind_serialno
    private String bankSegment;    // bank_segment
    private String cardNo;         // decrypted cardid
    private String cardTail;       // card_tail
    private String createTime;     // create_time
    private String modifyTime;     // modify_time
    private String bankName;       // bank_name
    private String branchBank;     // branch_bank_draw
    private String accName;        // acc_name_draw
    private String area;           // area_draw
    private String city;           // city_draw
    private String drawState;      // state_draw
    private String operUserId;     // oper_user_id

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

    /**
     * createTime, modifyTime and operUserId are write-only here, with no getter, but they are
     * still serialized with the object.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBranchBank() {
        return branchBank;
    }

    public void setBranchBank(String branchBank) {
        this.branchBank = branchBank;
    }

    public String getAccName() {
        return accName;
    }

    public void setAccName(String accName) {
        this.accName = accName;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDrawState() {
        return drawState;
    }

    public void setDrawState(String drawState) {
        this.drawState = drawState;
    }

    public void setOperUserId(String operUserId) {
        this.operUserId = operUserId;
    }
}
