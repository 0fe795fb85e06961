/*
 * Replaces the process-wide default uncaught exception handler with one shared instance while
 * keeping the previous handler. On a crash it logs device details with the throwable, closes the
 * log file, and shows a toast from a looper thread when DEBUG_LOG is set. It then waits three
 * seconds, hands the crash to the previous handler and kills the process. getInstance and then
 * init(context) must run before any crash, because handleException uses the stored context.
 */
package com.pelvato.CustomUtil.util;

import android.content.Context;
import android.os.Build;
import android.os.Looper;

public class CrashExceptionHandler implements Thread.UncaughtExceptionHandler {
	private Class mClazz;
	/** * 系统默认的UncaughtException处理类 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	/** CrashHandler实例 */
	private static CrashExceptionHandler crashExceptionHandler;
	/** 程序的Context对象 */
	private Context mContext;

	/** 保证只有一个CrashHandler实例 */
	private CrashExceptionHandler(Class<?> clazz) {
		this.mClazz = clazz;
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashExceptionHandler getInstance(Class<?> clazz) {
		// Only the first call creates the instance, so a class passed on any later call is ignored
		// and logs keep the first one.
		if (crashExceptionHandler == null) {
			crashExceptionHandler = new CrashExceptionHandler(clazz);
		}
		return crashExceptionHandler;
	}

	/** 初始化 */
	public void init(Context context) {
		mContext = context;
		// 获取系统默认的UncaughtException处理器
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			if (ex != null && Constants.DEBUG_LOG) {
			}

			// 未处理时交给系统默认处理器
			if (!handleException(ex) && mDefaultHandler != null) {
				mDefaultHandler.uncaughtException(thread, ex);
			} else {// 如果自己处理了异常，则需要手动退出app
				try {
					// The pause gives the toast thread time to appear before the process ends.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					Log.error(CrashExceptionHandler.class, e.toString());
				}
				if (mDefaultHandler != null) {
					mDefaultHandler.uncaughtException(thread, ex);
				}
				// The process is killed even when there is no previous handler or that handler
				// returns; System.exit with status 10 follows.
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(10);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 保存Crash信息
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return true;
		}

		Log.error(mClazz, collectCrashDeviceInfo(), ex);
		Log.getInstance(mContext).closeLogFile();
		if(Constants.DEBUG_LOG){
			new Thread() {
				@Override
				public void run() {
					// Toast 依赖 Looper，子线程中需先准备 Looper
					Looper.prepare();
					PrintUtils.toastShort(mContext, "这是临时工干的，重启中...");
					Looper.loop();
				}
			}.start();
		}
		return true;
	}

	/**
	 * 收集设备参数信息
	 */
	public String collectCrashDeviceInfo() {
		StringBuilder sb = new StringBuilder();
		String version = Util.getAppVersion(mContext);
		sb.append("VERSION=");
		sb.append(version);
		sb.append('\n');
		// Only the lines inside the try can be cut short; on an exception the partial text built
		// so far, with VERSION first, is still returned.
		try {
			sb.append("SDK=");
			sb.append(Util.getSdkVersion());
			sb.append('\n');
			
			sb.append("Modle=");
			sb.append(Util.getDeviceName());
			sb.append('\n');
			
			sb.append("Release=");
			sb.append(Build.VERSION.RELEASE);
			sb.append('\n');
			
			sb.append("Display=");
			sb.append(Build.DISPLAY);
			sb.append('\n');
			
			sb.append("Fingerprint=");
			sb.append(Build.FINGERPRINT);
			sb.append('\n');
			
			sb.append("Manufacturer=");
			sb.append(Build.MANUFACTURER);
			sb.append('\n');
			
			sb.append("Type=");
			sb.append(Build.TYPE);
			sb.append('\n');

		} catch (Exception e) {
			Log.debug(CrashExceptionHandler.class, e.toString());
		}
		return sb.toString();
	}
}
