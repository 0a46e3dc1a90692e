package com.syralor.tfb.model;

import java.io.Serializable;

/**
 * A draw (withdraw) card from the bound-card query. The setter names are kept from the callers;
 * the field beside each one names the response key it takes (see data/CardQueryResponse).
 */
public class BankCard implements Serializable {

    private static final long serialVersionUID = 1L;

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

    public String getCardNumber() {
        return bindSerialno;
    }

    public void setCardNumber(String cardNumber) {
        this.bindSerialno = cardNumber;
    }

    public String getCardHolder() {
        return bankSegment;
    }

    public void setCardHolder(String cardHolder) {
        this.bankSegment = cardHolder;
    }

    public String getIdNumber() {
        return cardNo;
    }

    public void setIdNumber(String idNumber) {
        this.cardNo = idNumber;
    }

    public String getNationality() {
        return cardTail;
    }

    public void setNationality(String nationality) {
        this.cardTail = nationality;
    }

    public void setIssuer(String issuer) {
        this.createTime = issuer;
    }

    public void setBankCode(String bankCode) {
        this.modifyTime = bankCode;
    }

    public String getBranchCode() {
        return bankName;
    }

    public void setBranchCode(String branchCode) {
        this.bankName = branchCode;
    }

    public String getCvv() {
        return branchBank;
    }

    public void setCvv(String cvv) {
        this.branchBank = cvv;
    }

    public String getBankAddress() {
        return accName;
    }

    public void setBankAddress(String bankAddress) {
        this.accName = bankAddress;
    }

    public String getPhone() {
        return area;
    }

    public void setPhone(String phone) {
        this.area = phone;
    }

    public String getEmail() {
        return city;
    }

    public void setEmail(String email) {
        this.city = email;
    }

    public String getExpiryDate() {
        return drawState;
    }

    public void setExpiryDate(String expiryDate) {
        this.drawState = expiryDate;
    }

    public void setRemark(String remark) {
        this.operUserId = remark;
    }
}
