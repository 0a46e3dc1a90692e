/*
 * One selectable recharge option with a face value and a price; options order by face value
 * ascending, so 3000 sorts before 5000, and price plays no part.
 */
package com.syralor.tfb.activity.apply;

class RechargeAmount implements Comparable {
    final MobileRechargeActivity activity;
    long money;
    long price;

    RechargeAmount(MobileRechargeActivity mobileRechargeActivity, long money, long price) {
        this.activity = mobileRechargeActivity;
        this.money = money;
        this.price = price;
    }

    @Override
    public int compareTo(Object another) {
        return this.money > ((RechargeAmount) another).money ? 1 : this.money < ((RechargeAmount) another).money ? -1 : 0;
    }
}
