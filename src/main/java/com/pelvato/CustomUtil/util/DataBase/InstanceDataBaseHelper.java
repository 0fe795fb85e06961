/*
 * Holds one process-wide DatabaseHelper and its writable SQLiteDatabase, both created lazily by
 * getInstance. getOpenSQLiteDataBase hands every caller that same handle and reopens it when
 * closeDB or any holder has closed it, so close and reopen can alternate.
 */
package com.pelvato.CustomUtil.util.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pelvato.CustomUtil.AppFrame.BaseApplication;

/**
 * 获取Instance对象
 */
public class InstanceDataBaseHelper {

	private Context mContext = null;
	private DatabaseHelper mDatabaseHelper = null;
	private SQLiteDatabase mSqLiteDatabase = null;

	private static InstanceDataBaseHelper instanceDataBaseHelper = null;

	/**
	 * The context argument is not used; the application instance is, so the singleton keeps no
	 * reference to a shorter-lived context.
	 */
	private InstanceDataBaseHelper(Context context){
		mContext = BaseApplication.getInstance();
		openDB();
	}

	public static InstanceDataBaseHelper getInstance(Context context){
		if (instanceDataBaseHelper == null){
			instanceDataBaseHelper = new InstanceDataBaseHelper(context);
		}
		return instanceDataBaseHelper;
	}

	/**
	 * 打开数据库
	 */
	private void openDB() {
		if (mDatabaseHelper == null) {
			mDatabaseHelper = new DatabaseHelper(mContext);
		}
		if (mSqLiteDatabase == null){
			mSqLiteDatabase = mDatabaseHelper.getWritableDatabase();
		}
		// A handle closed elsewhere stays non-null but unusable, so the helper is asked again for
		// an open one.
		if (!mSqLiteDatabase.isOpen()){
			mSqLiteDatabase = mDatabaseHelper.getWritableDatabase();
		}
	}

	/**
	 * 得到SQLiteDatabase对象
	 */
	public SQLiteDatabase getOpenSQLiteDataBase(){
		// Returns the writable handle, reopening it first if closeDB has closed it.
		openDB();
		return mSqLiteDatabase;
	}

	/**
	 * Closing here affects every holder of the shared handle until the next getOpenSQLiteDataBase
	 * call.
	 */
	public void closeDB(){

		if (mSqLiteDatabase!=null){
			if (mSqLiteDatabase.isOpen()){
				mSqLiteDatabase.close();
			}
		}

	}
}
