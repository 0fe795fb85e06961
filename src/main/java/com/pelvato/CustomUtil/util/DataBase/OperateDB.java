/*
 * Keeps the app's local SQLite data: a key/blob cache, in-app messages, goods with their units and
 * categories, receipts orders with snapshot goods, gift tokens and logs, upload logs, business
 * posts, news read counters and location history. Goods, unit, category, order, log and business
 * rows are tied to the current store through local_seller_id and stamped with the operator id,
 * both copied from the cached CustomerDTO by the constructor or updateCustomerDTO. Most public
 * methods first call openDB, which puts the shared helper's connection into mSqLiteDatabase; the
 * methods that skip it use whatever connection an earlier call left there. Rows are mapped column
 * by column into DTOs, and the Cursor-returning methods hand back live cursors that the caller
 * must close.
 */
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
import com.x.mymall.core.contract.VersionInfo;
import android.database.sqlite.SQLiteStatement;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderGoodsDTO;
import java.util.HashSet;
import java.util.Iterator;
import com.x.mymall.store.contract.dto.GoodsCategoryDTO;
import com.pelvato.CustomUtil.Data.UploadLog;
import com.pelvato.CustomUtil.util.PreferenceUtil;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderGifttokenDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderLogDTO;
import com.pelvato.CustomUtil.Data.ReceiptsOrderDTOEntity;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderDTO;
import com.pelvato.CustomUtil.util.CommonUtil;
import com.pelvato.CustomUtil.util.YidianBeanUtil;
import com.x.mymall.business.contract.dto.BusinessAreaDTO;
import com.x.mymall.account.contract.dto.GlobalRegionDTO;
import java.util.Arrays;
import java.util.List;

/**
 * Each instance keeps its own copy of the operator and store ids. An instance created before any
 * customer is cached sees -2 for both, and writes under -2, until updateCustomerDTO is called on
 * it.
 */
public class OperateDB {
	private Context mContext;
	/**
	 * Source of the cached CustomerDTO that supplies the operator and store ids used to stamp and
	 * filter rows.
	 */
	private FileSave mFileSave;
	/**
	 * Assigned by openDB on each call. Methods that never call openDB (hasGoodsDTO, the snapshot
	 * and order-log helpers, getCursorOnlineByGoodsName and others) read whatever connection is
	 * stored here, so on a fresh instance it is null until some method has run openDB.
	 */
	private SQLiteDatabase mSqLiteDatabase;
	/**
	 * Stays -2 when there is no cached customer or the customer has no id. The value is written
	 * into local_operator_id of every goods, unit, category, order, log and upload-log row this
	 * class inserts.
	 */
	private long mOperatorId = -2; // 当前登录账户
	/**
	 * Stays -2 until a cached customer with a seller is found. Store-scoped queries compare
	 * local_seller_id with this value, so while it is -2 they see only rows that were also written
	 * under -2.
	 */
	private long mLStoreId = -2; // 当前登录账户下的店铺，存入的是storeid而不是sellerid
	/**
	 * True only when the constructor found no cached customer; updateCustomerDTO never clears it,
	 * so it keeps reporting the state at construction time.
	 */
	private boolean isNeedReload=false;


	/**
	 * Built lazily the first time a goods name must be turned into pinyin, because constructing it
	 * needs mContext.
	 */
	private PinYinUtil mPinYinUtil;

	/**
	 * Copies the logged-in customer's id and store id from FileSave's cache. The store id is taken
	 * only when the customer has a seller whose id is non-null, so a customer with a store id but
	 * no seller leaves mLStoreId at -2 and store-scoped queries find nothing written under a real
	 * store.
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
			// No cached customer: both ids remain -2. Callers can check getIsNeedReload before
			// they rely on store-scoped results.
			isNeedReload=true;
		}
	}
	public boolean getIsNeedReload()
	{
		return isNeedReload;
	}
	public void updateCustomerDTO()
	{
		// Re-reads the cache after login data changes. When the cache is now empty the previous
		// ids are kept, not reset to -2, and isNeedReload is not touched.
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

	/**
	 * Fetches the connection from the shared helper on every call rather than caching it once, so
	 * mSqLiteDatabase follows whatever connection the helper currently returns, including after
	 * closeDBOutSide.
	 */
	private void openDB() {
		InstanceDataBaseHelper helper = InstanceDataBaseHelper
				.getInstance(mContext);
		mSqLiteDatabase = helper.getOpenSQLiteDataBase();
	}

	/**
	 * Closes the connection through the helper. Methods that skip openDB keep using the reference
	 * held in mSqLiteDatabase until a method that calls openDB runs again and refreshes it.
	 */
	public void closeDBOutSide() {
		InstanceDataBaseHelper helper = InstanceDataBaseHelper
				.getInstance(mContext);
		helper.closeDB();
	}

	/**
	 * Returns a one-entry map from the row's save time (epoch milliseconds) to the stored blob, or
	 * null when no row has the key. Only the first row is read, so if a key was stored twice the
	 * map holds whichever row the cursor yields first.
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
						// The map is created only after moveToFirst succeeds, which keeps the null
						// result for a missing key.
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
	 * Upsert by key: an existing row is overwritten through updataCacheDataByKey, otherwise a new
	 * row is inserted. Both paths stamp time with the current clock, so the time returned later is
	 * the last write, not the first.
	 */
	public void insertCacheData(String key, byte[] value) {
		openDB();
		// Used here purely as an existence test; the blob it read is discarded.
		Map<Long, byte[]> result = queryCacheByKey(key);
		if (result != null) {
			updataCacheDataByKey(key, value);
		} else {
			ContentValues values = new ContentValues();
			values.put("key", key);
			values.put("value", value);
			// The save time lets readers of queryCacheByKey judge how old the cached blob is.
			values.put("time",
					System.currentTimeMillis());// 存入当前时间

			mSqLiteDatabase.insert("table_cache", null,
					values);
		}
	}

	/**
	 * Returns the number of rows changed. A key that is not present gives 0 and creates nothing,
	 * which is why insertCacheData checks for the row first.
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
	 * Exceptions from the delete are printed and swallowed, so a caller gets no signal when the
	 * key could not be removed.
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
	 * Stores the message as unread with the device's current time, not any time already on
	 * msgCenter, and returns the new row id, or -1 when SQLite rejects the insert.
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
		// Read flags are kept as 1 and 0 through setIsRead and turned back into booleans by
		// getIsRead; the queries below look for unread rows with the string "0".
		values.put("msg_is_read",
				setIsRead(false));

		long result = mSqLiteDatabase.insert(
				"table_message", null, values);

		return result;
	}

	/**
	 * Marks one message read by msg_id and returns how many rows changed: 1 for a known id, 0 for
	 * an unknown one.
	 */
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
	 * Unread messages, newest first by the local time stored at insert. An empty table gives an
	 * empty list, never null.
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
	 * Answers whether any unread message exists from the cursor's row count alone. The finally
	 * block closes the cursor even on the early true return.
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
	/**
	 * Same mapping as queryUnReadMsg without the read filter, so read and unread messages come
	 * back together, newest first.
	 */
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

	/**
	 * Removes every message regardless of read state. Errors are printed and ignored.
	 */
	public void deleteAllMsg() {
		openDB();
		try {
			mSqLiteDatabase.delete("table_message",
					null, null);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Empties the whole cache table for all keys; errors are printed and ignored like in
	 * deleteCache.
	 */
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
	 * Lists goods of the current store whose server id is -1, meaning they were created locally
	 * and never received a server id, and which are not flagged deleted, newest first. The delete
	 * flag is compared as the string "0".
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
						// In this DTO id holds the server id and localId the table's _id; the
						// other goods readers follow the same split.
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
						// The category is not read from goods_category_table:
						// getGoodsCategoryByIdwithoutClose builds it from the category_map cached
						// in preferences, so the name is only as fresh as that cache.
						Long categoryId = cursor
								.getLong(cursor
										.getColumnIndex("online_goods_categoryid"));
						if (categoryId != null) {
							local.setCategory(getGoodsCategoryByIdwithoutClose(categoryId));
						}
						// Times are stored as epoch milliseconds and wrapped in Date on the way
						// out.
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
						// A non-empty unit name is first looked up in table_goods_units for this
						// store. When no unit of that name exists there, a unit is rebuilt from
						// the id and name stored on the goods row itself. Goods with an empty unit
						// name get no unit.
						if (!StringUtil.isEmpty(unitName)) {
							// Reuses the connection opened at the top of this method; the
							// no-openDB variant is chosen because it runs inside this cursor loop.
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
						// Version is carried through unchanged so later sync code can compare it
						// with the server's.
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
		// Inserts a locally created goods row for the current store and returns its row id, or -1
		// on failure. getCreatedTime must be non-null because getTime is called on it
		// unconditionally; the updated time is optional on insert.
		openDB();

		ContentValues values = new ContentValues();
		// Without a server id the column is left out, so the table's default applies to the new
		// row.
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
		// Category ids of null, 0 and -1 are all stored as SQL NULL, so such goods have no
		// category in the table. When the DTO has no category object at all the column is left to
		// its default.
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
		// The updated time is written only when present; updataAddGoodsData, by contrast, needs
		// it.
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
		// The row is tied to the store and operator of this instance, not to the goods' own seller
		// id.
		values.put("local_seller_id", mLStoreId);
		values.put("local_operator_id",
				mOperatorId);
		values.put("online_goods_cost_price",
				local.getCostPrice());
		// A missing version is set to 1 on the caller's DTO itself before being written, so the
		// caller sees the change.
		if (local.getVersion() == null)
			local.setVersion(1);
		// The pinyin column is always recomputed from the name here, ignoring any namePinyin
		// already on the DTO.
		if (mPinYinUtil == null) {
			mPinYinUtil = new PinYinUtil(mContext);
		}
		values.put("online_goods_pinyin",
				mPinYinUtil.getPinyinStringByString(local.getName()));
		values.put("version", local.getVersion());
		values.put("online_goods_stock_number",
				local.getStockNumber());
		// SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing.
		long result = mSqLiteDatabase.insert("online_goods_table",
				null, values);

		return result;
	}
	//当前店铺是否存在未删除的商品
	public boolean hasGoods()
	{
		// Checks whether the current store has at least one goods row not flagged deleted. Only
		// _id is fetched and only the cursor's row count is used.
		openDB();
		Cursor cursor = null;
		String table = "online_goods_table";
		cursor = mSqLiteDatabase.query(table, new String[]{"_id"}, "local_seller_id =? AND online_goods_delete =? ",new String[] {String.valueOf(mLStoreId),String.valueOf(0)}, null, null, "" + null + " DESC LIMIT 1");
		if(cursor != null)
		{
			// The cursor is closed before the answer is returned; a null cursor is treated as no
			// goods.
			boolean has = cursor.getCount() > 0;
			cursor.close();
			return has;
		}
		return false;
	}
	//修改一条自定义商品数据
		public int updataAddGoodsData(GoodsDTO local) {
			// Overwrites an existing goods row matched by local _id within the current store and
			// returns the number of rows changed, which is 0 when the id is gone or belongs to
			// another store. Unlike insertAddGoodsData, both created and updated times must be
			// non-null.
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
			// Same rule as on insert: category ids of null, 0 and -1 become SQL NULL.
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
			// Pinyin is recomputed from the possibly edited name, so a renamed goods is found by
			// its new pinyin.
			if (mPinYinUtil == null) {
				mPinYinUtil = new PinYinUtil(mContext);
			}
			values.put("online_goods_pinyin",
					mPinYinUtil.getPinyinStringByString(local.getName()));

			// The store filter keeps this instance from changing goods that belong to another
			// store even if the local id matches.
			int result = mSqLiteDatabase.update(
					"online_goods_table", values, "_id=? AND local_seller_id =?",
					new String[] { "" + local.getLocalId(),String.valueOf(mLStoreId)});

			return result;
		}

	/**
	 * Hard delete by local _id only, without the store filter and regardless of the delete flag.
	 * Returns the number of rows removed.
	 */
	public int deleteAddGoodsData(GoodsDTO goods) {
		openDB();
		return mSqLiteDatabase.delete(
				"online_goods_table",
				"_id=?",
				new String[] { String.valueOf(goods.getLocalId()) });
	}

	/**
	 * Deletes goods one by one and stops at the first one that removes no row, returning -1. No
	 * transaction wraps the loop, so goods deleted before that point stay deleted. Otherwise
	 * returns the last delete's row count, and 0 for an empty list.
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
	 * Loads one not-deleted goods of this store by local _id, or null. Unlike the list readers it
	 * also fills putaway status and stock number.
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
			// Each pass overwrites local, so when several rows match, the last row read is
			// returned.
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
				// The unit here is rebuilt from the row's own unit id and name without consulting
				// table_goods_units.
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
				// Putaway status comes from the online_goods_storage_status column.
				local.setPutawayStatus(cursor.getInt(cursor
						.getColumnIndex("online_goods_storage_status")));
				// Stock is read as an int and turned into a Double through its string form, e.g.
				// 12 becomes "12" and then 12.0.
				local.setStockNumber(Double.valueOf(String.valueOf(cursor.getInt(cursor
						.getColumnIndex("online_goods_stock_number")))));
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return local;
	}

	public void deleteAllAddGoods() 
	{
		// Removes every goods row of every store, including flagged ones and rows never uploaded.
		openDB();
		mSqLiteDatabase.delete(
				"online_goods_table",
				null, null);
	}

    /*** GoodsUnit ***/
    public ArrayList<GoodsUnitDTO> queryAllGoodsUnit() {
        // Returns all units of the current store as id and name pairs; an empty list when there
        // are none.
        openDB();
        ArrayList<GoodsUnitDTO> dtos = new ArrayList<>();
        Cursor cursor = mSqLiteDatabase.query("table_goods_units", null,
                "local_seller_id =?",
                new String[]{String.valueOf(mLStoreId)}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    boolean success = cursor.moveToFirst();
                    while (success) {
                        GoodsUnitDTO dto = new GoodsUnitDTO();
                        // The unit's id is the table's _id, which insertGoodsUnit fills from the
                        // DTO's own id.
                        dto.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                        dto.setName(cursor.getString(cursor.getColumnIndex("unit_name")));
                        dtos.add(dto);
                        success = cursor.moveToNext();
                    }
                }
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        if (cursor != null) cursor.close();
        return dtos;
    }

    /**
     * Writes the DTO's id into _id, so units keep the ids they were given instead of receiving new
     * ones. Returns the row id, or -1 when the insert is rejected.
     */
    public long insertGoodsUnit(GoodsUnitDTO dto) {
        openDB(); // 打开数据库
        ContentValues cv = new ContentValues();
        cv.put("unit_name", dto.getName());
        cv.put("_id", dto.getId());
        cv.put("local_seller_id", mLStoreId);
        cv.put("local_operator_id", mOperatorId);
        long rowId = mSqLiteDatabase.insert("table_goods_units", null, cv);
        return rowId;
    }

    /**
     * Inserts all units inside one transaction so they commit together. A rejected row makes
     * insert return -1 without stopping the loop, so the remaining units are still committed.
     */
    public void batchInsertGoodsUnit(ArrayList<GoodsUnitDTO> units) {
        openDB();
        mSqLiteDatabase.beginTransaction();
        for (GoodsUnitDTO dto : units) {
            ContentValues cv = new ContentValues();
            cv.put("_id", dto.getId());
            cv.put("unit_name", dto.getName());
            cv.put("local_operator_id", mOperatorId);
            cv.put("local_seller_id", mLStoreId);
            mSqLiteDatabase.insert("table_goods_units", null, cv);
        }
        // Marking the transaction successful before ending it is what commits the inserts; ending
        // without it would roll them back.
        mSqLiteDatabase.setTransactionSuccessful();
        mSqLiteDatabase.endTransaction();
    }

    /**
     * Removes only the current store's units, leaving other stores' units in place.
     */
    public void deleteGoodsUnitDTO(){
        openDB();
        mSqLiteDatabase.delete("table_goods_units",
                "local_seller_id =? ",
                new String[]{String.valueOf(mLStoreId)});
    }

    /**
     * Finds a unit of the current store by exact name. When several share the name, the last row
     * read is returned; null when none match.
     */
    public GoodsUnitDTO queryGoodsUnitByName(String unitName) {
        openDB();
        GoodsUnitDTO dto = null;
        Cursor cursor = mSqLiteDatabase.query("table_goods_units", null,
                "unit_name =? AND local_seller_id =?",
                new String[]{unitName, String.valueOf(mLStoreId)}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    boolean success = cursor.moveToFirst();
                    while (success) {
                        dto = new GoodsUnitDTO();
                        dto.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                        dto.setName(cursor.getString(cursor.getColumnIndex("unit_name")));
                        success = cursor.moveToNext();
                    }
                }
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        if (cursor != null) cursor.close();
        return dto;
    }

    /**
     * Same lookup as queryGoodsUnitByName but on the connection already open. It is called from
     * inside other methods' cursor loops, after those methods have run openDB.
     */
    private GoodsUnitDTO queryGoodsUnitByNameWithoutOpenDB(String unitName) {
        GoodsUnitDTO dto = null;
        Cursor cursor = mSqLiteDatabase.query("table_goods_units", null,
                "unit_name =? AND local_seller_id =? ",
                new String[]{unitName, String.valueOf(mLStoreId)}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    boolean success = cursor.moveToFirst();
                    while (success) {
                        dto = new GoodsUnitDTO();
                        dto.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                        dto.setName(cursor.getString(cursor.getColumnIndex("unit_name")));
                        success = cursor.moveToNext();
                    }
                }
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        if (cursor != null) cursor.close();
        return dto;
    }

    /**
     * Deletes each unit by id within the current store and ignores how many rows each call
     * removed.
     */
    public void bentchDelete(ArrayList<GoodsUnitDTO> dtoList) {
        for (GoodsUnitDTO dto : dtoList) {
            deleteUnitData(dto);
        }
    }

    public int deleteUnitData(GoodsUnitDTO unit) {
        openDB();
        return mSqLiteDatabase.delete("table_goods_units",
                "_id=? AND local_seller_id =? ",
                new String[]{String.valueOf(unit.getId()), String.valueOf(mLStoreId)});
    }

    /**
     * Removes the units of all stores, unlike deleteGoodsUnitDTO.
     */
    public void deleteAllUnitData() {
        openDB();
        mSqLiteDatabase.delete("table_goods_units", null, null);
    }
    /********************************************/

    public ArrayList<GoodsDTO> queryAllOnlineGoods() {
        // Lists all not-deleted goods of the current store, sorted by category id descending and
        // then newest first, so goods of one category come out next to each other.
        openDB();
        ArrayList<GoodsDTO> goodsList = new ArrayList<>();
        Cursor cursor = mSqLiteDatabase.query("online_goods_table",
                null, "local_seller_id =? AND online_goods_delete =? ",
                new String[]{String.valueOf(mLStoreId), String.valueOf(0)}, null, null,
                "online_goods_categoryid DESC, online_goods_create_time DESC");

        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    boolean success = cursor.moveToFirst();
                    while (success) {
                        GoodsDTO goodsDTO = new GoodsDTO();
                        goodsDTO.setId(
                                cursor.getLong(cursor.getColumnIndex("online_goods_server_id")));
                        goodsDTO.setLocalId(cursor.getLong(cursor.getColumnIndex("_id")));

                        goodsDTO.setSellerId(
                                cursor.getLong(cursor.getColumnIndex("online_goods_seller_id")));
                        goodsDTO.setName(
                                cursor.getString(cursor.getColumnIndex("online_goods_name")));
                        goodsDTO.setDescription(
                                cursor.getString(
                                        cursor.getColumnIndex("online_goods_description")));
                        Long goodsCategoryId = cursor.getLong(
                                cursor.getColumnIndex("online_goods_categoryid"));
                        if (goodsCategoryId != null) {
                            goodsDTO.setCategory(getGoodsCategoryByIdwithoutClose(goodsCategoryId));
                        }

                        goodsDTO.setCreatedTime(
                                new Date(cursor.getLong(
                                        cursor.getColumnIndex("online_goods_create_time"))));
                        goodsDTO.setUpdatedTime(
                                new Date(cursor.getLong(
                                        cursor.getColumnIndex("online_goods_updata_time"))));
                        goodsDTO.setSkuNumber(
                                cursor.getString(
                                        cursor.getColumnIndex("online_goods_sku_number")));
                        goodsDTO.setBarcode(
                                cursor.getString(
                                        cursor.getColumnIndex("online_goods_barcode")));
                        goodsDTO.setDefaultImageUrl(
                                cursor.getString(
                                        cursor.getColumnIndex("online_goods_image")));
                        goodsDTO.setPrice(
                                cursor.getDouble(
                                        cursor.getColumnIndex("online_goods_price")));
                        goodsDTO.setVipPrice(
                                cursor.getDouble(
                                        cursor.getColumnIndex("online_goods_vip_price")));
                        // compose the units
                        String unitName = cursor.getString(
                                cursor.getColumnIndex("online_goods_unit_name"));
                        // A non-empty unit name is looked up in table_goods_units. When no unit
                        // row has that name the lookup returns null and the goods is left with no
                        // unit.
                        if (!StringUtil.isEmpty(unitName)) {
                            GoodsUnitDTO goodsUnitDTO = queryGoodsUnitByNameWithoutOpenDB(unitName);
                            goodsDTO.setUnit(goodsUnitDTO);
                        }
                        goodsDTO.setDiscount(
                                cursor.getDouble(
                                        cursor.getColumnIndex("online_goods_discount")));
                        goodsDTO.setCredits(
                                cursor.getInt(
                                        cursor.getColumnIndex("online_goods_credits")));

                        goodsDTO.setVersion(
                                cursor.getInt(
                                        cursor.getColumnIndex("version")));

                        goodsDTO.setCostPrice(
                                cursor.getDouble(
                                        cursor.getColumnIndex("online_goods_cost_price")));

                        goodsList.add(goodsDTO);
                        success = cursor.moveToNext();
                    }
                }
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        if (cursor != null) cursor.close();
        return goodsList;
    }


    public ArrayList<GoodsDTO> queryOnlineGoodsByCategoryId(long categoryId) {
        // Same mapping as queryAllOnlineGoods limited to one category. Because categoryid is
        // compared with =, goods stored with a NULL category never match.
        openDB();
        ArrayList<GoodsDTO> goodsList = new ArrayList<>();
        Cursor cursor = mSqLiteDatabase.query("online_goods_table",
                null, "online_goods_categoryid=? AND local_seller_id =? AND online_goods_delete =? ",
                new String[]{String.valueOf(categoryId), String.valueOf(mLStoreId), String.valueOf(0)},
                null, null, "online_goods_categoryid DESC, online_goods_create_time DESC");

        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    boolean success = cursor.moveToFirst();
                    while (success) {
                        GoodsDTO goodsDTO = new GoodsDTO();
                        goodsDTO.setId(
                                cursor.getLong(cursor.getColumnIndex("online_goods_server_id")));
                        goodsDTO.setLocalId(cursor.getLong(cursor.getColumnIndex("_id")));

                        goodsDTO.setSellerId(
                                cursor.getLong(cursor.getColumnIndex("online_goods_seller_id")));
                        goodsDTO.setName(
                                cursor.getString(cursor.getColumnIndex("online_goods_name")));
                        goodsDTO.setDescription(
                                cursor.getString(
                                        cursor.getColumnIndex("online_goods_description")));
                        Long goodsCategoryId = cursor.getLong(
                                cursor.getColumnIndex("online_goods_categoryid"));
                        if (goodsCategoryId != null) {
                            goodsDTO.setCategory(getGoodsCategoryByIdwithoutClose(goodsCategoryId));
                        }

                        goodsDTO.setCreatedTime(
                                new Date(cursor.getLong(
                                        cursor.getColumnIndex("online_goods_create_time"))));
                        goodsDTO.setUpdatedTime(
                                new Date(cursor.getLong(
                                        cursor.getColumnIndex("online_goods_updata_time"))));
                        goodsDTO.setSkuNumber(
                                cursor.getString(
                                        cursor.getColumnIndex("online_goods_sku_number")));
                        goodsDTO.setBarcode(
                                cursor.getString(
                                        cursor.getColumnIndex("online_goods_barcode")));
                        goodsDTO.setDefaultImageUrl(
                                cursor.getString(
                                        cursor.getColumnIndex("online_goods_image")));
                        goodsDTO.setPrice(
                                cursor.getDouble(
                                        cursor.getColumnIndex("online_goods_price")));
                        goodsDTO.setVipPrice(
                                cursor.getDouble(
                                        cursor.getColumnIndex("online_goods_vip_price")));
                        // compose the units
                        String unitName = cursor.getString(
                                cursor.getColumnIndex("online_goods_unit_name"));
                        if (!StringUtil.isEmpty(unitName)) {
                            GoodsUnitDTO goodsUnitDTO = queryGoodsUnitByNameWithoutOpenDB(unitName);
                            goodsDTO.setUnit(goodsUnitDTO);
                        }
                        goodsDTO.setDiscount(
                                cursor.getDouble(
                                        cursor.getColumnIndex("online_goods_discount")));
                        goodsDTO.setCredits(
                                cursor.getInt(
                                        cursor.getColumnIndex("online_goods_credits")));

                        goodsDTO.setVersion(
                                cursor.getInt(
                                        cursor.getColumnIndex("version")));

                        goodsDTO.setCostPrice(
                                cursor.getDouble(
                                        cursor.getColumnIndex("online_goods_cost_price")));

                        goodsList.add(goodsDTO);
                        success = cursor.moveToNext();
                    }
                }
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        if (cursor != null) cursor.close();
        return goodsList;
    }

    public int getGoodsCount() {
        // Counts every goods row of the current store, including rows flagged deleted and rows
        // never uploaded; only _id is fetched.
        openDB();

        Cursor cursor = mSqLiteDatabase.query("online_goods_table",
                new String[]{"_id"},
                "local_seller_id =? ",
                new String[]{String.valueOf(mLStoreId)}, null, null, null);
        try {
            return cursor.getCount();
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public Map<Long, VersionInfo> getGoodsDTONotNull() {
        // Maps server id to a VersionInfo holding the local _id and version for uploaded,
        // not-deleted goods of this store. Returns null, not an empty map, when none exist. If two
        // rows share a server id, the row read later replaces the earlier one.
        openDB();
        Map<Long, VersionInfo> map = null;
        Cursor cursor = mSqLiteDatabase.query("online_goods_table",
                new String[]{"_id",
                        "online_goods_server_id",
                        "version"},
                "local_seller_id =? AND online_goods_server_id >? AND online_goods_delete =? ",
                new String[]{String.valueOf(mLStoreId), String.valueOf(-1), "0"}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    map = new HashMap<>();
                    boolean succ = cursor.moveToFirst();
                    while (succ) {
                        VersionInfo versionInfo = new VersionInfo();

                        long localId = cursor.getLong(cursor.getColumnIndex("_id"));
                        long serverId = cursor.getLong(cursor.getColumnIndex("online_goods_server_id"));
                        versionInfo.setDataId(localId);
                        versionInfo.setVersion(cursor.getInt(cursor.getColumnIndex("version")));

                        // The map is keyed by server id so callers can look up a server record and
                        // find the local row and version to compare.
                        map.put(serverId, versionInfo);

                        succ = cursor.moveToNext();
                    }
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        if (cursor != null)
            cursor.close();
        return map;
    }


    /**
     * 传回所有在线商品serviceid不为为-1，即已上传至服务器，id的商品列表
     */
    public ArrayList<Long> getGoodsDTONotNullList() {
        // Unlike getGoodsDTONotNull, rows flagged deleted are included here. Returns null rather
        // than an empty list when no uploaded rows exist.
        openDB();
        ArrayList<Long> idList = null;
        Cursor cursor = mSqLiteDatabase.query("online_goods_table",
                new String[]{"_id"},
                "local_seller_id =? AND online_goods_server_id >?",
                new String[]{String.valueOf(mLStoreId), String.valueOf(-1)}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    idList = new ArrayList<>();
                    boolean success = cursor.moveToFirst();
                    while (success) {
                        long dataId = cursor.getLong(cursor.getColumnIndex("_id"));
                        idList.add(dataId);
                        success = cursor.moveToNext();
                    }
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        if (cursor != null)
            cursor.close();
        return idList;
    }

    /**
     * 传回所有在线商品ID列表
     */
    public ArrayList<Long> getAllGoodsDTOIds() {
        // Local ids of every goods row of this store, deleted or not; null rather than an empty
        // list when there are none.
        openDB();
        ArrayList<Long> idList = null;
        Cursor cursor = mSqLiteDatabase.query("online_goods_table",
                new String[]{"_id"},
                "local_seller_id =?",
                new String[]{String.valueOf(mLStoreId)}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    idList = new ArrayList<>();
                    boolean success = cursor.moveToFirst();
                    while (success) {
                        long dataId = cursor.getLong(cursor.getColumnIndex("_id"));
                        idList.add(dataId);
                        success = cursor.moveToNext();
                    }
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        if (cursor != null)
            cursor.close();
        return idList;
    }

    /**
     * 根据本地商品ID传回服务器商品ID
     *
     * @param dataId 本地商品ID.
     */
    public Long getGoodsServerIdByLocalId(long dataId) {
        // Returns the stored server id of a local row in this store, or null when the local id is
        // not found. A row that was never uploaded returns its stored server id value rather than
        // null.
        openDB();
        Long serverId = null;
        Cursor cursor = mSqLiteDatabase.query("online_goods_table",
                new String[]{"online_goods_server_id"},
                "local_seller_id =? AND _id =?",
                new String[]{String.valueOf(mLStoreId), String.valueOf(dataId)}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    boolean success = cursor.moveToFirst();
                    // The loop body reads only the first row and breaks immediately.
                    while (success) {
                        serverId = cursor.getLong(cursor.getColumnIndex("online_goods_server_id"));
                        break;
                    }
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        if (cursor != null)
            cursor.close();
        return serverId;
    }

    public boolean hasGoodsDTO(long dataId) {
        // Existence test used by insertOrUpdateGoodsBatch. It does not call openDB and relies on
        // the caller having set mSqLiteDatabase. Rows flagged deleted count as absent.
        boolean hasData = false;
        Cursor cursor = mSqLiteDatabase.query("online_goods_table",
                new String[]{"_id"},
                "_id =? AND local_seller_id =? AND online_goods_delete =? ",
                new String[]{String.valueOf(dataId), String.valueOf(mLStoreId), "0"}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    hasData = true;
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        if (cursor != null)
            cursor.close();
        return hasData;
    }

    public boolean hasGoodsDTOByServerId(long serverId) {
        // Same test keyed by server id, used by insertOrUpdateGoodsBatchByServerId; also needs an
        // already open connection.
        boolean hasData = false;
        Cursor cursor = mSqLiteDatabase.query("online_goods_table",
                new String[]{"online_goods_server_id"},
                "online_goods_server_id =? AND local_seller_id =? AND online_goods_delete =? ",
                new String[]{String.valueOf(serverId), String.valueOf(mLStoreId), "0"}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    hasData = true;
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        if (cursor != null)
            cursor.close();
        return hasData;
    }

    public void insertOrUpdateGoodsBatch(ArrayList<GoodsDTO> dtoList) {
        // Upserts each goods by local id: the row is updated when the DTO carries a local id still
        // present and not deleted in this store, otherwise a new row is inserted. Writes are not
        // wrapped in a transaction, so a failure part way leaves earlier rows written. Created and
        // updated times must both be non-null.
        openDB();
        for (GoodsDTO dto : dtoList) {
            ContentValues cv = new ContentValues();
            if (dto.getId() != null)
                cv.put("online_goods_server_id", dto.getId());
            cv.put("online_goods_seller_id", dto.getSellerId());
            cv.put("online_goods_name", dto.getName());
            cv.put("online_goods_description", dto.getDescription());
            // The category id is written as given; unlike insertAddGoodsData, a 0 or -1 id is
            // stored as that number rather than mapped to NULL.
            if (dto.getCategory() != null)
                cv.put("online_goods_categoryid", dto.getCategory().getId());
            cv.put("online_goods_create_time", dto.getCreatedTime().getTime());
            cv.put("online_goods_updata_time", dto.getUpdatedTime().getTime());
            cv.put("online_goods_sku_number", dto.getSkuNumber());
            cv.put("online_goods_barcode", dto.getBarcode());
            cv.put("online_goods_image", dto.getDefaultImageUrl());
            cv.put("online_goods_price", dto.getPrice());
            cv.put("online_goods_vip_price", dto.getVipPrice());
            if (dto.getUnit() != null)
                cv.put("online_goods_unit_name", dto.getUnit().getName());
            cv.put("online_goods_discount", dto.getDiscount());
            cv.put("online_goods_credits", dto.getCredits());

            cv.put("local_operator_id", mOperatorId);
            cv.put("local_seller_id", mLStoreId);

            cv.put("online_goods_cost_price", dto.getCostPrice());
            // A missing version is set to 1 on the caller's DTO before the write.
            if (dto.getVersion() == null) {
                dto.setVersion(Integer.valueOf(1));
            }

            // goods without a server id get their pinyin computed locally
            if (dto.getId() == null) {
                if (mPinYinUtil == null) {
                    mPinYinUtil = new PinYinUtil(mContext);
                }
                cv.put("online_goods_pinyin",
                        mPinYinUtil.getPinyinStringByString(dto.getName()));
            } else {
                cv.put("online_goods_pinyin", dto.getNamePinyin());
            }
            cv.put("version", dto.getVersion());

            // A local id that is flagged deleted makes hasGoodsDTO return false, so such goods are
            // inserted as a fresh row rather than reviving the old one.
            if (dto.getLocalId() != null && hasGoodsDTO(dto.getLocalId())) {
                mSqLiteDatabase.update("online_goods_table",
                        cv, "_id =? AND local_seller_id =? AND online_goods_delete =? ",
                        new String[]{String.valueOf(dto.getLocalId()), String.valueOf(mLStoreId), "0"});
            } else {
                mSqLiteDatabase.insert("online_goods_table", null, cv);
            }
        }
    }

	/**
	 * 
	 * <p>描述：批量保存或者更新商品</p>
	 * @param goodsList
	 * @return void
	 */
	public synchronized void insertOrUpdateGoodsBatchByServerId(ArrayList<GoodsDTO> goodsList){
		// Upserts server goods keyed by server id in the current store: an existing not-deleted
		// row with that server id is updated, anything else inserted. Pinyin is copied from the
		// DTO, never computed. The method is synchronized, so two threads sharing this instance
		// cannot interleave their check and write steps.
		openDB();
		 for (GoodsDTO itemGoodsDTO : goodsList) {
			ContentValues values = new ContentValues();
			if (itemGoodsDTO.getId()!=null) {
				values.put("online_goods_server_id", itemGoodsDTO.getId());//服务端商品id
			}
			values.put("online_goods_seller_id", itemGoodsDTO.getSellerId());//商家id
		 	values.put("online_goods_name", itemGoodsDTO.getName());//商品名称
		 	values.put("online_goods_description", itemGoodsDTO.getDescription());//商品描述
		 	if (itemGoodsDTO.getCategory()!=null) {
		 		values.put("online_goods_categoryid", itemGoodsDTO.getCategory().getId());//商品分类
			}
		 	values.put("online_goods_create_time", itemGoodsDTO.getCreatedTime().getTime());//商品创建时间
		 	values.put("online_goods_updata_time", itemGoodsDTO.getUpdatedTime().getTime());//商品修改时间
		 	values.put("online_goods_sku_number", itemGoodsDTO.getSkuNumber());//商品货号
		 	values.put("online_goods_barcode", itemGoodsDTO.getBarcode());//商品条码
		 	values.put("online_goods_image", itemGoodsDTO.getDefaultImageUrl());//商品的默认图片URL
		 	values.put("online_goods_price", itemGoodsDTO.getPrice());//商品售价
		 	values.put("online_goods_vip_price", itemGoodsDTO.getVipPrice());//VIP价格
		 	values.put("online_goods_pinyin", itemGoodsDTO.getNamePinyin());//商品名称拼音
		 	if (itemGoodsDTO.getUnit()!=null) {
		 		values.put("online_goods_unit_name", itemGoodsDTO.getUnit().getName());//商品单位
			}
		 	values.put("online_goods_discount", itemGoodsDTO.getDiscount());// 折扣
		 	values.put("online_goods_credits", itemGoodsDTO.getCredits());//积分
		 	
		 	values.put("local_operator_id", mOperatorId);//操作员id
		 	values.put("local_seller_id", mLStoreId);//门店id
		 	
		 	values.put("online_goods_cost_price", itemGoodsDTO.getCostPrice());//成本价
		 	// As in the other writers, the default version 1 is set on the caller's DTO.
		 	if (itemGoodsDTO.getVersion() == null) {
				itemGoodsDTO.setVersion(1);
			}
		 	values.put("version", itemGoodsDTO.getVersion());//商品的版本号
		 	
		 	// Goods without a server id are always inserted, so passing the same such goods twice
		 	// creates two rows.
		 	if (itemGoodsDTO.getId()!=null && hasGoodsDTOByServerId(itemGoodsDTO.getId())) {
		 		//更新
		 		mSqLiteDatabase.update("online_goods_table", values,
		 				"online_goods_server_id =? AND local_seller_id =? AND online_goods_delete =? ",
		 				new String[]{String.valueOf(itemGoodsDTO.getId()),String.valueOf(mLStoreId),"0"});
			}else {
				//插入
				mSqLiteDatabase.insert("online_goods_table", null,values);
			}
		}
		 
	}
	
	public synchronized void insertOrUpdateGoodsBatchByServerId(ArrayList<GoodsDTO> goodsList,boolean isInsert){
		// Writes the whole batch through one precompiled statement inside a single transaction.
		// isInsert chooses an INSERT of 21 columns, or an UPDATE of the same 21 columns matched by
		// server id, store and delete flag "0". Inserts do not check for existing rows, so the
		// caller decides which mode fits the batch.
		openDB();
		String sql = "";
		if (isInsert) {
			sql = "insert into online_goods_table"
					  +"(online_goods_server_id,"
					     +"online_goods_seller_id,"
					     +"online_goods_name,"
					     +"online_goods_description,"
					     +"online_goods_categoryid,"
					     +"online_goods_create_time,"
					     +"online_goods_updata_time,"
					     +"online_goods_sku_number,"
					     +"online_goods_barcode,"
					     +"online_goods_image,"
					     +"online_goods_price,"
					     +"online_goods_vip_price,"
					     +"online_goods_pinyin,"
					     +"online_goods_unit_name,"
					     +"online_goods_discount,"
					     +"online_goods_credits,"
					     +"local_operator_id,"
					     +"local_seller_id,"
					     +"online_goods_cost_price,"
					     +"version,"
					     +"online_goods_storage_status"
					   +") values"
						+"(?,?,?,?,?,"
						  +"?,?,?,?,?,"
						  +"?,?,?,?,?,"
						  +"?,?,?,?,?"
						  +",?);";
		}else {
			sql = "update online_goods_table set online_goods_server_id=?,"
					  	 +"online_goods_seller_id=?,"
					     +"online_goods_name=?,"
					     +"online_goods_description=?,"
					     +"online_goods_categoryid=?,"
					     +"online_goods_create_time=?,"
					     +"online_goods_updata_time=?,"
					     +"online_goods_sku_number=?,"
					     +"online_goods_barcode=?,"
					     +"online_goods_image=?,"
					     +"online_goods_price=?,"
					     +"online_goods_vip_price=?,"
					     +"online_goods_pinyin=?,"
					     +"online_goods_unit_name=?,"
					     +"online_goods_discount=?,"
					     +"online_goods_credits=?,"
					     +"local_operator_id=?,"
					     +"local_seller_id=?,"
					     +"online_goods_cost_price=?,"
					     +"version=?,"
					     +"online_goods_storage_status=?"
					+" where online_goods_server_id =? AND local_seller_id =? AND online_goods_delete =?;";
		}
		
		
			try {
				// Compiling once and rebinding per goods avoids building a new SQL statement for
				// every row.
				SQLiteStatement stat = mSqLiteDatabase.compileStatement(sql);
				// The transaction begins after compiling, and the finally block below always ends
				// it, committing only if setTransactionSuccessful was reached.
				mSqLiteDatabase.beginTransaction();
				for (GoodsDTO itemGoodsDTO : goodsList) {
					if (itemGoodsDTO.getId()!=null) {
						// Every index from 1 to 21 is rebound on each pass, with bindNull for
						// missing values, because a compiled statement keeps its bindings from the
						// previous execution; a skipped index would carry the previous goods'
						// value into this row.
						stat.bindLong(1, itemGoodsDTO.getId());
					}else {
						stat.bindNull(1);
					}
					if (itemGoodsDTO.getSellerId()!=null) {
						stat.bindLong(2, itemGoodsDTO.getSellerId());
					}else {
						stat.bindNull(2);
					}
				 	if (itemGoodsDTO.getName()!=null) {
				 		stat.bindString(3, itemGoodsDTO.getName());
					}else {
						stat.bindNull(3);
					}
					if (itemGoodsDTO.getDescription()!=null) {
						stat.bindString(4, itemGoodsDTO.getDescription());
					}else {
						stat.bindNull(4);
					}
					// The category is bound only when both the category object and its id exist;
					// otherwise the column gets NULL.
					if (itemGoodsDTO.getCategory()!=null && itemGoodsDTO.getCategory().getId()!=null) {
						stat.bindLong(5, itemGoodsDTO.getCategory().getId());
					}else {
						stat.bindNull(5);
					}
					// Created and updated times have no null branch and must be set on every
					// goods.
					stat.bindLong(6, itemGoodsDTO.getCreatedTime().getTime());
					stat.bindLong(7, itemGoodsDTO.getUpdatedTime().getTime());
					if (itemGoodsDTO.getSkuNumber()!=null) {
						stat.bindString(8, itemGoodsDTO.getSkuNumber());
					}else {
						stat.bindNull(8);
					}
					if (itemGoodsDTO.getBarcode()!=null) {
						stat.bindString(9, itemGoodsDTO.getBarcode());
					}else {
						stat.bindNull(9);
					}
					if (itemGoodsDTO.getDefaultImageUrl()!=null) {
						stat.bindString(10, itemGoodsDTO.getDefaultImageUrl());
					}else {
						stat.bindNull(10);
					}
					if (itemGoodsDTO.getPrice()!=null) {
						stat.bindDouble(11, itemGoodsDTO.getPrice());
					}else {
						stat.bindNull(11);
					}
					if (itemGoodsDTO.getVipPrice()!=null) {
						stat.bindDouble(12, itemGoodsDTO.getVipPrice());
					}else {
						stat.bindNull(12);
					}
					if (itemGoodsDTO.getNamePinyin()!=null) {
						stat.bindString(13, itemGoodsDTO.getNamePinyin());
					}else {
						stat.bindNull(13);
					}
					// bindString rejects null, so a unit object whose name is null makes this
					// throw; a missing unit object binds NULL instead.
					if (itemGoodsDTO.getUnit()!=null) {
						stat.bindString(14, itemGoodsDTO.getUnit().getName());
					}else {
						stat.bindNull(14);
					}
					if (itemGoodsDTO.getDiscount()!=null) {
						stat.bindDouble(15, itemGoodsDTO.getDiscount());
					}else {
						stat.bindNull(15);
					}
					if (itemGoodsDTO.getCredits()!=null) {
						stat.bindLong(16, itemGoodsDTO.getCredits());
					}else {
						stat.bindNull(16);
					} 
					// Operator and store come from this instance, not from the DTO, so the rows
					// land in the current store regardless of the goods' own seller id.
					stat.bindLong(17, mOperatorId);
					stat.bindLong(18, mLStoreId);
					if (itemGoodsDTO.getCostPrice()!=null) {
						stat.bindDouble(19, itemGoodsDTO.getCostPrice());
					}else {
						stat.bindNull(19);
					}
					
					// A missing version is set to 1 on the caller's DTO before binding.
					if (itemGoodsDTO.getVersion() == null) {
						itemGoodsDTO.setVersion(1);
					}
					stat.bindLong(20, itemGoodsDTO.getVersion());
					
					// Putaway status goes into online_goods_storage_status, the column later
					// filtered with "1" by the cursor queries.
					if (itemGoodsDTO.getPutawayStatus()!=null) {
						stat.bindLong(21, itemGoodsDTO.getPutawayStatus());
					}else {
						stat.bindNull(21);
					}
					
					// Parameters 22 to 24 exist only in the UPDATE text. They are bound as
					// strings, the same way query() passes its selection arguments.
					if (!isInsert) {
						stat.bindString(22, String.valueOf(itemGoodsDTO.getId()));
						stat.bindString(23, String.valueOf(mLStoreId));
						stat.bindString(24,"0");
					}
					
					// executeInsert returns the new row id or -1; executeUpdateDelete returns the
					// number of rows changed.
					long result = -1; 
				 	if (isInsert) {
				 		result = stat.executeInsert(); 
				 	}else {
				 		result = stat.executeUpdateDelete();
				 	}
				 	//返回-1代表失败，此时不提交事务
					if (result < 0) {
						
						// Returning here skips setTransactionSuccessful, so the endTransaction in
						// the finally block rolls back every row already written in this batch.
						return;
					}
				}
				// Reached only when every goods succeeded, so the batch commits as one unit.
				mSqLiteDatabase.setTransactionSuccessful();
			}finally {
			   //结束事务
				mSqLiteDatabase.endTransaction();
			}
		
		
	}
	
	/**
	 * Finds the newest not-deleted goods of this store with exactly this barcode and returns it as
	 * an order line item, or null.
	 */
	public ReceiptsOrderGoodsDTO queryOnlineGoodsByBarCode(String barCode){
		openDB();
		ReceiptsOrderGoodsDTO goodsDTO = null; 
		Cursor cursor = mSqLiteDatabase.query("online_goods_table", null,
				"online_goods_barcode=? AND local_seller_id =? AND online_goods_delete =? ",
				new String[]{String.valueOf(barCode),String.valueOf(mLStoreId),"0"}, null, null, "online_goods_create_time DESC");
		try {
			if (cursor!=null && cursor.getCount()>0){
				if (cursor.moveToFirst()) {
					goodsDTO = new ReceiptsOrderGoodsDTO();
					// Both id and goodsId are set to the server id here, unlike
					// queryOnlineGoodsByIds where id holds the local _id.
					goodsDTO.setId(cursor.getLong(cursor.getColumnIndex("online_goods_server_id")));
			 		
			 		goodsDTO.setName(cursor.getString(cursor.getColumnIndex("online_goods_name")));
			 		goodsDTO.setDescription(cursor.getString(cursor.getColumnIndex("online_goods_description")));
			 		
			 		goodsDTO.setBarcode(cursor.getString(cursor.getColumnIndex("online_goods_barcode")));
			 		
			 		goodsDTO.setDefaultImageUrl(cursor.getString(cursor.getColumnIndex("online_goods_image")));
			 		
			 		goodsDTO.setUnitPrice(cursor.getDouble(cursor.getColumnIndex("online_goods_price")));
			 		goodsDTO.setVipPrice(cursor.getDouble(cursor.getColumnIndex("online_goods_vip_price")));
			 		//普通在线商品类型
			 		goodsDTO.setType(1);
			 		//存储服务器商品id
			 		goodsDTO.setGoodsId(cursor.getLong(cursor.getColumnIndex("online_goods_server_id")));
			 		//存储商品的状态
			 		goodsDTO.setPutawayStatus(cursor.getInt(cursor.getColumnIndex("online_goods_storage_status")));
			 		//存储商品库存
			 		goodsDTO.setStockNumber(cursor.getInt(cursor.getColumnIndex("online_goods_stock_number")));
			 		// Only the first row, the newest by create time, is used even if several goods
			 		// share the barcode.
			 		return goodsDTO;
				}else {
					return goodsDTO;
				}
			 }else{
				  goodsDTO = null;
			 }
			 
		} finally {
			  if (cursor != null) {
				cursor.close();
			}
		}
		return goodsDTO; 
	}
	
	/**
	 * 
	 * <p>描述：根据商品主键id(当前表)批量查询</p>
	 * <p>方法说明：商品搜索列表</p>
	 * @param ids
	 * @return ArrayList<ReceiptsOrderGoodsDTO>
	 */
	public ArrayList<ReceiptsOrderGoodsDTO> queryOnlineGoodsByIds(HashSet<Long> ids){
		// Builds an OR list with one _id placeholder per id in parentheses, then the store and
		// delete filters. Example: ids {5, 8, 9} give "(_id=? OR _id=? OR _id=?) AND
		// local_seller_id =? AND online_goods_delete =?" with args [5, 8, 9, store, "0"]. Callers
		// pass at least one id, since the clause always holds at least one placeholder.
		openDB();
		//id条件加括号，使门店和删除条件作用于所有id
		StringBuffer stringBuffer = new StringBuffer("(");
		// The counter runs to the set size and leaves the trailing " OR " off the last
		// placeholder. Because the placeholders are all ORed, the HashSet's iteration order does
		// not matter.
		if (ids.size()>1) {
			int i = 0;
			while (i<ids.size()) {
				i++;
				if (i==ids.size()) {
					stringBuffer.append("_id");
		    		stringBuffer.append("=?");
				} else {
					stringBuffer.append("_id");
					stringBuffer.append("=?");
					stringBuffer.append(" OR ");
				}
			}
		} else {
			stringBuffer.append("_id=?");
		}
		stringBuffer.append(")");
		stringBuffer.append(" AND local_seller_id =?");
		stringBuffer.append(" AND online_goods_delete =?");
		
		// Two extra slots after the ids hold the store id and the "0" delete flag, in the order
		// the clause names them.
		String[] args = new String[ids.size()+2];
		Iterator<Long> lIterator = ids.iterator();
		int k = 0;
		while (lIterator.hasNext()) {
			Long id = lIterator.next();
			
			args[k] = String.valueOf(id);
			k++;
		}
		
		args[k] = String.valueOf(mLStoreId);
		
		k++;
		args[k] = String.valueOf(0);
		
		ArrayList<ReceiptsOrderGoodsDTO> goodsList = new ArrayList<>();
		
		// Results are sorted by category descending then newest first, not in the order of the id
		// set.
		Cursor cursor = mSqLiteDatabase.query("online_goods_table", null, stringBuffer.toString() 
				, args, null, null, "online_goods_categoryid DESC, "
						+"online_goods_create_time DESC");
		try {
			if (cursor!=null && cursor.getCount()>0) {
	
				for (boolean isEof= cursor.moveToFirst(); isEof; isEof= cursor.moveToNext()) {
					
					ReceiptsOrderGoodsDTO goodsDTO = new ReceiptsOrderGoodsDTO();
					// Here id carries the local _id and goodsId the server id.
					goodsDTO.setId(cursor.getLong(cursor.getColumnIndex("_id")));
					
					goodsDTO.setGoodsId(cursor.getLong(cursor.getColumnIndex("online_goods_server_id")));
			 		goodsDTO.setName(cursor.getString(cursor.getColumnIndex("online_goods_name")));
			 		goodsDTO.setDescription(cursor.getString(cursor.getColumnIndex("online_goods_description")));
			 		
			 		goodsDTO.setBarcode(cursor.getString(cursor.getColumnIndex("online_goods_barcode")));
			 		
			 		goodsDTO.setDefaultImageUrl(cursor.getString(cursor.getColumnIndex("online_goods_image")));
			 		
			 		goodsDTO.setDescription(cursor.getString(cursor.getColumnIndex("online_goods_description")));
			 		
			 		goodsDTO.setUnitPrice(cursor.getDouble(cursor.getColumnIndex("online_goods_price")));
			 		goodsDTO.setVipPrice(cursor.getDouble(cursor.getColumnIndex("online_goods_vip_price")));
			 		
			 		goodsDTO.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
			 		//普通在线商品类型
			 		goodsDTO.setType(1);
			 		goodsDTO.setCostPrice(cursor.getDouble(cursor.getColumnIndex("online_goods_cost_price")));
			 		//存储商品库存
			 		goodsDTO.setStockNumber(cursor.getInt(cursor.getColumnIndex("online_goods_stock_number")));
			 		//将商品添加到列表中
					goodsList.add(goodsDTO);
				}
			}
		} finally {
			if (cursor!=null) {
				cursor.close();
			}
		}
		return goodsList;
	}
	
	/**
	  * <p>描述：根据商品服务器id批量查询</p>
	  * @return ArrayList<ReceiptsOrderGoodsDTO>
	 */
	public ArrayList<ReceiptsOrderGoodsDTO> queryOnlineGoodsByServerIds(HashSet<Long> ids,HashMap<Long, Integer> hashMap){
		// Same clause building as queryOnlineGoodsByIds, but on server ids. When hashMap is given,
		// the quantity it holds for a server id is copied onto the matching item; items without an
		// entry keep their default quantity.
		openDB();
		//id条件加括号，使门店和删除条件作用于所有id
		StringBuffer stringBuffer = new StringBuffer("(");
		if (ids.size()>1) {
			int i = 0;
			while (i<ids.size()) {
				i++;
				if (i==ids.size()) {
					stringBuffer.append("online_goods_server_id");
		    		stringBuffer.append("=?");
				} else {
					stringBuffer.append("online_goods_server_id");
					stringBuffer.append("=?");
					stringBuffer.append(" OR ");
				}
			}
		} else {
			stringBuffer.append("online_goods_server_id=?");
		}
		stringBuffer.append(")");
		stringBuffer.append(" AND local_seller_id =?");
		stringBuffer.append(" AND online_goods_delete =?");
		
		String[] args = new String[ids.size()+2];
		Iterator<Long> lIterator = ids.iterator();
		int k = 0;
		while (lIterator.hasNext()) {
			Long id = lIterator.next();
			
			args[k] = String.valueOf(id);
			k++;
		}
		
		args[k] = String.valueOf(mLStoreId);
		
		k++;
		args[k] = String.valueOf(0);
		
		ArrayList<ReceiptsOrderGoodsDTO> goodsList = new ArrayList<>();
		
		Cursor cursor = mSqLiteDatabase.query("online_goods_table", null, stringBuffer.toString() 
				, args, null, null, "online_goods_categoryid DESC, "
						+"online_goods_create_time DESC");
		try {
			if (cursor!=null && cursor.getCount()>0) {
	
				for (boolean isEof= cursor.moveToFirst(); isEof; isEof= cursor.moveToNext()) {
					
					ReceiptsOrderGoodsDTO goodsDTO = new ReceiptsOrderGoodsDTO();
					
					// The server id fills both id and goodsId, so callers of this method cannot
					// see the local _id.
					Long serverId = cursor.getLong(cursor.getColumnIndex("online_goods_server_id"));
					
					goodsDTO.setId(serverId);
					goodsDTO.setGoodsId(serverId);
			 		goodsDTO.setName(cursor.getString(cursor.getColumnIndex("online_goods_name")));
			 		goodsDTO.setDescription(cursor.getString(cursor.getColumnIndex("online_goods_description")));
			 		
			 		goodsDTO.setBarcode(cursor.getString(cursor.getColumnIndex("online_goods_barcode")));
			 		
			 		goodsDTO.setDefaultImageUrl(cursor.getString(cursor.getColumnIndex("online_goods_image")));
			 		
			 		goodsDTO.setDescription(cursor.getString(cursor.getColumnIndex("online_goods_description")));
			 		
			 		goodsDTO.setUnitPrice(cursor.getDouble(cursor.getColumnIndex("online_goods_price")));
			 		goodsDTO.setVipPrice(cursor.getDouble(cursor.getColumnIndex("online_goods_vip_price")));
			 		
			 		goodsDTO.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
			 		//普通在线商品类型
			 		goodsDTO.setType(1);
			 		goodsDTO.setCostPrice(cursor.getDouble(cursor.getColumnIndex("online_goods_cost_price")));
			 		//设置商品的库存
			 		goodsDTO.setStockNumber(cursor.getInt(cursor.getColumnIndex("online_goods_stock_number")));
			 		
			 		// Quantities are looked up by server id, so the map must use the same ids the
			 		// caller passed in.
			 		if(hashMap!=null&&serverId!=null){
			 			Integer quantity = hashMap.get(serverId);
			 			if(quantity!=null){
			 				goodsDTO.setQuantity(quantity);
			 			}
			 		}
			 		
					goodsList.add(goodsDTO);
				}
			}
		} finally {
			if (cursor!=null) {
				cursor.close();
			}
		}
		return goodsList;
	}
	
	public ReceiptsOrderGoodsDTO queryOnlineGoodsByServerId(long serverId){
		// Single-goods lookup by server id that does not call openDB, so an earlier call must have
		// opened the database. Returns null when no not-deleted row matches.
		ReceiptsOrderGoodsDTO goodsDTO = null; 
		Cursor cursor = mSqLiteDatabase.query("online_goods_table", null,
				"local_seller_id =? AND online_goods_delete =? AND online_goods_server_id =?",
				new String[]{String.valueOf(mLStoreId),"0",String.valueOf(serverId)}, 
				null, null, "online_goods_categoryid DESC, "
			    		+"online_goods_create_time DESC");
		try {
			if (cursor!=null && cursor.getCount()>0 && cursor.moveToFirst()){
				goodsDTO = new ReceiptsOrderGoodsDTO();
				
				goodsDTO.setId(cursor.getLong(cursor.getColumnIndex("_id")));
				
				goodsDTO.setGoodsId(cursor.getLong(cursor.getColumnIndex("online_goods_server_id")));
		 		goodsDTO.setName(cursor.getString(cursor.getColumnIndex("online_goods_name")));
		 		goodsDTO.setDescription(cursor.getString(cursor.getColumnIndex("online_goods_description")));
		 		
		 		goodsDTO.setBarcode(cursor.getString(cursor.getColumnIndex("online_goods_barcode")));
		 		
		 		goodsDTO.setDefaultImageUrl(cursor.getString(cursor.getColumnIndex("online_goods_image")));
		 		
		 		goodsDTO.setDescription(cursor.getString(cursor.getColumnIndex("online_goods_description")));
		 		
		 		goodsDTO.setUnitPrice(cursor.getDouble(cursor.getColumnIndex("online_goods_price")));
		 		goodsDTO.setVipPrice(cursor.getDouble(cursor.getColumnIndex("online_goods_vip_price")));
		 		
		 		goodsDTO.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
		 		//普通在线商品类型
		 		goodsDTO.setType(1);
		 		goodsDTO.setCostPrice(cursor.getDouble(cursor.getColumnIndex("online_goods_cost_price")));
		 		//设置商品的库存
		 		goodsDTO.setStockNumber(cursor.getInt(cursor.getColumnIndex("online_goods_stock_number")));
			}
			 
		} finally {
			  if (cursor != null) {
				cursor.close();
			}
		}
		return goodsDTO; 
	}
	
	public ArrayList<GoodsDTO> queryOnlineByGoodsName(long categoryId , String goodsName){
		// Substring search on the goods name with LIKE "%name%". A categoryId of -1 means any
		// category; any other value restricts to that category. The name goes into the pattern as
		// given, so a % or _ inside it acts as a wildcard.
		openDB();
		ArrayList<GoodsDTO> goodsList = new ArrayList<>();

		Cursor cursor = null;
		// Both branches share the same sort, category descending then newest first.
		if(categoryId != -1){//根据商品分类搜索
			//查询结果根据商品分类排序，再根据商品创建时间排序
			cursor = mSqLiteDatabase.query("online_goods_table", 
					null,"online_goods_categoryid=? AND "
					 +"online_goods_name LIKE ? AND "
					+"local_seller_id =? AND "
					+"online_goods_delete =? ",
					new String[]{String.valueOf(categoryId),"%"+goodsName+"%",String.valueOf(mLStoreId),"0"},
					null, null, "online_goods_categoryid DESC, "
			    		+"online_goods_create_time DESC");
		}else {
			//查询结果根据商品分类排序，再根据商品创建时间排序
			cursor = mSqLiteDatabase.query("online_goods_table", 
					null, "online_goods_name LIKE ? AND "
					+"local_seller_id =? AND "
					+"online_goods_delete =?",
					new String[]{ "%"+goodsName+"%",String.valueOf(mLStoreId),"0"},
					null, null, "online_goods_categoryid DESC, "
		    		+"online_goods_create_time DESC");
		}
		
		try {
			if (cursor!=null && cursor.getCount()>0) {
	
				for (boolean isEof= cursor.moveToFirst(); isEof; isEof= cursor.moveToNext()) {
					GoodsDTO goodsDTO = new GoodsDTO();
					//此处id为服务器id
					goodsDTO.setId(cursor.getLong(cursor.getColumnIndex("online_goods_server_id")));
					//本地id
					goodsDTO.setLocalId(cursor.getLong(cursor.getColumnIndex("_id")));
					//商家id
					goodsDTO.setSellerId(cursor.getLong(cursor.getColumnIndex("online_goods_seller_id")));
					
					goodsDTO.setName(cursor.getString(cursor.getColumnIndex("online_goods_name")));
					
					goodsDTO.setDescription(cursor.getString(cursor.getColumnIndex("online_goods_description")));
					//商品分类
					Long catgoryId = cursor.getLong(cursor.getColumnIndex("online_goods_categoryid"));
					if (catgoryId!=null) {
						goodsDTO.setCategory(getGoodsCategoryByIdwithoutClose(catgoryId));
					}
					//创建时间
					goodsDTO.setCreatedTime(new Date(cursor.getLong(cursor.getColumnIndex("online_goods_create_time"))));
					
					goodsDTO.setUpdatedTime(new Date(cursor.getLong(cursor.getColumnIndex("online_goods_updata_time"))));
					//Sku编号
					goodsDTO.setSkuNumber(cursor.getString(cursor.getColumnIndex("online_goods_sku_number")));
					
					goodsDTO.setBarcode(cursor.getString(cursor.getColumnIndex("online_goods_barcode")));
					
					goodsDTO.setDefaultImageUrl(cursor.getString(cursor.getColumnIndex("online_goods_image")));
					//商品标价
					goodsDTO.setPrice(cursor.getDouble(cursor.getColumnIndex("online_goods_price")));
					//VIP会员价格
					goodsDTO.setVipPrice(cursor.getDouble(cursor.getColumnIndex("online_goods_vip_price")));
					//商品单位
					String goodUnit = cursor.getString(cursor.getColumnIndex("online_goods_unit_name"));
					// A unit name with no matching unit row leaves the goods with a null unit.
					if (!StringUtil.isEmpty(goodUnit)) {
						goodsDTO.setUnit(queryGoodsUnitByNameWithoutOpenDB(goodUnit));
					}
					//折扣
					goodsDTO.setDiscount(cursor.getDouble(cursor.getColumnIndex("online_goods_discount")));
					//积分
					goodsDTO.setCredits(cursor.getInt(cursor.getColumnIndex("online_goods_credits")));
				
					goodsDTO.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
					
					goodsDTO.setCostPrice(cursor.getDouble(cursor.getColumnIndex("online_goods_cost_price")));
			 		
					goodsList.add(goodsDTO);
				}
			}
		} finally {
			if (cursor!=null) {
				cursor.close();
			}
		}
		return goodsList;
		  
	}

	/**
	 * 在线(云功能)商品DTO商品操作相关
	 * */
	public void deleteAllOnlineGoods() {
		// Removes every goods row of every store, whatever its upload or delete state.
		openDB();
		mSqLiteDatabase.delete("online_goods_table", null, null);
	}

	public void insertOnlineGoods(GoodsDTO goodsDTO) {
		// Inserts one goods row and copies the DTO's local id into _id, so the row keeps the id it
		// was given; the server id is written only when present. The category follows the
		// insertAddGoodsData rule: null, 0 and -1 become NULL. Created and updated times must both
		// be set.
		openDB();
		ContentValues row = new ContentValues();
		row.put("_id", goodsDTO.getLocalId());

		if (null != goodsDTO.getId()) {
			row.put("online_goods_server_id", goodsDTO.getId());
		}

		row.put("online_goods_seller_id", goodsDTO.getSellerId());
		row.put("online_goods_name", goodsDTO.getName());
		String description = goodsDTO.getDescription();

		row.put("online_goods_description", description);
		if (null != goodsDTO.getCategory()) {
			if (null != goodsDTO.getCategory().getId() && 0 != goodsDTO.getCategory().getId()
					&& -1 != goodsDTO.getCategory().getId()) {
				row.put("online_goods_categoryid", goodsDTO.getCategory().getId());
			} else {
				row.putNull("online_goods_categoryid");
			}
		}
		row.put("online_goods_create_time", goodsDTO.getCreatedTime().getTime());
		row.put("online_goods_updata_time", goodsDTO.getUpdatedTime().getTime());
		row.put("online_goods_sku_number", goodsDTO.getSkuNumber());
		row.put("online_goods_barcode", goodsDTO.getBarcode());

			row.put("online_goods_image", goodsDTO.getDefaultImageUrl());

		row.put("online_goods_price", goodsDTO.getPrice());

		row.put("online_goods_vip_price", goodsDTO.getVipPrice());
		row.put("online_goods_pinyin", goodsDTO.getNamePinyin());
		if (null != goodsDTO.getUnit()) {
			row.put("online_goods_unit_name", goodsDTO.getUnit().getName());
			row.put("online_goods_unit_id", goodsDTO.getUnit().getId());
		}
		row.put("online_goods_discount", goodsDTO.getDiscount());
		row.put("online_goods_credits", goodsDTO.getCredits());
		row.put("local_operator_id", mOperatorId);
		row.put("local_seller_id", mLStoreId);
		row.put("online_goods_cost_price", goodsDTO.getCostPrice());

		// Stock is written here, while insertOrUpdateGoodsBatch and
		// insertOrUpdateGoodsBatchByServerId leave it out.
		row.put("online_goods_stock_number", goodsDTO.getStockNumber());
		// A missing version is set to 1 on the caller's DTO before the write.
		if (null == goodsDTO.getVersion())
			goodsDTO.setVersion(1);
		row.put("version", goodsDTO.getVersion());

		mSqLiteDatabase.insert("online_goods_table", null, row);
	}

	/**
	 * 使用中转id查询该商品
	 * @param id
	 * @return
	 */
	public GoodsDTO queryGoodsDtoById(long id) {
		// Loads one not-deleted goods of this store by local id, newest first if several match.
		// The unit is always left null and the category is always filled from the cached
		// preference map.
		openDB();
		Cursor cursor = mSqLiteDatabase.query("online_goods_table", null,
				"_id =? AND local_seller_id =? AND online_goods_delete =?", new String[] {
						String.valueOf(id), String.valueOf(mLStoreId), String.valueOf(0) }, null, null,
				"online_goods_create_time DESC");
		GoodsDTO goodsDTO = null;
		try {
			if (null != cursor) {
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						goodsDTO = new GoodsDTO();
						goodsDTO.setId(cursor.getLong(cursor
								.getColumnIndex("online_goods_server_id")));
						goodsDTO.setLocalId(cursor.getLong(cursor
								.getColumnIndex("_id")));
						goodsDTO.setSellerId(cursor.getLong(cursor
								.getColumnIndex("online_goods_seller_id")));
						goodsDTO.setName(cursor.getString(cursor
								.getColumnIndex("online_goods_name")));
						String str = cursor.getString(cursor
								.getColumnIndex("online_goods_description"));
						goodsDTO.setDescription(str);
						long categoryId = cursor.getLong(cursor
								.getColumnIndex("online_goods_categoryid"));
						// The category is set for every row; its name comes from the preference
						// map and is null when the map lacks this id.
						goodsDTO.setCategory(getGoodsCategoryByIdwithoutClose(categoryId));
						goodsDTO.setCreatedTime(new Date(cursor.getLong(cursor
								.getColumnIndex("online_goods_create_time"))));
						goodsDTO.setUpdatedTime(new Date(cursor.getLong(cursor
								.getColumnIndex("online_goods_updata_time"))));
						goodsDTO.setSkuNumber(cursor.getString(cursor
								.getColumnIndex("online_goods_sku_number")));
						goodsDTO.setBarcode(cursor.getString(cursor
								.getColumnIndex("online_goods_barcode")));

						goodsDTO.setDefaultImageUrl(cursor.getString(cursor
								.getColumnIndex("online_goods_image")));

						goodsDTO.setPrice(cursor.getDouble(cursor
								.getColumnIndex("online_goods_price")));
						goodsDTO.setVipPrice(cursor.getDouble(cursor
								.getColumnIndex("online_goods_vip_price")));
						goodsDTO.setNamePinyin(cursor.getString(cursor
								.getColumnIndex("online_goods_pinyin")));
						goodsDTO.setUnit(null);
						goodsDTO.setDiscount(cursor.getDouble(cursor
								.getColumnIndex("online_goods_discount")));
						goodsDTO.setCredits(cursor.getInt(cursor
								.getColumnIndex("online_goods_credits")));
						goodsDTO.setVersion(cursor.getInt(cursor
								.getColumnIndex("version")));

						goodsDTO.setCostPrice(cursor.getDouble(cursor
								.getColumnIndex("online_goods_cost_price")));
					}
				}
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return goodsDTO;
	}

	/**
	 * 使用服务器返回的id查询该商品
	 * @param server_id
	 * @return 找到的商品, 找不到时为 null
	 */
	public GoodsDTO queryGoodsDtoByServerId(long server_id) {
		// Same as queryGoodsDtoById but keyed by server id; null when no not-deleted row of this
		// store has it.
		openDB();
		Cursor cursor = mSqLiteDatabase.query("online_goods_table", null,
				"online_goods_server_id =? AND local_seller_id =? AND online_goods_delete =?", new String[] {
						String.valueOf(server_id), String.valueOf(mLStoreId), String.valueOf(0) }, null, null,
				"online_goods_create_time DESC");
		GoodsDTO goodsDTO = null;
		try {
			if (null != cursor) {
				if (cursor.getCount() > 0) {
					
					if (cursor.moveToFirst()) {
						goodsDTO = new GoodsDTO();
						goodsDTO.setId(cursor.getLong(cursor
								.getColumnIndex("online_goods_server_id")));
						goodsDTO.setLocalId(cursor.getLong(cursor
								.getColumnIndex("_id")));
						goodsDTO.setSellerId(cursor.getLong(cursor
								.getColumnIndex("online_goods_seller_id")));
						goodsDTO.setName(cursor.getString(cursor
								.getColumnIndex("online_goods_name")));
						String str = cursor.getString(cursor
								.getColumnIndex("online_goods_description"));
						goodsDTO.setDescription(str);
						long categoryId = cursor.getLong(cursor
								.getColumnIndex("online_goods_categoryid"));
						goodsDTO.setCategory(getGoodsCategoryByIdwithoutClose(categoryId));
						goodsDTO.setCreatedTime(new Date(cursor.getLong(cursor
								.getColumnIndex("online_goods_create_time"))));
						goodsDTO.setUpdatedTime(new Date(cursor.getLong(cursor
								.getColumnIndex("online_goods_updata_time"))));
						goodsDTO.setSkuNumber(cursor.getString(cursor
								.getColumnIndex("online_goods_sku_number")));
						goodsDTO.setBarcode(cursor.getString(cursor
								.getColumnIndex("online_goods_barcode")));

						goodsDTO.setDefaultImageUrl(cursor.getString(cursor
								.getColumnIndex("online_goods_image")));

						goodsDTO.setPrice(cursor.getDouble(cursor
								.getColumnIndex("online_goods_price")));
						goodsDTO.setVipPrice(cursor.getDouble(cursor
								.getColumnIndex("online_goods_vip_price")));
						goodsDTO.setNamePinyin(cursor.getString(cursor
								.getColumnIndex("online_goods_pinyin")));
						goodsDTO.setUnit(null);
						goodsDTO.setDiscount(cursor.getDouble(cursor
								.getColumnIndex("online_goods_discount")));
						goodsDTO.setCredits(cursor.getInt(cursor
								.getColumnIndex("online_goods_credits")));
						goodsDTO.setVersion(cursor.getInt(cursor
								.getColumnIndex("version")));

						goodsDTO.setCostPrice(cursor.getDouble(cursor
								.getColumnIndex("online_goods_cost_price")));
					}
				}
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return goodsDTO;
	}

	public void fakeDelOnLineGoods(long id) {
		// Sets the delete flag to 1 without checking the store or the server id, so even goods
		// never uploaded are kept as flagged rows. flagGoodsDTODelete is the variant that
		// hard-deletes those.
		openDB();
		ContentValues row = new ContentValues();
		row.put("online_goods_delete", 1);
		mSqLiteDatabase.update("online_goods_table", row, "_id =?", new String[] { String.valueOf(id) });
	}

	public void delGoodsDTOById(long id) {
		// Hard delete by local id within this store.
		openDB();
		mSqLiteDatabase.delete("online_goods_table", "_id =? AND local_seller_id =? ", new String[] {
				String.valueOf(id), String.valueOf(mLStoreId) });
	}

	public void delGoodsDTOByServerId(long server_id) {
		// Hard delete of every row in this store carrying that server id.
		openDB();
		mSqLiteDatabase.delete("online_goods_table",
				"online_goods_server_id =? AND local_seller_id =? ",
				new String[] { String.valueOf(server_id), String.valueOf(mLStoreId) });
	}

	public boolean hasServerIdInGoodsDTO(long id) {
		// True when the local row belongs to this store and its server id is above -1, i.e. it has
		// been uploaded; the delete flag is not considered.
		boolean hasId = false;
		openDB();
		Cursor cursor = mSqLiteDatabase.query("online_goods_table",
				new String[] { "_id" }, "_id =? AND local_seller_id =? AND online_goods_server_id >?",
				new String[] { String.valueOf(id), String.valueOf(mLStoreId), String.valueOf(-1) }, null, null, null);
		try {
			if (null != cursor) {
				if (cursor.getCount() > 0) {
					hasId = true;
				}
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return hasId;
	}

	/**
	 * 在商品删除的时 对商品的数据进行处理:
	 * 
	 * 1 如果该数据服务器返回的id大于-1, 数据保留, 仅将表字段 online_goods_delete 设为 1
	 * 2 如果该id不大于-1, 对该数据 进行直接删减
	 * @param id
	 */
	public void flagGoodsDTODelete(long id) {

		// The check runs before openDB, but hasServerIdInGoodsDTO opens the database itself. The
		// update and delete below match _id alone, without the store filter used by the check.
		boolean hasServerId = hasServerIdInGoodsDTO(id);
		openDB();
		ContentValues row = new ContentValues();
		row.put("online_goods_delete", 1);
		// Uploaded goods are only flagged, so getDeleteFlagServerIds can still find their server
		// ids later.
		if (hasServerId) {
			mSqLiteDatabase.update("online_goods_table", row,
					"_id =? ", new String[] { String.valueOf(id) });
		} else {
			mSqLiteDatabase.delete("online_goods_table", "_id =?", new String[] { String.valueOf(id) });
		}
	}

	/**
	 * 获取标记为1的服务器端id商品
	 * @return
	 */
	public ArrayList<Long> getDeleteFlagServerIds() {
		// Collects server ids of this store's flagged-deleted rows. Returns null when no flagged
		// rows exist, but an empty list when every flagged row had server id -1.
		ArrayList<Long> arrayList = null;
		openDB();
		Cursor cursor = mSqLiteDatabase.query("online_goods_table",
				new String[] { "online_goods_server_id" },
				"online_goods_delete =? AND local_seller_id =? ",
				new String[] { String.valueOf(1), String.valueOf(mLStoreId) }, null, null, null);
		try {
			if (null != cursor) {
				if (cursor.getCount() > 0) {
					arrayList = new ArrayList<Long>();
					boolean flag = cursor.moveToFirst();
					while (flag) {
						long serverId = cursor.getLong(cursor
								.getColumnIndex("online_goods_server_id"));
						// Rows flagged without a server id are skipped, since -1 is the value used
						// for goods never uploaded.
						if (serverId != -1) {
							arrayList.add(serverId);
						}
						flag = cursor.moveToNext();
					}
				}
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return arrayList;
	}

	/**
	 * 商品分类DTO操作相关
	 * 这里的 孩子结点必须是基于父结点的
	 * @param nodeId
	 * @param openOrCloseDB 为 true 时打开数据库并在结束时关闭游标
	 * @return
	 */
	public ArrayList<GoodsCategoryDTO> queryAllGoodsCategoryDTOByNode(long nodeId, boolean openOrCloseDB) {
		// Returns the direct children of nodeId in this store, in table order, without recursing
		// into grandchildren.
		if (openOrCloseDB) {
			openDB();
		}
		ArrayList<GoodsCategoryDTO> goodsCategoryDtoList = new ArrayList<GoodsCategoryDTO>();
		Cursor cursor = mSqLiteDatabase.query("goods_category_table", null,
				"goods_category_parentid =? AND local_seller_id =? ",
				new String[] { String.valueOf(nodeId), String.valueOf(mLStoreId) }, null, null, null);
		try {
			if (null != cursor) {
				if (cursor.getCount() > 0) {
					boolean flag = cursor.moveToFirst();
					while (flag) {
						GoodsCategoryDTO goodsCategoryDto = new GoodsCategoryDTO();
						goodsCategoryDto.setId(cursor.getLong(cursor
								.getColumnIndex("_id")));
						goodsCategoryDto.setSellerId(cursor.getLong(cursor
								.getColumnIndex("goods_category_sellerid")));
						goodsCategoryDto.setStoreId(cursor.getLong(cursor
								.getColumnIndex("goods_category_store_id")));
						goodsCategoryDto.setCode(cursor.getString(cursor
								.getColumnIndex("goods_category_code")));
						goodsCategoryDto.setName(cursor.getString(cursor
								.getColumnIndex("goods_category_name")));
						goodsCategoryDto.setParentId(cursor.getLong(cursor
								.getColumnIndex("goods_category_parentid")));
						goodsCategoryDto.setPath(cursor.getString(cursor
								.getColumnIndex("goods_category_path")));
						goodsCategoryDto.setImageUrl(cursor.getString(cursor
								.getColumnIndex("goods_category_imageurl")));
						goodsCategoryDto.setOrderNum(cursor.getInt(cursor
								.getColumnIndex("goods_category_ordernum")));
						// Only a stored 1 counts as enabled; any other value reads as disabled.
						int enable = cursor.getInt(cursor.getColumnIndex("goods_category_enabled"));
						if (1 == enable) {
							goodsCategoryDto.setEnabled(true);
						} else {
							goodsCategoryDto.setEnabled(false);
						}
						goodsCategoryDtoList.add(goodsCategoryDto);
						flag = cursor.moveToNext();
					}
				}
			}
		} finally {
			if (openOrCloseDB) {
				if (null != cursor) {
					cursor.close();
				}
			}
		}

		return goodsCategoryDtoList;
	}

	/**
	 * 获取第一级结点
	 * @return
	 */
	public ArrayList<GoodsCategoryDTO> queryAllTopNode() {
		// Parent id 0 is treated as the top level. Returns null instead of an empty list when
		// there are no top-level categories.
		ArrayList<GoodsCategoryDTO> nodeList = queryAllGoodsCategoryDTOByNode(0, true);
		if (null != nodeList && nodeList.size() > 0) {
			return nodeList;
		} else {

			return null;
		}
	}

	public void insertGoodsCategory(GoodsCategoryDTO goodsCategoryDTO) {
		// Inserts one category keeping its own id as _id. enabled is put as a Boolean, which
		// ContentValues binds as 1 or 0, matching the 1 test in the readers.
		openDB();
		ContentValues row = new ContentValues();

		row.put("_id", goodsCategoryDTO.getId());
		row.put("goods_category_sellerid", goodsCategoryDTO.getSellerId());
		row.put("goods_category_store_id", goodsCategoryDTO.getStoreId());
		row.put("goods_category_code", goodsCategoryDTO.getCode());
		row.put("goods_category_name", goodsCategoryDTO.getName());
		row.put("goods_category_parentid", goodsCategoryDTO.getParentId());
		row.put("goods_category_path", goodsCategoryDTO.getPath());
		row.put("goods_category_imageurl", goodsCategoryDTO.getImageUrl());
		row.put("goods_category_ordernum", goodsCategoryDTO.getOrderNum());
		row.put("local_seller_id", mLStoreId);
		row.put("local_operator_id", mOperatorId);
		row.put("goods_category_enabled", goodsCategoryDTO.getEnabled());
		mSqLiteDatabase.insert("goods_category_table", null, row);

	}

	/**
	 * 根据中转id 获取类型
	 * @param id
	 * @return
	 */
	public GoodsCategoryDTO getGoodsCategoryById(long id) {
		// Reads from goods_category_table, unlike getGoodsCategoryByIdwithoutClose which uses the
		// preference map. The last matching row wins; null when absent.
		openDB();
		Cursor cursor = mSqLiteDatabase.query("goods_category_table", null,
				"_id =? AND local_seller_id =? ",
				new String[] { String.valueOf(id), String.valueOf(mLStoreId) }, null, null, null);
		GoodsCategoryDTO goodsCategoryDto = null;
		try {
			if (null != cursor) {
				if (cursor.getCount() > 0) {
					boolean flag = cursor.moveToFirst();
					while (flag) {
						goodsCategoryDto = new GoodsCategoryDTO();
						goodsCategoryDto.setId(cursor.getLong(cursor
								.getColumnIndex("_id")));
						goodsCategoryDto.setSellerId(cursor.getLong(cursor
								.getColumnIndex("goods_category_sellerid")));
						goodsCategoryDto.setStoreId(cursor.getLong(cursor
								.getColumnIndex("goods_category_store_id")));
						goodsCategoryDto.setCode(cursor.getString(cursor
								.getColumnIndex("goods_category_code")));
						goodsCategoryDto.setName(cursor.getString(cursor
								.getColumnIndex("goods_category_name")));
						goodsCategoryDto.setParentId(cursor.getLong(cursor
								.getColumnIndex("goods_category_parentid")));
						goodsCategoryDto.setPath(cursor.getString(cursor
								.getColumnIndex("goods_category_path")));
						goodsCategoryDto.setImageUrl(cursor.getString(cursor
								.getColumnIndex("goods_category_imageurl")));
						goodsCategoryDto.setOrderNum(cursor.getInt(cursor
								.getColumnIndex("goods_category_ordernum")));
						int enable = cursor.getInt(cursor.getColumnIndex("goods_category_enabled"));
						if (1 == enable) {
							goodsCategoryDto.setEnabled(true);
						} else {
							goodsCategoryDto.setEnabled(false);
						}
						flag = cursor.moveToNext();
					}
				}
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}

		return goodsCategoryDto;
	}

	/**
	 * 获取分类 
	 * @param id
	 * @return
	 */
	private GoodsCategoryDTO getGoodsCategoryByIdwithoutClose(long id) {
		// Builds a category from the category_map object stored in PreferenceUtil rather than from
		// goods_category_table. When the map is missing or empty, an empty GoodsCategoryDTO with
		// no id and no name is returned, never null. When the map lacks the id, the DTO carries
		// the id with a null name.
		GoodsCategoryDTO goodsCategoryDto = new GoodsCategoryDTO();
		/*
		 * 分类名称从缓存的分类表中读取
		 */
		PreferenceUtil instance = PreferenceUtil.getInstance(mContext);
		// The unchecked cast assumes the stored object is a map from category id to name.
		Map<Long,String> category_map = (Map<Long, String>) instance.getObject("category_map");
		if (category_map!=null&&category_map.size()>0) {
			
			goodsCategoryDto.setId(id);
			goodsCategoryDto.setName(category_map.get(id));
		}
		return goodsCategoryDto;
	}

	/**
	 * 删除当前店铺的所有分类后批量插入
	 * @param goodsCategoryDtoList
	 */
	public void bentchInsertGoodsCategory(ArrayList<GoodsCategoryDTO> goodsCategoryDtoList) {
		// This store's old categories are deleted first, outside the transaction, and the new list
		// is then inserted in one transaction. getEnabled must be non-null because it is unboxed
		// for the 1/0 choice.
		deleteAllGoodsCategory();
		openDB();
		mSqLiteDatabase.beginTransaction();
		for (GoodsCategoryDTO goodsCategoryDTO : goodsCategoryDtoList) {
			ContentValues row = new ContentValues();

			row.put("_id", goodsCategoryDTO.getId());
			row.put("goods_category_sellerid", goodsCategoryDTO.getSellerId());
			row.put("goods_category_store_id", goodsCategoryDTO.getStoreId());
			row.put("goods_category_code", goodsCategoryDTO.getCode());
			row.put("goods_category_name", goodsCategoryDTO.getName());
			row.put("goods_category_parentid", goodsCategoryDTO.getParentId());
			row.put("goods_category_path", goodsCategoryDTO.getPath());
			row.put("goods_category_imageurl", goodsCategoryDTO.getImageUrl());
			row.put("goods_category_ordernum", goodsCategoryDTO.getOrderNum());
			row.put("local_operator_id", mOperatorId);
			row.put("local_seller_id", mLStoreId);
			row.put("goods_category_enabled", goodsCategoryDTO.getEnabled() ? 1 : 0);
			mSqLiteDatabase.insert("goods_category_table", null, row);
		}
		mSqLiteDatabase.setTransactionSuccessful();
		mSqLiteDatabase.endTransaction();
	}

	public void deleteAllCategory() {
		// Removes only this store's categories; same effect as deleteAllGoodsCategory.
		openDB();
		mSqLiteDatabase.delete("goods_category_table",
				"local_seller_id =? ", new String[] { String.valueOf(mLStoreId) });
	}

	/**
	 * Returns the newest goods upload log of this store, or null. The limit is appended to the
	 * orderBy string because this query() form takes no limit argument.
	 */
	public UploadLog queryRecentlyLog() {
		UploadLog log = null;
		openDB();
		Cursor cursor = mSqLiteDatabase.query("upload_log_table", null,
				"local_seller_id =? ", new String[] { String.valueOf(mLStoreId) }, null, null,
				"upload_log_time DESC LIMIT 1");
		try {
			if (null != cursor) {
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						log = new UploadLog();
						log.id = cursor.getLong(cursor.getColumnIndex("_id"));
						log.success = cursor.getInt(cursor.getColumnIndex("upload_log_success"));
						log.failure = cursor.getInt(cursor.getColumnIndex("upload_log_failure"));
						log.count = cursor.getInt(cursor.getColumnIndex("upload_count"));
						log.time = cursor.getLong(cursor.getColumnIndex("upload_log_time"));
					}
				}
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return log;
	}

	public ArrayList<UploadLog> queryAllLog() {
		// The newest 50 goods upload logs of this store; an empty list when there are none.
		ArrayList<UploadLog> logList = new ArrayList<UploadLog>();
		openDB();
		Cursor cursor = mSqLiteDatabase.query("upload_log_table", null,
				"local_seller_id =? ", new String[] { String.valueOf(mLStoreId) }, null, null,
				"upload_log_time DESC LIMIT 50");

		try {
			if (null != cursor) {
				if (cursor.getCount() > 0) {
					boolean moveToFirst = cursor.moveToFirst();
					while (moveToFirst) {
						UploadLog log = new UploadLog();
						log.id = cursor.getLong(cursor.getColumnIndex("_id"));
						log.success = cursor.getInt(cursor.getColumnIndex("upload_log_success"));
						log.failure = cursor.getInt(cursor.getColumnIndex("upload_log_failure"));
						log.count = cursor.getInt(cursor.getColumnIndex("upload_count"));
						log.time = cursor.getLong(cursor.getColumnIndex("upload_log_time"));
						logList.add(log);

						moveToFirst = cursor.moveToNext();
					}
				}
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return logList;
	}

	/**
	 * 插入失败成功次数
	 * @param log
	 */
	public void insertUploadLog(UploadLog log) {
		// The log time comes from the caller's log object, not the clock, and decides where the
		// entry sorts in queryRecentlyLog and queryAllLog.
		openDB();
		ContentValues row = new ContentValues();
		row.put("upload_log_success", log.success);
		row.put("upload_log_failure", log.failure);
		row.put("upload_count", log.count);
		row.put("upload_log_time", log.time);
		row.put("local_operator_id", mOperatorId);
		row.put("local_seller_id", mLStoreId);
		mSqLiteDatabase.insert("upload_log_table", null, row);
	}

	public void deleteAllGoodsCategory() {
		// Removes only this store's categories; same effect as deleteAllCategory.
		openDB();
		mSqLiteDatabase.delete("goods_category_table",
				"local_seller_id =? ", new String[] { String.valueOf(mLStoreId) });
	}

    /**
     * 删除当前商户的所有上传日志
     */
    public void deleteAllGoodsLog() {
        openDB();
        mSqLiteDatabase.delete("upload_log_table", "local_seller_id =? ", new String[]{String.valueOf(mLStoreId)});
    }

    /**
     * 查询最近的一次同步日志。
     */
    public UploadLog queryRecentlyCashLog() {
        // Reads offline_upload_log_table, kept apart from upload_log_table, which queryRecentlyLog
        // reads; returns null when this store has none.
        openDB();
        Cursor cursor = mSqLiteDatabase.query(
                "offline_upload_log_table",
                null,
                "local_seller_id =? ",
                new String[]{String.valueOf(mLStoreId)},
                null,
                null,
                "upload_log_time DESC LIMIT 1");
        UploadLog uploadLog = null;
        try {
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    uploadLog = new UploadLog();
                    uploadLog.id = cursor.getLong(cursor.getColumnIndex("_id"));
                    uploadLog.success = cursor.getInt(cursor.getColumnIndex("upload_log_success"));
                    uploadLog.failure = cursor.getInt(cursor.getColumnIndex("upload_log_failure"));
                    uploadLog.count = cursor.getInt(cursor.getColumnIndex("upload_count"));
                    uploadLog.time = cursor.getLong(cursor.getColumnIndex("upload_log_time"));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uploadLog;
    }

    /**
     * 查询所有的同步日志。
     *
     * @return 按时间倒序的同步日志
     */
    public ArrayList<UploadLog> queryAllCashLog() {
        // Unlike queryAllLog there is no 50-row limit, so every row of this store comes back.
        openDB();

        Cursor cursor = mSqLiteDatabase.query(
                "offline_upload_log_table",
                null,
                "local_seller_id =? ",
                new String[]{String.valueOf(mLStoreId)},
                null,
                null,
                "upload_log_time DESC");
        ArrayList<UploadLog> uploadLogList = new ArrayList<>();
        try {
            if (cursor != null && cursor.getCount() > 0) {
                boolean hasNext = cursor.moveToFirst();
                UploadLog uploadLog;
                while (hasNext) {
                    uploadLog = new UploadLog();
                    uploadLog.id = cursor.getLong(cursor.getColumnIndex("_id"));
                    uploadLog.success = cursor.getInt(cursor.getColumnIndex("upload_log_success"));
                    uploadLog.failure = cursor.getInt(cursor.getColumnIndex("upload_log_failure"));
                    uploadLog.count = cursor.getInt(cursor.getColumnIndex("upload_count"));
                    uploadLog.time = cursor.getLong(cursor.getColumnIndex("upload_log_time"));
                    uploadLogList.add(uploadLog);
                    hasNext = cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return uploadLogList;
    }

    /**
     * 插入一条日志
     *
     * @param uploadLog 数据库同步日志
     */
    public void insertUploadCashLog(UploadLog uploadLog) {
        // Same fields as insertUploadLog, written to the separate offline_upload_log_table.
        openDB();

        ContentValues contentValues = new ContentValues();
        contentValues.put("upload_log_success", uploadLog.success);
        contentValues.put("upload_log_failure", uploadLog.failure);
        contentValues.put("upload_count", uploadLog.count);
        contentValues.put("upload_log_time", uploadLog.time);
        contentValues.put("local_seller_id", mLStoreId);
        contentValues.put("local_operator_id", mOperatorId);
        mSqLiteDatabase.insert("offline_upload_log_table", null, contentValues);
    }

    /**
     * @param snapShotGoodsList 快照商品列表
     * @param orderId           订单id
     */
    public void insertSnapShotGoodsList(ArrayList<ReceiptsOrderGoodsDTO> snapShotGoodsList, long orderId) {
        // Copies order line items into snapshot_goods_table under the given local order row id
        // inside one transaction. It does not call openDB, so it must follow a method that opened
        // the database, as insertReceiptsOrderDTO does.
        mSqLiteDatabase.beginTransaction();
        ContentValues contentValues;
        for (ReceiptsOrderGoodsDTO snapShotGoods : snapShotGoodsList) {
            contentValues = new ContentValues();
            // order_id here is the local row id of the order, which is what the readers pass back
            // in when they look the goods up.
            contentValues.put("order_id", orderId);
            contentValues.put("goods_id", snapShotGoods.getGoodsId());
            contentValues.put("online_goods_name", snapShotGoods.getName());
            contentValues.put("online_goods_description", snapShotGoods.getDescription());
            contentValues.put("online_goods_image", snapShotGoods.getDefaultImageUrl());
            contentValues.put("online_goods_price", snapShotGoods.getUnitPrice());
            contentValues.put("online_goods_vip_price", snapShotGoods.getUnitPrice());
            contentValues.put("goods_count", snapShotGoods.getQuantity());
            contentValues.put("local_operator_id", mOperatorId);
            contentValues.put("local_seller_id", mLStoreId);
            mSqLiteDatabase.insert("snapshot_goods_table", null, contentValues);
        }
        // All line items commit together; a row that insert rejects returns -1 without stopping
        // the others.
        mSqLiteDatabase.setTransactionSuccessful();
        mSqLiteDatabase.endTransaction();
    }

    /**
     * @param id 数据库订单id
     * @return 返回订单商品
     */
    public ArrayList<ReceiptsOrderGoodsDTO> getReceiptsOrderGoodsDTOByEntiId(long id) {
        // id is the local order row id that insertReceiptsOrderDTO passed as order_id. Returns an
        // empty list, never null, and needs mSqLiteDatabase set by an earlier openDB.
        ArrayList<ReceiptsOrderGoodsDTO> snapShotGoodsList = new ArrayList<>();
        Cursor cursor = mSqLiteDatabase.query(
                "snapshot_goods_table",
                null,
                "order_id =? AND local_seller_id =? ",
                new String[]{String.valueOf(id), String.valueOf(mLStoreId)},
                null,
                null,
                null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                ReceiptsOrderGoodsDTO snapShotGoods;
                boolean hasNext = cursor.moveToFirst();
                while (hasNext) {
                    snapShotGoods = new ReceiptsOrderGoodsDTO();
                    snapShotGoods.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                    snapShotGoods.setOrderId(cursor.getLong(cursor.getColumnIndex("order_id")));
                    snapShotGoods.setQuantity(cursor.getInt(cursor.getColumnIndex("goods_count")));
                    snapShotGoods.setUnitPrice(cursor.getDouble(cursor.getColumnIndex("online_goods_price")));
                    snapShotGoods.setVipPrice(cursor.getDouble(cursor.getColumnIndex("online_goods_vip_price")));
                    snapShotGoods.setDefaultImageUrl(cursor.getString(cursor.getColumnIndex("online_goods_image")));
                    snapShotGoods.setName(cursor.getString(cursor.getColumnIndex("online_goods_name")));
                    snapShotGoods.setBarcode(cursor.getString(cursor.getColumnIndex("online_goods_barcode")));
                    snapShotGoods.setDescription(cursor.getString(cursor.getColumnIndex("online_goods_description")));
                    snapShotGoods.setGoodsId(cursor.getLong(cursor.getColumnIndex("goods_id")));
                    snapShotGoodsList.add(snapShotGoods);
                    hasNext = cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return snapShotGoodsList;
    }

    /**
     * @param id 数据库订单号
     * @return 是否有该订单的快照商品
     */
    public boolean hasSnapShotGoodsByOrderId(long id) {
        // True when at least one snapshot goods row of this store belongs to the order. Uses the
        // already open connection.
        boolean has = false;
        Cursor cursor = mSqLiteDatabase.query(
                "snapshot_goods_table",
                null,
                "order_id =? AND local_seller_id =? ",
                new String[]{String.valueOf(id), String.valueOf(mLStoreId)},
                null,
                null,
                null);

        try {
            if (cursor != null && cursor.getCount() > 0) {
                has = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return has;
    }

    /**
     * @param snapShotGiftList 快照礼品列表
     * @param orderId          订单id
     */
    public void insertSnapShotGiftList(ArrayList<ReceiptsOrderGifttokenDTO> snapShotGiftList, long orderId) {
        // Same pattern as insertSnapShotGoodsList for gift tokens in order_gift_table, in one
        // transaction and without openDB.
        mSqLiteDatabase.beginTransaction();
        ContentValues contentValues;
        for (ReceiptsOrderGifttokenDTO snapShotGoods : snapShotGiftList) {
            contentValues = new ContentValues();
            contentValues.put("order_id", orderId);
            contentValues.put("gift_token_id", snapShotGoods.getGiftTokenId());
            contentValues.put("value_amount", snapShotGoods.getValueAmount());
            contentValues.put("name", snapShotGoods.getName());
            contentValues.put("description", snapShotGoods.getDescription());
            contentValues.put("goods_id", snapShotGoods.getGoodsId());
            contentValues.put("image_url", snapShotGoods.getImageUrl());
            contentValues.put("number", snapShotGoods.getNumber());
            contentValues.put("local_seller_id", mLStoreId);
            contentValues.put("local_operator_id", mOperatorId);
            mSqLiteDatabase.insert("order_gift_table", null, contentValues);
        }
        mSqLiteDatabase.setTransactionSuccessful();
        mSqLiteDatabase.endTransaction();
    }

    /**
     * @param id 数据库订单id
     * @return 返回订单礼品赠送券
     */
    public ArrayList<ReceiptsOrderGifttokenDTO> getReceiptsOrderGiftDTOByEntiId(long id) {
        // Gift tokens of one local order row, in table order; an empty list, never null. Uses the
        // already open connection.
        ArrayList<ReceiptsOrderGifttokenDTO> receiptsOrderGifttokenDTOArrayList = new ArrayList<>();
        Cursor cursor = mSqLiteDatabase.query(
                "order_gift_table",
                null,
                "order_id =? AND local_seller_id =? ",
                new String[]{String.valueOf(id), String.valueOf(mLStoreId)},
                null,
                null,
                null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                ReceiptsOrderGifttokenDTO receiptsOrderGifttokenDTO;
                boolean hasNext = cursor.moveToFirst();
                while (hasNext) {
                    receiptsOrderGifttokenDTO = new ReceiptsOrderGifttokenDTO();
                    receiptsOrderGifttokenDTO.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                    receiptsOrderGifttokenDTO.setOrderId(cursor.getLong(cursor.getColumnIndex("order_id")));
                    receiptsOrderGifttokenDTO.setGiftTokenId(cursor.getLong(cursor.getColumnIndex("gift_token_id")));
                    receiptsOrderGifttokenDTO.setValueAmount(cursor.getDouble(cursor.getColumnIndex("value_amount")));
                    receiptsOrderGifttokenDTO.setName(cursor.getString(cursor.getColumnIndex("name")));
                    receiptsOrderGifttokenDTO.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    receiptsOrderGifttokenDTO.setGoodsId(cursor.getLong(cursor.getColumnIndex("goods_id")));
                    receiptsOrderGifttokenDTO.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));
                    receiptsOrderGifttokenDTO.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                    receiptsOrderGifttokenDTOArrayList.add(receiptsOrderGifttokenDTO);
                    hasNext = cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return receiptsOrderGifttokenDTOArrayList;
    }

    /**
     * 查询所有未上传的离线订单
     *
     * @return 按创建时间倒序的离线订单
     */
    public ArrayList<ReceiptsOrderDTOEntity> queryOfflineReceiptsOrderDTO() {
        // Loads this store's orders that were made offline and not yet uploaded (is_off_line 1,
        // is_up_load 0), newest first, and attaches each order's snapshot goods, gift tokens and
        // logs, all keyed by the local row id.
        openDB();
        Cursor cursor = mSqLiteDatabase.query(
                "order_table",
                null,
                "is_off_line =? AND " +
                        "is_up_load=? AND " +
                        "local_seller_id =? ",
                new String[]{String.valueOf(1), String.valueOf(0), String.valueOf(mLStoreId)},
                null,
                null,
                "create_time DESC");

        ArrayList<ReceiptsOrderDTOEntity> receiptsOrderDTOList = new ArrayList<>();
        try {
            if (cursor != null && cursor.getCount() > 0) {
                boolean hasNext = cursor.moveToFirst();
                while (hasNext) {
                    ReceiptsOrderDTOEntity receiptsOrderDTOEntity = new ReceiptsOrderDTOEntity();
                    receiptsOrderDTOEntity.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                    receiptsOrderDTOEntity.setOrderId(cursor.getLong(cursor.getColumnIndex("order_id")));
                    receiptsOrderDTOEntity.setSellerId(cursor.getLong(cursor.getColumnIndex("seller_id")));
                    receiptsOrderDTOEntity.setStoreId(cursor.getLong(cursor.getColumnIndex("store_id")));
                    receiptsOrderDTOEntity.setStoreName(cursor.getString(cursor.getColumnIndex("store_name")));
                    receiptsOrderDTOEntity.setCustomerId(cursor.getLong(cursor.getColumnIndex("custom_id")));
                    receiptsOrderDTOEntity.setCustomerPhoneNumber(cursor.getString(cursor.getColumnIndex("customer_phonenumber")));
                    receiptsOrderDTOEntity.setCustomerIdNumber(cursor.getString(cursor.getColumnIndex("customer_id_number")));
                    receiptsOrderDTOEntity.setPrepaidCardId(cursor.getLong(cursor.getColumnIndex("prepaid_card_id")));
                    receiptsOrderDTOEntity.setSerialNumber(cursor.getString(cursor.getColumnIndex("serial_number")));
                    receiptsOrderDTOEntity.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    // Time columns are epoch milliseconds, turned back into Date.
                    long createTime = cursor.getLong(cursor.getColumnIndex("create_time"));
                    receiptsOrderDTOEntity.setCreatedTime(new Date(createTime));
                    receiptsOrderDTOEntity.setDiscount(cursor.getDouble(cursor.getColumnIndex("discount")));
                    receiptsOrderDTOEntity.setDiscountInfoId(cursor.getLong(cursor.getColumnIndex("discount_info_id")));
                    receiptsOrderDTOEntity.setTotalAmount(cursor.getDouble(cursor.getColumnIndex("total_amount")));
                    receiptsOrderDTOEntity.setReceivableAmount(cursor.getDouble(cursor.getColumnIndex("receivalbe_amount")));
                    receiptsOrderDTOEntity.setOtherReceivableAmount(cursor.getDouble(cursor.getColumnIndex("other_receivable_amount")));
                    receiptsOrderDTOEntity.setActuallyAmount(cursor.getDouble(cursor.getColumnIndex("actually_amount")));
                    receiptsOrderDTOEntity.setDiscountAmount(cursor.getDouble(cursor.getColumnIndex("discount_amount")));
                    receiptsOrderDTOEntity.setPreferenceTotalAmount(cursor.getDouble(cursor.getColumnIndex("preference_total_amount")));
                    receiptsOrderDTOEntity.setConsumerNumber(cursor.getInt(cursor.getColumnIndex("consumer_number")));
                    receiptsOrderDTOEntity.setGifttokenTotalAmount(cursor.getDouble(cursor.getColumnIndex("gift_token_total_amount")));
                    receiptsOrderDTOEntity.setGifttokenCount(cursor.getInt(cursor.getColumnIndex("gift_token_count")));
                    receiptsOrderDTOEntity.setGoodsTotalAmount(cursor.getDouble(cursor.getColumnIndex("goods_total_amount")));
                    receiptsOrderDTOEntity.setGoodsCount(cursor.getInt(cursor.getColumnIndex("goods_count")));
                    receiptsOrderDTOEntity.setMergeCardPaymentAmount(cursor.getDouble(cursor.getColumnIndex("merge_card_payment_amount")));
                    receiptsOrderDTOEntity.setEraseAmount(cursor.getDouble(cursor.getColumnIndex("erase_amount")));
                    receiptsOrderDTOEntity.setChangeAmount(cursor.getDouble(cursor.getColumnIndex("change_amount")));
                    receiptsOrderDTOEntity.setPaymentAmount(cursor.getDouble(cursor.getColumnIndex("payment_amount")));
                    // Byte-valued fields such as payment type, auth method and status are stored
                    // as ints and narrowed back with a cast.
                    receiptsOrderDTOEntity.setPaymentType((byte) cursor.getInt(cursor.getColumnIndex("payment_type")));
                    receiptsOrderDTOEntity.setPaymentProvider(cursor.getString(cursor.getColumnIndex("payment_provider")));
                    receiptsOrderDTOEntity.setExpenseAmount(cursor.getDouble(cursor.getColumnIndex("expense_amount")));
                    receiptsOrderDTOEntity.setPaymentMessage(cursor.getString(cursor.getColumnIndex("payment_message")));
                    long paymentTime = cursor.getLong(cursor.getColumnIndex("payment_time"));
                    receiptsOrderDTOEntity.setPaymentTime(new Date(paymentTime));
                    receiptsOrderDTOEntity.setAuthMethod((byte) cursor.getInt(cursor.getColumnIndex("auth_method")));
                    receiptsOrderDTOEntity.setOutTradeId(cursor.getString(cursor.getColumnIndex("outtrade_id")));
                    receiptsOrderDTOEntity.setOperatorId(cursor.getLong(cursor.getColumnIndex("operator_id")));
                    receiptsOrderDTOEntity.setOperatorName(cursor.getString(cursor.getColumnIndex("operator_name")));
                    receiptsOrderDTOEntity.setInvoiceNo(cursor.getString(cursor.getColumnIndex("invoice_no")));
                    receiptsOrderDTOEntity.setPostscript(cursor.getString(cursor.getColumnIndex("postscript")));
                    receiptsOrderDTOEntity.setStatus((byte) cursor.getInt(cursor.getColumnIndex("status")));
                    long finishedTime = cursor.getLong(cursor.getColumnIndex("finished_time"));
                    receiptsOrderDTOEntity.setFinishedTime(new Date(finishedTime));
                    receiptsOrderDTOEntity.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
                    receiptsOrderDTOEntity.setRevokeOperatorId(cursor.getLong(cursor.getColumnIndex("revoke_operator_id")));
                    receiptsOrderDTOEntity.setRevokeOperatorName(cursor.getString(cursor.getColumnIndex("revoke_operator_name")));
                    receiptsOrderDTOEntity.setRevokeRemark(cursor.getString(cursor.getColumnIndex("revoke_remark")));
                    receiptsOrderDTOEntity.setUserExpenseCardName(cursor.getString(cursor.getColumnIndex("expense_card_name")));
                    receiptsOrderDTOEntity.setPaymentName(cursor.getString(cursor.getColumnIndex("payment_name")));
                    receiptsOrderDTOEntity.setGoodsDiscountTotalAmount(cursor.getDouble(cursor.getColumnIndex("goods_discount_total_amount")));

                    long revokeTime = cursor.getLong(cursor.getColumnIndex("revoke_time"));
                    receiptsOrderDTOEntity.setRevokeTime(new Date(revokeTime));

                    // Flags are stored as 0 and 1; any nonzero value reads as true.
                    receiptsOrderDTOEntity.setUpload(cursor.getInt(cursor.getColumnIndex("is_up_load")) != 0);
                    receiptsOrderDTOEntity.setOffLine(cursor.getInt(cursor.getColumnIndex("is_off_line")) != 0);

                    // The child lists are fetched with their own cursors while this cursor stays
                    // open, reusing the connection opened above. Empty child lists are left unset
                    // on the entity rather than set to empty lists.
                    ArrayList<ReceiptsOrderGoodsDTO> receiptsOrderGoodsDTOArrayList = getReceiptsOrderGoodsDTOByEntiId(receiptsOrderDTOEntity.getId());
                    if (receiptsOrderGoodsDTOArrayList != null && receiptsOrderGoodsDTOArrayList.size() > 0) {
                        receiptsOrderDTOEntity.setGoodsList(receiptsOrderGoodsDTOArrayList);
                    }

                    //上传商品对应礼品赠送券
                    ArrayList<ReceiptsOrderGifttokenDTO> receiptsOrderGifttokenDTOList = getReceiptsOrderGiftDTOByEntiId(receiptsOrderDTOEntity.getId());
                    if (receiptsOrderGifttokenDTOList != null && receiptsOrderGifttokenDTOList.size() > 0) {
                        receiptsOrderDTOEntity.setGiftList(receiptsOrderGifttokenDTOList);
                    }

                    //上传订单操作日志
                    ArrayList<ReceiptsOrderLogDTO> receiptsOrderLogDTOList = getAllOrderLogByOrderId(receiptsOrderDTOEntity.getId());
                    if (receiptsOrderLogDTOList != null && receiptsOrderLogDTOList.size() > 0) {
                        receiptsOrderDTOEntity.setOrderLog(receiptsOrderLogDTOList);
                    }

                    receiptsOrderDTOList.add(receiptsOrderDTOEntity);
                    hasNext = cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return receiptsOrderDTOList;
    }

    public ReceiptsOrderDTOEntity getEntityByOrderId(long orderId) {
		// Loads one order of this store by order_id, taking the newest by create time if several
		// match, with its goods, gift tokens and logs attached; null when none.
		openDB();
		Cursor cursor = null;
		ReceiptsOrderDTOEntity entity = null;
		try {
			cursor = mSqLiteDatabase.query("order_table", null, "order_id"
					+ " =? AND " + "local_seller_id" + " =? ",
					new String[] { String.valueOf(orderId),String.valueOf(mLStoreId) }, null, null,
					"create_time" + " DESC");
			// The combined test skips mapping when the cursor is null, empty, or cannot move to
			// its first row.
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				entity = new ReceiptsOrderDTOEntity();
				entity.setId(cursor.getLong(cursor
						.getColumnIndex("_id")));
				entity.setOrderId(cursor.getLong(cursor
						.getColumnIndex("order_id")));

				entity.setSellerId(cursor.getLong(cursor
						.getColumnIndex("seller_id")));
				entity.setStoreId(cursor.getLong(cursor
						.getColumnIndex("store_id")));
				entity.setStoreName(cursor.getString(cursor
						.getColumnIndex("store_name")));
				entity.setCustomerId(cursor.getLong(cursor
						.getColumnIndex("custom_id")));
				entity.setCustomerPhoneNumber(cursor.getString(cursor
						.getColumnIndex("customer_phonenumber")));
				entity.setCustomerIdNumber(cursor.getString(cursor
						.getColumnIndex("customer_id_number")));

				entity.setPrepaidCardId(cursor.getLong(cursor
						.getColumnIndex("prepaid_card_id")));
				entity.setSerialNumber(cursor.getString(cursor
						.getColumnIndex("serial_number")));
				entity.setDescription(cursor.getString(cursor
						.getColumnIndex("description")));

				long createTime = cursor.getLong(cursor
						.getColumnIndex("create_time"));

				entity.setCreatedTime(new Date(createTime));

				entity.setDiscount(cursor.getDouble(cursor
						.getColumnIndex("discount")));
				entity.setDiscountInfoId(cursor.getLong(cursor
						.getColumnIndex("discount_info_id")));
				entity.setTotalAmount(cursor.getDouble(cursor
						.getColumnIndex("total_amount")));
				entity.setReceivableAmount(cursor.getDouble(cursor
						.getColumnIndex("receivalbe_amount")));
				entity.setOtherReceivableAmount(cursor.getDouble(cursor
						.getColumnIndex("other_receivable_amount")));
				entity.setActuallyAmount(cursor.getDouble(cursor
						.getColumnIndex("actually_amount")));
				entity.setDiscountAmount(cursor.getDouble(cursor
						.getColumnIndex("discount_amount")));
				entity.setPreferenceTotalAmount(cursor.getDouble(cursor
						.getColumnIndex("preference_total_amount")));
				entity.setConsumerNumber(cursor.getInt(cursor
						.getColumnIndex("consumer_number")));
				entity.setGifttokenTotalAmount(cursor.getDouble(cursor
						.getColumnIndex("gift_token_total_amount")));
				entity.setGifttokenCount(cursor.getInt(cursor
						.getColumnIndex("gift_token_count")));
				entity.setGoodsTotalAmount(cursor.getDouble(cursor
						.getColumnIndex("goods_total_amount")));
				entity.setGoodsCount(cursor.getInt(cursor
						.getColumnIndex("goods_count")));
				entity.setMergeCardPaymentAmount(cursor.getDouble(cursor
						.getColumnIndex("merge_card_payment_amount")));
				entity.setEraseAmount(cursor.getDouble(cursor
						.getColumnIndex("erase_amount")));
				entity.setChangeAmount(cursor.getDouble(cursor
						.getColumnIndex("change_amount")));
				entity.setPaymentAmount(cursor.getDouble(cursor
						.getColumnIndex("payment_amount")));
				entity.setPaymentType((byte) cursor.getInt(cursor
						.getColumnIndex("payment_type")));
				entity.setPaymentProvider(cursor.getString(cursor
						.getColumnIndex("payment_provider")));
				entity.setPaymentMessage(cursor.getString(cursor
						.getColumnIndex("payment_message")));
				entity.setExpenseAmount(cursor.getDouble(cursor
						.getColumnIndex("expense_amount")));

				long paymentTime = cursor.getLong(cursor
						.getColumnIndex("payment_time"));

				entity.setPaymentTime(new Date(paymentTime));

				entity.setAuthMethod((byte) cursor.getInt(cursor
						.getColumnIndex("auth_method")));
				entity.setOutTradeId(cursor.getString(cursor
						.getColumnIndex("outtrade_id")));
				entity.setOperatorId(cursor.getLong(cursor
						.getColumnIndex("operator_id")));
				entity.setOperatorName(cursor.getString(cursor
						.getColumnIndex("operator_name")));
				entity.setInvoiceNo(cursor.getString(cursor
						.getColumnIndex("invoice_no")));
				entity.setPostscript(cursor.getString(cursor
						.getColumnIndex("postscript")));

				entity.setStatus((byte) cursor.getInt(cursor
						.getColumnIndex("status")));

				long finishedTime = cursor.getLong(cursor
						.getColumnIndex("finished_time"));

				entity.setFinishedTime(new Date(finishedTime));
				entity.setVersion(cursor.getInt(cursor
						.getColumnIndex("version")));
				entity.setRevokeOperatorId(cursor.getLong(cursor
						.getColumnIndex("revoke_operator_id")));
				entity.setRevokeOperatorName(cursor.getString(cursor
						.getColumnIndex("revoke_operator_name")));
				entity.setRevokeRemark(cursor.getString(cursor
						.getColumnIndex("revoke_remark")));
				entity.setUserExpenseCardName(cursor.getString(cursor
						.getColumnIndex("expense_card_name")));
				entity.setPaymentName(cursor.getString(cursor
						.getColumnIndex("payment_name")));
				entity.setGoodsDiscountTotalAmount(cursor.getDouble(cursor
						.getColumnIndex("goods_discount_total_amount")));

				long revokeTime = cursor.getLong(cursor
						.getColumnIndex("revoke_time"));

				entity.setRevokeTime(new Date(revokeTime));

				// Any nonzero stored flag reads as true.
				entity.setUpload(cursor.getInt(cursor
						.getColumnIndex("is_up_load")) == 0 ? false : true);
				entity.setOffLine(cursor.getInt(cursor
						.getColumnIndex("is_off_line")) == 0 ? false : true);
				// Child rows are looked up by the local _id, not by order_id, because the snapshot
				// tables store the local row id.
				ArrayList<ReceiptsOrderGoodsDTO> rogList = getReceiptsOrderGoodsDTOByEntiId(entity
						.getId());

				if (rogList != null && rogList.size() > 0)
					entity.setGoodsList(rogList);

				ArrayList<ReceiptsOrderGifttokenDTO> rogiList = getReceiptsOrderGiftDTOByEntiId(entity
						.getId());

				if (rogiList != null && rogiList.size() > 0)
					entity.setGiftList(rogiList);

				ArrayList<ReceiptsOrderLogDTO> romList = getAllOrderLogByOrderId(entity.getId());

				if (romList != null && romList.size() > 0)
					entity.setOrderLog(romList);
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return entity;
	}

	public ReceiptsOrderDTOEntity getEntityById(long entiId) {
		// Same mapping as getEntityByOrderId, keyed by the local _id within this store.
		openDB();
		Cursor cursor = null;
		ReceiptsOrderDTOEntity entity = null;
		try {
			cursor = mSqLiteDatabase.query("order_table", null, "_id"
					+ " =? AND "+"local_seller_id" + " =? ",
					new String[] { String.valueOf(entiId),String.valueOf(mLStoreId) }, null, null,
					"create_time" + " DESC");
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				entity = new ReceiptsOrderDTOEntity();
				entity.setId(cursor.getLong(cursor
						.getColumnIndex("_id")));
				entity.setOrderId(cursor.getLong(cursor
						.getColumnIndex("order_id")));
				entity.setSellerId(cursor.getLong(cursor
						.getColumnIndex("seller_id")));
				entity.setStoreId(cursor.getLong(cursor
						.getColumnIndex("store_id")));
				entity.setStoreName(cursor.getString(cursor
						.getColumnIndex("store_name")));
				entity.setCustomerId(cursor.getLong(cursor
						.getColumnIndex("custom_id")));
				entity.setCustomerPhoneNumber(cursor.getString(cursor
						.getColumnIndex("customer_phonenumber")));
				entity.setCustomerIdNumber(cursor.getString(cursor
						.getColumnIndex("customer_id_number")));
				entity.setPrepaidCardId(cursor.getLong(cursor
						.getColumnIndex("prepaid_card_id")));
				entity.setSerialNumber(cursor.getString(cursor
						.getColumnIndex("serial_number")));
				entity.setDescription(cursor.getString(cursor
						.getColumnIndex("description")));

				long createTime = cursor.getLong(cursor
						.getColumnIndex("create_time"));

				entity.setCreatedTime(new Date(createTime));

				entity.setDiscount(cursor.getDouble(cursor
						.getColumnIndex("discount")));
				entity.setDiscountInfoId(cursor.getLong(cursor
						.getColumnIndex("discount_info_id")));
				entity.setTotalAmount(cursor.getDouble(cursor
						.getColumnIndex("total_amount")));
				entity.setReceivableAmount(cursor.getDouble(cursor
						.getColumnIndex("receivalbe_amount")));
				entity.setOtherReceivableAmount(cursor.getDouble(cursor
						.getColumnIndex("other_receivable_amount")));
				entity.setActuallyAmount(cursor.getDouble(cursor
						.getColumnIndex("actually_amount")));
				entity.setDiscountAmount(cursor.getDouble(cursor
						.getColumnIndex("discount_amount")));
				entity.setPreferenceTotalAmount(cursor.getDouble(cursor
						.getColumnIndex("preference_total_amount")));
				entity.setConsumerNumber(cursor.getInt(cursor
						.getColumnIndex("consumer_number")));
				entity.setGifttokenTotalAmount(cursor.getDouble(cursor
						.getColumnIndex("gift_token_total_amount")));
				entity.setGifttokenCount(cursor.getInt(cursor
						.getColumnIndex("gift_token_count")));
				entity.setGoodsTotalAmount(cursor.getDouble(cursor
						.getColumnIndex("goods_total_amount")));
				entity.setGoodsCount(cursor.getInt(cursor
						.getColumnIndex("goods_count")));
				entity.setMergeCardPaymentAmount(cursor.getDouble(cursor
						.getColumnIndex("merge_card_payment_amount")));
				entity.setEraseAmount(cursor.getDouble(cursor
						.getColumnIndex("erase_amount")));
				entity.setChangeAmount(cursor.getDouble(cursor
						.getColumnIndex("change_amount")));
				entity.setPaymentAmount(cursor.getDouble(cursor
						.getColumnIndex("payment_amount")));
				entity.setPaymentType((byte) cursor.getInt(cursor
						.getColumnIndex("payment_type")));
				entity.setPaymentProvider(cursor.getString(cursor
						.getColumnIndex("payment_provider")));
				entity.setPaymentMessage(cursor.getString(cursor
						.getColumnIndex("payment_message")));
				entity.setExpenseAmount(cursor.getDouble(cursor
						.getColumnIndex("expense_amount")));

				long paymentTime = cursor.getLong(cursor
						.getColumnIndex("payment_time"));

				entity.setPaymentTime(new Date(paymentTime));

				entity.setAuthMethod((byte) cursor.getInt(cursor
						.getColumnIndex("auth_method")));
				entity.setOutTradeId(cursor.getString(cursor
						.getColumnIndex("outtrade_id")));
				entity.setOperatorId(cursor.getLong(cursor
						.getColumnIndex("operator_id")));
				entity.setOperatorName(cursor.getString(cursor
						.getColumnIndex("operator_name")));
				entity.setInvoiceNo(cursor.getString(cursor
						.getColumnIndex("invoice_no")));
				entity.setPostscript(cursor.getString(cursor
						.getColumnIndex("postscript")));
				entity.setStatus((byte) cursor.getInt(cursor
						.getColumnIndex("status")));

				long finishedTime = cursor.getLong(cursor
						.getColumnIndex("finished_time"));

				entity.setFinishedTime(new Date(finishedTime));
				entity.setVersion(cursor.getInt(cursor
						.getColumnIndex("version")));
				entity.setRevokeOperatorId(cursor.getLong(cursor
						.getColumnIndex("revoke_operator_id")));
				entity.setRevokeOperatorName(cursor.getString(cursor
						.getColumnIndex("revoke_operator_name")));
				entity.setRevokeRemark(cursor.getString(cursor
						.getColumnIndex("revoke_remark")));
				entity.setUserExpenseCardName(cursor.getString(cursor
						.getColumnIndex("expense_card_name")));
				entity.setPaymentName(cursor.getString(cursor
						.getColumnIndex("payment_name")));
				entity.setGoodsDiscountTotalAmount(cursor.getDouble(cursor
						.getColumnIndex("goods_discount_total_amount")));

				long revokeTime = cursor.getLong(cursor
						.getColumnIndex("revoke_time"));

				entity.setRevokeTime(new Date(revokeTime));

				entity.setUpload(cursor.getInt(cursor
						.getColumnIndex("is_up_load")) == 0 ? false : true);
				entity.setOffLine(cursor.getInt(cursor
						.getColumnIndex("is_off_line")) == 0 ? false : true);
				ArrayList<ReceiptsOrderGoodsDTO> rogList = getReceiptsOrderGoodsDTOByEntiId(entity
						.getId());

				if (rogList != null && rogList.size() > 0)
					entity.setGoodsList(rogList);

				ArrayList<ReceiptsOrderGifttokenDTO> rogiList = getReceiptsOrderGiftDTOByEntiId(entity
						.getId());

				if (rogiList != null && rogiList.size() > 0)
					entity.setGiftList(rogiList);

				ArrayList<ReceiptsOrderLogDTO> romList = getAllOrderLogByOrderId(entity.getId());

				if (romList != null && romList.size() > 0)
					entity.setOrderLog(romList);
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return entity;
	}

	public long insertReceiptsOrderDTO(ReceiptsOrderDTOEntity entity) {
		// Inserts the order row and then its children: snapshot goods under the new row id, gift
		// tokens under the same id, and logs with the order ids they carry. Returns the new row
		// id, or -1 when the order insert failed. Nullable times, auth method and status are
		// written only when present.
		openDB();
		ContentValues values = new ContentValues();
		values.put("local_operator_id", mOperatorId);
		values.put("local_seller_id", mLStoreId);
		// Without an order id the column is left to its table default.
		if (null != entity.getOrderId()) {
			values.put("order_id", entity.getOrderId());
		}

		values.put("seller_id", entity.getSellerId());
		values.put("store_id", entity.getStoreId());
		values.put("store_name", entity.getStoreName());
		values.put("custom_id", entity.getCustomerId());
		values.put("customer_phonenumber", entity.getCustomerPhoneNumber());
		values.put("customer_id_number", entity.getCustomerIdNumber());
		values.put("prepaid_card_id", entity.getPrepaidCardId());
		values.put("serial_number", entity.getSerialNumber());
		values.put("description", entity.getDescription());

		if (null != entity.getCreatedTime()) {
			values.put("create_time", entity.getCreatedTime().getTime());
		}

		values.put("discount", entity.getDiscount());
		values.put("discount_info_id", entity.getDiscountInfoId());
		values.put("total_amount", entity.getTotalAmount());
		values.put("receivalbe_amount", entity.getReceivableAmount());
		values.put("other_receivable_amount",
				entity.getOtherReceivableAmount());
		values.put("actually_amount", entity.getActuallyAmount());
		values.put("discount_amount", entity.getDiscountAmount());
		values.put("preference_total_amount",
				entity.getPreferenceTotalAmount());
		values.put("consumer_number", entity.getConsumerNumber());
		values.put("gift_token_total_amount",
				entity.getGifttokenTotalAmount());
		values.put("gift_token_count", entity.getGifttokenCount());
		values.put("goods_total_amount", entity.getGoodsTotalAmount());
		values.put("goods_count", entity.getGoodsCount());
		values.put("merge_card_payment_amount",
				entity.getMergeCardPaymentAmount());
		values.put("expense_amount", entity.getExpenseAmount());
		values.put("erase_amount", entity.getEraseAmount());
		values.put("change_amount", entity.getChangeAmount());
		values.put("payment_amount", entity.getPaymentAmount());
		values.put("payment_type", entity.getPaymentType());
		values.put("payment_provider", entity.getPaymentProvider());
		values.put("payment_message", entity.getPaymentMessage());
		values.put("expense_card_name", entity.getUserExpenseCardName());
		values.put("goods_discount_total_amount",
				entity.getGoodsDiscountTotalAmount());

		if (null != entity.getPaymentTime()) {
			values.put("payment_time", entity.getPaymentTime().getTime());
		}
		// Byte-valued auth method and status are widened to int before storing, matching the casts
		// in the readers.
		if (null != entity.getAuthMethod()) {
			values.put("auth_method", entity.getAuthMethod().intValue());
		}
		values.put("outtrade_id", entity.getOutTradeId());
		values.put("operator_id", entity.getOperatorId());
		values.put("operator_name", entity.getOperatorName());
		values.put("invoice_no", entity.getInvoiceNo());
		values.put("postscript", entity.getPostscript());
		values.put("payment_name", entity.getPaymentName());

		if (null != entity.getStatus()) {
			values.put("status", entity.getStatus().intValue());
		}

		if (null != entity.getFinishedTime()) {
			values.put("finished_time", entity.getFinishedTime().getTime());
		}
		values.put("revoke_operator_id", entity.getRevokeOperatorId());
		values.put("revoke_operator_name", entity.getRevokeOperatorName());
		values.put("revoke_remark", entity.getRevokeRemark());
		if (null != entity.getRevokeTime()) {
			values.put("revoke_time", entity.getRevokeTime().getTime());
		}
		// Booleans become 1 and 0 so the readers' nonzero test and the is_off_line / is_up_load
		// filters work.
		values.put("is_up_load", entity.isUpload() ? 1 : 0);
		values.put("is_off_line", entity.isOffLine() ? 1 : 0);
		// A missing version is set to 1 on the caller's entity.
		if (entity.getVersion() == null) {
			entity.setVersion(1);
		}
		values.put("version", entity.getVersion());

		// idIndex is the local row id that links the snapshot tables back to this order.
		long idIndex = mSqLiteDatabase.insert("order_table", null, values);

		ArrayList<ReceiptsOrderGoodsDTO> rogList = entity.getGoodsList();

		if (rogList != null && rogList.size() > 0) {
			// Snapshot goods are written only when the order row was created.
			if (idIndex != -1)
				insertSnapShotGoodsList(rogList, idIndex);
		}

		ArrayList<ReceiptsOrderGifttokenDTO> rogiList = entity.getGiftList();

		if (rogiList != null && rogiList.size() > 0) {
			insertSnapShotGiftList(rogiList, idIndex);
		}

		ArrayList<ReceiptsOrderLogDTO> romList = entity.getOrderLog();
		if (romList != null && romList.size() > 0) {
			// Logs keep the order ids they already carry; insertOrderLogsByOpen is the variant
			// that rewrites them to the local row id.
			insertOrderLogs(romList);
		}
		return idIndex;
	}

	// Returns the local row id for the order, or -2 when none is found.
	public long getEntityIdByOrderId(Long orderId) {
		// Looks up by order_id in any store, without the local_seller_id filter and without
		// openDB. A null orderId returns -2 without querying.
		long entiId = -2;
		if (orderId != null) {
			Cursor cursor = null;
			try {
				cursor = mSqLiteDatabase.query("order_table",
						new String[] { "_id" }, "order_id" + " =? ",
						new String[] { String.valueOf(orderId) }, null, null, null);
				// Only the first matching row is read when several share the order id.
				if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
					entiId = cursor.getLong(cursor.getColumnIndex("_id"));
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return entiId;
	}

    /**
     * 判断是否已经存在该_id
     */
    public boolean hasEntityInDataBase(long _id) {
        // An id of -1 short-circuits to false without a query; otherwise _id is checked across all
        // stores on the already open connection.
        boolean hasCount = false;
         
        if (_id == -1) {
            return hasCount;
        }

        Cursor c = mSqLiteDatabase.query("order_table", new String[] {"_id"}
                                                , "_id =? "
                                                , new String[] { String.valueOf(_id) }
                                                , null,null,null);
        try {
            if (c!=null) {
                if (c.getCount() > 0) {
                    hasCount = true;
                }
            }
        } finally {
            if (c!=null) {
                c.close();
                c = null;
            }
        }
        return hasCount;
    }
    
    /**
     * 判断是否已经存在该order_id
     */
    public boolean hasOrderInDataBase(long orderId) {
        // An order id of -1 short-circuits to false; otherwise order_id is checked across all
        // stores on the already open connection.
        boolean hasCount = false;
         
        if (orderId == -1) {
            return hasCount;
        }

        Cursor c = mSqLiteDatabase.query("order_table", new String[] {"order_id"}
                                                , "order_id =? "
                                                , new String[] { String.valueOf(orderId) }
                                                , null,null,null);
        try {
            if (c!=null) {
                if (c.getCount() > 0) {
                    hasCount = true;
                }
            }
        } finally {
            if (c!=null) {
                c.close();
                c = null;
            }
        }
        return hasCount;
    }
    
    /**
     * 更新
     */
    public void updateReceiptsOrderDTO(ArrayList<ReceiptsOrderDTO> receiptsOrderDTOs) {
        // For each server DTO, converts it with YidianBeanUtil, finds the local row by order_id
        // and overwrites that row in the current store. No transaction wraps the loop, so each
        // update commits on its own.
        openDB();
        for (ReceiptsOrderDTO receiptsOrderDTO : receiptsOrderDTOs) {

            ReceiptsOrderDTOEntity entity = YidianBeanUtil.convertDTOToEntity(receiptsOrderDTO);
            // A null entity skips the lookup and is dropped by the check below.
            long id = entity == null ? -2 : getEntityIdByOrderId(entity.getOrderId());
            
            // An order with no local row is skipped; the ones after it are still updated.
            if (entity == null || id == -2) {
                continue;
            }
            // getEntityIdByOrderId already returns -2 for a null order id, so entities reaching
            // this point carry an order id.
            if (entity.getOrderId() != null) {
                ContentValues contentValues = new ContentValues();
                
                contentValues.put("local_operator_id", mOperatorId);
                contentValues.put("local_seller_id", mLStoreId);
                if (entity.getOrderId() != null) {
                    contentValues.put("order_id", entity.getOrderId());
                }
                contentValues.put("seller_id", entity.getSellerId());
                contentValues.put("store_id", entity.getStoreId());
                contentValues.put("store_name", entity.getStoreName());               
                contentValues.put("custom_id", entity.getCustomerId());   
                contentValues.put("customer_phonenumber", entity.getCustomerPhoneNumber());
                contentValues.put("customer_id_number",  entity.getCustomerIdNumber());
                contentValues.put("prepaid_card_id", entity.getPrepaidCardId());
                contentValues.put("serial_number", entity.getSerialNumber());
                contentValues.put("description", entity.getDescription());
                if (entity.getCreatedTime() != null) {
                    contentValues.put("create_time", entity.getCreatedTime().getTime());
                }
                contentValues.put("discount", entity.getDiscount());
                contentValues.put("discount_info_id", entity.getDiscountInfoId());
                contentValues.put("total_amount", entity.getTotalAmount());
                contentValues.put("receivalbe_amount", entity.getReceivableAmount());
                contentValues.put("other_receivable_amount", entity.getOtherReceivableAmount());
                contentValues.put("actually_amount", entity.getActuallyAmount());
                contentValues.put("discount_amount", entity.getDiscountAmount());
                contentValues.put("preference_total_amount", entity.getPreferenceTotalAmount());
                contentValues.put("consumer_number", entity.getConsumerNumber());
                contentValues.put("gift_token_total_amount", entity.getGifttokenTotalAmount());
                contentValues.put("gift_token_count", entity.getGifttokenCount());
                contentValues.put("goods_total_amount", entity.getGoodsTotalAmount());
                contentValues.put("goods_count", entity.getGoodsCount());
                contentValues.put("merge_card_payment_amount", entity.getMergeCardPaymentAmount());
                contentValues.put("erase_amount", entity.getEraseAmount());
                contentValues.put("change_amount", entity.getChangeAmount());
                contentValues.put("payment_amount", entity.getPaymentAmount());           
                contentValues.put("payment_type", entity.getPaymentType());
                contentValues.put("payment_provider", entity.getPaymentProvider());
                contentValues.put("payment_message", entity.getPaymentMessage());
                contentValues.put("expense_amount", entity.getExpenseAmount());
                contentValues.put("expense_card_name", entity.getUserExpenseCardName());
                if (entity.getPaymentTime() != null) {
                    contentValues.put("payment_time", entity.getPaymentTime().getTime());
                }
                if (entity.getAuthMethod() != null) {
                    contentValues.put("auth_method", entity.getAuthMethod().intValue());
                }
                contentValues.put("outtrade_id", entity.getOutTradeId());
                contentValues.put("operator_id", entity.getOperatorId());          
                contentValues.put("operator_name", entity.getOperatorName());
                contentValues.put("invoice_no", entity.getInvoiceNo());
                contentValues.put("postscript", entity.getPostscript());
                contentValues.put("payment_name", entity.getPaymentName());
                contentValues.put("goods_discount_total_amount", entity.getGoodsDiscountTotalAmount());
                if (entity.getStatus() != null) {
                    contentValues.put("status", entity.getStatus().intValue());
                }
                if (entity.getFinishedTime() != null) {
                    contentValues.put("finished_time", entity.getFinishedTime().getTime());
                }
                contentValues.put("revoke_operator_id", entity.getRevokeOperatorId());
                contentValues.put("revoke_operator_name", entity.getRevokeOperatorName());
                contentValues.put("revoke_remark", entity.getRevokeRemark());
                // A missing version is set to 1 on the converted entity before the write.
                if (entity.getVersion() == null) {
                    entity.setVersion(1);
                }
                contentValues.put("version", entity.getVersion());
                if (entity.getRevokeTime() != null) {
                    contentValues.put("revoke_time", entity.getRevokeTime().getTime());
                }
                contentValues.put("is_up_load", (entity.isUpload() ? 1 : 0));
                contentValues.put("is_off_line", (entity.isOffLine() ? 1 : 0));
    
                // Rows are matched by local _id plus store; the child goods, gift and log tables
                // are left untouched.
                mSqLiteDatabase.update("order_table", contentValues
                        , "_id =? AND local_seller_id =? "
                        , new String[] { String.valueOf(id), String.valueOf(mLStoreId) });               
            }
        }
    }
    
    /**
     * 插入或者更新一条
     */
    public void insertOrUpdate(ReceiptsOrderDTOEntity entity) {
        // Upserts one order by local _id: update when the entity carries an id present in
        // order_table, otherwise insert. Unlike insertReceiptsOrderDTO, the child goods, gift
        // tokens and logs are not written.
        openDB();
        ContentValues contentValues = new ContentValues();
        
        contentValues.put("local_operator_id", mOperatorId);
        contentValues.put("local_seller_id", mLStoreId);
        if (entity.getOrderId() != null) {
            contentValues.put("order_id", entity.getOrderId());
        }
        contentValues.put("seller_id", entity.getSellerId());
        contentValues.put("store_id", entity.getStoreId());
        contentValues.put("store_name", entity.getStoreName());               
        contentValues.put("custom_id", entity.getCustomerId());   
        contentValues.put("customer_phonenumber", entity.getCustomerPhoneNumber());
        contentValues.put("customer_id_number",  entity.getCustomerIdNumber());
        contentValues.put("prepaid_card_id", entity.getPrepaidCardId());
        contentValues.put("serial_number", entity.getSerialNumber());
        contentValues.put("description", entity.getDescription());
        if (entity.getCreatedTime() != null) {
            contentValues.put("create_time", entity.getCreatedTime().getTime());
        }
        contentValues.put("discount", entity.getDiscount());
        contentValues.put("discount_info_id", entity.getDiscountInfoId());
        contentValues.put("total_amount", entity.getTotalAmount());
        contentValues.put("receivalbe_amount", entity.getReceivableAmount());
        contentValues.put("other_receivable_amount", entity.getOtherReceivableAmount());
        contentValues.put("actually_amount", entity.getActuallyAmount());
        contentValues.put("discount_amount", entity.getDiscountAmount());
        contentValues.put("preference_total_amount", entity.getPreferenceTotalAmount());
        contentValues.put("consumer_number", entity.getConsumerNumber());
        contentValues.put("gift_token_total_amount", entity.getGifttokenTotalAmount());
        contentValues.put("gift_token_count", entity.getGifttokenCount());
        contentValues.put("goods_total_amount", entity.getGoodsTotalAmount());
        contentValues.put("goods_count", entity.getGoodsCount());
        contentValues.put("merge_card_payment_amount", entity.getMergeCardPaymentAmount());
        contentValues.put("erase_amount", entity.getEraseAmount());
        contentValues.put("change_amount", entity.getChangeAmount());
        contentValues.put("payment_amount", entity.getPaymentAmount());           
        contentValues.put("payment_type", entity.getPaymentType());
        contentValues.put("payment_provider", entity.getPaymentProvider());
        contentValues.put("payment_message", entity.getPaymentMessage());
        contentValues.put("expense_amount", entity.getExpenseAmount());
        contentValues.put("expense_card_name", entity.getUserExpenseCardName());
        if (entity.getPaymentTime() != null) {
            contentValues.put("payment_time", entity.getPaymentTime().getTime());
        }
        if (entity.getAuthMethod() != null) {
            contentValues.put("auth_method", entity.getAuthMethod().intValue());
        }
        contentValues.put("outtrade_id", entity.getOutTradeId());
        contentValues.put("operator_id", entity.getOperatorId());          
        contentValues.put("operator_name", entity.getOperatorName());
        contentValues.put("invoice_no", entity.getInvoiceNo());
        contentValues.put("postscript", entity.getPostscript());
        if (entity.getStatus() != null) {
            contentValues.put("status", entity.getStatus().intValue());
        }
        if (entity.getFinishedTime() != null) {
            contentValues.put("finished_time", entity.getFinishedTime().getTime());
        }
        contentValues.put("revoke_operator_id", entity.getRevokeOperatorId());
        contentValues.put("revoke_operator_name", entity.getRevokeOperatorName());
        contentValues.put("goods_discount_total_amount", entity.getGoodsDiscountTotalAmount());
        contentValues.put("revoke_remark", entity.getRevokeRemark());
        if (entity.getVersion() == null) {
            entity.setVersion(1);
        }
        contentValues.put("version", entity.getVersion());
        if (entity.getRevokeTime() != null) {
            contentValues.put("revoke_time", entity.getRevokeTime().getTime());
        }
        contentValues.put("is_up_load", (entity.isUpload() ? 1 : 0));
        contentValues.put("is_off_line", (entity.isOffLine() ? 1 : 0));
        contentValues.put("payment_name", entity.getPaymentName());
        
        // hasEntityInDataBase ignores the store, while the update is limited to the current store.
        if (entity.getId() != null && hasEntityInDataBase(entity.getId())) {
            mSqLiteDatabase.update("order_table", contentValues
                    , "_id =? AND local_seller_id =? "
                    ,new String[] { String.valueOf(entity.getId()), String.valueOf(mLStoreId) });
        } else {
            // The insert does not return the new row id, so callers needing it look it up
            // afterwards.
            mSqLiteDatabase.insert("order_table", null, contentValues);
        }
    }
    
    /**
     * 批量添加
     */
    public void insertOrUpdateBatchByOrderId(ArrayList<ReceiptsOrderDTO> receiptsOrderDTOs) {
        // Upserts server orders by order_id inside one transaction, so all rows commit together.
        // The existence check looks for the order id in any store, while the update is limited to
        // the current store.
        openDB();
        // 开始事务处理      
        mSqLiteDatabase.beginTransaction();
        for (ReceiptsOrderDTO receiptsOrderDTO : receiptsOrderDTOs) {
            // Each DTO is converted to an entity first, so the same column mapping as the other
            // order writers applies.
            ReceiptsOrderDTOEntity entity = YidianBeanUtil.convertDTOToEntity(receiptsOrderDTO);
            ContentValues contentValues = new ContentValues();
            
            contentValues.put("local_operator_id", mOperatorId);
            contentValues.put("local_seller_id", mLStoreId);
            if (entity.getOrderId() != null) {
                contentValues.put("order_id", entity.getOrderId());
            }
            contentValues.put("seller_id", entity.getSellerId());
            contentValues.put("store_id", entity.getStoreId());
            contentValues.put("store_name", entity.getStoreName());               
            contentValues.put("custom_id", entity.getCustomerId());   
            contentValues.put("customer_phonenumber", entity.getCustomerPhoneNumber());
            contentValues.put("customer_id_number",  entity.getCustomerIdNumber());
            contentValues.put("prepaid_card_id", entity.getPrepaidCardId());
            contentValues.put("serial_number", entity.getSerialNumber());
            contentValues.put("description", entity.getDescription());
            if (entity.getCreatedTime() != null) {
                contentValues.put("create_time", entity.getCreatedTime().getTime());
            }
            contentValues.put("discount", entity.getDiscount());
            contentValues.put("discount_info_id", entity.getDiscountInfoId());
            contentValues.put("total_amount", entity.getTotalAmount());
            contentValues.put("receivalbe_amount", entity.getReceivableAmount());
            contentValues.put("other_receivable_amount", entity.getOtherReceivableAmount());
            contentValues.put("actually_amount", entity.getActuallyAmount());
            contentValues.put("discount_amount", entity.getDiscountAmount());
            contentValues.put("preference_total_amount", entity.getPreferenceTotalAmount());
            contentValues.put("consumer_number", entity.getConsumerNumber());
            contentValues.put("gift_token_total_amount", entity.getGifttokenTotalAmount());
            contentValues.put("gift_token_count", entity.getGifttokenCount());
            contentValues.put("goods_total_amount", entity.getGoodsTotalAmount());
            contentValues.put("goods_count", entity.getGoodsCount());
            contentValues.put("merge_card_payment_amount", entity.getMergeCardPaymentAmount());
            contentValues.put("erase_amount", entity.getEraseAmount());
            contentValues.put("change_amount", entity.getChangeAmount());
            contentValues.put("payment_amount", entity.getPaymentAmount());           
            contentValues.put("payment_type", entity.getPaymentType());
            contentValues.put("payment_provider", entity.getPaymentProvider());
            contentValues.put("payment_message", entity.getPaymentMessage());
            contentValues.put("expense_amount", entity.getExpenseAmount());
            contentValues.put("expense_card_name", entity.getUserExpenseCardName());
            if (entity.getPaymentTime() != null) {
                contentValues.put("payment_time", entity.getPaymentTime().getTime());
            }
            if (entity.getAuthMethod() != null) {
                contentValues.put("auth_method", entity.getAuthMethod().intValue());
            }
            contentValues.put("outtrade_id", entity.getOutTradeId());
            contentValues.put("operator_id", entity.getOperatorId());          
            contentValues.put("operator_name", entity.getOperatorName());
            contentValues.put("invoice_no", entity.getInvoiceNo());
            contentValues.put("postscript", entity.getPostscript());
            contentValues.put("payment_name", entity.getPaymentName());
            if (entity.getStatus() != null) {
                contentValues.put("status", entity.getStatus().intValue());
            }
            if (entity.getFinishedTime() != null) {
                contentValues.put("finished_time", entity.getFinishedTime().getTime());
            }
            contentValues.put("revoke_operator_id", entity.getRevokeOperatorId());
            contentValues.put("revoke_operator_name", entity.getRevokeOperatorName());
            contentValues.put("goods_discount_total_amount", entity.getGoodsDiscountTotalAmount());
            contentValues.put("revoke_remark", entity.getRevokeRemark());
            if (entity.getVersion() == null) {
                entity.setVersion(1);
            }
            contentValues.put("version", entity.getVersion());
            if (entity.getRevokeTime() != null) {
                contentValues.put("revoke_time", entity.getRevokeTime().getTime());
            }
            contentValues.put("is_up_load", (entity.isUpload() ? 1 : 0));
            contentValues.put("is_off_line", (entity.isOffLine() ? 1 : 0));

            // An order without an order id is always inserted as a new row.
            if (entity.getOrderId() != null && hasOrderInDataBase(entity.getOrderId())) {
                mSqLiteDatabase.update("order_table", contentValues
                        , "order_id =? AND local_seller_id =? "
                        ,new String[] { String.valueOf(entity.getOrderId()), String.valueOf(mLStoreId) });
            } else {
                mSqLiteDatabase.insert("order_table", null, contentValues);
            }
        }

        // Committing here makes all upserts of the batch visible at once.
        mSqLiteDatabase.setTransactionSuccessful();
        mSqLiteDatabase.endTransaction();
    }
    
    /**
     * 获取今日现金
     */
    public ArrayList<ReceiptsOrderDTOEntity> getTodayCash(Date date1, Date date2){
        // Lists orders of this store created strictly inside a day range, newest first, with only
        // the columns needed for a list row. With both dates given, the bounds come from
        // CommonUtil.setDateSecond applied to date1 with 0, 0, 0 and to date2 with 23, 59, 59;
        // with either missing, the current date is used for both. Returns null when nothing
        // matches.
        openDB();
        
        ArrayList<ReceiptsOrderDTOEntity> receiptsOrderDTOEntities = null;
	    String[] Cloums = {"_id","customer_id_number","create_time","status","customer_phonenumber","is_up_load","is_off_line","receivalbe_amount"};
	    String orderBy = "create_time DESC";
	    Cursor cursor = null;
	    String select = "";
	    
	    	    
		if (date2 != null && date1 != null) {
			Date date1Start = CommonUtil.setDateSecond(date1, 0, 0, 0);
			Date date2End = CommonUtil.setDateSecond(date2, 23, 59, 59);
		    String[] args = {String.valueOf(date1Start.getTime()), String.valueOf(date2End.getTime()),String.valueOf(mLStoreId)};
		    // The comparisons are strict, so a row stamped exactly at either bound is left out.
		    select = "(create_time >? AND create_time <?) AND local_seller_id =?";
		    cursor = mSqLiteDatabase.query("order_table", Cloums, select, args, null, null, orderBy);
		} else {
			// Either date being null falls back to the current date for both bounds.
			Date date = new Date(System.currentTimeMillis());
			Date dateStart = CommonUtil.setDateSecond(date, 0, 0, 0);
			Date dateEnd = CommonUtil.setDateSecond(date, 23, 59, 59);
		    String[] args = {String.valueOf(dateStart.getTime()), String.valueOf(dateEnd.getTime()),String.valueOf(mLStoreId)};
		    select = "create_time >? AND create_time <? AND local_seller_id =?";
		    cursor = mSqLiteDatabase.query("order_table", Cloums, select, args, null, null, orderBy);
		}

	    try {
	    	   // The list is created only when rows exist, which gives the null result for an
	    	   // empty range.
	    	   if (cursor != null && cursor.getCount() > 0) {
	    		   receiptsOrderDTOEntities = new ArrayList<ReceiptsOrderDTOEntity>();

	    		   boolean hasNext = cursor.moveToFirst();

	    		   while(hasNext){
	    			   ReceiptsOrderDTOEntity receiptsOrderDTOEntity = new ReceiptsOrderDTOEntity();
	    			   
	    			   receiptsOrderDTOEntity.setId(cursor.getLong(cursor.getColumnIndex("_id")));
	    			   receiptsOrderDTOEntity.setCustomerPhoneNumber(cursor.getString(cursor.getColumnIndex("customer_phonenumber")));   	
	    			   receiptsOrderDTOEntity.setCustomerIdNumber(cursor.getString(cursor.getColumnIndex("customer_id_number")));
	    			   Long tempTime = cursor.getLong(cursor.getColumnIndex("create_time"));
	    			   receiptsOrderDTOEntity.setCreatedTime(new Date(tempTime));
	    			   receiptsOrderDTOEntity.setReceivableAmount(cursor.getDouble(cursor.getColumnIndex("receivalbe_amount")));
	    			   receiptsOrderDTOEntity.setStatus((byte)cursor.getInt(cursor.getColumnIndex("status")));
	    			   receiptsOrderDTOEntity.setUpload((cursor.getInt(cursor.getColumnIndex("is_up_load")) != 0));
	    			   receiptsOrderDTOEntity.setOffLine((cursor.getInt(cursor.getColumnIndex("is_off_line")) != 0));
	    			   receiptsOrderDTOEntities.add(receiptsOrderDTOEntity);
	    			   
	    			   hasNext = cursor.moveToNext();
	    		   }
	    	   }
	    } finally {
	    	   if (cursor != null) {
	    		   cursor.close();
	    		   cursor = null;
	    	   }
	    }

	    return receiptsOrderDTOEntities;
    }
    
    /**
     * 获取今日现金总额
     */
    public Double getTodayCashTotal(Date date1, Date date2){
    	 // Sums receivable_amount over the same kind of range as getTodayCash, counting only
    	 // orders with the status value 3. When no row matches, SUM yields NULL, which getDouble
    	 // reads as 0.
    	 openDB();
	     Double double1 = null;
	     Date date1Start = null;
	     Date date2End = null;
	    
	     Cursor cursor = null;
	     String SQL = "";

			if (date1 == null || date2 == null) {
				Date date = new Date(System.currentTimeMillis());
				date1Start = CommonUtil.setDateSecond(date, 0, 0, 0);
				date2End = CommonUtil.setDateSecond(date, 23, 59, 59);
			    
			} else {
				date1Start = CommonUtil.setDateSecond(date1, 0, 0, 0);
				date2End = CommonUtil.setDateSecond(date2, 23, 59, 59);
				
			}

		    // 只统计状态为 3 的订单
		    String[] args = {String.valueOf(date1Start.getTime()), String.valueOf(date2End.getTime()), String.valueOf(mLStoreId),"3"};
		    
		    // An aggregate without GROUP BY always returns exactly one row, which is why
		    // moveToFirst is not checked.
		    SQL = "select sum(receivalbe_amount) as result from order_table";
		    SQL += " where create_time >? AND create_time <? AND local_seller_id =? AND status =?";
		    SQL +=";";

		    
		    // rawQuery is used because the aggregate cannot be expressed through query()'s column
		    // list in this form.
		    cursor = mSqLiteDatabase.rawQuery(SQL, args);
		    

	    try {
	    	   if (cursor != null) {
	    		   cursor.moveToFirst();
	    		   double1 = cursor.getDouble(0);
	    	   }
	    } finally {
	    	   if (cursor != null) {
	    		   cursor.close();
	    		   cursor = null;
	    	   }
	    }

	    return double1;
    }
    
    /**
     * 获取今日订单数
     */
    public int getTodayCashCount(Date date1, Date date2){
    	 // Counts orders in the range whose status is neither of the two excluded values, using
    	 // the row count of an _id-only cursor.
    	 openDB();
	     int intTemp = 0;
	     String selection;
	     Date date1Start = null;
	     Date date2End = null;
	    
	     String[] Cloums = {"_id"};
	     
	     if (date1 == null || date2 == null) {
	    	 Date date = new Date(System.currentTimeMillis());
	    	 date1Start = CommonUtil.setDateSecond(date, 0, 0, 0);
	    	 date2End = CommonUtil.setDateSecond(date, 23, 59, 59);
		 } else {
			date1Start = CommonUtil.setDateSecond(date1, 0, 0, 0);
			date2End = CommonUtil.setDateSecond(date2, 23, 59, 59);
		 }
	     // 排除状态为 126 和 1 的订单
	     String[] args = {String.valueOf(date1Start.getTime()), String.valueOf(date2End.getTime()), String.valueOf(mLStoreId),
				"126","1"};
	     // <> with two separate arguments keeps rows of every other status.
	     selection = "create_time >? AND create_time <? AND local_seller_id =? AND status <>? AND status <>?";
	     Cursor cursor =  mSqLiteDatabase.query("order_table", Cloums, selection
	    								, args ,null,null,null);
	     
	    try {
	    	   if (cursor != null) {
	    		   intTemp = cursor.getCount();
	    	   }
	    } finally {
	    	   if (cursor != null) {
	    		   cursor.close();
	    		   cursor = null;
	    	   }
	    }

	    return intTemp;
    }

	public ArrayList<ReceiptsOrderDTOEntity> getTradeBillByTimePhoneNumberAndTradeNum(Date day, String phoneNumber) {

		String selection = null;
		String[] selectionArgs = null;
		// Searches this store's orders with the status value 3, as in getTodayCashTotal, newest
		// first. The four branches come from whether a day is given and whether the search text is
		// empty. Returns null when nothing matches.
		openDB();
		if (day != null && !StringUtil.isEmpty(phoneNumber)) {
			Date minDate = CommonUtil.setDateSecond(day, 0, 0, 0);
			Date maxDate = CommonUtil.setDateSecond(minDate, 23, 59, 59);
			// The text is matched as a substring of both phone number and serial number: "138"
			// becomes "%138%", so either field containing 138 matches.
			selectionArgs = new String[] { String.valueOf(minDate.getTime()), String.valueOf(maxDate.getTime()),
					"%" + phoneNumber + "%", "%" + phoneNumber + "%", String.valueOf(mLStoreId), "3" };
			selection = "(create_time >? AND create_time <?) AND (customer_phonenumber LIKE ? OR serial_number LIKE ?) AND local_seller_id =? AND status =?";
		} else if (day == null && !StringUtil.isEmpty(phoneNumber)) {
			selectionArgs = new String[] { "%" + phoneNumber + "%", "%" + phoneNumber + "%", String.valueOf(mLStoreId),
					"3" };
			selection = "(customer_phonenumber LIKE ? OR serial_number LIKE ?) AND local_seller_id =? AND status =?";
		} else if (day != null && StringUtil.isEmpty(phoneNumber)) {
			Date minDate = CommonUtil.setDateSecond(day, 0, 0, 0);
			Date maxDate = CommonUtil.setDateSecond(minDate, 23, 59, 59);
			selectionArgs = new String[] { String.valueOf(minDate.getTime()), String.valueOf(maxDate.getTime()),
					String.valueOf(mLStoreId), "3" };
			selection = "create_time >? AND create_time <? AND local_seller_id =? AND status =?";
		} else {
			// No day and no text: every order of this store with that status is returned.
			selectionArgs = new String[] { String.valueOf(mLStoreId), "3" };
			selection = "local_seller_id =? AND status =?";

		}
		Cursor cursor = mSqLiteDatabase.query("order_table", null, selection, selectionArgs, null, null,
				"create_time DESC");
		ArrayList<ReceiptsOrderDTOEntity> list = null;
		try {
			if (cursor != null) {

				if (cursor.getCount() > 0) {
					list = new ArrayList<ReceiptsOrderDTOEntity>();
					// The do/while reads the first row before testing moveToNext, which is safe
					// because the count was checked above.
					cursor.moveToFirst();
					do {
						ReceiptsOrderDTOEntity item = new ReceiptsOrderDTOEntity();
						item.setId(cursor.getLong(cursor.getColumnIndex("_id")));
						item.setOrderId(cursor.getLong(cursor.getColumnIndex("order_id")));
						item.setSellerId(cursor.getLong(cursor.getColumnIndex("seller_id")));
						item.setStoreId(cursor.getLong(cursor.getColumnIndex("store_id")));
						item.setStoreName(cursor.getString(cursor.getColumnIndex("store_name")));
						item.setCustomerId(cursor.getLong(cursor.getColumnIndex("custom_id")));
						item.setCustomerPhoneNumber(
								cursor.getString(cursor.getColumnIndex("customer_phonenumber")));
						item.setCustomerIdNumber(cursor.getString(cursor.getColumnIndex("customer_id_number")));
						item.setPrepaidCardId(cursor.getLong(cursor.getColumnIndex("prepaid_card_id")));
						item.setSerialNumber(cursor.getString(cursor.getColumnIndex("serial_number")));
						item.setDescription(cursor.getString(cursor.getColumnIndex("description")));
						item.setCreatedTime((new Date(cursor.getLong(cursor.getColumnIndex("create_time")))));
						item.setDiscount(cursor.getDouble(cursor.getColumnIndex("discount")));
						item.setDiscountInfoId(cursor.getLong(cursor.getColumnIndex("discount_info_id")));
						item.setTotalAmount(cursor.getDouble(cursor.getColumnIndex("total_amount")));
						item.setReceivableAmount(cursor.getDouble(cursor.getColumnIndex("receivalbe_amount")));
						item.setOtherReceivableAmount(
								cursor.getDouble(cursor.getColumnIndex("other_receivable_amount")));
						item.setActuallyAmount(cursor.getDouble(cursor.getColumnIndex("actually_amount")));
						item.setDiscountAmount(cursor.getDouble(cursor.getColumnIndex("discount_amount")));
						item.setPreferenceTotalAmount(
								cursor.getDouble(cursor.getColumnIndex("preference_total_amount")));
						item.setConsumerNumber(cursor.getInt(cursor.getColumnIndex("consumer_number")));
						item.setGifttokenTotalAmount(
								cursor.getDouble(cursor.getColumnIndex("gift_token_total_amount")));
						item.setGifttokenCount(cursor.getInt(cursor.getColumnIndex("gift_token_count")));
						item.setGoodsTotalAmount(cursor.getDouble(cursor.getColumnIndex("goods_total_amount")));
						item.setGoodsCount(cursor.getInt(cursor.getColumnIndex("goods_count")));
						item.setMergeCardPaymentAmount(
								cursor.getDouble(cursor.getColumnIndex("merge_card_payment_amount")));
						item.setEraseAmount(cursor.getDouble(cursor.getColumnIndex("erase_amount")));
						item.setChangeAmount(cursor.getDouble(cursor.getColumnIndex("change_amount")));
						item.setPaymentAmount(cursor.getDouble(cursor.getColumnIndex("payment_amount")));
						item.setPaymentType((byte) cursor.getInt(cursor.getColumnIndex("payment_type")));
						item.setPaymentProvider(cursor.getString(cursor.getColumnIndex("payment_provider")));
						item.setPaymentMessage(cursor.getString(cursor.getColumnIndex("payment_message")));
						item.setExpenseAmount(cursor.getDouble(cursor.getColumnIndex("expense_amount")));
						item.setPaymentTime((new Date(cursor.getLong(cursor.getColumnIndex("payment_time")))));
						item.setAuthMethod((byte) cursor.getInt(cursor.getColumnIndex("auth_method")));
						item.setOutTradeId(cursor.getString(cursor.getColumnIndex("outtrade_id")));
						item.setOperatorId(cursor.getLong(cursor.getColumnIndex("operator_id")));
						item.setOperatorName(cursor.getString(cursor.getColumnIndex("operator_name")));
						item.setInvoiceNo(cursor.getString(cursor.getColumnIndex("invoice_no")));
						item.setPostscript(cursor.getString(cursor.getColumnIndex("postscript")));
						item.setStatus((byte) cursor.getInt(cursor.getColumnIndex("status")));
						item.setUserExpenseCardName(cursor.getString(cursor.getColumnIndex("expense_card_name")));
						item.setFinishedTime(new Date((cursor.getLong(cursor.getColumnIndex("finished_time")))));
						item.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
						item.setRevokeOperatorId(cursor.getLong(cursor.getColumnIndex("revoke_operator_id")));
						item.setRevokeOperatorName(cursor.getString(cursor.getColumnIndex("revoke_operator_name")));
						item.setRevokeRemark(cursor.getString(cursor.getColumnIndex("revoke_remark")));
						item.setPaymentName(cursor.getString(cursor.getColumnIndex("payment_name")));
						item.setGoodsDiscountTotalAmount(
								cursor.getDouble(cursor.getColumnIndex("goods_discount_total_amount")));
						item.setRevokeTime(new Date((cursor.getLong(cursor.getColumnIndex("revoke_time")))));
						if (cursor.getInt(cursor.getColumnIndex("is_up_load")) == 0) {
							item.setUpload(false);
						} else {
							item.setUpload(true);
						}
						if (cursor.getInt(cursor.getColumnIndex("is_off_line")) == 0) {
							item.setOffLine(false);
						} else {
							item.setOffLine(true);
						}

						// Child goods, gifts and logs are attached by the local _id, as in the
						// other order readers.
						ArrayList<ReceiptsOrderGoodsDTO> goodsList = getReceiptsOrderGoodsDTOByEntiId(item.getId());
						if (goodsList != null && goodsList.size() > 0) {
							item.setGoodsList(goodsList);
						}
						ArrayList<ReceiptsOrderGifttokenDTO> giftList = getReceiptsOrderGiftDTOByEntiId(item.getId());
						if (giftList != null && giftList.size() > 0) {
							item.setGiftList(giftList);
						}
						ArrayList<ReceiptsOrderLogDTO> logList = getAllOrderLogByOrderId(item.getId());
						if (logList != null && logList.size() > 0) {
							item.setOrderLog(logList);
						}

						list.add(item);
					} while (cursor.moveToNext());
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * Marks one order of this store as uploaded by setting is_up_load to 1; no other column
	 * changes.
	 */
	public void updateReciptsOrderEntity(long id) {
		openDB();
		ContentValues cv = new ContentValues();
		cv.put("is_up_load", 1);
		mSqLiteDatabase.update("order_table", cv, "_id =? AND local_seller_id =?",
				new String[] { String.valueOf(id), String.valueOf(mLStoreId) });
	}

	/**
	 * Writes the revoke fields and the new status, then raises version by one in a second
	 * statement; the two statements are not in one transaction. getRevokeTime must be non-null.
	 */
	public void updateReciptsOrderEntityWithRevoke(ReceiptsOrderDTOEntity item) {
		openDB();
		ContentValues cv = new ContentValues();
		cv.put("revoke_operator_id", item.getRevokeOperatorId());
		cv.put("revoke_operator_name", item.getRevokeOperatorName());
		cv.put("revoke_remark", item.getRevokeRemark());
		cv.put("revoke_time", item.getRevokeTime().getTime());
		cv.put("status", item.getStatus());
		mSqLiteDatabase.update("order_table", cv,
				"_id =? AND local_seller_id =? ",
				new String[] { String.valueOf(item.getId()), String.valueOf(mLStoreId) });
		// Version is raised in SQL, so the stored value is incremented without being read first: 4
		// becomes 5.
		mSqLiteDatabase.execSQL("UPDATE order_table SET version = version + 1 WHERE _id =? AND local_seller_id =? ",
				new Object[] { String.valueOf(item.getId()), String.valueOf(mLStoreId) });
	}

	/**
	 * Sets status on the rows matching order_id in this store and raises their version by one;
	 * either value of isKeyId matches rows by order_id.
	 */
	public void updateReciptsOrderEntityMarkChangeStatus(int numStatus, long id, boolean isKeyId) {
		openDB();
		ContentValues cv = new ContentValues();
		cv.put("status", numStatus);
		if (isKeyId) {
			mSqLiteDatabase.update("order_table", cv,
					"order_id =? AND local_seller_id =? ",
					new String[] { String.valueOf(id), String.valueOf(mLStoreId) });
		} else {
			mSqLiteDatabase.update("order_table", cv,
					"order_id =? AND local_seller_id =? ",
					new String[] { String.valueOf(id), String.valueOf(mLStoreId) });
		}
		mSqLiteDatabase.execSQL("UPDATE order_table SET version = version + 1 WHERE order_id =? AND local_seller_id =? ",
				new Object[] { String.valueOf(id), String.valueOf(mLStoreId) });
	}

	/**
	 * Maps order_id to the local _id and version for this store's orders whose order_id is above
	 * -1; null when there are none.
	 */
	public Map<Long, VersionInfo> getReceiptsOrderVersionAndIdsWithOutNull() {
		openDB();
		Cursor cursor = mSqLiteDatabase.query("order_table",
				new String[] { "_id", "order_id", "version" },
				"local_seller_id =? AND order_id >? ",
				new String[] { String.valueOf(mLStoreId), String.valueOf(-1) }, null, null, null);
		Map<Long, VersionInfo> map = null;
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					map = new HashMap<Long, VersionInfo>();
					cursor.moveToFirst();
					do {
						VersionInfo info = new VersionInfo();
						long id = cursor.getLong(cursor.getColumnIndex("_id"));
						long orderId = cursor.getLong(cursor.getColumnIndex("order_id"));
						info.setDataId(id);
						info.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
						// If two rows share an order id, the one read later replaces the earlier
						// one in the map.
						map.put(orderId, info);
					} while (cursor.moveToNext());
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return map;
	}

	/**
	 * Local ids of this store's orders whose order_id is -1; null rather than an empty list when
	 * there are none.
	 */
	public ArrayList<Long> getReceiptsOrderIdInNull() {
		openDB();
		Cursor cursor = mSqLiteDatabase.query("order_table", new String[] { "_id" },
				"order_id =? AND local_seller_id =? ",
				new String[] { String.valueOf(-1), String.valueOf(mLStoreId) }, null, null, null);
		ArrayList<Long> list = null;
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					list = new ArrayList<Long>();
					cursor.moveToFirst();
					do {
						list.add(cursor.getLong(cursor.getColumnIndex("_id")));

					} while (cursor.moveToNext());
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * All local order ids of this store; null rather than an empty list when there are none.
	 */
	public ArrayList<Long> getAllReceiptsOrderIds() {
		openDB();
		Cursor cursor = mSqLiteDatabase.query("order_table", new String[] { "_id" },
				"local_seller_id =?", new String[] { String.valueOf(mLStoreId) }, null, null, null);
		ArrayList<Long> list = null;
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					list = new ArrayList<Long>();
					cursor.moveToFirst();
					do {
						list.add(cursor.getLong(cursor.getColumnIndex("_id")));

					} while (cursor.moveToNext());
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Logs for one local order row id, oldest first; an empty list when there are none. Uses the
	 * already open connection.
	 */
	public ArrayList<ReceiptsOrderLogDTO> getAllOrderLogByOrderId(long orderId) {

		Cursor cursor = mSqLiteDatabase.query("order_log_table", null,
				"order_id =? AND local_seller_id =? ",
				new String[] { String.valueOf(orderId), String.valueOf(mLStoreId) }, null, null,
				"create_time ASC");
		ArrayList<ReceiptsOrderLogDTO> logList = new ArrayList<ReceiptsOrderLogDTO>();
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						ReceiptsOrderLogDTO item = new ReceiptsOrderLogDTO();
						item.setCreatedTime(new Date((cursor.getLong(cursor.getColumnIndex("create_time")))));
						item.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
						item.setOrderId(cursor.getLong(cursor.getColumnIndex("order_id")));
						item.setOrderStatus(cursor.getString(cursor.getColumnIndex("order_status")));
						item.setChangedStatus(cursor.getString(cursor.getColumnIndex("changed_status")));
						item.setOperator(cursor.getString(cursor.getColumnIndex("operator")));

						logList.add(item);
					} while (cursor.moveToNext());
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return logList;
	}

	/**
	 * Inserts logs in one transaction with the order ids they carry. It does not call openDB, so
	 * the connection must already be open, as when insertReceiptsOrderDTO calls it.
	 */
	public void insertOrderLogs(ArrayList<ReceiptsOrderLogDTO> list) {
		mSqLiteDatabase.beginTransaction();
		for (ReceiptsOrderLogDTO item : list) {
			ContentValues cv = new ContentValues();
			// Logs without a created time leave create_time to the table default and sort by that
			// value.
			if (item.getCreatedTime() != null) {
				cv.put("create_time", item.getCreatedTime().getTime());

			}
			cv.put("remark", item.getRemark());
			cv.put("order_id", item.getOrderId());
			cv.put("order_status", item.getOrderStatus());
			cv.put("changed_status", item.getChangedStatus());
			cv.put("operator", item.getOperator());
			cv.put("local_operator_id", mOperatorId);
			cv.put("local_seller_id", mLStoreId);
			mSqLiteDatabase.insert("order_log_table", null, cv);
		}
		mSqLiteDatabase.setTransactionSuccessful();
		mSqLiteDatabase.endTransaction();
	}

	public void insertOrderLogsByOpen(ArrayList<ReceiptsOrderLogDTO> list) {
		// Maps each log's order_id to the local row id through getEntityIdByOrderId and skips logs
		// whose order has no local row. No transaction wraps the writes.
		openDB();
		boolean isDelete = false;
		for (ReceiptsOrderLogDTO item : list) {
			long id = getEntityIdByOrderId(item.getOrderId());
			if (id == -2) {
				continue;
			}
			// Only the first log that finds a local row clears that row's existing logs; later
			// logs are appended without further deletes, even if they map to another order.
			if (!isDelete) {
				isDelete = true;
				deleteOrderLogByEntityId(id);
			}
			ContentValues cv = new ContentValues();
			if (item.getCreatedTime() != null) {
				cv.put("create_time", item.getCreatedTime().getTime());
			}
			cv.put("remark", item.getRemark());
			// The stored order_id is the local row id, which is what getAllOrderLogByOrderId and
			// the order readers query with.
			cv.put("order_id", id);
			cv.put("order_status", item.getOrderStatus());
			cv.put("changed_status", item.getChangedStatus());
			cv.put("operator", item.getOperator());
			cv.put("local_operator_id", mOperatorId);
			cv.put("local_seller_id", mLStoreId);
			mSqLiteDatabase.insert("order_log_table", null, cv);
		}
	}

	/**
	 * Deletes by order_id alone, across all stores, on the already open connection.
	 */
	public void deleteOrderLogByEntityId(long id) {
		mSqLiteDatabase.delete("order_log_table", "order_id =?", new String[] { String.valueOf(id) });
	}

	/**
	 * Writes one log with its own order id, without remapping to the local row id.
	 */
	public void insertOrderLog(ReceiptsOrderLogDTO item) {
		openDB();
		ContentValues cv = new ContentValues();
		if (item.getCreatedTime() != null) {
			cv.put("create_time", item.getCreatedTime().getTime());
		}
		cv.put("remark", item.getRemark());
		cv.put("order_id", item.getOrderId());
		cv.put("order_status", item.getOrderStatus());
		cv.put("changed_status", item.getChangedStatus());
		cv.put("operator", item.getOperator());
		cv.put("local_operator_id", mOperatorId);
		cv.put("local_seller_id", mLStoreId);
		mSqLiteDatabase.insert("order_log_table", null, cv);
	}

	/**
	 * 是否存在指定名称且未删除的在线商品
	 * 
	 * @param name
	 *            名称
	 * @return true代表存在该名称的商品 false代表不存在
	 */
	public boolean hasOnlineGoodsByName(String name) {
		// Exact name match among this store's goods that are not flagged deleted; the sort order
		// does not affect the yes/no answer.
		openDB();
		Cursor cursor = mSqLiteDatabase.query("online_goods_table", null,
				"online_goods_name =? AND local_seller_id =? AND online_goods_delete =?",
				new String[] { name, String.valueOf(mLStoreId), "0" }, null, null,
				"online_goods_categoryid DESC, online_goods_create_time DESC");
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					// Returning inside try still closes the cursor through the finally block.
					return true;
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * 查询本地数据库中是否存在该商品名称的商品
	 * 
	 * @param goodsName
	 *            商品名字
	 * @return 存在该名字的商品时返回true，否则返回false
	 * 
	 */
	public boolean queryBothGoodsName(String goodsName) {
		// Gives the same answer as hasOnlineGoodsByName.
		if (hasOnlineGoodsByName(goodsName)) {
			return true;

		} else {
			return false;

		}
	}

	public boolean hasBarCodeOnLineGoods(String barCode) {
		// Exact barcode match among this store's goods that are not flagged deleted.
		openDB();
		Cursor cursor = mSqLiteDatabase.query("online_goods_table", null,
				"online_goods_barcode =? AND local_seller_id =? AND online_goods_delete =?",
				new String[] { barCode, String.valueOf(mLStoreId), "0" }, null, null,
				"online_goods_categoryid DESC, online_goods_create_time DESC");
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					return true;
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * 查询本地数据库中是否存在该商品条形码的商品
	 * 
	 * @param barCode
	 *            商品条形码
	 * @return 存在该条形码的商品时返回true，否则返回false
	 * 
	 */
	public boolean queryBothBarCodeAddGoods(String barCode) {
		// Gives the same answer as hasBarCodeOnLineGoods.
		if (hasBarCodeOnLineGoods(barCode)) {
			return true;

		} else {
			return false;

		}
	}

    /**
     * 判断某商品的SKU码是否已存在
     * */
    public boolean hasSKUOnlineGoods(String sku){
        // Exact SKU match among this store's goods that are not flagged deleted.
        openDB();
        boolean isExist = false;
        Cursor cursor = mSqLiteDatabase.query("online_goods_table", null, "online_goods_sku_number =? AND local_seller_id =? AND "
               + "online_goods_delete =?", new String[]{sku,String.valueOf(mLStoreId),"0"}, null, null,
               "online_goods_categoryid DESC, online_goods_create_time DESC");
       try {
           if(cursor != null){
               if(cursor.getCount() > 0){
                   isExist = true;
               }
           }
       }finally {
           if(cursor != null){
               cursor.close();
           }
       }
        return isExist;
    };

    /**
     * 判断某商品的SKU码是否已存在
     *
     * @param sku
     *            SKU码
     * */
    public boolean queryBothSKUAddGoods(String sku)
    {
        // Gives the same answer as hasSKUOnlineGoods.
        if (hasSKUOnlineGoods(sku))
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * 判断在线商品是否有未指定分类的商品
     */
    public boolean hasNullCategoryInOnlineGoods()
    {
        // Looks for not-deleted goods whose category id is the number -1; rows stored with a NULL
        // category do not match an = comparison.
        openDB();
        boolean isExist = false;
        Cursor cursor = mSqLiteDatabase.query("online_goods_table", null,
                "online_goods_categoryid =? AND local_seller_id =? AND "
                        + "online_goods_delete =?",
                new String[]
                        { String.valueOf(-1), String.valueOf(mLStoreId), "0" }, null, null, null);

        try
        {
            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    isExist = true;
                }
            }
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return isExist;
    }
    /**
     * 获取在线商品数据库的Cursor
     */
    public Cursor getOnlineGoodsCursor(boolean isNetMode, boolean isAllGoodsMode)
    {
        // Returns a live cursor over this store's not-deleted goods, sorted by show level and then
        // newest first, or null when empty; the caller owns and must close it. isNetMode also
        // excludes goods whose server id is -1, and a false isAllGoodsMode keeps only rows whose
        // storage status is 1.
        openDB();
        Cursor cursor = null;
        if(isNetMode){
            if(isAllGoodsMode){
                cursor = mSqLiteDatabase.query("online_goods_table", null,
                        "local_seller_id =? AND online_goods_delete =?" + " AND " + "online_goods_server_id <>? ",
                        new String[]{String.valueOf(mLStoreId),"0","-1"}, null, null, "online_goods_show_level DESC,online_goods_create_time DESC");
            }else{
                cursor = mSqLiteDatabase.query("online_goods_table", null,
                        "local_seller_id =? AND online_goods_delete =?" + " AND " + "online_goods_server_id <>? AND "
                        + "online_goods_storage_status =?",
                        new String[]{String.valueOf(mLStoreId),"0","-1","1"}, null, null, "online_goods_show_level DESC,online_goods_create_time DESC");
            }
        }else{
            if(isAllGoodsMode){
                cursor = mSqLiteDatabase.query("online_goods_table", null,
                        "local_seller_id =? AND online_goods_delete =? ",
                        new String[]{String.valueOf(mLStoreId),"0"}, null, null, "online_goods_show_level DESC,online_goods_create_time DESC");
            }else{
                cursor = mSqLiteDatabase.query("online_goods_table", null,
                        "local_seller_id =? AND online_goods_delete =?" + " AND "
                        + "online_goods_storage_status =?",
                        new String[]{String.valueOf(mLStoreId),"0","1"}, null, null, "online_goods_show_level DESC,online_goods_create_time DESC");
            }
        }

            if (cursor != null && cursor.getCount() > 0)
            {
                int shopLevel = 0;
                int commentLevel = 0;
                String goodsList = null;

                ArrayList<String> goodsIsShopList = new ArrayList<>();
                // This loop walks every row and leaves the cursor after its last one, so a caller
                // must move it before reading.
                while (cursor.moveToNext())
                {
                    int goodsNameColumn = cursor.getColumnIndex("online_goods_name");
                    String goodName = cursor.getString(goodsNameColumn);
                    int shopLevelColumn = cursor.getColumnIndex("online_goods_show_level");
                    shopLevel = cursor.getInt(shopLevelColumn);
                    int commentLevelColumn = cursor.getColumnIndex("online_goods_sale_level");
                    commentLevel = cursor.getInt(commentLevelColumn);
                    goodsList = goodName + "*" + shopLevel + "*" + commentLevel;
                    goodsIsShopList.add(goodsList);
                }
                return cursor;
            }
        return null;
    }
    /**  按商品名、条码或SKU模糊查询在线商品
     *
     * @param goodsName   商品名
     */
    public Cursor getCursorOnlineByGoodsName(long categoryId, String goodsName, boolean isNetMode, boolean isAllGoodsMode)
    {
        // Does not call openDB. Non-empty text without Chinese characters goes through
        // getWherePartOneStr and getWherePartTwo and matches barcode, SKU or pinyin. Empty or
        // Chinese text is matched as a substring of name, barcode or SKU. Returns a live cursor
        // the caller must close, or null when nothing matches.
        Cursor cursor = null;
        if(!StringUtil.isEmpty(goodsName)&&!(StringUtil.isContainChinese(goodsName))){
            // Type 0 filters by category; type 1, used in net mode for any category, also excludes
            // server id -1; type 2, local mode for any category, adds neither.
            if (categoryId != -1)
            {
                String whereOne = getWherePartOneStr(goodsName,0, isAllGoodsMode);
                String[] whereTwo = getWherePartTwo(goodsName,0, categoryId, isAllGoodsMode);
                cursor = mSqLiteDatabase.query("online_goods_table", null, whereOne, whereTwo, null,
                        null, "online_goods_show_level DESC,online_goods_create_time DESC");

            } else
            {
                if(isNetMode){
                    String whereOne = getWherePartOneStr(goodsName,1, isAllGoodsMode);
                    String[] whereTwo = getWherePartTwo(goodsName,1, categoryId, isAllGoodsMode);
                    cursor = mSqLiteDatabase.query("online_goods_table", null, whereOne, whereTwo, null,
                            null, "online_goods_show_level DESC,online_goods_create_time DESC");
                }else{
                    String whereOne = getWherePartOneStr(goodsName,2, isAllGoodsMode);
                    String[] whereTwo = getWherePartTwo(goodsName,2, categoryId, isAllGoodsMode);
                    cursor = mSqLiteDatabase.query("online_goods_table", null, whereOne, whereTwo, null,
                            null, "online_goods_show_level DESC,online_goods_create_time DESC");
                }
            }
        }else{
            // In this branch storage status 1 is always required and isAllGoodsMode is not
            // consulted; with a category, isNetMode is not consulted either.
            if (categoryId != -1)
            {
                cursor = mSqLiteDatabase.query("online_goods_table", null, "online_goods_categoryid"
                                + "=? AND (" + "online_goods_name" + " LIKE ? OR " + "online_goods_barcode"
                                + " LIKE ?" + " OR " + "online_goods_sku_number" + " LIKE ?" + " ) AND "
                                + "local_seller_id =? AND online_goods_delete =? AND online_goods_storage_status =?",
                        new String[]
                                { String.valueOf(categoryId), "%" + goodsName + "%", "%" + goodsName + "%", "%" + goodsName + "%", String.valueOf(mLStoreId), "0","1" }, null,
                        null, "online_goods_show_level DESC,online_goods_create_time DESC");

            } else
            {
                if(isNetMode){
                    cursor = mSqLiteDatabase.query("online_goods_table", null,
                            "(" + "online_goods_name" + " LIKE ?" + " OR " + "online_goods_barcode"
                                    + " LIKE ?" + " OR " + "online_goods_sku_number" + " LIKE ?" + " ) AND "
                                    + "local_seller_id =? AND online_goods_delete =? AND online_goods_server_id <>? AND online_goods_storage_status =?",
                            new String[]
                                    { "%" + goodsName + "%", "%" + goodsName + "%", "%" + goodsName + "%", String.valueOf(mLStoreId), "0", "-1","1" }, null, null,
                            "online_goods_show_level DESC,online_goods_create_time DESC");
                }else{
                    cursor = mSqLiteDatabase.query("online_goods_table", null,
                            "(" + "online_goods_name" + " LIKE ?" + " OR " + "online_goods_barcode"
                                    + " LIKE ?" + " OR " + "online_goods_sku_number" + " LIKE ?" + " ) AND "
                                    + "local_seller_id =? AND online_goods_delete =? AND online_goods_storage_status =?",
                            new String[]
                                    { "%" + goodsName + "%", "%" + goodsName + "%", "%" + goodsName + "%", String.valueOf(mLStoreId), "0","1" }, null, null,
                            "online_goods_show_level DESC,online_goods_create_time DESC");
                }
            }
        }
        // An empty cursor is reported as null, so callers test for null instead of checking the
        // count.
        if (cursor != null && cursor.getCount() > 0)
        {
            return cursor;
        }


        return null;
    }
    /**
     * 拼接模糊查询的where条件语句
     */
    public String getWherePartOneStr(String goodsName, int type,  boolean isAllGoodsMode){
        // Builds the WHERE text whose placeholders getWherePartTwo fills in the same order. For
        // type 2, a non-empty name and isAllGoodsMode it yields "(online_goods_barcode LIKE ? OR
        // online_goods_sku_number LIKE ?  OR online_goods_pinyin LIKE ? ) AND local_seller_id =?
        // AND online_goods_delete =?", with five placeholders.
        int length = goodsName.length();
        StringBuffer tempSBuffer = new StringBuffer();
        switch (type){
            case 0:
                tempSBuffer.append("online_goods_categoryid=? AND (online_goods_barcode"
                        + " LIKE ?" + " OR " + "online_goods_sku_number" + " LIKE ? ");
                break;
            case 1:
                tempSBuffer.append("online_goods_server_id <>? AND (online_goods_barcode"
                       + " LIKE ?" + " OR " + "online_goods_sku_number" + " LIKE ? ");
                break;
            case 2:
                tempSBuffer.append("(online_goods_barcode"
                        + " LIKE ?" + " OR " + "online_goods_sku_number" + " LIKE ? ");
                break;
        }
        // The pinyin alternative is added only for a non-empty name; getWherePartTwo sizes its
        // array by the same test, which keeps the placeholder and argument counts equal.
        if(length != 0){
            tempSBuffer.append(" OR online_goods_pinyin LIKE ? )");
        }else{
            tempSBuffer.append(")");
        }
        // Without isAllGoodsMode a storage status placeholder is appended, matched by the trailing
        // "1" in getWherePartTwo.
        if(isAllGoodsMode){
            tempSBuffer.append(" AND local_seller_id =? AND online_goods_delete =?");
        }else{
            tempSBuffer.append(" AND local_seller_id =? AND online_goods_delete =? AND online_goods_storage_status =?");
        }
        return tempSBuffer.toString();
    }
    /**
     * 生成与where条件语句对应的参数数组
     */
    public String[] getWherePartTwo(String goodsName, int type,long categoryId,  boolean isAllGoodsMode){
        // Sizes and fills the argument array to match getWherePartOneStr: the leading filter value
        // (category id for type 0, -1 for type 1, none for type 2), the barcode and SKU patterns,
        // the pinyin pattern, then store id, "0" and, when not all goods, "1". Example: type 0,
        // name "ab", all goods gives [category, "%ab%", "%ab%", "^a%^b%", store, "0"].
        int length = goodsName.length();
        int argLenth = 0; //参数总个数
        switch (type){
             case 0:
                if(isAllGoodsMode){
                    if(length != 0){
                        argLenth = 6;
                    }else{
                        argLenth = 5;
                    }
                }else{
                    if(length != 0){
                        argLenth = 7;
                    }else{
                        argLenth = 6;
                    }
                }
                break;
            case 1:
                if(isAllGoodsMode){
                    if(length != 0){
                        argLenth = 6;
                    }else{
                        argLenth = 5;
                    }
                }else{
                    if(length != 0){
                        argLenth = 7;
                    }else{
                        argLenth = 6;
                    }
                }
                break;
            case 2:
                if(isAllGoodsMode){
                    if(length != 0){
                        argLenth = 5;
                    }else{
                        argLenth = 4;
                    }
                }else{
                    if(length != 0){
                        argLenth = 6;
                    }else{
                        argLenth = 5;
                    }
                }
                break;
            default:
                argLenth = length;
                break;
        }
        String[] array = new String[argLenth];
        // The store id and flags are written from the end of the array, so their positions stay
        // right whichever optional parts exist.
        switch (type){
            case 0:
                array[0] = String.valueOf(categoryId);
                array[1] = "%" + goodsName + "%";
                array[2] = "%" + goodsName + "%";
                if(isAllGoodsMode){
                    array[array.length-2] = String.valueOf(mLStoreId);
                    array[array.length-1] = "0";
                }else{
                    array[array.length-3] = String.valueOf(mLStoreId);
                    array[array.length-2] = "0";
                    array[array.length-1] = "1";
                }
                break;
            case 1:
                array[0] = String.valueOf(-1);
                array[1] = "%" + goodsName + "%";
                array[2] = "%" + goodsName + "%";
                if(isAllGoodsMode){
                    array[array.length-2] = String.valueOf(mLStoreId);
                    array[array.length-1] = "0";
                }else{
                    array[array.length-3] = String.valueOf(mLStoreId);
                    array[array.length-2] = "0";
                    array[array.length-1] = "1";
                }
                break;
            case 2:
                array[0] = "%" + goodsName + "%";
                array[1] = "%" + goodsName + "%";
                if(isAllGoodsMode){
                    array[array.length-2] = String.valueOf(mLStoreId);
                    array[array.length-1] = "0";
                }else{
                    array[array.length-3] = String.valueOf(mLStoreId);
                    array[array.length-2] = "0";
                    array[array.length-1] = "1";
                }
                break;
        }
        // Each character of the name is wrapped as ^c% and the pieces are joined in order.
        StringBuffer tempSBuffer = new StringBuffer();
        for(int i = 0;i<length;i++){
            tempSBuffer.append("^"+Character.toString(goodsName.charAt(i))+"%");
        }
        // The pinyin pattern sits right after the barcode and SKU patterns: index 3 when a leading
        // filter value exists, index 2 for type 2.
        switch (type){
            case 0:
                array[3] = tempSBuffer.toString();
                break;
            case 1:
                array[3] = tempSBuffer.toString();
                break;
            default:
                array[2] = tempSBuffer.toString();
                break;
        }

        return array;
    }
    /**
     * 查询在线商品中某一类别的数据
     *
     * @param categoryId
     */
    public Cursor getCursorOnlineGoodsByCategoryId(long categoryId)
    {
        // Category 0 selects goods with a NULL category, any other id that category; rows flagged
        // deleted are included. Uses rawQuery with ORDER BY appended, does not call openDB, and
        // returns a live cursor or null.
        Cursor cursor = null;
        String orderBy = "ORDER BY online_goods_show_level DESC,online_goods_create_time DESC;";
        String where = null;
        String[] args = null;
        if(categoryId == 0L){
            where = " where online_goods_categoryid IS NULL AND local_seller_id =? ";
            args = new String[]{String.valueOf(mLStoreId)};
        }else{
            where = " where online_goods_categoryid=? AND local_seller_id =? ";
            args = new String[]{String.valueOf(categoryId),String.valueOf(mLStoreId)};
        }
        // The WHERE text starts with a space so it joins cleanly with the table name.
        String sql = "select * from online_goods_table" + where + orderBy;
        cursor = mSqLiteDatabase.rawQuery(sql,args);
        if (cursor != null && cursor.getCount() > 0)
        {
            return cursor;
        }
        return null;
    }
    /**
     * 使用商品的id集合查询数据库获取在线商品Cursor
     *
     * @param goodsIds
     *            商品id集合
     */
    public Cursor getCursorOnlineGoodsByIds(HashSet<Long> goodsIds)
    {
        // Returns a live cursor ordered by version and then newest first, or null; rows flagged
        // deleted are not filtered out. At least one id is expected, since the clause always has
        // at least one placeholder.
        openDB();
        StringBuffer contentSBuffer = new StringBuffer();
        // The clause has one placeholder per id, joined with OR in parentheses, and the store id
        // comes last. Example: three ids give "(_id=? OR _id=? OR _id=?) AND local_seller_id =? "
        // with a four-element args array.
        if (goodsIds.size() <= 1)
        {
            contentSBuffer.append("_id=?");
        } else
        {
            int i = 0;
            while (i < goodsIds.size())
            {
                i += 1;
                if (i == goodsIds.size())
                {
                    contentSBuffer.append("_id");
                    contentSBuffer.append("=?");
                } else
                {
                    contentSBuffer.append("_id");
                    contentSBuffer.append("=?");
                    contentSBuffer.append(" OR ");
                }
            }

        }
        // The opening parenthesis is inserted at the front after the OR list is built, so the
        // store filter applies to every id and not just the last.
        contentSBuffer.insert(0, "(").append(") AND local_seller_id =? ");
        String[] args = new String[goodsIds.size()+1];
        int j = 0;
        for(Long goodsId:goodsIds){
            args[j]=String.valueOf(goodsId);
            j++;
        }
        // The store id takes the slot after the last id, which j points at once the loop ends.
        args[j]= String.valueOf(mLStoreId);
        Cursor cursor = mSqLiteDatabase.query("online_goods_table",null,contentSBuffer.toString(),args,null,null,
                "version DESC, online_goods_create_time DESC");
        if (cursor != null && cursor.getCount() > 0)
        {
            return cursor;
        }
        return null;
    }
    /**
     * 使用商品的服务器ID集合查询数据库的在线商品Cursor
     *
     * @param serverIds
     *            服务器ID集合
     */
    public Cursor getCursorOnlineGoodsByServerIds(HashSet<Long> serverIds)
    {
        // Same construction as getCursorOnlineGoodsByIds on server ids, with the same ordering and
        // the same at-least-one-id expectation.
        openDB();
        StringBuffer contentSBuffer = new StringBuffer();
        if (serverIds.size() <= 1)
        {
            contentSBuffer.append("online_goods_server_id=?");
        } else
        {
            int i = 0;
            while (i < serverIds.size())
            {
                i += 1;
                if (i == serverIds.size())
                {
                    contentSBuffer.append("online_goods_server_id");
                    contentSBuffer.append("=?");
                } else
                {
                    contentSBuffer.append("online_goods_server_id");
                    contentSBuffer.append("=?");
                    contentSBuffer.append(" OR ");
                }
            }

        }
        contentSBuffer.insert(0, "(").append(") AND local_seller_id =? ");
        String[] args = new String[serverIds.size()+1];
        int j = 0;
        for(Long serverId:serverIds){
            args[j]=String.valueOf(serverId);
            j++;
        }
        args[j]= String.valueOf(mLStoreId);
        Cursor cursor = mSqLiteDatabase.query("online_goods_table",null,contentSBuffer.toString(),args,null,null,
                "version DESC, online_goods_create_time DESC");
        if (cursor != null && cursor.getCount() > 0)
        {
            return cursor;
        }

        return null;
    }

    /**
     * 最近上架（创建）并且有效的5个商品的Cursor
     * */
    public Cursor getRecentlyGoods(){
        // The five newest not-deleted goods of this store, version breaking ties; the limit rides
        // on the orderBy string. Live cursor or null.
        openDB();
        Cursor cursor = mSqLiteDatabase.query("online_goods_table", null,
                "local_seller_id =? AND online_goods_delete =?",
                new String[]{String.valueOf(mLStoreId),"0"},null, null, "online_goods_create_time DESC, version DESC" + " LIMIT 5");
        if(cursor != null && cursor.getCount() > 0){
            return cursor;
        }
        return null;
    }
    public ArrayList<BusinessAreaDTO> queryAllData() {
        // Loads this store's business posts, newest first. business_id fills the DTO id, and the
        // local _id is not read. Image URLs are stored as one comma-joined string and split back
        // by getUrls.
        openDB();
        ArrayList<BusinessAreaDTO> businessDTOArrayList = new ArrayList<>();
        Cursor cursor = mSqLiteDatabase.query("table_business", null,
                "local_seller_id =?",
                new String[]{String.valueOf(mLStoreId)}, null, null, "create_time DESC");
        // moveToFirst returns false on an empty cursor, so the loop is skipped and an empty list
        // comes back.
        boolean hasNext = cursor.moveToFirst();
        while (hasNext) {
            BusinessAreaDTO businessAreaDTO = new BusinessAreaDTO();
            businessAreaDTO.setId(cursor.getLong(cursor.getColumnIndex("business_id")));
            businessAreaDTO.setSellerId(cursor.getLong(cursor.getColumnIndex("seller_id")));
            businessAreaDTO.setStoreId(cursor.getLong(cursor.getColumnIndex("store_id")));
            businessAreaDTO.setIntroduction(cursor.getString(cursor.getColumnIndex("introduction")));
            ArrayList<String> listUrls = getUrls(cursor.getString(cursor.getColumnIndex("image_url_list_collection")));
            businessAreaDTO.setImageUrlListCollection(listUrls);
            businessAreaDTO.setLinkUrl(cursor.getString(cursor.getColumnIndex("link_url")));
            businessAreaDTO.setLinkTitle(cursor.getString(cursor.getColumnIndex("link_title")));
            businessAreaDTO.setLinkImageUrl(cursor.getString(cursor.getColumnIndex("link_image_url")));
            // A boxed long is never null here, so the create time is always set; a missing time
            // reads as the stored default.
            Long millis = cursor.getLong(cursor.getColumnIndex("create_time"));
            if (millis != null) {
                businessAreaDTO.setCreateTime(new Date(millis));
            }
            businessAreaDTO.setCreateName(cursor.getString(cursor.getColumnIndex("create_name")));
            businessAreaDTO.setStoreName(cursor.getString(cursor.getColumnIndex("store_name")));
            businessAreaDTO.setLogoImageUrl(cursor.getString(cursor.getColumnIndex("logo_image_url")));
            businessAreaDTO.setVisitCount(cursor.getLong(cursor.getColumnIndex("visit_count")));
            businessAreaDTO.setPraiseCount(cursor.getLong(cursor.getColumnIndex("praise_count")));
            businessAreaDTO.setGeographical(cursor.getString(cursor.getColumnIndex("geographical")));
            businessAreaDTO.setGeographicalLongitude(cursor.getString(cursor.getColumnIndex("geographical_longitude")));
            businessAreaDTO.setGeographicalLatitude(cursor.getString(cursor.getColumnIndex("geographical_latitude")));
            businessDTOArrayList.add(businessAreaDTO);
            hasNext = cursor.moveToNext();
        }
        cursor.close();
        return businessDTOArrayList;
    }
    /**
     * Live cursor over this store's posts, newest first, or null when empty; the caller closes it.
     */
    public Cursor getBusinessData() {
        openDB();
        Cursor cursor = mSqLiteDatabase.query("table_business", null ,
                "local_seller_id =?",new String[]{String.valueOf(mLStoreId)},
                null, null, "create_time DESC");
        if (cursor != null && cursor.getCount() > 0) {
            return cursor;
        }
        return null;
    }
    public int updateBusinessAreaDTO(BusinessAreaDTO businessAreaDTO , long businessAreaDTOId){
        // Overwrites one post matched by local _id (businessAreaDTOId), not by business_id, and
        // returns the number of rows changed. business_id is rewritten only when the DTO has one,
        // so a post without a server id keeps its stored value.
        openDB();
        ContentValues values = new ContentValues();
        if (businessAreaDTO.getId()!=null) {
            values.put("business_id", businessAreaDTO.getId()); // 业务ID
        }
        values.put("seller_id", businessAreaDTO.getSellerId()); // 卖家ID
        values.put("store_id", businessAreaDTO.getStoreId()); // 门店ID
        values.put("introduction", businessAreaDTO.getIntroduction()); // 商业介绍
        // The URL list is flattened with commas, so URLs containing commas would not split back
        // the same way.
        values.put("image_url_list_collection", listToString(businessAreaDTO.getImageUrlListCollection())); // 商业图片URL地址集合——多图
        values.put("link_url", businessAreaDTO.getLinkUrl()); //商业连接Url地址
        values.put("link_title", businessAreaDTO.getLinkTitle()); // 商业连接标题
        values.put("link_image_url", businessAreaDTO.getLinkImageUrl());   //商业连接图片地址
        if(businessAreaDTO.getCreateTime()!=null) {
            values.put("create_time", businessAreaDTO.getCreateTime().getTime()); // 创建时间
        }
        values.put("create_name", businessAreaDTO.getCreateName());   // 创建者
        values.put("store_name", businessAreaDTO.getStoreName());   // 店铺名
        values.put("logo_image_url", businessAreaDTO.getLogoImageUrl());   // 门店logo图片地址
        values.put("visit_count", businessAreaDTO.getVisitCount());     // 访问量
        values.put("praise_count", businessAreaDTO.getPraiseCount());   // 点赞量
        values.put("geographical", businessAreaDTO.getGeographical());  // 创建者地理位置
        values.put("geographical_longitude", businessAreaDTO.getGeographicalLongitude()); // 地理位置经度
        values.put("geographical_latitude", businessAreaDTO.getGeographicalLatitude());  // 地理位置纬度


        values.put("equipment_name",businessAreaDTO.getEquipmentName());  // 设备名称
        values.put("local_seller_id", mLStoreId);

        return mSqLiteDatabase.update("table_business", values,"_id =?",new String[]{
                String.valueOf(businessAreaDTOId)});

    }
    public void flagFailureByIdInCircle(long circleId){
        // Matched by local _id only, without the store filter.
        openDB();
        ContentValues values = new ContentValues();
        values.put("send_error", 1); // 发送失败标志：成功为0，失败为1
        mSqLiteDatabase.update("table_business", values, "_id =?",
                new String[]{String.valueOf(circleId)});
    }
    public void flagSuccessByIdInCircle(long id){
        // Matched by local _id only, without the store filter.
        openDB();
        ContentValues values = new ContentValues();
        values.put("send_error", 0); // 发送失败标志：成功为0，失败为1
        mSqLiteDatabase.update("table_business", values, "_id =?",
                new String[]{String.valueOf(id)});
    }
    //返回business_id为-1的业务_id和对应的BusinessAreaDTO的内容
    public HashMap<Long,BusinessAreaDTO> queryBusinessIdInfo(){
        // Collects this store's posts whose business_id is -1, keyed by local _id, filling only
        // introduction, images, create time and store name. The query sorts newest first, but the
        // HashMap does not keep that order.
        openDB();
        long businessId = -1;
        BusinessAreaDTO businessAreaDTO = null;
        HashMap<Long,BusinessAreaDTO> haspMap = new HashMap<>();
        Cursor cursor = mSqLiteDatabase.query("table_business", null ,
                "local_seller_id =? AND business_id =?",new String[]{String.valueOf(mLStoreId),String.valueOf(-1)},
                null, null, "create_time DESC");
        boolean hasNext = cursor.moveToFirst();
        try {
            while (hasNext) {
                businessAreaDTO = new BusinessAreaDTO();
                businessAreaDTO.setIntroduction(cursor.getString(cursor.getColumnIndex("introduction")));
                ArrayList<String> listUrls = getUrls(cursor.getString(cursor.getColumnIndex("image_url_list_collection")));
                businessAreaDTO.setImageUrlListCollection(listUrls);
                Long millis = cursor.getLong(cursor.getColumnIndex("create_time"));
                if(millis!=null) {
                    businessAreaDTO.setCreateTime(new Date(millis));
                }
                businessAreaDTO.setStoreName(cursor.getString(cursor.getColumnIndex("store_name")));
                businessId = cursor.getLong(cursor.getColumnIndex("_id"));
                haspMap.put(businessId,businessAreaDTO);

                hasNext = cursor.moveToNext();
            }
        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return haspMap;
    }
    public boolean queryIsThereNullInBusiness(){
        // True when this store has a post whose business_id is -1 and whose send_error is 0.
        openDB();
        boolean isExist = false;
        Cursor cursor = mSqLiteDatabase.query("table_business", null ,
                "local_seller_id =? AND business_id =? AND send_error =?",new String[]{String.valueOf(mLStoreId),String.valueOf(-1),String.valueOf(0)},
                null, null, "create_time DESC");
        try{
            if(cursor != null){
                if(cursor.getCount()>0){
                    isExist = true;
                }
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return isExist;
    }

  //判断该条记录是否为发送失败的数据
    public boolean isAFailureData(long businessid) {

        // True only when this store's row has send_error exactly 1; a missing row gives false.
        boolean isAFailureData = false;
        openDB();
        Cursor queRetCursor = mSqLiteDatabase.query("table_business", new String[]{
                "send_error",
            },
                "local_seller_id =? AND _id =?", new String[]{String.valueOf(mLStoreId),String.valueOf(businessid)}, null, null,
            "create_time DESC");
        try {

            if (queRetCursor != null) {
                if (queRetCursor.getCount() > 0)
                {
                    // _id identifies one row, so only the first is read.
                    queRetCursor.moveToFirst();//获取第一条记录
                    int sentError = queRetCursor.getInt(queRetCursor.getColumnIndex("send_error"));
                    if (sentError == 1) {
                        isAFailureData = true;
                    }
                }
            }
        } finally {

            if (queRetCursor != null) {
                queRetCursor.close();
                queRetCursor = null;
            }
        }

        return isAFailureData;
    }




    /**
     * 查询某条记录的失败次数，无记录时返回-1
     *
     * @return mCount
     */
    public int queryFailureCount(long businessid) {
        // When several rows match, the count of the last row read is returned.
        int mCount = -1;
        openDB();
        Cursor queRetCursor = mSqLiteDatabase.query("table_business", null,
            "local_seller_id =? AND _id =?", new String[]{String.valueOf(mLStoreId),String.valueOf(businessid)}, null, null,
            "create_time DESC");
        try {

            if (queRetCursor.moveToFirst()) {

                do {
                    mCount = queRetCursor.getInt(queRetCursor
                        .getColumnIndex("business_fail_count"));

                } while (queRetCursor.moveToNext());
            }
        } finally {

            if (queRetCursor != null) {
                queRetCursor.close();
                queRetCursor = null;
            }
        }
        return mCount;
    }
    /**
     * 查询失败次数为5的所有记录id
     *
     * @return
     */
    public HashMap<Long,Long> queryFailureCount() {
        // The map uses the local _id as both key and value, serving as a set of ids.
        HashMap<Long,Long> failureCount = new HashMap<Long, Long>();

        openDB();
        Cursor queRetCursor = mSqLiteDatabase.query("table_business", null,
            "local_seller_id =? AND business_fail_count =?", new String[]{String.valueOf(mLStoreId),String.valueOf(5)}, null, null,
            "create_time DESC");
        try {

            if (queRetCursor.moveToFirst())
            {
                do
                {
                    long businessid = queRetCursor.getLong(queRetCursor.getColumnIndex("_id"));
                    failureCount.put(businessid,businessid);
                }while (queRetCursor.moveToNext());
            }
        } finally {

            if (queRetCursor != null) {
                queRetCursor.close();
                queRetCursor = null;
            }
        }
        return failureCount;
    }

    /**
     * 将失败次数重置为-1
     */
    public int resetFailureCount(long businessid) {

        // Matched by local _id alone; returns the number of rows changed.
        openDB();

        ContentValues contentValues = new ContentValues();
        contentValues.put("business_fail_count", -1);
        int  result = mSqLiteDatabase.update("table_business", contentValues,
            "_id =?", new String[]{String.valueOf(businessid)});
        return result;
    }


    /**
     * 失败次数加一
     *
     * @param failureCount 当前失败次数
     * @return int 更新的行数
     */
    public  int addFailureCount(long businessid,int failureCount)
    {
        // Writes failureCount + 1 as passed by the caller rather than incrementing the stored
        // value: passing 2 stores 3 whatever the row held. Returns the rows updated.
        openDB();
        ContentValues contentValues = new ContentValues();
        contentValues.put("business_fail_count", failureCount + 1);
        int result =  mSqLiteDatabase.update("table_business", contentValues,
            "_id =?", new String[]{String.valueOf(businessid)});

        return result;
    }
    
    /**
     * Splits a comma-joined URL string back into a list: "a,b" gives [a, b]. Null or empty input
     * gives null, not an empty list.
     */
    private ArrayList<String> getUrls(String urls){
        if(!StringUtil.isEmpty(urls)){
            String[] ints = urls.split(",");
            if(ints != null && ints.length > 0){
                // Arrays.asList is a fixed-size view, so it is copied into an ArrayList that
                // callers can change.
                List<String> intList = Arrays.asList(ints);
                return new ArrayList<String>(intList);
            }
        }
        return null;
    }

	public long insertBusinessInfo (BusinessAreaDTO businessInfo){
		
        // Inserts a locally created post without business_id, so that column takes its table
        // default; returns the new row id or -1.
        openDB();
        ContentValues values = new ContentValues();
        values.put("seller_id", businessInfo.getSellerId());
        values.put("store_id", businessInfo.getStoreId());
        values.put("introduction", businessInfo.getIntroduction());
        values.put("image_url_list_collection", this.listToString(businessInfo.getImageUrlListCollection()));
        values.put("link_url", businessInfo.getLinkUrl());
        values.put("link_title", businessInfo.getLinkTitle());
        values.put("link_image_url", businessInfo.getLinkImageUrl());
        if(businessInfo.getCreateTime() != null){
            values.put("create_time", businessInfo.getCreateTime().getTime());
        }
        values.put("create_name", businessInfo.getCreateName());
        values.put("store_name", businessInfo.getStoreName());
        values.put("logo_image_url", businessInfo.getLogoImageUrl());
        values.put("visit_count", businessInfo.getVisitCount());
        values.put("praise_count", businessInfo.getPraiseCount());
        values.put("geographical", businessInfo.getGeographical());
        values.put("geographical_longitude", businessInfo.getGeographicalLongitude());
        values.put("geographical_latitude", businessInfo.getGeographicalLatitude());
        values.put("equipment_name", businessInfo.getEquipmentName());
        values.put("local_seller_id", mLStoreId);
        long id = mSqLiteDatabase.insert("table_business", null, values);

        return id;
	}

    // id为null时视为已存在
    public boolean isBusinessIdExist(Long localBusinessId){


        // Checks this store for a post with that business_id; it does not call openDB and relies
        // on the caller having opened the database.
        if(localBusinessId !=null){

            Cursor cursor = mSqLiteDatabase.query("table_business",null, "local_seller_id =? AND business_id =?",
                    new String[]{String.valueOf(mLStoreId),String.valueOf(localBusinessId)}, null, null, null);

            if (cursor != null){
                try {
                    if (cursor.getCount() > 0){

                        return true;
                    }
                }finally{
                    if(cursor != null){
                        cursor.close();
                        cursor = null;
                    }
                }
            }
            return false;
        }
        return true;
    }

    public void insertBusinessInfos(ArrayList<BusinessAreaDTO> businessAreaDTOs)
    {
        // Inserts server posts not already present by business_id, all in one transaction. A post
        // with a null id counts as existing and is skipped.
        openDB();
        mSqLiteDatabase.beginTransaction();

        for (BusinessAreaDTO businessInfo:businessAreaDTOs) {
            if(!isBusinessIdExist(businessInfo.getId())){

                ContentValues values = new ContentValues();
                values.put("business_id", businessInfo.getId());
                values.put("seller_id", businessInfo.getSellerId());
                values.put("store_id", businessInfo.getStoreId());
                values.put("introduction", businessInfo.getIntroduction());
                values.put("image_url_list_collection", this.listToString(businessInfo.getImageUrlListCollection()));
                values.put("link_url", businessInfo.getLinkUrl());
                values.put("link_title", businessInfo.getLinkTitle());
                values.put("link_image_url", businessInfo.getLinkImageUrl());
                if(businessInfo.getCreateTime() != null){
                    values.put("create_time", businessInfo.getCreateTime().getTime());
                }
                values.put("create_name", businessInfo.getCreateName());
                values.put("store_name", businessInfo.getStoreName());
                values.put("logo_image_url", businessInfo.getLogoImageUrl());
                values.put("visit_count", businessInfo.getVisitCount());
                values.put("praise_count", businessInfo.getPraiseCount());
                values.put("geographical", businessInfo.getGeographical());
                values.put("geographical_longitude", businessInfo.getGeographicalLongitude());
                values.put("geographical_latitude", businessInfo.getGeographicalLatitude());
                values.put("equipment_name", businessInfo.getEquipmentName());
                values.put("local_seller_id", mLStoreId);
                mSqLiteDatabase.insert("table_business", null, values);
            }
        }
        mSqLiteDatabase.setTransactionSuccessful();
        mSqLiteDatabase.endTransaction();
    }

    /**
     * Joins with commas and no trailing separator: [a, b, c] gives "a,b,c"; an empty list gives ""
     * and null gives null.
     */
    private  String listToString(List<String> list) {
        if (list == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        // The flag is set after the first element, so every later element gets a comma in front of
        // it.
        boolean flag = false;
        for (String string : list) {
            if (flag) {
                result.append(",");
            }else {
                flag = true;
            }
            result.append(string);
        }
        return result.toString();
    }

	public int getPointCountByTag(String tag) {

		// Returns read_news_count of the first row with the tag, or 0 when no row exists, so a
		// stored 0 and a missing tag look the same.
		int point = 0;
		openDB();
		Cursor queRetCursor = mSqLiteDatabase.query("read_news_table", null, "read_news_tag =?", new String[] { tag }, null, null, null);

		// 判断是否有数据
		if (queRetCursor != null && queRetCursor.getCount() > 0) {
			try {

				if (queRetCursor.moveToFirst()) { // 判断有无数据

                    point = queRetCursor.getInt(queRetCursor
                            .getColumnIndex("read_news_count"));
				}
			} finally {

				if (queRetCursor != null) {
					queRetCursor.close();
					queRetCursor = null;
				}
			}
		}

		return point;
	}

    public int getGroupByTag(String tag) {
        // Returns the tag's news_group, or 10 when the tag has no row.
        int group = 10;
        openDB();
        Cursor queRetCursor = mSqLiteDatabase.query("read_news_table", new String[]{"news_group"}, "read_news_tag =?", new String[] { tag }, null, null, null);

        // 判断是否有数据
        if (queRetCursor != null && queRetCursor.getCount() > 0) {
            try {
                if (queRetCursor.moveToFirst()) { // 判断有无数据
                    group = queRetCursor.getInt(queRetCursor
                            .getColumnIndex("news_group"));
                }
            } finally {
                if (queRetCursor != null) {
                    queRetCursor.close();
                    queRetCursor = null;
                }
            }
        }
        return group;
    }

    public boolean getPointShowByGroupIndex(int groupIndex) {
        // True as soon as one row in the group has a non-empty tag; the return inside try still
        // closes the cursor through finally.
        openDB();
        Cursor queRetCursor = mSqLiteDatabase.query("read_news_table", new String[]{"read_news_tag"}, "news_group =?", new String[] { String.valueOf(groupIndex) }, null, null, null);

        // 判断是否有数据
        if (queRetCursor != null && queRetCursor.getCount() > 0) {
            try {
                boolean flag = queRetCursor.moveToFirst();
                while (flag) {
                    if(!StringUtil.isEmpty(queRetCursor.getString(queRetCursor
                            .getColumnIndex("read_news_tag")))) {
                        return true;
                    }
                    flag = queRetCursor.moveToNext();
                }
            } finally {
                if (queRetCursor != null) {
                    queRetCursor.close();
                    queRetCursor = null;
                }
            }
        }
        return false;
    }

	public Map<String, Integer> getAllPointData() {

        // Maps every tag to its count across all rows; null when the table is empty. When a tag
        // appears twice, the row read later wins.
        openDB();
		Cursor queRetCursor = mSqLiteDatabase.query("read_news_table", null, null, null, null, null, null);
		Map<String, Integer> pointsMap = null;

		// 判断是否有数据
		if (queRetCursor != null && queRetCursor.getCount() > 0) {
			try {
				boolean flag = queRetCursor.moveToFirst();
				pointsMap = new HashMap<String, Integer>();

				while (flag) { // 判断有无数据

                    pointsMap.put(queRetCursor.getString(queRetCursor.getColumnIndex("read_news_tag")),
                            queRetCursor.getInt(queRetCursor.getColumnIndex("read_news_count")));
					flag = queRetCursor.moveToNext();
				}
			} finally {
				if (queRetCursor != null) {
					queRetCursor.close();
					queRetCursor = null;
				}
			}
		}
		return pointsMap;
	}

    public void insertPointData(String pointName, int pointNum) {

        // Upserts a tag's count with the current time and the group given by
        // SelectGroup.FindGroup. An existing row is recognised by getPointCountByTag returning
        // nonzero.
        ContentValues values = new ContentValues();
        values.put("read_news_tag", pointName);
        values.put("read_news_count", pointNum);
        values.put("incoming_time", System.currentTimeMillis());
        values.put("news_group", SelectGroup.FindGroup(pointName));
        openDB();
        // 先做是否有存在的判断，如果没有则插入，如果有则更新
        int pointCount = getPointCountByTag(pointName);
        // A nonzero count updates every row with this tag; a zero count inserts a new one.
        if (pointCount != 0) {
            mSqLiteDatabase.update("read_news_table", values, "read_news_tag =?",
                    new String[] { pointName });
        } else {
            mSqLiteDatabase.insert("read_news_table", null, values);
        }
    }

	/**
	 * Same upsert for many tags, without a timestamp and without its own openDB; each
	 * getPointCountByTag call opens the database before the write that follows. A null map does
	 * nothing.
	 */
	public void insertOrUpdatePoints(Map<String, Integer> pointsMap) {

		// 先做是否有存在的判断，如果没有则插入，如果有则更新
		if (pointsMap != null) {
			for (String type : pointsMap.keySet()) {

				int point = pointsMap.get(type);
				ContentValues values = new ContentValues();
                values.put("read_news_tag", type);
                values.put("read_news_count", point);
                values.put("news_group", SelectGroup.FindGroup(type));
				int pointCount = getPointCountByTag(type);
				
				if (pointCount != 0) {
                    mSqLiteDatabase.update("read_news_table", values, "read_news_tag =?",
                            new String[] { type });
				} else {
                    mSqLiteDatabase.insert("read_news_table", null, values);
                }
			}
		}

	}

	public void clearAllPoint() {
		// Removes every counter.
		openDB();
		mSqLiteDatabase.delete("read_news_table", null, null);
	}
	
	public void clearAPointByTag(String tag) {
		// Removes only the counters of one tag.
		openDB();
		mSqLiteDatabase.delete("read_news_table", "read_news_tag =?", new String[] { tag });
	}
	
	public ArrayList<GlobalRegionDTO> getAllHistoryLoaction(){
		
		// Lists saved locations newest first, turning history_support 0/1 into false/true. Returns
		// null when none exist.
		ArrayList<GlobalRegionDTO> allHistoryLocations = null;
		
		openDB();
		Cursor queRetCursor = mSqLiteDatabase.query("table_history_location", null, null, null, null, null, "history_time DESC");
		if (queRetCursor != null && queRetCursor.getCount() > 0) {
			
			allHistoryLocations = new ArrayList<GlobalRegionDTO>();
			
			try {

				boolean flag = queRetCursor.moveToFirst();
				while (flag) { // 判断有无数据
					String historyLocationName = queRetCursor.getString(queRetCursor.getColumnIndex("history_location"));
					Integer historyLocationId = queRetCursor.getInt(queRetCursor.getColumnIndex("history_location_id"));
                    Integer supportInt = queRetCursor.getInt(queRetCursor.getColumnIndex("history_support"));
                    // Any nonzero stored value reads as supported.
                    boolean support = supportInt != 0;
					GlobalRegionDTO globalRegionDTO = new GlobalRegionDTO();
					globalRegionDTO.setRegionId(historyLocationId);
					globalRegionDTO.setRegionName(historyLocationName);
					globalRegionDTO.setSupport(support);
					
					allHistoryLocations.add(globalRegionDTO);
					flag = queRetCursor.moveToNext();
				}
				
			} finally {

				// 释放资源
				if (queRetCursor != null) {
					queRetCursor.close();
					queRetCursor = null;
				}
			}
		}else{
			allHistoryLocations = null; //无数据时返回null
		}
		return allHistoryLocations;
	}

	public boolean hasLocation(GlobalRegionDTO globalRegionDTO) {

		// Matches by region name only, not by region id.
		boolean has = false;
		openDB();
		Cursor querRetCursor = mSqLiteDatabase.query("table_history_location", null, "history_location =?", new String[] { globalRegionDTO.getRegionName() }, null, null, "history_time DESC");
		
		if (querRetCursor != null) {
			
			try {
				
				if (querRetCursor.getCount() > 0) {
					has = true;
				}else{
					has = false;
				}
				
			} finally {
				
				// 释放资源
				if (querRetCursor != null) {
					querRetCursor.close();
					querRetCursor = null;
				}
			}
		}
		
		
		return has;
	}
    
    public void insertLocationHistory(GlobalRegionDTO globalRegionDTO){
        
        // Saves a location with the current time and updates the existing row of the same name, so
        // the location moves to the top of getAllHistoryLoaction. setIsRead serves here only as a
        // boolean-to-1/0 conversion.
        openDB();
        ContentValues values = new ContentValues();
        values.put("history_location", globalRegionDTO.getRegionName());
        values.put("history_location_id", globalRegionDTO.getRegionId());
        if(globalRegionDTO.getSupport() != null){
            int supportInt = 0;
            if(globalRegionDTO.getSupport()){
                supportInt = setIsRead(true);
            }else{
                supportInt = setIsRead(false);
            }
            values.put("history_support", supportInt);
        }else{
            // A null support flag is stored as 0, so it reads back as unsupported.
            int supportInt = setIsRead(false);
            values.put("history_support", supportInt);
        }
        values.put("history_time", System.currentTimeMillis());
        // Existence is decided by name, so two regions with the same name share one history row.
        boolean has = hasLocation(globalRegionDTO);
        
        if(!has){ //插入
            mSqLiteDatabase.insert("table_history_location", null, values);
        }else{
            mSqLiteDatabase.update("table_history_location", values, "history_location =?", new String[] { globalRegionDTO.getRegionName() });
        }
        
    }

    /**
     * 0 reads as false and any other value as true, for the integer flag columns.
     */
    private boolean getIsRead(int read) {
        if (read == 0) {
            return false;
        }
        return true;
    }

    /**
     * Maps true to 1 and false to 0, matching the "0" filter used for unread messages.
     */
    private int setIsRead(boolean read) {
        if (read) {
            return 1;
        }
        return 0;
    }

}
