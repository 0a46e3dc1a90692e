package com.syralor.tfb.activity.installment.bean;

public class AddressInfo {
    public String text1;
    public String text2;
    public String text3;
    public String text4;
}
