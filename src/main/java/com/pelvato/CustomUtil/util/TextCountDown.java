/*
 * Runs a resend countdown for a verification code that survives leaving the screen. saveSession
 * stores "phone;end" under the key, where end is in wall-clock milliseconds. getLeftMillis reads
 * the record back and returns the remaining time only for the same phone number. startCountTime
 * converts that remainder into an elapsedRealtime deadline and ticks once a second on the main
 * looper, reporting the seconds left to the listener. When the time reaches zero, the stored
 * record is deleted and the listener is called with isEnd true.
 */
package com.pelvato.CustomUtil.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 验证码倒计时：发送成功后 saveSession 记下 "手机号;结束时间"（按 key 存），
 * 退出页面再进来时按记下的结束时间继续倒计时，每秒回调剩余秒数
 */
public class TextCountDown {

	private static final String PREFS = "text_count_down";

	/** 倒计时回调：countTime 为剩余秒数，isEnd 为 true 时倒计时结束 */
	public interface CountingListener {
		void onCounting(long countTime, boolean isEnd);
	}

	private final SharedPreferences mPrefs;
	private final String mKey;
	private final String mPhone;
	private final int mCountMillis;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private CountingListener mListener;
	/** 本次倒计时的结束时刻（开机时钟，不受改系统时间影响） */
	private long mEndElapsed;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			long left = mEndElapsed - SystemClock.elapsedRealtime();
			if (left <= 0) {
				// Removes the expired record, so isCountDone stays true on later visits.
				deleteSession();
				if (mListener != null) {
					mListener.onCounting(0, true);
				}
				return;
			}
			if (mListener != null) {
				// 向上取整，59.2 秒显示 60
				mListener.onCounting((left + 999) / 1000, false);
			}
			mHandler.postDelayed(this, 1000);
		}
	};

	/**
	 * @param key 保存倒计时的键
	 * @param phone 发验证码的手机号
	 * @param countMillis 倒计时时长（毫秒）
	 */
	public TextCountDown(Context context, String key, String phone, int countMillis) {
		mPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		mKey = key;
		// Null becomes an empty string, so the stored prefix and the comparison stay consistent.
		mPhone = phone == null ? "" : phone;
		mCountMillis = countMillis;
	}

	public void setCountingListner(CountingListener listener) {
		mListener = listener;
	}

	/** 记下本次发送：手机号和结束时间 */
	public void saveSession() {
		long end = System.currentTimeMillis() + mCountMillis;
		// commit writes synchronously, so the record exists before this returns.
		mPrefs.edit().putString(mKey, mPhone + ";" + end).commit();
	}

	public void deleteSession() {
		mPrefs.edit().remove(mKey).commit();
	}

	/**
	 * 倒计时是否已完（可以重发）：没有记录、记录的是别的号码，或结束时间已过
	 */
	public boolean isCountDone() {
		return getLeftMillis() <= 0;
	}

	/** 按记下的结束时间开始（或继续）倒计时；没有记录时直接回调结束 */
	public void startCountTime() {
		mHandler.removeCallbacks(mTick);
		// Turns the wall-clock remainder into a boot-clock deadline. With no record, or a record
		// for another number, the remainder is 0 and the first tick reports the end at once.
		mEndElapsed = SystemClock.elapsedRealtime() + getLeftMillis();
		mHandler.post(mTick);
	}

	/** 停止倒计时（不删记录） */
	public void destroyTimeTask() {
		mHandler.removeCallbacks(mTick);
	}

	/** 本号码剩余毫秒数，没有记录或别的号码为 0 */
	private long getLeftMillis() {
		String session = mPrefs.getString(mKey, null);
		if (session == null) {
			return 0;
		}
		// lastIndexOf splits at the final separator, so a phone number containing ';' still
		// matches.
		int index = session.lastIndexOf(';');
		if (index < 0 || !session.substring(0, index).equals(mPhone)) {
			return 0;
		}
		try {
			long end = Long.parseLong(session.substring(index + 1));
			// An end time already past gives 0, never a negative value.
			return Math.max(0, end - System.currentTimeMillis());
		} catch (NumberFormatException e) {
			// An end time that cannot be parsed is treated as no record.
			return 0;
		}
	}
}
