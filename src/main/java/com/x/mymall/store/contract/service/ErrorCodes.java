package com.x.mymall.store.contract.service;

/**
 * 交易错误常量列表
 */
public class ErrorCodes {
	/**
	 * 预付卡余额不足
	 */
	public static final int TRADE_PREPAID_CARD_INSUFFICIENT_BALANCE = 30001;
	/**
	 * 该门店的预付卡不支持
	 */
	public static final int TRADE_PAYMENT_TYPE_INVALID = 30002;
	/**
	 * 不存在的预付卡
	 */
	public static final int TRADE_PREPAID_CARD_NOT_EXIST = 30003;
	/**
	 * 无效的校验码
	 */
	public static final int TRADE_PREPAID_VERIFY_CODE_INVALID = 30004;

}
