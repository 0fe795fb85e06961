/*
 * Sends debug and error messages to logcat and, once the single shared instance exists and init
 * has opened the file, also appends them to app.log in the app's files directory. To get file
 * output, call getInstance and then init; before that, or after closeLogFile, only logcat receives
 * messages. The file is opened in append mode with auto-flush, so lines from earlier runs are kept
 * and each line is written out at once.
 */
package com.pelvato.CustomUtil.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志工具：写入 logcat，并在 init() 之后追加到应用目录下的日志文件
 */
public class Log {

	private static final String LOG_FILE = "app.log";

	private static Log sInstance;

	private final Context mContext;
	private PrintWriter mWriter;

	private Log(Context context) {
		// Only the application context is kept.
		mContext = context.getApplicationContext();
	}

	public static synchronized Log getInstance(Context context) {
		// Created once; contexts passed on later calls are ignored.
		if (sInstance == null) {
			sInstance = new Log(context);
		}
		return sInstance;
	}

	/** 打开日志文件 */
	public synchronized void init() {
		if (mWriter != null) {
			// Calling init twice keeps the file that is already open.
			return;
		}
		try {
			File file = new File(mContext.getFilesDir(), LOG_FILE);
			mWriter = new PrintWriter(new FileWriter(file, true), true);
		} catch (IOException e) {
			// On failure mWriter stays null and logging continues to logcat only.
			android.util.Log.e("Log", "open log file failed", e);
		}
	}

	/** 关闭日志文件 */
	public synchronized void closeLogFile() {
		if (mWriter != null) {
			mWriter.close();
			mWriter = null;
		}
	}

	public static void debug(Class<?> clazz, String msg) {
		android.util.Log.d(clazz.getSimpleName(), msg);
		write("D", clazz, msg, null);
	}

	public static void error(Class<?> clazz, String msg) {
		error(clazz, msg, null);
	}

	public static void error(Class<?> clazz, String msg, Throwable tr) {
		android.util.Log.e(clazz.getSimpleName(), msg, tr);
		write("E", clazz, msg, tr);
	}

	private static synchronized void write(String level, Class<?> clazz, String msg, Throwable tr) {
		Log log = sInstance;
		if (log == null) {
			return;
		}
		synchronized (log) {
			if (log.mWriter == null) {
				return;
			}
			// Each file line is a yyyy-MM-dd HH:mm:ss timestamp, then level/class name: message,
			// followed by the stack trace when one is given.
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
			log.mWriter.println(time + " " + level + "/" + clazz.getSimpleName() + ": " + msg);
			if (tr != null) {
				tr.printStackTrace(log.mWriter);
			}
		}
	}
}
