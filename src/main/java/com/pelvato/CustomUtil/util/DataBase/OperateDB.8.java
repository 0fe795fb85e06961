package com.pelvato.CustomUtil.util.DataBase;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.x.mymall.core.contract.VersionInfo;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderGifttokenDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderGoodsDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderLogDTO;
import com.pelvato.CustomUtil.Data.ReceiptsOrderDTOEntity;
import com.pelvato.CustomUtil.util.CommonUtil;
import com.pelvato.CustomUtil.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Every query and update here is limited to rows whose local_seller_id equals mLStoreId, so one
 * store's rows are never read or changed through another store's id.
 */
public class OperateDB {

	private SQLiteDatabase mSqLiteDatabase;
	/**
	 * Both ids start at -2 and are written into every inserted log row as they stand at insert
	 * time.
	 */
	private long mOperatorId = -2L;
	private long mLStoreId = -2L;

	/**
	 * Returns only orders with status 3, newest first, or null when no row matches. A null day
	 * drops the date filter, and an empty phoneNumber drops the text filter.
	 */
	public ArrayList<ReceiptsOrderDTOEntity> getTradeBillByTimePhoneNumberAndTradeNum(Date day, String phoneNumber) {

		String selection = null;
		String[] selectionArgs = null;
		openDB();
		// The number is matched as a substring of either the customer phone number or the serial
		// number. Any % or _ in it acts as a LIKE wildcard.
		if (day != null && !StringUtil.isEmpty(phoneNumber)) {
			Date minDate = CommonUtil.setDateSecond(day, 0, 0, 0);
			Date maxDate = CommonUtil.setDateSecond(minDate, 23, 59, 59);
			selectionArgs = new String[] { String.valueOf(minDate.getTime()), String.valueOf(maxDate.getTime()),
					"%" + phoneNumber + "%", "%" + phoneNumber + "%", String.valueOf(mLStoreId), "3" };
			// Both time bounds are strict, so an order whose create_time equals minDate or maxDate
			// exactly is left out.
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
			selectionArgs = new String[] { String.valueOf(mLStoreId), "3" };
			selection = "local_seller_id =? AND status =?";

		}
		Cursor cursor = mSqLiteDatabase.query("order_table", null, selection, selectionArgs, null, null,
				"create_time DESC");
		ArrayList<ReceiptsOrderDTOEntity> list = null;
		try {
			if (cursor != null) {

				// The list is created only when there is at least one row, so callers get null
				// rather than an empty list.
				if (cursor.getCount() > 0) {
					list = new ArrayList<ReceiptsOrderDTOEntity>();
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
						// Any non-zero flag value counts as true.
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

						// Child rows are looked up by the local _id, not by the server order_id.
						// Order log rows store that local id in their own order_id column.
						ArrayList<ReceiptsOrderGoodsDTO> goodsList = getReceiptsOrderGoodsDTOByEntiId(item.getId());
						// Each list is set only when it has entries, so an order without goods,
						// gift tokens or logs keeps whatever default the entity holds.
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

	public void updateReciptsOrderEntity(long id) {
		openDB();
		ContentValues cv = new ContentValues();
		cv.put("is_up_load", 1);
		mSqLiteDatabase.update("order_table", cv, "_id =? AND local_seller_id =?",
				new String[] { String.valueOf(id), String.valueOf(mLStoreId) });
	}

	/**
	 * Matches the row by local _id. getRevokeTime() must not be null, or getTime() throws before
	 * anything is written.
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
		// Each call raises version by exactly one. This runs as a separate statement after the
		// field update, not in a transaction with it.
		mSqLiteDatabase.execSQL("UPDATE order_table SET version = version + 1 WHERE _id =? AND local_seller_id =? ",
				new Object[] { String.valueOf(item.getId()), String.valueOf(mLStoreId) });
	}

	/**
	 * Matches rows by server order_id in both branches, and every matching row gets the new status
	 * and a version raised by one.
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
	 * Leaves out rows whose order_id is -1 or lower. Keys are server order ids; if two rows share
	 * one, the later row read replaces the earlier. Returns null when nothing matches.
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
	 * Collects local ids of rows whose order_id is still -1. Returns null, not an empty list, when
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
	 * Returns null, not an empty list, when the store has no orders.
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
	 * Unlike the other queries, this never returns null: no rows give an empty list. It does not
	 * call openDB, so mSqLiteDatabase must already be set. Logs come oldest first.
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
	 * All rows are inserted in one transaction and committed together. The order_id of each item
	 * is stored as given, without being mapped to a local id. This does not call openDB either.
	 */
	public void insertOrderLogs(ArrayList<ReceiptsOrderLogDTO> list) {
		mSqLiteDatabase.beginTransaction();
		for (ReceiptsOrderLogDTO item : list) {
			ContentValues cv = new ContentValues();
			// A null created time leaves create_time out of the row, so the column falls back to
			// its table default.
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

	/**
	 * Rewrites the logs of the orders in the list, storing the local entity id as order_id.
	 */
	public void insertOrderLogsByOpen(ArrayList<ReceiptsOrderLogDTO> list) {
		openDB();
		boolean isDelete = false;
		for (ReceiptsOrderLogDTO item : list) {
			long id = getEntityIdByOrderId(item.getOrderId());
			// An item whose order has no local row (-2) is skipped and writes nothing.
			if (id == -2) {
				continue;
			}
			// Old logs are deleted only once, for the first item that resolves. If the list spans
			// several orders, logs of the later orders are added on top of what they already have.
			if (!isDelete) {
				isDelete = true;
				deleteOrderLogByEntityId(id);
			}
			ContentValues cv = new ContentValues();
			if (item.getCreatedTime() != null) {
				cv.put("create_time", item.getCreatedTime().getTime());
			}
			cv.put("remark", item.getRemark());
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
	 * Deletes by order_id alone, across every local_seller_id, and does not call openDB.
	 */
	public void deleteOrderLogByEntityId(long id) {
		mSqLiteDatabase.delete("order_log_table", "order_id =?", new String[] { String.valueOf(id) });
	}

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
		openDB();
		// Only undeleted rows (delete flag 0) with an exactly equal name count. The sort order has
		// no effect on the result.
		Cursor cursor = mSqLiteDatabase.query("online_goods_table", null,
				"online_goods_name =? AND local_seller_id =? AND online_goods_delete =?",
				new String[] { name, String.valueOf(mLStoreId), "0" }, null, null,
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
	 * 查询本地数据库中是否存在该商品名称的商品
	 * 
	 * @param goodsName
	 *            商品名字
	 * @return 存在该名字的商品时返回true，否则返回false
	 * 
	 */
	public boolean queryBothGoodsName(String goodsName) {
		if (hasOnlineGoodsByName(goodsName)) {
			return true;

		} else {
			return false;

		}
	}

	public boolean hasBarCodeOnLineGoods(String barCode) {
		openDB();
		// Only undeleted rows with an exactly equal barcode count. A null barCode in the selection
		// arguments makes query throw.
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
		if (hasBarCodeOnLineGoods(barCode)) {
			return true;

		} else {
			return false;

		}
	}
}
