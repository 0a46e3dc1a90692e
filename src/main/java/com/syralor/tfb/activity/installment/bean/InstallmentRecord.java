/*
 * Plain holder of one installment record's four values, all as strings.
 */
package com.syralor.tfb.activity.installment.bean;

public class InstallmentRecord {
    public String curInstalmentTime;
    public String repaymentDay;
    public String transAmt;
    public String forfeitAmt;
}
