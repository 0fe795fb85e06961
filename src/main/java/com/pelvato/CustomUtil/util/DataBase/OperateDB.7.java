package com.pelvato.CustomUtil.util.DataBase;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderDTO;
import com.pelvato.CustomUtil.Data.ReceiptsOrderDTOEntity;
import com.pelvato.CustomUtil.util.CommonUtil;
import com.pelvato.CustomUtil.util.YidianBeanUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * Reads and writes rows of order_table. Every write stamps local_operator_id and local_seller_id
 * from the fields below, and every update and query is limited to rows whose local_seller_id
 * equals mLStoreId.
 */
public class OperateDB {

    private SQLiteDatabase mSqLiteDatabase;

    /**
     * Both start at -2 and go unchanged into rows and query arguments; nothing in this class
     * assigns them.
     */
    private long mOperatorId = -2;
    private long mLStoreId = -2;
    
    /**
     * 判断是否已经存在该_id
     */
    public boolean hasEntityInDataBase(long _id) {
        boolean hasCount = false;
         
        // -1 returns false without a query. This method does not call openDB, so the database must
        // already be open, which every caller in this class ensures.
        if (_id == -1) {
            return hasCount;
        }

        // Only the number of matching rows matters, so one column is fetched. The match is not
        // limited by local_seller_id.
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
        boolean hasCount = false;
         
        // Same -1 short-circuit and the same reliance on openDB having run first.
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
        // Matches each DTO to its row by the local _id found for its order id. This method only
        // updates and never inserts.
        openDB();
        for (ReceiptsOrderDTO receiptsOrderDTO : receiptsOrderDTOs) {

            ReceiptsOrderDTOEntity entity = YidianBeanUtil.convertDTOToEntity(receiptsOrderDTO);
            long id = getEntityIdByOrderId(entity.getOrderId());
            
            // break ends the whole loop, not just this item, so once the id comes back as -2 every
            // remaining DTO in the list is left unchanged.
            if (entity == null || id == -2) {
                break;
            }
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
                // Times, status and auth_method are put only when non-null. On update the stored
                // value then stays as it was instead of being cleared.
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
                // The default version of 1 is written back into the entity, so the caller's object
                // changes as well.
                if (entity.getVersion() == null) {
                    entity.setVersion(1);
                }
                contentValues.put("version", entity.getVersion());
                if (entity.getRevokeTime() != null) {
                    contentValues.put("revoke_time", entity.getRevokeTime().getTime());
                }
                // Booleans are stored as 1 or 0, and readers treat any non-zero value as true.
                contentValues.put("is_up_load", (entity.isUpload() ? 1 : 0));
                contentValues.put("is_off_line", (entity.isOffLine() ? 1 : 0));
    
                // Matches zero rows when the row belongs to another local_seller_id; that case is
                // silent.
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
        // Updates when the entity has an _id that already exists in the table, and inserts
        // otherwise.
        openDB();
        ContentValues contentValues = new ContentValues();
        
        contentValues.put("local_operator_id", mOperatorId);
        contentValues.put("local_seller_id", mLStoreId);
        // Without an order id the column is left out, so an update keeps the stored order_id.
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
        
        // hasEntityInDataBase does not look at local_seller_id but the update filters on it, so an
        // _id that exists under another seller is neither updated here nor inserted.
        if (entity.getId() != null && hasEntityInDataBase(entity.getId())) {
            mSqLiteDatabase.update("order_table", contentValues
                    , "_id =? AND local_seller_id =? "
                    ,new String[] { String.valueOf(entity.getId()), String.valueOf(mLStoreId) });
        } else {
            // _id is never put, so an insert always gets a fresh _id from the database even when
            // the entity carries one.
            mSqLiteDatabase.insert("order_table", null, contentValues);
        }
    }
    
    /**
     * 批量添加
     */
    public void insertOrUpdateBatchByOrderId(ArrayList<ReceiptsOrderDTO> receiptsOrderDTOs) {
        // Unlike insertOrUpdate, this keys on order_id. A DTO without an order id is always
        // inserted as a new row.
        openDB();
        // 开始事务处理      
        mSqLiteDatabase.beginTransaction();
        for (ReceiptsOrderDTO receiptsOrderDTO : receiptsOrderDTOs) {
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

            // The existence check runs inside the open transaction and sees rows written earlier
            // in this batch. A repeated order_id later in the list therefore updates the row the
            // first one inserted.
            if (entity.getOrderId() != null && hasOrderInDataBase(entity.getOrderId())) {
                mSqLiteDatabase.update("order_table", contentValues
                        , "order_id =? AND local_seller_id =? "
                        ,new String[] { String.valueOf(entity.getOrderId()), String.valueOf(mLStoreId) });
            } else {
                mSqLiteDatabase.insert("order_table", null, contentValues);
            }
        }

        // setTransactionSuccessful must come before endTransaction, or the whole batch is rolled
        // back.
        mSqLiteDatabase.setTransactionSuccessful();
        mSqLiteDatabase.endTransaction();
    }
    
    /**
     * 获取今日现金
     */
    public ArrayList<ReceiptsOrderDTOEntity> getTodayCash(Date date1, Date date2){
        openDB();
        
        // Stays null when no rows match, so callers receive null rather than an empty list.
        ArrayList<ReceiptsOrderDTOEntity> receiptsOrderDTOEntities = null;
	    // Only these columns are fetched. A column read below that is not listed here makes
	    // getColumnIndex return -1.
	    String[] Cloums = {"_id","customer_id_number","create_time","status","customer_phonenumber","is_up_load","is_off_line","receivalbe_amount"};
	    String orderBy = "create_time DESC";
	    Cursor cursor = null;
	    String select = "";
	    
	    	    
		// With both dates set, the range runs from the start of date1's day to 23:59:59 of date2's
		// day. For example, day 3 to day 5 covers three whole days. If either date is null, only
		// today is used.
		if (date2 != null && date1 != null) {
			Date date1Start = CommonUtil.setDateSecond(date1, 0, 0, 0);
			Date date2End = CommonUtil.setDateSecond(date2, 23, 59, 59);
		    String[] args = {String.valueOf(date1Start.getTime()), String.valueOf(date2End.getTime()),String.valueOf(mLStoreId)};
		    // Both bounds are exclusive, so a row stamped exactly at the start instant is not
		    // returned. Rows with a NULL create_time never match.
		    select = "(create_time >? AND create_time <?) AND local_seller_id =?";
		    cursor = mSqLiteDatabase.query("order_table", Cloums, select, args, null, null, orderBy);
		} else {
			Date date = new Date(System.currentTimeMillis());
			Date dateStart = CommonUtil.setDateSecond(date, 0, 0, 0);
			Date dateEnd = CommonUtil.setDateSecond(date, 23, 59, 59);
		    String[] args = {String.valueOf(dateStart.getTime()), String.valueOf(dateEnd.getTime()),String.valueOf(mLStoreId)};
		    select = "create_time >? AND create_time <? AND local_seller_id =?";
		    cursor = mSqLiteDatabase.query("order_table", Cloums, select, args, null, null, orderBy);
		}

	    try {
	    	   if (cursor != null && cursor.getCount() > 0) {
	    		   receiptsOrderDTOEntities = new ArrayList<ReceiptsOrderDTOEntity>();

	    		   // Rows arrive newest first, following orderBy.
	    		   boolean hasNext = cursor.moveToFirst();

	    		   while(hasNext){
	    			   ReceiptsOrderDTOEntity receiptsOrderDTOEntity = new ReceiptsOrderDTOEntity();
	    			   
	    			   receiptsOrderDTOEntity.setId(cursor.getLong(cursor.getColumnIndex("_id")));
	    			   receiptsOrderDTOEntity.setCustomerPhoneNumber(cursor.getString(cursor.getColumnIndex("customer_phonenumber")));   	
	    			   receiptsOrderDTOEntity.setCustomerIdNumber(cursor.getString(cursor.getColumnIndex("customer_id_number")));
	    			   Long tempTime = cursor.getLong(cursor.getColumnIndex("create_time"));
	    			   receiptsOrderDTOEntity.setCreatedTime(new Date(tempTime));
	    			   receiptsOrderDTOEntity.setReceivableAmount(cursor.getDouble(cursor.getColumnIndex("receivalbe_amount")));
	    			   // status is narrowed to a byte when read back.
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
    	 openDB();
	     Double double1 = null;
	     Date date1Start = null;
	     Date date2End = null;
	    
	     Cursor cursor = null;
	     String SQL = "";

			// A missing date on either side falls back to today, using the same day-range rule as
			// getTodayCash.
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
		    
		    // SUM over no matching rows gives SQL NULL. double1 then holds whatever getDouble
		    // returns for NULL, never a Java null, as long as the cursor exists.
		    SQL = "select sum(receivalbe_amount) as result from order_table";
		    SQL += " where create_time >? AND create_time <? AND local_seller_id =? AND status =?";
		    SQL +=";";

		    
		    cursor = mSqLiteDatabase.rawQuery(SQL, args);
		    

	    try {
	    	   if (cursor != null) {
	    		   // An aggregate query always yields exactly one row, so the result of
	    		   // moveToFirst is not checked.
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
	     // Counts every row except status 126 and 1. Rows with a NULL status are also left out,
	     // because a <> comparison with NULL is never true.
	     selection = "create_time >? AND create_time <? AND local_seller_id =? AND status <>? AND status <>?";
	     Cursor cursor =  mSqLiteDatabase.query("order_table", Cloums, selection
	    								, args ,null,null,null);
	     
	    try {
	    	   if (cursor != null) {
	    		   // The cursor's row count is the result, so only _id is fetched.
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
    
}
