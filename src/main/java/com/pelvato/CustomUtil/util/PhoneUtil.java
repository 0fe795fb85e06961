/*
 * Reduces phone numbers to bare digits, dropping a leading 86 country prefix only when what
 * remains is 11 digits.
 */
package com.pelvato.CustomUtil.util;

/**
 * 电话号码工具
 */
public class PhoneUtil {

	private PhoneUtil() {
	}

	/**
	 * 去掉号码里的空格、横线、括号等，只留数字；手机号前的国家码（+86、0086、86）去掉。
	 * 如 "+86 138-1234-5678" 得 "13812345678"；null 得空串
	 */
	public static String formatNumber(String number) {
		if (number == null) {
			return "";
		}
		String digits = number.replaceAll("[^0-9]", "");
		// The prefix is dropped only by length: 0086 plus 11 digits is 15 and 86 plus 11 is 13, so
		// a number like 8612345 is kept whole.
		if (digits.startsWith("0086") && digits.length() == 15) {
			digits = digits.substring(4);
		} else if (digits.startsWith("86") && digits.length() == 13) {
			digits = digits.substring(2);
		}
		return digits;
	}
}
