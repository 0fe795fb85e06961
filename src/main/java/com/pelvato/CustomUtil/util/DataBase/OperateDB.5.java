package com.pelvato.CustomUtil.util.DataBase;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderGifttokenDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderGoodsDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderLogDTO;
import com.pelvato.CustomUtil.Data.ReceiptsOrderDTOEntity;
import com.pelvato.CustomUtil.Data.UploadLog;

import java.util.ArrayList;
import java.util.Date;

public class OperateDB {
    private SQLiteDatabase mSqLiteDatabase; //数据库对象
    /**
     * The operator and store ids start at -2 and are used as they are in every filter and insert
     * below. Rows written or read before they are set carry -2 as their seller or operator.
     */
    private long mOperatorId = -2L;//操作员id
    private long mLStoreId = -2L;//本地商户id

    /**
     * 删除当前商户的所有上传日志
     */
    public void deleteAllGoodsLog() {
        openDB();
        // Deletes only the current store's rows from upload_log_table. Other stores' logs are
        // kept.
        mSqLiteDatabase.delete("upload_log_table", "local_seller_id =? ", new String[]{String.valueOf(mLStoreId)});
    }

    /**
     * 查询最近的一次同步日志。
     */
    public UploadLog queryRecentlyCashLog() {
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
            // getCount() > 0 together with moveToFirst() guards reading from an empty cursor.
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
                // moveToFirst() starts the walk. Each pass ends with moveToNext(), which returns
                // false after the last row and ends the loop.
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
        // This method does not call openDB, so the database must already be open. All rows for the
        // order are committed together as one transaction.
        mSqLiteDatabase.beginTransaction();
        ContentValues contentValues;
        for (ReceiptsOrderGoodsDTO snapShotGoods : snapShotGoodsList) {
            contentValues = new ContentValues();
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
        // The transaction must be marked successful before endTransaction. Otherwise the inserts
        // in it are rolled back.
        mSqLiteDatabase.setTransactionSuccessful();
        mSqLiteDatabase.endTransaction();
    }

    /**
     * @param id 数据库订单id
     * @return 返回订单商品
     */
    public ArrayList<ReceiptsOrderGoodsDTO> getReceiptsOrderGoodsDTOByEntiId(long id) {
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

        // The outer cursor stays open until after all child lookups finish. It is closed in
        // finally.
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
                    // Times are stored as epoch milliseconds and wrapped in Date as they are. The
                    // same applies to the payment, finished and revoke times.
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
                    // Narrowing to byte keeps only the low 8 bits, so stored values must stay
                    // within -128..127; a stored 200 would come back as -56.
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

                    // Stored 0/1 flags become booleans. Any non-zero value reads as true.
                    receiptsOrderDTOEntity.setUpload(cursor.getInt(cursor.getColumnIndex("is_up_load")) != 0);
                    receiptsOrderDTOEntity.setOffLine(cursor.getInt(cursor.getColumnIndex("is_off_line")) != 0);

                    // Children are looked up by this order's local _id, not by its order_id
                    // column, so snapshot goods, gifts and logs must have been stored with that
                    // row id. Each order row costs three more queries while the outer cursor stays
                    // open; 10 offline orders mean 31 queries in all.
                    ArrayList<ReceiptsOrderGoodsDTO> receiptsOrderGoodsDTOArrayList = getReceiptsOrderGoodsDTOByEntiId(receiptsOrderDTOEntity.getId());
                    // An empty result leaves the entity's goods list unset rather than setting an
                    // empty list. The gift and log lists below follow the same rule.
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


}
