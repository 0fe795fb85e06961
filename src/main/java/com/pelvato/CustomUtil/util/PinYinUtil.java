/*
 * Turns text into toneless lowercase pinyin with pinyin4j, one character at a time, using a single
 * output format set up in the constructor.
 */
package com.pelvato.CustomUtil.util;

import android.content.Context;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（供商品名称按拼音搜索）
 */
public class PinYinUtil {

	private final HanyuPinyinOutputFormat mFormat;

	public PinYinUtil(Context context) {
		mFormat = new HanyuPinyinOutputFormat();
		mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// ü is written as v, so 绿 becomes lv.
		mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * 全拼，小写无声调，不加分隔；多音字取第一个读音，非汉字原样保留。如 "可乐A" 得 "keleA"
	 */
	public String getPinyinStringByString(String str) {
		if (str == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			String[] pinyins = null;
			try {
				// pinyin4j returns null for characters that are not Chinese, and those characters
				// are then kept as they are.
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// An invalid format combination is treated like a non-Chinese character.
				pinyins = null;
			}
			if (pinyins != null && pinyins.length > 0) {
				// Only the first reading is used, so for a character with several readings the
				// result may not match how it is said in context.
				sb.append(pinyins[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
