/*
 * Stores one gesture password as a SHA-1 digest in a file in the app's private files directory.
 * saveLockPattern hashes the comma-joined text from patternToString and overwrites the file.
 * checkPattern reads the file back and compares it with the hash of the drawn pattern. clearLock
 * and deleteLockPattern delete the file, after which savedPatternExists returns false.
 */
package com.pelvato.Customer.LockUtil;

import android.content.Context;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 手势密码工具：手势以 3x3 格子序号(0-8)的顺序表示，只保存其 SHA-1 摘要
 */
public class LockPatternUtils {

	private static final String LOCK_PATTERN_FILE = "gesture.key";

	/** 手势最少连接的点数 */
	public static final int MIN_PATTERN_SIZE = 4;

	private final File mPatternFile;

	public LockPatternUtils(Context context) {
		mPatternFile = new File(context.getFilesDir(), LOCK_PATTERN_FILE);
	}

	/** 是否已设置手势密码 */
	public boolean savedPatternExists() {
		// An empty file counts as no password. Because FileOutputStream truncates on open, a write
		// that fails after opening leaves zero bytes, which this treats as unset.
		return mPatternFile.exists() && mPatternFile.length() > 0;
	}

	/** 保存手势密码 */
	public void saveLockPattern(List<Integer> pattern) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(mPatternFile);
			out.write(patternToHash(pattern));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/** 校验手势密码，未设置时返回 true */
	public boolean checkPattern(List<Integer> pattern) {
		if (!savedPatternExists()) {
			return true;
		}
		byte[] stored = new byte[(int) mPatternFile.length()];
		FileInputStream in = null;
		try {
			in = new FileInputStream(mPatternFile);
			int read = 0;
			// Loops because a single read may return fewer bytes than requested, and stops early
			// at end of stream.
			while (read < stored.length) {
				int n = in.read(stored, read, stored.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
		} catch (IOException e) {
			return false;
		} finally {
			close(in);
		}
		// MessageDigest.isEqual also requires equal lengths, so a file of any size other than the
		// 20-byte SHA-1 digest never matches.
		return MessageDigest.isEqual(stored, patternToHash(pattern));
	}

	/** 清除手势密码 */
	public void clearLock() {
		mPatternFile.delete();
	}

	/** 删除手势密码（退出登录、清除数据时） */
	public void deleteLockPattern(Context context) {
		clearLock();
	}

	/** 手势转为字符串，如 "0,1,2,5" */
	public static String patternToString(List<Integer> pattern) {
		StringBuilder sb = new StringBuilder();
		for (Integer cell : pattern) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(cell);
		}
		return sb.toString();
	}

	private static byte[] patternToHash(List<Integer> pattern) {
		String text = patternToString(pattern);
		try {
			return MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException | IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
