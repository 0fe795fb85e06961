package com.pelvato.CustomUtil.util.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.store.contract.dto.GoodsDTO;
import com.x.mymall.store.contract.dto.GoodsUnitDTO;
import com.pelvato.CustomUtil.Data.MsgCenter;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.PinYinUtil;
import com.pelvato.CustomUtil.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class OperateDB {
	private Context mContext;
	private FileSave mFileSave;
	private SQLiteDatabase mSqLiteDatabase;
	private long mOperatorId = -2; // 当前登录账户
	private long mLStoreId = -2; // 当前登录账户下的店铺，存入的是storeid而不是sellerid
	private boolean isNeedReload=false;


	private PinYinUtil mPinYinUtil;

	/**
	 * The ids stay at -2 when the cached customer lacks them; isNeedReload is set only when no
	 * customer is cached at all.
	 */
	public OperateDB(Context context1) {

		mContext = context1;
		mFileSave = FileSave.getInstance();
		CustomerDTO m = (CustomerDTO) mFileSave.getCacheDataByName(
				CustomerDTO.class, this);
		if (m != null) {
			if (m.getId() != null)
				mOperatorId = m.getId();
			if (m.getSeller() != null)
				if (m.getSeller().getId() != null)
					mLStoreId = m.getStoreId();
		}else
		{
			isNeedReload=true;
		}
	}
	public boolean getIsNeedReload()
	{
		return isNeedReload;
	}
	/**
	 * If the cache is empty the previously loaded ids are kept and isNeedReload is left unchanged.
	 */
	public void updateCustomerDTO()
	{
		mFileSave = FileSave.getInstance();
		CustomerDTO m = (CustomerDTO) mFileSave.getCacheDataByName(
				CustomerDTO.class, this);
		if (m != null) {
			if (m.getId() != null)
				mOperatorId = m.getId();
			if (m.getSeller() != null)
				if (m.getSeller().getId() != null)
					mLStoreId = m.getStoreId();
		}
	}

	private void openDB() {
		InstanceDataBaseHelper helper = InstanceDataBaseHelper
				.getInstance(mContext);
		mSqLiteDatabase = helper.getOpenSQLiteDataBase();
	}

	public void closeDBOutSide() {
		InstanceDataBaseHelper helper = InstanceDataBaseHelper
				.getInstance(mContext);
		helper.closeDB();
	}

	/**
	 * Returns null when the key has no row; otherwise a map with a single entry from the stored
	 * time to the value, taken from the first matching row only.
	 */
	public Map<Long, byte[]> queryCacheByKey(String key) {
		openDB();
		Map<Long, byte[]> result = null;
		Cursor cursor = mSqLiteDatabase.query(
				"table_cache",
				new String[] { "value", "time" },
				"key=?",
				new String[] { key }, null, null, null);
		if (cursor != null)
			if (cursor.getCount() > 0)
				try {
					if (cursor.moveToFirst()) {
						result = new HashMap<Long, byte[]>();
						byte[] value = cursor
								.getBlob(cursor
										.getColumnIndex("value"));
						result.put(
								cursor.getLong(cursor
										.getColumnIndex("time")),
								value);
					}
				} finally {
					cursor.close();
				}
		return result;
	}

	/**
	 * Checks for an existing row first, so each key keeps at most one row through this method; an
	 * existing key is updated instead and its time refreshed.
	 */
	public void insertCacheData(String key, byte[] value) {
		openDB();
		Map<Long, byte[]> result = queryCacheByKey(key);
		if (result != null) {
			updataCacheDataByKey(key, value);
		} else {
			ContentValues values = new ContentValues();
			values.put("key", key);
			values.put("value", value);
			values.put("time",
					System.currentTimeMillis());// 存入当前时间

			mSqLiteDatabase.insert("table_cache", null,
					values);
		}
	}

	/**
	 * Returns the number of rows changed, 0 when the key is absent; nothing is inserted in that
	 * case.
	 */
	public int updataCacheDataByKey(String key, byte[] value) {
		openDB();
		ContentValues values = new ContentValues();
		values.put("value", value);
		values.put("time",
				System.currentTimeMillis());// 存入当前时间
		return mSqLiteDatabase.update("table_cache",
				values, "key=?",
				new String[] { key });
	}

	/**
	 * Errors from the delete are printed and swallowed, so callers never see a failure.
	 */
	public void deleteCache(String key) {
		openDB();
		try {
			mSqLiteDatabase.delete("table_cache",
					"key=?",
					new String[] { key });
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * The time stored is the local clock at insert, not a time carried by the message. Returns the
	 * new row id, or -1 if the insert fails.
	 */
	public long newMessageUnRead(MsgCenter msgCenter) {
		openDB();

		ContentValues values = new ContentValues();
		values.put("msg_content",
				msgCenter.msgContent);
		values.put("msg_type",
				msgCenter.msgType);// store type
		values.put("msg_time",
				System.currentTimeMillis());// local time
		values.put("msg_title",
				msgCenter.msgTitle);
		values.put("msg_data",
				msgCenter.msgData);
		values.put("msg_is_read",
				setIsRead(false));

		long result = mSqLiteDatabase.insert(
				"table_message", null, values);

		return result;
	}

	public int setMessageRead(long msgId) {
		openDB();

		ContentValues values = new ContentValues();
		values.put("msg_is_read",
				setIsRead(true));

		int result = mSqLiteDatabase.update(
				"table_message", values,
				"msg_id=?",
				new String[] { "" + msgId });

		return result;
	}

	/**
	 * The "0" filter must match what setIsRead(false) stores in newMessageUnRead, or new messages
	 * are never listed as unread.
	 */
	public ArrayList<MsgCenter> queryUnReadMsg() {
		openDB();
		ArrayList<MsgCenter> result = new ArrayList<MsgCenter>();
		Cursor cursor = mSqLiteDatabase.query(
				"table_message", null,
				"msg_is_read=?",
				new String[] { "0" }, null, null,
				"msg_time DESC");
		if (cursor != null)
			try {
				if (cursor.getCount() > 0)
					for (boolean has = cursor.moveToFirst(); has; has = cursor
							.moveToNext()) {
						MsgCenter msgCenter = new MsgCenter();
						msgCenter.msgId = cursor.getLong(cursor
								.getColumnIndex("msg_id"));
						msgCenter.msgContent = cursor.getString(cursor
								.getColumnIndex("msg_content"));
						msgCenter.msgData = cursor.getLong(cursor
								.getColumnIndex("msg_data"));
						msgCenter.msgTime = cursor.getLong(cursor
								.getColumnIndex("msg_time"));
						msgCenter.msgTitle = cursor.getString(cursor
								.getColumnIndex("msg_title"));
						msgCenter.msgType = cursor.getInt(cursor
								.getColumnIndex("msg_type"));
						msgCenter.isRead = getIsRead(cursor.getInt(cursor
								.getColumnIndex("msg_is_read")));
						result.add(msgCenter);
					}
			} finally {
				if (cursor != null)
					cursor.close();
			}
		return result;
	}
	/**
	 * Only the row count is checked; no message is read from the cursor.
	 */
	public boolean hasUnReadMsg() {
		openDB();
		ArrayList<MsgCenter> result = new ArrayList<MsgCenter>();
		Cursor cursor = mSqLiteDatabase.query(
				"table_message", null,
				"msg_is_read=?",
				new String[] { "0" }, null, null,
				null);
		if (cursor != null)
			try {
				if (cursor.getCount() > 0)
					return true;
			} finally {
				if (cursor != null)
					cursor.close();
			}
		return false;
	}
	public ArrayList<MsgCenter> queryAllMsg() {
		openDB();
		ArrayList<MsgCenter> result = new ArrayList<MsgCenter>();
		Cursor cursor = mSqLiteDatabase.query("table_message", null, null, null, null, null, "msg_time DESC");
		if (cursor != null)
			try {
				if (cursor.getCount() > 0)
					for (boolean has = cursor.moveToFirst(); has; has = cursor
							.moveToNext()) {
						MsgCenter msgCenter = new MsgCenter();
						msgCenter.msgId = cursor.getLong(cursor
								.getColumnIndex("msg_id"));
						msgCenter.msgContent = cursor.getString(cursor
								.getColumnIndex("msg_content"));
						msgCenter.msgData = cursor.getLong(cursor
								.getColumnIndex("msg_data"));
						msgCenter.msgTime = cursor.getLong(cursor
								.getColumnIndex("msg_time"));
						msgCenter.msgTitle = cursor.getString(cursor
								.getColumnIndex("msg_title"));
						msgCenter.msgType = cursor.getInt(cursor
								.getColumnIndex("msg_type"));
						msgCenter.isRead = getIsRead(cursor.getInt(cursor
								.getColumnIndex("msg_is_read")));
						result.add(msgCenter);
					}
			} finally {
				if (cursor != null)
					cursor.close();
			}
		return result;
	}

	public void deleteAllMsg() {
		openDB();
		try {
			mSqLiteDatabase.delete("table_message",
					null, null);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public void deleteAllCacheData() {
		openDB();
		try {
			mSqLiteDatabase.delete("table_cache", null,
					null);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Unsubmitted goods are rows of the current store whose server id is -1 and whose delete flag
	 * is 0, newest first.
	 */
	public ArrayList<GoodsDTO> queryUnSubmitGoodsData() {
		openDB();
		ArrayList<GoodsDTO> result = new ArrayList<GoodsDTO>();

		Cursor cursor = mSqLiteDatabase.query(
				"online_goods_table",
				null,
				"local_seller_id =? AND online_goods_server_id =? AND online_goods_delete =? ",
				new String[] { String.valueOf(mLStoreId),
						String.valueOf(-1),
						String.valueOf(0) },
				null,
				null,
				"online_goods_create_time DESC");
		if (cursor != null) {
			try {
				if (cursor.getCount() > 0) {
					for (boolean has = cursor.moveToFirst(); has; has = cursor
							.moveToNext()) {
						GoodsDTO local = new GoodsDTO();
						local.setId(cursor
								.getLong(cursor
										.getColumnIndex("online_goods_server_id")));
						local.setLocalId(cursor
								.getLong(cursor
										.getColumnIndex("_id")));
						local.setSellerId(cursor
								.getLong(cursor
										.getColumnIndex("online_goods_seller_id")));
						local.setName(cursor.getString(cursor
								.getColumnIndex("online_goods_name")));
						local.setDescription(cursor
								.getString(cursor
										.getColumnIndex("online_goods_description")));
						Long categoryId = cursor
								.getLong(cursor
										.getColumnIndex("online_goods_categoryid"));
						if (categoryId != null) {
							local.setCategory(getGoodsCategoryByIdwithoutClose(categoryId));
						}
						local.setCreatedTime(new Date(
								cursor.getLong(cursor
										.getColumnIndex("online_goods_create_time"))));
						local.setUpdatedTime(new Date(
								cursor.getLong(cursor
										.getColumnIndex("online_goods_updata_time"))));
						local.setSkuNumber(cursor
								.getString(cursor
										.getColumnIndex("online_goods_sku_number")));
						local.setBarcode(cursor.getString(cursor
								.getColumnIndex("online_goods_barcode")));
						local.setDefaultImageUrl(cursor
								.getString(cursor
										.getColumnIndex("online_goods_image")));
						local.setPrice(cursor.getDouble(cursor
								.getColumnIndex("online_goods_price")));
						local.setVipPrice(cursor
								.getDouble(cursor
										.getColumnIndex("online_goods_vip_price")));
						local.setNamePinyin(cursor
								.getString(cursor
										.getColumnIndex("online_goods_pinyin")));
						String unitName = cursor
								.getString(cursor
										.getColumnIndex("online_goods_unit_name"));
						// When no unit with this name is found, a unit is built from the stored
						// unit id and name so the goods still carries its unit.
						if (!StringUtil.isEmpty(unitName)) {
							GoodsUnitDTO units = queryGoodsUnitByNameWithoutOpenDB(unitName);
							if (units != null) {
								local.setUnit(units);
							} else {
								GoodsUnitDTO goodsUnitDTO = new GoodsUnitDTO();
								goodsUnitDTO
										.setId(cursor.getLong(cursor
												.getColumnIndex("online_goods_unit_id")));
								goodsUnitDTO.setName(unitName);
								local.setUnit(goodsUnitDTO);
							}

						}
						local.setDiscount(cursor
								.getDouble(cursor
										.getColumnIndex("online_goods_discount")));
						local.setCredits(cursor
								.getInt(cursor
										.getColumnIndex("online_goods_credits")));
						local.setVersion(cursor.getInt(cursor
								.getColumnIndex("version")));
						local.setCostPrice(cursor
								.getDouble(cursor
										.getColumnIndex("online_goods_cost_price")));
						result.add(local);
					}
				}
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}

		return result;
	}

	//新增一条自定义商品数据
	public long insertAddGoodsData(GoodsDTO local) {
		openDB();

		ContentValues values = new ContentValues();
		if (local.getId() != null) {
			values.put("online_goods_server_id",
					local.getId());
		}
		values.put("online_goods_seller_id",
				local.getSellerId());
		values.put("online_goods_name",
				local.getName());
		values.put("online_goods_description",
				local.getDescription());
		// Category ids of null, 0 and -1 are all stored as NULL; without a category object the
		// column is not written at all.
		if (local.getCategory() != null) {
			if (local.getCategory().getId() == null
					|| local.getCategory().getId() == 0
					|| local.getCategory().getId() == -1)
				values.putNull("online_goods_categoryid");
			else
				values.put(
						"online_goods_categoryid",
						local.getCategory().getId());
		}

		// getCreatedTime() must not be null here; updated time is optional on insert.
		values.put("online_goods_create_time", local
				.getCreatedTime().getTime());
		if (local.getUpdatedTime() != null)
			values.put("online_goods_updata_time",
					local.getUpdatedTime().getTime());
		values.put("online_goods_sku_number",
				local.getSkuNumber());
		values.put("online_goods_barcode",
				local.getBarcode());
		values.put("online_goods_image",
				local.getDefaultImageUrl());
		values.put("online_goods_price",
				local.getPrice());
		values.put("online_goods_vip_price",
				local.getVipPrice());
		if (local.getUnit() != null) {
			values.put("online_goods_unit_name",
					local.getUnit().getName());
			values.put("online_goods_unit_id", local
					.getUnit().getId());
		}
		values.put("online_goods_discount",
				local.getDiscount());
		values.put("online_goods_credits",
				local.getCredits());
		// Rows are tagged with the logged-in store and operator; if no login was cached these are
		// still -2.
		values.put("local_seller_id", mLStoreId);
		values.put("local_operator_id",
				mOperatorId);
		values.put("online_goods_cost_price",
				local.getCostPrice());
		// The default version of 1 is written back onto the caller's object as well as into the
		// row.
		if (local.getVersion() == null)
			local.setVersion(1);
		// Created on first use and reused for later inserts and updates.
		if (mPinYinUtil == null) {
			mPinYinUtil = new PinYinUtil(mContext);
		}
		values.put("online_goods_pinyin",
				mPinYinUtil.getPinyinStringByString(local.getName()));
		values.put("version", local.getVersion());
		values.put("online_goods_stock_number",
				local.getStockNumber());
		long result = mSqLiteDatabase.insert("online_goods_table",
				null, values);

		return result;
	}
	//当前店铺是否存在未删除的商品
	public boolean hasGoods()
	{
		openDB();
		Cursor cursor = null;
		String table = "online_goods_table";
		// The order-by argument carries "LIMIT 1", so at most one row is read and the count is
		// only ever 0 or 1; the sort term itself plays no part.
		cursor = mSqLiteDatabase.query(table, new String[]{"_id"}, "local_seller_id =? AND online_goods_delete =? ",new String[] {String.valueOf(mLStoreId),String.valueOf(0)}, null, null, "" + null + " DESC LIMIT 1");
		if(cursor != null)
		{
			boolean has = cursor.getCount() > 0;
			cursor.close();
			return has;
		}
		return false;
	}
	//修改一条自定义商品数据
		public int updataAddGoodsData(GoodsDTO local) {
			openDB();

			ContentValues values = new ContentValues();
			if (local.getId() != null) {
				values.put("online_goods_server_id",
						local.getId());
			}
			values.put("online_goods_seller_id",
					local.getSellerId());
			values.put("online_goods_name",
					local.getName());
			values.put("online_goods_description",
					local.getDescription());
			if (local.getCategory() != null) {
				if (local.getCategory().getId() == null
						|| local.getCategory().getId() == 0
						|| local.getCategory().getId() == -1)
					values.putNull("online_goods_categoryid");
				else
					values.put(
							"online_goods_categoryid",
							local.getCategory().getId());
			}

			values.put("online_goods_create_time", local
					.getCreatedTime().getTime());
			values.put("online_goods_updata_time",
					local.getUpdatedTime().getTime());
			values.put("online_goods_sku_number",
					local.getSkuNumber());
			values.put("online_goods_barcode",
					local.getBarcode());
			values.put("online_goods_image",
					local.getDefaultImageUrl());
			values.put("online_goods_price",
					local.getPrice());
			values.put("online_goods_vip_price",
					local.getVipPrice());
			if (local.getUnit() != null) {
				values.put("online_goods_unit_name",
						local.getUnit().getName());
				values.put("online_goods_unit_id", local
						.getUnit().getId());
			}
			values.put("online_goods_discount",
					local.getDiscount());
			values.put("online_goods_credits",
					local.getCredits());
			values.put("online_goods_cost_price",
					local.getCostPrice());
			values.put("version", local.getVersion());
			values.put("online_goods_stock_number",
					local.getStockNumber());
			if (mPinYinUtil == null) {
				mPinYinUtil = new PinYinUtil(mContext);
			}
			values.put("online_goods_pinyin",
					mPinYinUtil.getPinyinStringByString(local.getName()));

			int result = mSqLiteDatabase.update(
					"online_goods_table", values, "_id=? AND local_seller_id =?",
					new String[] { "" + local.getLocalId(),String.valueOf(mLStoreId)});

			return result;
		}

	/**
	 * Matches on the local _id only, not on the current store, and removes the row outright
	 * instead of setting online_goods_delete.
	 */
	public int deleteAddGoodsData(GoodsDTO goods) {
		openDB();
		return mSqLiteDatabase.delete(
				"online_goods_table",
				"_id=?",
				new String[] { String.valueOf(goods.getLocalId()) });
	}

	/**
	 * Stops at the first goods whose delete removes no row and returns -1; rows deleted before
	 * that stay deleted. An empty list returns 0, otherwise the count from the last delete.
	 */
	public int bentchDeleteAddGoodsData(ArrayList<GoodsDTO> Goods) {
		int result = 0;
		for (GoodsDTO goods : Goods) {
			result = deleteAddGoodsData(goods);
			if (result == 0)
				return -1;
		}
		return result;
	}

	/**
	 * Returns null when no undeleted row of the current store has this local id.
	 */
	public GoodsDTO queryAddGoodsDataById(long localId) {
		openDB();
		Cursor cursor = mSqLiteDatabase.query(
				"online_goods_table",
				null,
				"_id =? AND local_seller_id =? AND online_goods_delete =? ",
				new String[] { "" + localId, String.valueOf(mLStoreId),
						String.valueOf(0) },
				null,
				null,
				"online_goods_create_time DESC");
		GoodsDTO local = null;
		try {
			for (boolean has = cursor.moveToFirst(); has; has = cursor
					.moveToNext()) {
				local = new GoodsDTO();
				local.setId(cursor
						.getLong(cursor
								.getColumnIndex("online_goods_server_id")));
				local.setLocalId(cursor
						.getLong(cursor
								.getColumnIndex("_id")));
				local.setSellerId(cursor
						.getLong(cursor
								.getColumnIndex("online_goods_seller_id")));
				local.setName(cursor.getString(cursor
						.getColumnIndex("online_goods_name")));
				local.setDescription(cursor
						.getString(cursor
								.getColumnIndex("online_goods_description")));
				Long categoryId = cursor
						.getLong(cursor
								.getColumnIndex("online_goods_categoryid"));
				if (categoryId != null) {
					local.setCategory(getGoodsCategoryByIdwithoutClose(categoryId));
				}
				local.setCreatedTime(new Date(
						cursor.getLong(cursor
								.getColumnIndex("online_goods_create_time"))));
				local.setUpdatedTime(new Date(
						cursor.getLong(cursor
								.getColumnIndex("online_goods_updata_time"))));
				local.setSkuNumber(cursor
						.getString(cursor
								.getColumnIndex("online_goods_sku_number")));
				local.setBarcode(cursor.getString(cursor
						.getColumnIndex("online_goods_barcode")));
				local.setDefaultImageUrl(cursor.getString(cursor
						.getColumnIndex("online_goods_image")));
				local.setPrice(cursor.getDouble(cursor
						.getColumnIndex("online_goods_price")));
				local.setVipPrice(cursor.getDouble(cursor
						.getColumnIndex("online_goods_vip_price")));
				local.setNamePinyin(cursor.getString(cursor
						.getColumnIndex("online_goods_pinyin")));
				String unitName = cursor
						.getString(cursor
								.getColumnIndex("online_goods_unit_name"));
				Long unitId = cursor.getLong(cursor
						.getColumnIndex("online_goods_unit_id"));
				if (unitId != null) {
					GoodsUnitDTO unit = new GoodsUnitDTO();
					unit.setId(unitId);
					unit.setName(unitName);
					local.setUnit(unit);
				}
				local.setDiscount(cursor.getDouble(cursor
						.getColumnIndex("online_goods_discount")));
				local.setCredits(cursor.getInt(cursor
						.getColumnIndex("online_goods_credits")));
				local.setVersion(cursor.getInt(cursor
						.getColumnIndex("version")));
				local.setCostPrice(cursor.getDouble(cursor
						.getColumnIndex("online_goods_cost_price")));
				local.setPutawayStatus(cursor.getInt(cursor
						.getColumnIndex("online_goods_storage_status")));
				// Stock is read through getInt, so the returned Double is always a whole number.
				local.setStockNumber(Double.valueOf(String.valueOf(cursor.getInt(cursor
						.getColumnIndex("online_goods_stock_number")))));
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return local;
	}

	/**
	 * Clears goods of every store, not only the current one.
	 */
	public void deleteAllAddGoods() 
	{
		openDB();
		mSqLiteDatabase.delete(
				"online_goods_table",
				null, null);
	}

}
