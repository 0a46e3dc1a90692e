package com.syralor.tfb.activity.installment.bean;

import java.io.Serializable;

public class ExtraInfo implements Serializable {
    public String text1;
    public String text2;
    public String text3;
}
