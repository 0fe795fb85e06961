/*
 * Static, stateless helpers used across the app: they turn boxed values into defaults, format
 * numbers and dates into display strings (many in Chinese), parse and validate user input, compute
 * day, week and month boundaries with Calendar, and fill a few views. A string made by
 * stringWithObject is turned back into an object by objectWithString. Some helpers build on
 * others: getWeeksByYear calls the week-of-year methods and getStringForPosTime, and isDiscount
 * and setDisplayName call isEmpty, doubleFormat and getStarString. The date formatters create a
 * new SimpleDateFormat on every call, so no formatter instance is shared between threads.
 */
package com.pelvato.CustomUtil.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvato.CustomUtil.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	public static boolean isEmpty(final String aString) {
		// The literal text "null" also counts as empty, so a value that was stringified from null
		// is treated like a missing one.
		return null == aString || 0 == aString.length() || aString.equals("null");
	}

	/**
	 * Java-serializes the object, then maps each byte to one char with ISO-8859-1 and URL-encodes
	 * the result, so the bytes can be carried as a plain string; objectWithString undoes these
	 * steps in reverse order. Returns null when writing fails.
	 */
	public static String stringWithObject(final Object aObject) {
		final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		try {
			final ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
			objectOutputStream.writeObject(aObject);
			final String string = byteArrayOutputStream.toString("ISO-8859-1");
			return URLEncoder.encode(string, "UTF-8");
		} catch (final IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	public static double doubleFormat(Double data) {
		if (null == data) {
			return 0;
		} else {
			// new BigDecimal(double) keeps the exact binary value before rounding half-up to 2
			// places, so 2.675 (stored slightly below 2.675) becomes 2.67, while 1.005 rounds by
			// the same exact-value rule. A null input gives 0.
			return new BigDecimal(data).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		}
	}
	
	public static int integerFormat(Integer data) {
		if (null == data) {
			return 0;
		} else {
			return data;
		}
	}
	public static long longFormat(Long data) {
		if (null == data) {
			return 0;
		} else {
			return data;
		}
	}
	public static byte byteFormat(Byte data) {
		if (null == data) {
			return 0;
		} else {
			return data;
		}
	}

	public static boolean boolFormat(Boolean data){
		if(null == data) {
			return false;
		} else {
			return data;
		}
	}

	public static String formatDouble(Double mDouble) {
		if (null == mDouble) {
			return "0.00";
		}
		// Formats with the default locale, so the decimal separator can differ by device; null
		// gives "0.00".
		return String.format("%.2f", mDouble);
	}

	public static String StringFormat(String string) {
		if (!isEmpty(string)) {
			return string;
		} else {
			return "--";
		}
	}

	public static String formatInteger(Integer mInteger) {
		if (null == mInteger) {
			return "0";
		}
		return String.valueOf(mInteger);
	}

	public static String formatDoubleOfZero(double mDouble) {
		return String.format("%.0f", mDouble);
	}

	public static String formatDoubleOne(double mDouble) {
		return String.format("%.1f", mDouble);
	}

	

	public static Object objectWithString(final String aString) {
		if (isEmpty(aString)) {
			return null;
		}
		try {
			// Decode first, then take the ISO-8859-1 bytes: this restores exactly the bytes
			// stringWithObject wrote. Empty input and any decoding, stream or class-lookup failure
			// give null.
			final String string = URLDecoder.decode(aString, "UTF-8");
			final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(string.getBytes("ISO-8859-1"));
			final ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
			final Object object = objectInputStream.readObject();
			return object;
		} catch (final UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (final StreamCorruptedException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		} catch (final ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}


	public static boolean isContainChinese(String str) {
		// Matches any single char in U+4E00 to U+9FA5, the same range isChinese checks; one such
		// char anywhere is enough.
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
		Matcher m = p.matcher(str);
		if (m.find()) {
			return true;
		}
		return false;
	}
	/**
	 * 判断邮箱地址
	 */
	public static boolean isUriNumber(String uri) {
		if (uri == null) {
            return false;
        }
		// "%40" is the URL-encoded form of "@", so an encoded address is recognised too.
		if (uri.contains("@") || uri.contains("%40")) {
			return true;
		}
		return false;
	}

	public static String getStringTime(final long time) {
		// Relative text such as "5 minutes ago", with a resolution of one minute, measured against
		// the current clock.
		return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_MONTH).toString();
	}

	public static String getStringTimeforTrade(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String time = formatter.format(date);
		return time;
	}
	/**
	 * 注意：该方法与getStringTime不同·
	 */
	public static String getStringTime(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
		String time = formatter.format(date);
		return time;
	}

	public static String getStringTimeforTrade2(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		String time = formatter.format(date);
		return time;
	}

	public static String getStringTime(Date datetime, String pattern) {
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		String time = formatter.format(datetime);
		return time;
	}

	public static String getStringDetailTime(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		String time = formatter.format(date);
		return time;
	}
	public static String getStringForPosTime(Date date){
		SimpleDateFormat formatter = new SimpleDateFormat("MM.dd");
		String time = formatter.format(date);
		return time;
	}

	public static String getStyleDetailTime(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = formatter.format(date);
		return time;
	}
	public static String getStyleDetailTimeOfMonth(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
		String time = formatter.format(date);
		return time;
	}

	public static String getStringDayTime(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String time = formatter.format(date);
		return time;
	}

	public static String getStringHourTime(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		String time = formatter.format(date);
		return time;
	}
	public static String getStringMinuteTime(Date date) {
		// Same pattern as getStyleDetailTimeOfMonth, so both give identical output.
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
		String time = formatter.format(date);
		return time;
	}

	public static void setTextViewColor(TextView textView, String color ,int defatulColor){
		if(!isEmpty(color)){
			try{
				// Color.parseColor throws IllegalArgumentException for text it cannot read, such
				// as "#12"; that case, and empty input, fall back to the given default color.
				textView.setTextColor(Color.parseColor(color));
			}catch (IllegalArgumentException ex){
				textView.setTextColor(defatulColor);
			}
		}else{
			textView.setTextColor(defatulColor);
		}
	}

	public static String getPointStringDayTime(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
		String time = "";
		// A null date yields "" rather than an exception.
		if (null != date) {
			time = formatter.format(date);
		}
		return time;
	}

	public static String getPointDetailStringDayTime(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		String time = "";
		if (null != date) {
			time = formatter.format(date);
		}
		return time;
	}

	public static Date getDateByStr(String date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
		Date date2 = null;
		try {
			// Expects text like the output of getStringTime(Date); text that does not parse is
			// logged and null is returned.
			date2 = formatter.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();

		}
		return date2;
	}

	public static String convertTimeToString(Long time) {
		DateTimeFormatter sdf = DateTimeFormatter.ofPattern("HH:mm");
		String date = "";
		if (null != time) {
			// Epoch milliseconds shown as hour and minute in the device's time zone; null gives
			// "".
			date = sdf.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(time), ZoneId.systemDefault()));
		}
		return date;
	}


	public static Date getDateByStrPoint(String date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date2 = null;
		try {
			// Parses the yyyy-MM-dd form made by getStringDayTime; returns null when the text does
			// not parse.
			date2 = formatter.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();

		}
		return date2;
	}

	public static String formatRelativeDate(Date date){
		Time time=new Time();
		time.set(date.getTime());

		Time now=new Time();
		now.setToNow();

		String timeFormat="MM月dd日";

		// Time.month is 0-based and yearDay counts days within the year, so equal year and yearDay
		// mean the same calendar day.
		if(time.year==now.year&&time.yearDay==now.yearDay){
			timeFormat="HH:MM";
		}
		String result="";
		// Worked case: 90 minutes earlier on the same day gives value 5,400,000; the one-minute
		// and one-hour checks fail, the 24-hour check passes, and 5,400,000/1000/60/60 = 1, so
		// "1小时前". A date later than now makes value negative, which lands in the first check.
		if(time.year==now.year&&time.yearDay==now.yearDay&&time.month==now.month){
			long currentTime=System.currentTimeMillis();
			long oldTime=date.getTime();
			long value=currentTime-oldTime;
			if(60*1000-value>0){
				result="刚刚";
			}else if(60*60*1000-value>0){
				result=value/1000/60+"分钟前";
			}else if(24*60*60*1000-value>=0){
				result=value/1000/60/60+"小时前";
			}else{
				result="刚刚";
			}
		}else if(time.year==now.year&&time.yearDay==now.yearDay){
			result="今天";
		}else if(time.year==now.year&&now.yearDay-time.yearDay==1){
			result="昨天";
		}else if(time.year==now.year&&now.yearDay-time.yearDay==2){
			result="前天";
		}else if(time.year==now.year&&now.yearDay-time.yearDay<30){
			result=(now.yearDay-time.yearDay)+"天前";
		}else if(time.year==now.year&&now.month-time.month<12){
			// Same-year dates 30 or more days back land here. The count is the difference in
			// calendar months, at least 1.
			result=Math.max(1, now.month-time.month)+"个月前";
		}else{
			// Reached for dates in any other year; here timeFormat is still the month-and-day
			// pattern.
			result=new SimpleDateFormat(timeFormat).format(date.getTime());
		}

		// Strips one leading "0", and only from a result exactly five characters long.
		if(null!=result&&result.length()==5&&result.substring(0,1).equals("0")){  //去掉开头的0
			return result.substring(1);
		}
		return result;
	}


	public static boolean isMobilePhoneInChina(String mobiles) {
		// Accepts an optional "+86" or "86" prefix, then one of the listed 3-digit prefixes and
		// exactly 8 more digits; "+8613812345678" matches, while a 10-digit number does not.
		String regExp = "^((\\+86)|(86)){0,1}(13[0-9]|16[0-9]|17[0-9]|147|15[0-9]|18[0-9]|19[0-9])\\d{8}$";
		return mobiles.matches(regExp);
	}

	public static boolean isInOneYear(Date startDate, Date endDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Formatting and re-parsing drops the time of day, so both dates become midnight and
			// the division below counts whole days.
			startDate = sdf.parse(sdf.format(startDate));
			endDate = sdf.parse(sdf.format(endDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Calendar aCalendar = Calendar.getInstance();
		aCalendar.setTime(startDate);
		long start = aCalendar.getTimeInMillis();
		aCalendar.setTime(endDate);
		long between_days = (aCalendar.getTimeInMillis() - start) / (1000 * 3600 * 24);
		// A span of 365 days passes and 366 fails; an end before the start gives a negative count
		// and also passes.
		return (Integer.parseInt(String.valueOf(between_days)) < 366);
	}

	public static int differentDaysByMillisecond(Date date1, Date date2) {
		// Integer division truncates toward zero: 47 hours apart gives 1, and date2 before date1
		// gives a negative count.
		return (int) ((date2.getTime() - date1.getTime()) / (1000 * 3600 * 24));
	}

	/**
	 * 将手机号按3-4-4位用空格隔开，保留括号后的内容
	 */
	public static String getMobilePhone(String mobile) {
		String[] splitStrings = null;
		String extString = "";
		// Anything after the first "(" is kept and put back after the formatted number.
		if (mobile.contains("(")) {
			splitStrings = mobile.split("\\(");
			mobile = splitStrings[0];
			extString = splitStrings[1];
		}

		// Needs at least 11 chars before any "("; "13812345678(a" becomes "138 1234 5678(a".
		String result = mobile.substring(0, 3) + " " + mobile.substring(3, 7) + " " + mobile.substring(7, 11);
		if (extString.length() > 0) {
			result = result + "(" + splitStrings[1];
		}
		return result;
	}

	/**
	 * 检测是否有emoji字符
	 * @return 含有则返回true
	 */
	public static boolean containsEmoji(String source) {
		int len = source.length();
		for (int i = 0; i < len; i++) {
			// Works on UTF-16 chars, not code points: each half of a surrogate pair lies in 0xD800
			// to 0xDFFF, outside every accepted range, so any character outside the Basic
			// Multilingual Plane makes this return true.
			char codePoint = source.charAt(i);
			if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断是否是非Emoji字符
	 * @param codePoint 比较的单个字符
	 */
	private static boolean isEmojiCharacter(char codePoint) {
		// A char can never exceed 0xFFFF, so the last range never matches; other control chars
		// below 0x20 and 0xFFFE and 0xFFFF are also rejected.
		return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
				(codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
				((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
				&& (codePoint <= 0x10FFFF));
	}

	public static double verifyAmount(String str) throws Exception {

		if (isEmpty(str)) {
			throw new Exception("输入金额不能为空");
		}
		try {
			double mamount = Double.valueOf(str);

			// Valid amounts are 0.01 to 10000 inclusive; this exception is not a
			// NumberFormatException, so it leaves the method with its own message rather than the
			// format message below.
			if (mamount < 0.01 || mamount > 10000) {
				throw new Exception("请将金额限制在10000元以内");
			} else {
				return mamount;
			}
		} catch (NumberFormatException e) {
			throw new Exception("输入金额不规范");
		}
	}

	public static String verifyPhone(String str) throws Exception {

		if (isEmpty(str)) {
			throw new Exception("手机号不能为空");
		}
		if (isMobilePhoneInChina(str)) {
			return str;
		} else {
			throw new Exception("输入手机号不正确");
		}
	}

	public static String verifyPhoneAndIdNumber(String str) throws Exception {

		// Only lengths 6 and 11 can pass; 11 must match the mobile-number pattern, 6 is returned
		// without checking its content, and 7 to 10 fail.
		if (str.length() < 6 || str.length() > 11) {
			throw new Exception("手机号或宜店号不能为空");
		}
		if (str.length() == 11) {
			if (isMobilePhoneInChina(str)) {
				return str;
			} else {
				throw new Exception("手机号输入不正确");

			}
		} else if (str.length() == 6) {

			return str;

		} else {
			throw new Exception("宜店号输入不正确");

		}

	}

	public static boolean isDiscount(Context context, String str, int precise, double min, double max) {
		// Bounds are rounded to 2 places first, so the range check and every toast use the same
		// values.
		min = StringUtil.doubleFormat(min);
		max = StringUtil.doubleFormat(max);

		if (!StringUtil.isEmpty(str)) {
			try {
				// The range is inclusive at both ends. With max 10, "10.009" is rejected here.
				if (Double.parseDouble(str) >= min && Double.parseDouble(str) <= max) {
				} else {
					PrintUtils.toastShort(context, "请输入" + min + "~" + max + "之间的数值，精确到小数点后" + precise + "位");
					return false;
				}

				// Counts the digits after the dot: with precise 2, "9.125" gives a fraction of
				// length 3 and is rejected; "5." splits to one part because split drops trailing
				// empty strings, so it passes.
				String[] strs = str.split("\\.");
				if (strs.length > 2) return false;
				else if (strs.length == 1) return true;
				else if (strs.length == 2) {
					if (strs[1].length() <= precise) {
						return true;
					} else {
						PrintUtils.toastShort(context, "请输入" + min + "~" + max + "之间的数值，精确到小数点后" + precise + "位");
						return false;
					}
				}
			} catch (Exception e) {
				PrintUtils.toastShort(context, "请输入" + min + "~" + max + "之间的数值，精确到小数点后" + precise + "位");
				return false;
			}
		} else {
				PrintUtils.toastShort(context, "请输入" + min + "~" + max + "之间的数值，精确到小数点后" + precise + "位");
			return false;
		}
		return false;
	}

	public static boolean isNow(Date date) {
		Date now = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		String nowString = format.format(now);
		// yyyyMMdd read as a number orders days the same way as the calendar, so the date counts
		// as "now" when it falls on today or any later day; the time of day is ignored.
		long nowVlaue = Long.parseLong(nowString);
		String datestr = format.format(date);
		long getData = Long.parseLong(datestr);
		if (getData >= nowVlaue) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断字符串是否是两位数小数点
	 *
	 * @return true 代表符合
	 * 	false 代表不符合
	 */
	public static boolean isOnlyPointNumber(String str) {
		// One or more digits, an optional dot and up to two fraction digits: "12" and "12." match,
		// ".5" and "1.234" do not.
		String eL = "^\\d+\\.?\\d{0,2}$";
		Pattern p = Pattern.compile(eL);
		Matcher m = p.matcher(str);
		boolean b = m.matches();
		return b;
	}

	public static boolean isBigThenZero(Double price) {
		if (null == price) return false;
		if (price > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 加密部分字符串显示*
	 *
	 *
	 * @param nameStr 原字符串
	 * @param start   加密开始
	 * @param end     加密结束
	 */
	public static String getStarString(String nameStr, int start, int end) {
		String info = nameStr;
		String star = "";
		// end must be below the length, so at least the last character is always kept; any
		// out-of-range or empty span returns the input unchanged.
		if (start >= nameStr.length() || start < 0) return nameStr;
		if (end >= nameStr.length() || end < 0) return nameStr;
		if (start >= end) return nameStr;
		for (int i = start; i < end; i++) {
			star = star + "*";
		}
		// Replaces the chars from start up to end, end excluded: ("13812345678", 1, 5) gives
		// "1****345678".
		info = info.substring(0, start) + star + info.substring(end, info.length());
		return info;
	}

	/**
	 *
	 * 设置某段字体
	 *
	 *
	 */
	public static SpannableString textStyle(String s) {

		SpannableString ss = new SpannableString(s);

		AbsoluteSizeSpan AssSpan = new AbsoluteSizeSpan(80);

		AbsoluteSizeSpan AssSpan12 = new AbsoluteSizeSpan(60);



		// s must contain a "."; the text before the first dot is set at 80 px and the text after
		// it at 60 px, and the dot itself gets neither span.
		ss.setSpan(AssSpan, 0, s.indexOf("."),

				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		ss.setSpan(AssSpan12, s.indexOf(".")+1 , s.length(),

				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);



		return ss;

	}

	/**
	 * 根据年月日获取当前所在周的起始时间（周日）
	 *
	 * @param year  年
	 * @param month 月
	 * @param day   日
	 */
	public static Date getTimesWeekmorning(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();

		if (year > 0 && month > 0) {
			// month goes to Calendar unchanged, where 0 is January. The given date is used only
			// when year and month are both > 0; otherwise today at midnight is used. Both paths
			// start at midnight.
			cal.set(year, month, day, 0, 0, 0);
		} else {
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		}

		// Moves to Sunday within the same Calendar week; whether that is before or after the given
		// day depends on the default locale's first day of the week.
		cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

		return cal.getTime();
	}

	/**
	 * 根据年月日获取当前所在周的结束时间（周六）
	 *
	 * @param year  年
	 * @param month 月
	 * @param day   日
	 */
	public static Date getTimesWeeknight(int year, int month, int day) {

		Calendar cal = Calendar.getInstance();

		if (year > 0 && month > 0) {
			// This three-argument set keeps the current time of day until the fields below
			// overwrite hour, minute and second.
			cal.set(year, month, day);
		} else {
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		}

		// The largest DAY_OF_WEEK value is Saturday, and the time is pushed to 23:59:59;
		// milliseconds keep their current value.
		cal.set(Calendar.DAY_OF_WEEK, cal.getActualMaximum(cal.DAY_OF_WEEK));
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MINUTE, 59);

		return cal.getTime();

	}

	/**
	 * 根据年月日获取当前所在月份的 起始时间
	 *
	 * @param year  年
	 * @param month 月
	 * @param day   日
	 */
	public static Date getTimesMonthmorning(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		if (year > 0 && month > 0) {
			cal.set(year, month, day);
		} else {
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		}


		// Day 1 at 00:00:00 of the chosen month; milliseconds are not reset.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);

		return cal.getTime();
	}

	/**
	 * 根据年月日获取当前所在月份的 起结时间
	 *
	 * @param year  年
	 * @param month 月
	 * @param day   日
	 */
	public static Date getTimesMonthnight(int year, int month, int day) {

		Calendar cal = Calendar.getInstance();
		if (year > 0 && month > 0) {
			cal.set(year, month, day);
		} else {
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		}

		// getActualMaximum follows the month's real length, so a leap-year February ends on day
		// 29.
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MINUTE, 59);

		return cal.getTime();

	}

	/**
	 * 根据年月日获取当天的 起始时间
	 */
	public static Date getTimesmorning(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		// All three parts must be positive; otherwise the current day is used.
		if (year > 0 && month > 0 && day > 0) {
			cal.set(year, month, day, 0, 0, 0);
		}

		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);

		return cal.getTime();
	}

	/**
	 * 根据年月日获取当天的 结束时间
	 */
	public static Date getTimesnight(int year, int month, int day) {

		Calendar cal = Calendar.getInstance();
		// Without a valid year, month and day the current day is kept, and only the time moves to
		// 23:59:59.
		if (year > 0 && month > 0 && day > 0) {
			cal.set(year, month, day);
		}

		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MINUTE, 59);

		return cal.getTime();
	}

	/**
	 * 根据年度获取该年的所有周信息
	 * @param year 年度值,大于等于1900小于等于9999
	 * @return 周信息数组，数组长度为52或53
	 */
	public static String[] getWeeksByYear(int year){
		if(year < 1900 || year > 9999){
			// Out-of-range years are signalled with a NullPointerException carrying the message,
			// and callers see that type.
			throw new NullPointerException("年度必须大于等于1900年小于等于9999年");
		}

		int weekNum = getWeekNumByYear(year);
		String[] result = new String[weekNum];
		for(int i=0; i<weekNum; i++){
			String[] weekdays = new String[2];

			//获取该周的起始日期
			Date weekstart = getYearWeekFirstDay(year, i+1);
			Date weekend = getYearWeekEndDay(year, i+1);
			weekdays[0] = getStringForPosTime(weekstart);
			weekdays[1] = getStringForPosTime(weekend);

			// Labels look like "第1周   (MM.dd-MM.dd)", with each end formatted by
			// getStringForPosTime.
			result[i] = "第" + (i+1) + "周   " + "(" + weekdays[0] + "-" + weekdays[1] + ")";
		}

		return result;
	}

	/**
	 * 根据年度，计算该年度的总周数，按周一到周日的排期，一年分52周或53周，最后一周的截止日期可能跨年度
	 * @param year 年度值,大于等于1900小于等于9999
	 * @return 年度周数 52或53
	 */
	public static int getWeekNumByYear(int year){
		if(year < 1900 || year > 9999){
			throw new NullPointerException("年度必须大于等于1900年小于等于9999年");
		}

		// Probes week 53: if its Monday still falls in the same year the year has 53 weeks,
		// otherwise 52.
		Date lastWeekMonday = getYearWeekFirstDay(year, 53);
		String lastweekYear = getStringTime(lastWeekMonday, "yyyy");
		if(lastweekYear.equals(year+"")){
			return 53;
		}else{
			return 52;
		}
	}

	/**
	 * 根据年度，计算该年度内制定周的周一日期
	 * @param year 年度值 大于等于1900小于等于9999
	 * @param week 第week周 从1开始到52或53
	 * @return 该年度第week周的周一日期
	 */
	public static Date getYearWeekFirstDay(int year, int week){
		if(year < 1900 || year > 9999){
			throw new NullPointerException("年度必须大于等于1900年小于等于9999年");
		}

		Calendar calender = Calendar.getInstance();
		calender.setFirstDayOfWeek(Calendar.MONDAY);
		calender.set(Calendar.DAY_OF_WEEK,Calendar.MONDAY);
		// With Monday-start weeks and 7 minimal days, week 1 is the first full Monday-to-Sunday
		// week; if the year starts on a Wednesday, week 1 begins on day 6, and the days before it
		// belong to the previous year's last week.
		calender.setMinimalDaysInFirstWeek(7);	//由于周一到周日为一周，所以 设为7
		calender.set(Calendar.YEAR,year);
		calender.set(Calendar.WEEK_OF_YEAR,week);
		// Only the date fields are set, so the result keeps the current time of day.
		return calender.getTime();
	}

	/**
	 * 根据年度，计算该年度内制定周的周日日期
	 * @param year 年度值 大于等于1900小于等于9999
	 * @param week 第week周 从1开始到52或53
	 * @return 该年度第week周的周日日期 可能跨年
	 */
	public static Date getYearWeekEndDay(int year, int week){
		if(year < 1900 || year > 9999){
			throw new NullPointerException("年度必须大于等于1900年小于等于9999年");
		}

		Calendar calender = Calendar.getInstance();
		calender.setFirstDayOfWeek(Calendar.MONDAY);
		// Same week rules as getYearWeekFirstDay, but pinned to Sunday, which can fall in the next
		// year for the last week.
		calender.set(Calendar.DAY_OF_WEEK,Calendar.SUNDAY);
		calender.setMinimalDaysInFirstWeek(7);
		calender.set(Calendar.YEAR,year);
		calender.set(Calendar.WEEK_OF_YEAR,week);
		return calender.getTime();
	}

	/**
	 *根据不同参数
	 */
	public static void setDisplayName(ImageView stateIocn, TextView nameTV, String mobilePhoneNumber, String userName, String wechat, String alipay2) {
		// The icon is hidden first, so it stays hidden when no phone number, WeChat or Alipay
		// value is present.
		stateIocn.setVisibility(View.GONE);
		if (!StringUtil.isEmpty(mobilePhoneNumber)) {
			// A phone number takes priority: it is shown with chars 1 to 4 starred, together with
			// the mobile icon.
			nameTV.setText(StringUtil.getStarString(mobilePhoneNumber, 1, 5));
			stateIocn.setVisibility(View.VISIBLE);
			stateIocn.setImageResource(R.drawable.icon_user_mob);
		} else {
			if (!StringUtil.isEmpty(userName)) {
				nameTV.setText(userName);
			} else {
				nameTV.setText("非会员");
			}
			// WeChat is checked before Alipay, so only one icon is shown.
			if (!StringUtil.isEmpty(wechat)) {
				stateIocn.setVisibility(View.VISIBLE);
				stateIocn.setImageResource(R.drawable.icon_user_wx);
			} else if (!StringUtil.isEmpty(alipay2)) {
				stateIocn.setVisibility(View.VISIBLE);
				stateIocn.setImageResource(R.drawable.icon_user_ali);
			}
		}
	}

	public static String setSelectDateStr(Date fromDate, Date toDate) {
		String fromoString = "";
		if (null != fromDate && null != toDate) {
			// Both ends, start only, end only or neither give four different labels; each date is
			// formatted as yyyy/MM/dd.
			return getStringTimeforTrade2(fromDate) + "至" + getStringTimeforTrade2(toDate);
		} else if (null != fromDate && null == toDate) {
			return getStringTimeforTrade2(fromDate) + "至今";
		} else if (null == fromDate && null != toDate) {
			return "截至" + getStringTimeforTrade2(toDate);
		} else {
			return fromoString + "开店至今";
		}
	}

	//s= 22:0  e=7:0  可能跨天
	public static boolean isCurrentInTimeScope(int beginHour, int beginMin, int endHour, int endMin) {
		boolean result = false;
		final long aDayInMillis = 1000 * 60 * 60 * 24;
		final long currentTimeMillis = System.currentTimeMillis();

		Time now = new Time();
		now.set(currentTimeMillis);

		Time startTime = new Time();
		// Start and end copy today's date and the current seconds, then replace hour and minute.
		startTime.set(currentTimeMillis);
		startTime.hour = beginHour;
		startTime.minute = beginMin;

		Time endTime = new Time();
		endTime.set(currentTimeMillis);
		endTime.hour = endHour;
		endTime.minute = endMin;


		//如果开始时间和状态时间相同则无意义，直接返回false
		if (beginHour == endHour && beginMin == endMin) {
			return false;
		}

		// A start not before the end means the window crosses midnight: with 22:00 to 7:00, now at
		// 23:00 passes the second check (at or after today 22:00), 5:00 passes the first (from
		// yesterday 22:00 to today 7:00), and 12:00 passes neither.
		if (!startTime.before(endTime)) {
			//开始时间在结束时间之后，分两种情况，晚间的时段与清晨的时段
			//首先判断当前时间是否在这两个时间段内
			Time startTimeYesterday = new Time();
			startTimeYesterday.set(startTime.toMillis(true) - aDayInMillis);
			if (!now.before(startTimeYesterday) && !now.after(endTime)) {
				result = true;
			}

			Time startTimeToday = new Time();
			startTimeToday.set(startTimeYesterday.toMillis(true) + aDayInMillis);
			if (!now.before(startTimeToday)) {
				result = true;
			}
		} else {
			// For a same-day window both ends are inclusive: 9:00 to 17:00 is true at exactly 9:00
			// and at 17:00.
			if (now.before(startTime) || now.after(endTime)) {
				result = false;
			} else {
				result = true;
			}
		}

		return result;
	}

	public static boolean isChinese(char c) {
		// Same U+4E00 to U+9FA5 range as isContainChinese, applied to one char.
		return c >= 0x4E00 && c <= 0x9FA5;
	}


}
