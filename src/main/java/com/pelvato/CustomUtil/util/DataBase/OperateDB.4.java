package com.pelvato.CustomUtil.util.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.x.mymall.store.contract.dto.GoodsCategoryDTO;
import com.x.mymall.store.contract.dto.GoodsDTO;
import com.pelvato.CustomUtil.Data.UploadLog;
import com.pelvato.CustomUtil.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * 数据库 操作 类
 *@Description: OperateDB
 */
public class OperateDB {

	/**
	 * Set by code outside this class; openDB() is called first in every public method before this
	 * is used.
	 */
	private Context mContext;
	private SQLiteDatabase mSqLiteDatabase;

	/**
	 * Both ids are written into the local_operator_id and local_seller_id columns of every
	 * inserted row. Most queries filter on mLStoreId, so rows saved under one store id are not
	 * returned under another.
	 */
	private long mOperatorId = -2;
	private long mLStoreId = -2;

	/**
	 * 在线(云功能)商品DTO商品操作相关
	 * */
	public void deleteAllOnlineGoods() {
		openDB();
		mSqLiteDatabase.delete("online_goods_table", null, null);
	}

	public void insertOnlineGoods(GoodsDTO goodsDTO) {
		openDB();
		ContentValues row = new ContentValues();
		// The local id is written as _id explicitly rather than left to SQLite, so an id already
		// in the table makes the insert fail.
		row.put("_id", goodsDTO.getLocalId());

		// When there is no server id the column is left out and keeps its table default;
		// hasServerIdInGoodsDTO only counts values above -1 as a server id.
		if (null != goodsDTO.getId()) {
			row.put("online_goods_server_id", goodsDTO.getId());
		}

		row.put("online_goods_seller_id", goodsDTO.getSellerId());
		row.put("online_goods_name", goodsDTO.getName());
		String description = goodsDTO.getDescription();

		row.put("online_goods_description", description);
		// A category id of 0 or -1 is stored as NULL. A null category leaves the column out
		// entirely.
		if (null != goodsDTO.getCategory()) {
			if (null != goodsDTO.getCategory().getId() && 0 != goodsDTO.getCategory().getId()
					&& -1 != goodsDTO.getCategory().getId()) {
				row.put("online_goods_categoryid", goodsDTO.getCategory().getId());
			} else {
				row.putNull("online_goods_categoryid");
			}
		}
		// Created and updated times must be non-null, or getTime() throws before anything is
		// inserted.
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

		row.put("online_goods_stock_number", goodsDTO.getStockNumber());
		// This also writes version 1 back into the caller's DTO, not only into the row.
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
						// Only the category id and a name from the cached map are filled in; the
						// rest of the category stays at its defaults.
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
						// The unit is always returned as null, even though insertOnlineGoods
						// stores its name and id.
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

	/**
	 * A soft delete: the row stays but no longer matches the lookups that require
	 * online_goods_delete = 0. Matches on _id alone, with no store filter.
	 */
	public void fakeDelOnLineGoods(long id) {
		openDB();
		ContentValues row = new ContentValues();
		row.put("online_goods_delete", 1);
		mSqLiteDatabase.update("online_goods_table", row, "_id =?", new String[] { String.valueOf(id) });
	}

	/**
	 * A hard delete, limited to the current store.
	 */
	public void delGoodsDTOById(long id) {
		openDB();
		mSqLiteDatabase.delete("online_goods_table", "_id =? AND local_seller_id =? ", new String[] {
				String.valueOf(id), String.valueOf(mLStoreId) });
	}

	public void delGoodsDTOByServerId(long server_id) {
		openDB();
		mSqLiteDatabase.delete("online_goods_table",
				"online_goods_server_id =? AND local_seller_id =? ",
				new String[] { String.valueOf(server_id), String.valueOf(mLStoreId) });
	}

	/**
	 * True only if a row with this local id in the current store has a server id above -1. A NULL
	 * server id fails the SQL comparison and counts as none.
	 */
	public boolean hasServerIdInGoodsDTO(long id) {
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

		// This runs before openDB() and does its own query, so its answer is fixed before the
		// update or delete below.
		boolean hasServerId = hasServerIdInGoodsDTO(id);
		openDB();
		ContentValues row = new ContentValues();
		row.put("online_goods_delete", 1);
		// Rows the server knows about are kept and flagged, so getDeleteFlagServerIds can still
		// report their server ids. Rows that exist only locally are simply removed.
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
						int enable = cursor.getInt(cursor.getColumnIndex("goods_category_enabled"));
						// Only a stored 1 counts as enabled; any other value means disabled.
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
		ArrayList<GoodsCategoryDTO> nodeList = queryAllGoodsCategoryDTOByNode(0, true);
		if (null != nodeList && nodeList.size() > 0) {
			return nodeList;
		} else {

			return null;
		}
	}

	public void insertGoodsCategory(GoodsCategoryDTO goodsCategoryDTO) {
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
		// The boolean is put as is here, while bentchInsertGoodsCategory stores it explicitly as 1
		// or 0.
		row.put("goods_category_enabled", goodsCategoryDTO.getEnabled());
		mSqLiteDatabase.insert("goods_category_table", null, row);

	}

	/**
	 * 根据中转id 获取类型
	 * @param id
	 * @return
	 */
	public GoodsCategoryDTO getGoodsCategoryById(long id) {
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
		GoodsCategoryDTO goodsCategoryDto = new GoodsCategoryDTO();
		/*
		 * 分类名称从缓存的分类表中读取
		 */
		PreferenceUtil instance = PreferenceUtil.getInstance(mContext);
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
		deleteAllGoodsCategory();
		openDB();
		// All inserts share one transaction, so they are written together rather than committed
		// row by row.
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
		openDB();
		mSqLiteDatabase.delete("goods_category_table",
				"local_seller_id =? ", new String[] { String.valueOf(mLStoreId) });
	}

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

	/**
	 * Removes only the current store's categories; online goods rows are not touched.
	 */
	public void deleteAllGoodsCategory() {
		openDB();
		mSqLiteDatabase.delete("goods_category_table",
				"local_seller_id =? ", new String[] { String.valueOf(mLStoreId) });
	}
}
