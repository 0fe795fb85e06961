/*
 * Integer error codes carried by ServiceException: 1xxxx for server and access failures, 2xxxx for
 * user, verification-code and login problems, 4xxxx for goods and store conflicts.
 */
package com.x.mymall.core.contract;

public class ErrorCodes {
	/**
	 * 系统异常
	 */
	public static final int SERVER_ERROR = 10001;
	public static final int AUTH_ERROR = 10002;
	public static final int ACCESS_IS_DENIED = 10003;
	
	public static final int USER_NOT_EXISTS = 20001;
	public static final int USER_PASSWORD_ERROR = 20002;
	public static final int USER_ALREADY_EXISTS = 20003;
	/**
	 * Codes are not in order: 20009 sits with the password codes and 20004 to 20007 follow, so
	 * scan the whole class before picking a new number.
	 */
	public static final int USER_PASSWORD_ERROR_LOGIN = 20009;
	
	public static final int GET_VERIFY_CODE_ERROR = 20004;
	public static final int GET_VERIFY_CODE_TOO_OFTEN = 20005;		
	public static final int VERIFY_CODE_INVALID = 20006;
	
	public static final int USER_ALREADY_LOGGED_IN_ELSEWHERE = 20007;
	
	public static final int GOODS_VERSION_DIFFERENCE = 40001;
	public static final int STORE_DIFFERENT = 40002;
	public static final int GOODS_REMOVE_OFF_SHELVES = 40003;
}
