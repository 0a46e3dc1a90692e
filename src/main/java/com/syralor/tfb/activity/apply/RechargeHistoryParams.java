package com.syralor.tfb.activity.apply;

/** 记录交易历史参数 */
class RechargeHistoryParams {

	/** 交易金额 */
	long amount;

	/** 订单编号 */
	String orderNo;

	/** 收款人姓名 */
	String payeeName;

	/** 收款帐号 */
	String payeeCard;

	/** 交易意图 */
	String memo;

	/** 银行代码 */
	String bankCode;

	/** 银行名称 */
	String bankName;

	/** 附言 */
	String remark;

	final MobileRechargeHistoryActivity activity;

	RechargeHistoryParams(MobileRechargeHistoryActivity activity) {
		this.activity = activity;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setPayeeName(String payeeName) {
		this.payeeName = payeeName;
	}

	public void setPayeeCard(String payeeCard) {
		this.payeeCard = payeeCard;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
