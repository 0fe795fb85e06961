package com.pelvato.CustomUtil.util.DataBase;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderGoodsDTO;
import com.x.mymall.store.contract.dto.GoodsDTO;
import com.pelvato.CustomUtil.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Works on online_goods_table. Every read filters on local_seller_id = mLStoreId and
 * online_goods_delete = 0, so only rows of the current store that are not flagged deleted come
 * back. The write methods are synchronized; the reads are not.
 */
public class OperateDB {

	private SQLiteDatabase mSqLiteDatabase;
	
	/**
	 * Starts at -2. Rows written or queried before it changes are stamped or filtered with -2.
	 */
	private long mOperatorId = -2;
	
	private long mLStoreId = -2;
	
	
	/**
	 * 
	 * <p>描述：批量保存或者更新商品</p>
	 * @param goodsList
	 * @return void
	 */
	public synchronized void insertOrUpdateGoodsBatchByServerId(ArrayList<GoodsDTO> goodsList){
		openDB();
		 for (GoodsDTO itemGoodsDTO : goodsList) {
			ContentValues values = new ContentValues();
			// With a null id the column is left out of values, so the insert leaves it to the
			// table default.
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
		 	
		 	// Every row is stamped with the current operator and store. This is what the
		 	// local_seller_id filters in all queries match against.
		 	values.put("local_operator_id", mOperatorId);//操作员id
		 	values.put("local_seller_id", mLStoreId);//门店id
		 	
		 	values.put("online_goods_cost_price", itemGoodsDTO.getCostPrice());//成本价
		 	// A missing version defaults to 1. The default is written back into the caller's DTO,
		 	// not just into the row.
		 	if (itemGoodsDTO.getVersion() == null) {
				itemGoodsDTO.setVersion(1);
			}
		 	values.put("version", itemGoodsDTO.getVersion());//商品的版本号
		 	
		 	// Items without a server id are always inserted. The others are updated only when
		 	// hasGoodsDTOByServerId returns true. The update then touches only non-deleted rows of
		 	// the current store with that server id.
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
	
	/**
	 * isInsert chooses the INSERT or UPDATE text. Both list the same 21 columns in the same order,
	 * and bind indices 1 to 21 depend on that order. Adding or moving a column means changing both
	 * strings and the bind calls.
	 */
	public synchronized void insertOrUpdateGoodsBatchByServerId(ArrayList<GoodsDTO> goodsList,boolean isInsert){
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
			// The WHERE clause matches on online_goods_server_id, and the SET list writes the same
			// column again from parameter 1.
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
				SQLiteStatement stat = mSqLiteDatabase.compileStatement(sql);
				// All rows commit together only at setTransactionSuccessful. An exception thrown
				// by any item, such as a null created or updated time, also ends in a rollback of
				// the whole batch.
				mSqLiteDatabase.beginTransaction();
				// The one compiled statement is reused for every item, and SQLiteStatement keeps
				// bindings between executions. That is why each nullable field binds either its
				// value or an explicit null; otherwise a value from the previous item would carry
				// over.
				for (GoodsDTO itemGoodsDTO : goodsList) {
					if (itemGoodsDTO.getId()!=null) {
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
					if (itemGoodsDTO.getCategory()!=null) {
						stat.bindLong(5, itemGoodsDTO.getCategory().getId());
					}else {
						stat.bindNull(5);
					}
					// There is no null branch for these two times, so every item must carry both
					// dates. They are stored as epoch milliseconds.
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
					stat.bindLong(17, mOperatorId);
					stat.bindLong(18, mLStoreId);
					stat.bindDouble(19, itemGoodsDTO.getCostPrice());
					
					// Same defaulting as the first overload. The caller's DTO is changed too.
					if (itemGoodsDTO.getVersion() == null) {
						itemGoodsDTO.setVersion(1);
					}
					stat.bindLong(20, itemGoodsDTO.getVersion());
					
					// The putaway status is stored in online_goods_storage_status. The barcode
					// query reads it back from that column.
					if (itemGoodsDTO.getPutawayStatus()!=null) {
						stat.bindLong(21, itemGoodsDTO.getPutawayStatus());
					}else {
						stat.bindNull(21);
					}
					
					// Only the UPDATE text has parameters 22 to 24, for its WHERE clause: the
					// server id, the current store id and "0" for not deleted. The INSERT text has
					// 21 placeholders.
					if (!isInsert) {
						stat.bindString(22, String.valueOf(itemGoodsDTO.getId()));
						stat.bindString(23, String.valueOf(mLStoreId));
						stat.bindString(24,"0");
					}
					
					long result = -1; 
				 	if (isInsert) {
				 		result = stat.executeInsert(); 
				 	}else {
				 		result = stat.executeUpdateDelete();
				 	}
				 	//返回-1代表失败，此时不提交事务
					if (result < 0) {
						
						// executeInsert returns -1 when a row cannot be inserted. Returning here
						// skips setTransactionSuccessful, so the endTransaction in finally rolls
						// back every row of this batch, including rows already executed.
						return;
					}
				}
				mSqLiteDatabase.setTransactionSuccessful();
			}finally {
			   //结束事务
				mSqLiteDatabase.endTransaction();
			}
		
		
	}
	
	/**
	 * Returns the newest non-deleted row of the current store with this barcode, or null when
	 * there is none.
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
					// Here id holds the server id, the same value as goodsId. In
					// queryOnlineGoodsByIds, id holds the local _id instead.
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
		openDB();
		//id条件加括号，使门店和删除条件作用于所有id
		StringBuffer stringBuffer = new StringBuffer("(");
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
			// A set with one id gives the single term "_id=?".
			stringBuffer.append("_id=?");
		}
		stringBuffer.append(")");
		stringBuffer.append(" AND local_seller_id =?");
		stringBuffer.append(" AND online_goods_delete =?");
		
		// The order must match the placeholders: ids in iterator order, then the store id, then
		// "0". For three ids the array has 5 entries.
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
	
				// Rows come back ordered by category descending, then newest first, not in the
				// order of the id set. Ids with no matching row are simply absent.
				for (boolean isEof= cursor.moveToFirst(); isEof; isEof= cursor.moveToNext()) {
					
					ReceiptsOrderGoodsDTO goodsDTO = new ReceiptsOrderGoodsDTO();
					// id is the local _id here, and goodsId is the server id.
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
					
					Long serverId = cursor.getLong(cursor.getColumnIndex("online_goods_server_id"));
					
					// In this query both id and goodsId are set to the server id.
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
	
	/**
	 * This method does not call openDB, so mSqLiteDatabase must already be open when it runs.
	 */
	public ReceiptsOrderGoodsDTO queryOnlineGoodsByServerId(long serverId){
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
	
	/**
	 * A categoryId of -1 searches every category. Any other value restricts the search to that one
	 * category. goodsName is matched anywhere in the name through LIKE, so a % or _ inside it acts
	 * as a wildcard.
	 */
	public ArrayList<GoodsDTO> queryOnlineByGoodsName(long categoryId , String goodsName){
		openDB();
		ArrayList<GoodsDTO> goodsList = new ArrayList<>();

		Cursor cursor = null;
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
					// The unit is looked up only when a unit name is stored. Otherwise the DTO's
					// unit stays unset.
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
	
}
