package com.pelvato.CustomUtil.util.DataBase;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderGifttokenDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderGoodsDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderLogDTO;
import com.pelvato.CustomUtil.Data.ReceiptsOrderDTOEntity;

import java.util.ArrayList;
import java.util.Date;

/**
 * Reads and writes receipt orders in order_table together with their goods, gift-token and log
 * rows. Every row is tagged with, and filtered by, the local seller id held in mLStoreId.
 */
public class OperateDB {

	private SQLiteDatabase mSqLiteDatabase;

	/**
	 * -2 acts as the "not set" value: until these are changed, inserts are stamped with -2 and
	 * queries only match rows stamped -2.
	 */
	private long mOperatorId = -2;
	private long mLStoreId =-2;

    /**
     * Scoped to the current local seller, so an order_id saved under another local_seller_id is
     * not found here. If several rows share the order_id, the ORDER BY makes the newest
     * create_time win, since only the first row is read.
     */
    public ReceiptsOrderDTOEntity getEntityByOrderId(long orderId) {
		openDB();
		Cursor cursor = null;
		ReceiptsOrderDTOEntity entity = null;
		try {
			cursor = mSqLiteDatabase.query("order_table", null, "order_id"
					+ " =? AND " + "local_seller_id" + " =? ",
					new String[] { String.valueOf(orderId),String.valueOf(mLStoreId) }, null, null,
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

				// A NULL column reads as 0 through Android's SQLite cursor, so an unset time
				// becomes new Date(0), the epoch, rather than null. The same holds for payment,
				// finished and revoke times below.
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
				// The stored int is narrowed to a byte, so values outside -128..127 wrap; for
				// example, 200 comes back as -56. Status and auth_method are read the same way.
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

				// Only 0 reads as false and any other value as true; insertReceiptsOrderDTO writes
				// just 1 or 0.
				entity.setUpload(cursor.getInt(cursor
						.getColumnIndex("is_up_load")) == 0 ? false : true);
				entity.setOffLine(cursor.getInt(cursor
						.getColumnIndex("is_off_line")) == 0 ? false : true);
				// Child rows are keyed by the local _id, not by order_id. Each list is set only
				// when non-empty, so an order with no goods, gifts or logs leaves those entity
				// fields untouched.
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
		openDB();
		Cursor cursor = null;
		ReceiptsOrderDTOEntity entity = null;
		try {
			// Same mapping as getEntityByOrderId, but keyed by the local row id. It is still
			// limited to mLStoreId, so an id belonging to another local seller returns null.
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
		openDB();
		ContentValues values = new ContentValues();
		// These two local columns tie the row to this device's operator and seller. The read
		// methods filter on local_seller_id, so a row stored under a different id is invisible to
		// them.
		values.put("local_operator_id", mOperatorId);
		values.put("local_seller_id", mLStoreId);
		// Nullable fields are left out of the ContentValues when null, so their columns take the
		// table default instead of a value. Order_id is left out the same way, and
		// getEntityIdByOrderId cannot find such a row by order id.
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
		values.put("is_up_load", entity.isUpload() ? 1 : 0);
		values.put("is_off_line", entity.isOffLine() ? 1 : 0);
		// A missing version is set to 1 on the caller's entity as well as in the stored row.
		if (entity.getVersion() == null) {
			entity.setVersion(1);
		}
		values.put("version", entity.getVersion());

		// insert returns the new row id, or -1 when the insert fails. That id becomes the parent
		// key for the snapshot rows written below.
		long idIndex = mSqLiteDatabase.insert("order_table", null, values);

		ArrayList<ReceiptsOrderGoodsDTO> rogList = entity.getGoodsList();

		if (rogList != null && rogList.size() > 0) {
			// Goods snapshots are written only when the order row exists, so they never reference
			// the -1 failure id.
			if (idIndex != -1)
				insertSnapShotGoodsList(rogList, idIndex);
		}

		ArrayList<ReceiptsOrderGifttokenDTO> rogiList = entity.getGiftList();

		if (rogiList != null && rogiList.size() > 0) {
			insertSnapShotGiftList(rogiList, idIndex);
		}

		ArrayList<ReceiptsOrderLogDTO> romList = entity.getOrderLog();
		if (romList != null && romList.size() > 0) {
			// Order logs are inserted without the new row id, so they must already carry whatever
			// links them to the order.
			insertOrderLogs(romList);
		}
		// The caller gets -1 on failure; this is distinct from the -2 that getEntityIdByOrderId
		// returns when nothing is found.
		return idIndex;
	}

	// Returns the local row id for the order, or -2 when none is found.
	public long getEntityIdByOrderId(Long orderId) {
		// This lookup matches order_id across every local seller, unlike getEntityByOrderId, and
		// so may return a row another seller stored. It does not call openDB, so mSqLiteDatabase
		// must already be open from an earlier call.
		long entiId = -2;
		if (orderId != null) {
			Cursor cursor = null;
			try {
				cursor = mSqLiteDatabase.query("order_table",
						new String[] { "_id" }, "order_id" + " =? ",
						new String[] { String.valueOf(orderId) }, null, null, null);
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

}
