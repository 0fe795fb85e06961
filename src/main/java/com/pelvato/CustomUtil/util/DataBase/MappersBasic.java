/*
 * Base class for table mappers. The constructor loads the cached CustomerDTO through FileSave and
 * records the logged-in operator and store ids. openDB and closeDB borrow and close the shared
 * handle from InstanceDataBaseHelper.
 */
package com.pelvato.CustomUtil.util.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.x.mymall.account.contract.dto.CustomerDTO;
import com.pelvato.CustomUtil.util.FileSave;

/**
 * mapers 基类
 */
public class MappersBasic {

	protected SQLiteDatabase mSqLiteDatabase = null;
	private Context mContext = null;
	private FileSave mFileSave = null;
	/**
	 * Both ids keep -2 when no cached customer, or no id in it, is found.
	 */
	protected long mOperatorId = -2l;//当前操作人id
	protected long mLStoreId = -2l;//当前登录的商铺id

	public MappersBasic(Context context){
		mContext = context;
		mFileSave = FileSave.getInstance();
		CustomerDTO customerDTO = null;
		customerDTO = (CustomerDTO) mFileSave.getCacheDataByName(CustomerDTO.class, new OperateDB(mContext));
		if (customerDTO != null){
			if (customerDTO.getId() != null){
				mOperatorId = customerDTO.getId();
			}
			// The store id comes from getStoreId, but it is set only when the customer's seller
			// and that seller's id are both present.
			if (customerDTO.getSeller() != null && customerDTO.getSeller().getId() != null){
				mLStoreId = customerDTO.getStoreId();
			}
		}
	}

	/**
	 * 打开数据库
	 */
	public void openDB(){
		mSqLiteDatabase = InstanceDataBaseHelper.getInstance(mContext).getOpenSQLiteDataBase();
	}

	/**
	 * 关闭数据库
	 */
	public void closeDB(){
		// This closes the single shared handle, so other mappers must call openDB again before
		// they query.
		if (mSqLiteDatabase!=null){
			if (mSqLiteDatabase.isOpen()){
				mSqLiteDatabase.close();
			}
		}
	}
}
