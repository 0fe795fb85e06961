/*
 * Keeps the running Application in a static field set in onCreate, so utilities can reach a global
 * Context.
 */
package com.pelvato.CustomUtil.AppFrame;

import android.app.Application;

/**
 * 应用基类：保存正在运行的 Application，供数据库、配置等工具类取得全局 Context
 */
public abstract class BaseApplication extends Application {

	private static BaseApplication sInstance;

	public static BaseApplication getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set only here, so getInstance returns null until the application's onCreate has run.
		sInstance = this;
	}
}
