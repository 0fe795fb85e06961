/*
 * Application subclass that sets up process-wide services at startup: the service client's class
 * loader and thread pool, map SDK, logging, crash handling, a notification channel, push
 * registration, the pattern-lock helper, cookie handling and image loading. getMetaData copies
 * manifest meta-data into preferences, and the last step of onCreate reads SERVER_URL back from
 * those preferences into ServiceFactory, so that read must stay after getMetaData. The static
 * instance lets other code reach the lock utility.
 */
package com.pelvato.Customer;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.CookieSyncManager;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.x.mymall.andrclient.ServiceAsyncTask;
import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.andrclient.WebkitCookieManagerProxy;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.pelvato.CustomUtil.AppFrame.BaseApplication;
import com.pelvato.CustomUtil.util.CrashExceptionHandler;
import com.pelvato.CustomUtil.util.Log;
import com.pelvato.CustomUtil.util.PreferenceUtil;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.LockUtil.LockPatternUtils;

import java.net.CookieHandler;
import java.util.List;
import java.util.concurrent.Executors;

public class CustomerApp extends BaseApplication {

	public static boolean isInLock = false;// 标记应用启动时是否需要解锁

	private LockPatternUtils mLockPatternUtils;

	/**
	 * Assigned in onCreate after super.onCreate, so getInstance returns null before that point.
	 */
	private static CustomerApp mInstance;

	private static final String MI_APP_ID = "YOUR_MI_APP_ID";
	private static final String MI_APP_KEY = "YOUR_MI_APP_KEY";

	public static CustomerApp getInstance() {
		return mInstance;
	}

	public LockPatternUtils getLockPatternUtils() {
		return mLockPatternUtils;
	}

	@Override
	public void onCreate() {
		// These two run before super.onCreate, so the base application's own startup already sees
		// this class loader and a fixed pool of five threads in place of whatever executor the
		// static field held.
		ServiceFactory.getInstance().setMainClassLoader(getClassLoader());
		ServiceAsyncTask.THREAD_POOL_EXECUTOR = Executors.newFixedThreadPool(5);
		super.onCreate();
		mInstance = this;

		SDKInitializer.initialize(getApplicationContext());

		// 初始化日志 单利模式
		Log.getInstance(this).init();
		// 初始化 异常处理机制
		CrashExceptionHandler.getInstance(getClass()).init(
				getApplicationContext());

		/*** Android 8.0 创建通知栏渠道 **/
		createNotificationChannel();
		// The manufacturer comparison is exact and case-sensitive. Matching devices register with
		// MiPushClient only from the main process, and every other device registers the cloud
		// channel instead.
		if(Build.MANUFACTURER.equals("Xiaomi")){
			if (shouldInit()) {
				MiPushClient.registerPush(this, MI_APP_ID, MI_APP_KEY);
			}
		}else{
			/** 初始化云推送 **/
			initCloudChannel(this.getApplicationContext());
		}
		
		// 初始化解锁控制器
		mLockPatternUtils = new LockPatternUtils(this);

		// The sync manager is created first, then the proxy becomes the process-wide default
		// CookieHandler, which java.net URL connections consult for cookies.
		CookieSyncManager.createInstance(getApplicationContext());

		CookieHandler.setDefault(new WebkitCookieManagerProxy());

		// 初始化图片配置
		initImageLoader(getApplicationContext());

		// Writes SERVER_URL into preferences, so the default passed to getString below applies
		// only if nothing was saved.
		getMetaData();
				
		ServiceFactory.SERVICE_BASE_URL = PreferenceUtil.getInstance(getApplicationContext())
				.getString("SERVER_URL", "http://192.168.1.220:8080/mymall/services/");
	}

	/**
	 * 初始化图片加载配置
	 * 
	 */
	public static void initImageLoader(Context context) {
		// Thread priority 3, one cached size per image in memory, MD5-named disk cache files, and
		// LIFO order so the most recently queued image loads first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(3)
				// 线程优先级
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				// 硬盘缓存名称生成器
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 从Mainfest中获取相关配置信息
	 */
	private void getMetaData() {
		// Two package lookups: one with meta-data for the manifest values, and a plain one only to
		// read the application label into APP_NAME. If that second lookup fails, a fixed fallback
		// name is saved instead.
		PreferenceUtil prefer = PreferenceUtil.getInstance(this);

		ApplicationInfo ai = null;
		try {
			ai = this.getPackageManager().getApplicationInfo(this.getPackageName(),
					PackageManager.GET_META_DATA);
			try {
				ApplicationInfo info = getPackageManager().getApplicationInfo(
						getPackageName(), 0);
				prefer.save("APP_NAME", (String) (getPackageManager()
						.getApplicationLabel(info)));
			} catch (PackageManager.NameNotFoundException e) {

				prefer.save("APP_NAME", "宜店");
				e.printStackTrace();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// When the meta-data lookup failed, only the server and update URLs get defaults;
		// SUSPEND_TAG and UPDATE_NAME are left as they were.
		if (ai != null) {
			String serverUrl = ai.metaData.getString("SERVER_URL");
			String updateUrl = ai.metaData.getString("UPDATE_URL");
			String updateName = ai.metaData.getString("UPDATE_NAME");
			// Bundle.getBoolean returns false for a missing key, so SUSPEND_TAG is saved as false
			// unless the manifest sets it.
			boolean suspend = ai.metaData.getBoolean("SUSPEND_TAG");
			
			prefer.save("SUSPEND_TAG", suspend);
			
			// Each of the three strings falls back to a built-in default when missing or empty, so
			// all three keys hold a value after this branch.
			if (!StringUtil.isEmpty(serverUrl)) {
				prefer.save("SERVER_URL", serverUrl);
			} else {
				prefer.save("SERVER_URL","http://192.168.1.220:8080/mymall/services/");

			}
			if (!StringUtil.isEmpty(updateName)) {
				prefer.save("UPDATE_NAME", updateName);
			} else {
				prefer.save("UPDATE_NAME", "yidian_user_dev");

			}
			if (!StringUtil.isEmpty(updateUrl)) {
				prefer.save("UPDATE_URL", updateUrl);
			} else {
				prefer.save("UPDATE_URL", "http://192.168.1.220/download/upgrade.xml");

			}
		} else {
			prefer.save("SERVER_URL",
					"http://192.168.1.220:8080/mymall/services/");
			prefer.save("UPDATE_URL",
					"http://192.168.1.220/download/upgrade.xml");

		}
	}

	/**
	 * Initialises the cloud push service and registers asynchronously. On success the device id is
	 * saved as user_id, the same key the push receiver writes its registration id to.
	 * HuaWeiRegister runs right after, without waiting for the callback.
	 */
	private void initCloudChannel(final Context applicationContext) {
		PushServiceFactory.init(applicationContext);
		final CloudPushService pushService = PushServiceFactory
				.getCloudPushService();
		pushService.register(applicationContext, new CommonCallback() {
			@Override
			public void onSuccess(String response) {
				android.util.Log.d("StartApp", "init cloudchannel success");
				PreferenceUtil.getInstance(applicationContext).save("user_id",
						pushService.getDeviceId());
			}

			@Override
			public void onFailed(String errorCode, String errorMessage) {
				android.util.Log.d("StartApp", "init cloudchannel failed -- errorcode:"
						+ errorCode + " -- errorMessage:" + errorMessage);
			}
		});
		// 注册华为推送
		HuaWeiRegister.register(getApplicationContext());
	}

	/**
	 * 初始化小米推送，需要做app是否在运行的判断，因为接入小米推送后，app每次被拉起都会调用Application.onCreate
	 * 
	 * @return
	 */
	private boolean shouldInit() {
		// Returns true only if a running process has this pid and a name equal to the package
		// name, that is, this is the main process; in any other process of the app the push
		// registration is skipped.
		ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am
				.getRunningAppProcesses();
		String mainProcessName = getPackageName();
		int myPid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 
	 * 创建通知渠道，供Android 8.0以上系统显示推送消息。 Creat native notification.
	 */
	private void createNotificationChannel() {
		// Notification channels exist only from API 26; older versions skip this. Creating a
		// channel whose id already exists does not add a duplicate, so running this on every start
		// is fine.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			// 普通信息通道
			NotificationChannel notificationChannel_NormalMsg = new NotificationChannel(
					"receipts", "新消息通知",
					NotificationManager.IMPORTANCE_HIGH);
			notificationManager.createNotificationChannel(notificationChannel_NormalMsg);

		}
	}
}
