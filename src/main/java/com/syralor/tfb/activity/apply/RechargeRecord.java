/*
 * A mutable record for one mobile-recharge history entry, filled field by field through its
 * setters. Each record is built for the MobileRechargeHistoryActivity passed to its constructor.
 */
package com.syralor.tfb.activity.apply;

/** 记录交易历史参数 */
class RechargeRecord {

	/** 交易金额 */
	long amount;

	/** 订单编号 */
	String orderNo;

	/** 充值手机号 */
	String mobile;

	/** 创建时间 */
	String createTime;

	/** 交易意图 */
	String memo;

	/** 交易状态 */
	String tradeState;

	/** 充值状态 */
	String chargeState;

	/** 状态说明 */
	String statusText;

	/**
	 * Set once at construction; no setter changes it.
	 */
	final MobileRechargeHistoryActivity activity;

	/**
	 * Only the activity is set here. Every other field stays null, or 0 for amount, until its
	 * setter is called.
	 */
	RechargeRecord(MobileRechargeHistoryActivity activity) {
		this.activity = activity;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setTradeState(String tradeState) {
		this.tradeState = tradeState;
	}

	public void setChargeState(String chargeState) {
		this.chargeState = chargeState;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}
}
