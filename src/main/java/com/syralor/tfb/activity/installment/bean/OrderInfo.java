/*
 * Serializable holder of three order strings, so it can go into Intent extras.
 */
package com.syralor.tfb.activity.installment.bean;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    public String listId;
    public String tradeState;
    public String createTime;
}
