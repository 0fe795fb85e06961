/*
 * Downloads an APK from a URL in the start intent on the IntentService worker thread, shows its
 * progress in a single notification and then offers the file to the system installer.
 * onHandleIntent reads the extras and fills the title, icon and notification-manager fields that
 * newBuilder reads, so those fields must be set before any notify call. download streams into a
 * .tmp file and renames it onto the target, reporting each 5% step through notifyProgress.
 * getInstallIntent builds the view intent, and notifyText replaces the progress notification under
 * the same id with a final message that can be tapped or is plain text.
 */
package com.pelvato.CustomUtil.util;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包：通知栏显示进度，下载完交给系统安装界面。
 * 启动参数：downLoadUrl 下载地址，appFlag 文件名，titleId 通知标题，drawableIcon 通知图标
 */
public class UpdateNotificationService extends IntentService {

	/**
	 * Used both to create the channel on API 26+ and to build every notification on those
	 * versions.
	 */
	private static final String CHANNEL_ID = "app_update";
	/**
	 * One id for every notify call, so each progress or result notification replaces the previous
	 * one instead of stacking.
	 */
	private static final int NOTIFY_ID = 20160;
	/**
	 * MIME type the installer needs to treat the file as a package.
	 */
	private static final String APK_TYPE = "application/vnd.android.package-archive";

	/**
	 * These are set in onHandleIntent before the first notify. newBuilder and both notify helpers
	 * read them, so calling those helpers earlier would see null values or zero.
	 */
	private NotificationManager mNotificationManager;
	private String mTitle;
	private int mIcon;

	public UpdateNotificationService() {
		super("UpdateNotificationService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Without an intent or a URL there is nothing to fetch, so the service returns without
		// posting any notification.
		if (intent == null) {
			return;
		}
		String url = intent.getStringExtra("downLoadUrl");
		if (TextUtils.isEmpty(url)) {
			return;
		}
		String appFlag = intent.getStringExtra("appFlag");
		int titleId = intent.getIntExtra("titleId", 0);
		// A zero icon falls back first to the app's own icon and then to the platform download
		// icon, so setSmallIcon never receives 0.
		mIcon = intent.getIntExtra("drawableIcon", 0);
		if (mIcon == 0) {
			mIcon = getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.stat_sys_download;
		}
		// titleId 0 means no title resource was passed, so the app label is used as the title.
		mTitle = titleId != 0 ? getString(titleId) : getApplicationInfo().loadLabel(getPackageManager()).toString();
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist only from API 26. Repeating the call on each download keeps the channel
		// that already has this id.
		if (Build.VERSION.SDK_INT >= 26) {
			mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "应用更新",
					NotificationManager.IMPORTANCE_LOW));
		}

		// Uses the app-specific external Downloads directory and falls back to internal storage
		// when getExternalFilesDir returns null.
		File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (dir == null) {
			dir = getFilesDir();
		}
		dir.mkdirs();
		// For example, appFlag "shop" gives shop.apk, and a null or empty appFlag gives
		// update.apk. The name is fixed per flag, so a new download replaces the earlier file.
		File apk = new File(dir, (TextUtils.isEmpty(appFlag) ? "update" : appFlag) + ".apk");

		// Shows 0% right away, so the notification is visible before the connection opens.
		notifyProgress(0);
		try {
			// Any connection, HTTP status, timeout or rename failure removes the target file and
			// replaces the progress notification with a failure message.
			download(url, apk);
		} catch (IOException e) {
			apk.delete();
			notifyText("下载失败，请稍后重试", null);
			return;
		}
		Intent install;
		try {
			install = getInstallIntent(apk);
		} catch (IllegalArgumentException e) {
			// 清单里没有配 FileProvider 时交不出文件，只告诉用户存在哪里
			notifyText("下载完成：" + apk.getPath(), null);
			return;
		}
		// FLAG_UPDATE_CURRENT refreshes the extras of an earlier pending intent with request code
		// 0, so tapping always opens the newest file.
		PendingIntent pending = PendingIntent.getActivity(this, 0, install,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// Posted before the direct launch, so the tap target remains if the launch below fails.
		notifyText("下载完成，点击安装", pending);
		try {
			startActivity(install);
		} catch (RuntimeException e) {
			// 不能直接打开安装界面时，留着通知让用户点
		}
	}

	/** 下载到 file，先写临时文件，完成后改名 */
	private void download(String url, File file) throws IOException {
		// Data goes to a sibling .tmp file, and the final name is set only after the stream has
		// been read to its end without error.
		File tmp = new File(file.getPath() + ".tmp");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Allows 15 s to connect and 30 s between reads. A timeout surfaces as an IOException,
		// which the caller handles as a failed download.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		try {
			// Only 200 counts as success; every other status, redirects included, throws.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			// getContentLength returns -1 when the server sends no length. That disables the
			// percentage updates below, but the download still runs.
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int lastPercent = 0;
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					done += len;
					if (total > 0) {
						// done is a long, so done * 100 cannot overflow on large files. Example:
						// total 2,000,000 and done 150,000 give 7, which is at least 5 above
						// lastPercent 0. So 7% is shown and becomes the new base, and the next
						// update waits for 12%.
						int percent = (int) (done * 100 / total);
						// 每 5% 刷新一次通知
						if (percent - lastPercent >= 5) {
							lastPercent = percent;
							notifyProgress(percent);
						}
					}
				}
			} finally {
				// The streams close in this finally and the connection in the outer one, so both
				// also happen when reading fails.
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
		// File.renameTo can fail when the target already exists, so the old file is removed first.
		if (file.exists()) {
			file.delete();
		}
		// A failed rename is reported as an IOException, which sends onHandleIntent down the
		// failure path.
		if (!tmp.renameTo(file)) {
			throw new IOException("rename failed");
		}
	}

	/** 安装界面；7.0 起文件经 FileProvider（authority 为 包名.fileprovider）交出 */
	private Intent getInstallIntent(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is required because the activity is started from a service context, not from an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if (Build.VERSION.SDK_INT >= 24) {
			uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(apk);
		}
		intent.setDataAndType(uri, APK_TYPE);
		return intent;
	}

	/**
	 * Passes the channel on API 26+ and uses the older constructor below that. setOnlyAlertOnce
	 * keeps repeated updates under the same id from sounding or vibrating again.
	 */
	private Notification.Builder newBuilder() {
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26
				? new Notification.Builder(this, CHANNEL_ID) : new Notification.Builder(this);
		return builder.setSmallIcon(mIcon).setContentTitle(mTitle).setOnlyAlertOnce(true);
	}

	/**
	 * Ongoing, so the user cannot swipe the notification away while the download runs.
	 */
	private void notifyProgress(int percent) {
		Notification notification = newBuilder().setContentText("正在下载 " + percent + "%")
				.setProgress(100, percent, false).setOngoing(true).build();
		mNotificationManager.notify(NOTIFY_ID, notification);
	}

	/**
	 * Replaces the progress notification, and auto-cancel removes it when tapped. With a null
	 * intent the notification has no tap action.
	 */
	private void notifyText(String text, PendingIntent intent) {
		Notification.Builder builder = newBuilder().setContentText(text).setAutoCancel(true);
		if (intent != null) {
			builder.setContentIntent(intent);
		}
		mNotificationManager.notify(NOTIFY_ID, builder.build());
	}
}
