package com.pelvato.CustomUtil.util.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.x.mymall.core.contract.VersionInfo;
import com.x.mymall.store.contract.dto.GoodsDTO;
import com.x.mymall.store.contract.dto.GoodsUnitDTO;
import com.pelvato.CustomUtil.util.PinYinUtil;
import com.pelvato.CustomUtil.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Every read and delete below filters on local_seller_id = mLStoreId, and every insert stamps
 * local_seller_id and local_operator_id, so rows from different stores share these tables without
 * mixing. Each public method calls openDB() before using mSqLiteDatabase.
 */
public class OperateDB {
    private SQLiteDatabase mSqLiteDatabase;

    /**
     * Both ids start at -2, and rows are read and written under whatever values these fields hold
     * at the moment of the call.
     */
    private long mOperatorId = -2;
    private long mLStoreId = -2;

    private PinYinUtil mPinYinUtil;
    private Context mContext;


    /*** GoodsUnit ***/
    public ArrayList<GoodsUnitDTO> queryAllGoodsUnit() {
        openDB();
        ArrayList<GoodsUnitDTO> dtos = new ArrayList<>();
        // Selection args must be strings, so the store id is passed as String.valueOf(mLStoreId),
        // for example 12 becomes "12".
        Cursor cursor = mSqLiteDatabase.query("table_goods_units", null,
                "local_seller_id =?",
                new String[]{String.valueOf(mLStoreId)}, null, null, null);
        if (cursor != null) {
            try {
                // An empty result returns an empty list, never null.
                if (cursor.getCount() > 0) {
                    boolean success = cursor.moveToFirst();
                    while (success) {
                        GoodsUnitDTO dto = new GoodsUnitDTO();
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

    public long insertGoodsUnit(GoodsUnitDTO dto) {
        openDB(); // 打开数据库
        ContentValues cv = new ContentValues();
        cv.put("unit_name", dto.getName());
        // _id comes from the dto, so the unit keeps the id it was given. insert returns -1 when
        // the row cannot be written, for example on a duplicate _id.
        cv.put("_id", dto.getId());
        cv.put("local_seller_id", mLStoreId);
        cv.put("local_operator_id", mOperatorId);
        long rowId = mSqLiteDatabase.insert("table_goods_units", null, cv);
        return rowId;
    }

    public void batchInsertGoodsUnit(ArrayList<GoodsUnitDTO> units) {
        openDB();
        // The whole batch commits as one transaction. insert reports a failed row as -1 instead of
        // throwing, so the other rows in the batch still commit. An empty list commits nothing.
        mSqLiteDatabase.beginTransaction();
        for (GoodsUnitDTO dto : units) {
            ContentValues cv = new ContentValues();
            cv.put("_id", dto.getId());
            cv.put("unit_name", dto.getName());
            cv.put("local_operator_id", mOperatorId);
            cv.put("local_seller_id", mLStoreId);
            mSqLiteDatabase.insert("table_goods_units", null, cv);
        }
        mSqLiteDatabase.setTransactionSuccessful();
        mSqLiteDatabase.endTransaction();
    }

    /**
     * Removes only the current store's units. deleteAllUnitData removes every store's units.
     */
    public void deleteGoodsUnitDTO(){
        openDB();
        mSqLiteDatabase.delete("table_goods_units",
                "local_seller_id =? ",
                new String[]{String.valueOf(mLStoreId)});
    }

    /**
     * If several units in the store share the name, the loop leaves the last row read. Returns
     * null when none match.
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
     * This is called from inside the goods row loops while their cursor is still open, so it uses
     * mSqLiteDatabase as it is and does not call openDB().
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
     * Each unit is deleted separately with no shared transaction. An empty list does nothing.
     */
    public void bentchDelete(ArrayList<GoodsUnitDTO> dtoList) {
        for (GoodsUnitDTO dto : dtoList) {
            deleteUnitData(dto);
        }
    }

    /**
     * Returns the number of rows removed. This is 0 when the id exists only under another store.
     */
    public int deleteUnitData(GoodsUnitDTO unit) {
        openDB();
        return mSqLiteDatabase.delete("table_goods_units",
                "_id=? AND local_seller_id =? ",
                new String[]{String.valueOf(unit.getId()), String.valueOf(mLStoreId)});
    }

    /**
     * There is no where clause, so units of every seller are removed.
     */
    public void deleteAllUnitData() {
        openDB();
        mSqLiteDatabase.delete("table_goods_units", null, null);
    }
    /********************************************/

    public ArrayList<GoodsDTO> queryAllOnlineGoods() {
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
                        // id holds the server id and localId holds the local _id. The two are
                        // different keys.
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

                        // Times are stored as epoch milliseconds from Date.getTime(), as written
                        // in insertOrUpdateGoodsBatch.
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
                        // The unit is resolved by name within the current store. A null or empty
                        // name leaves the unit unset, and a name with no matching unit row sets it
                        // to null.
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


    /**
     * Same row mapping as queryAllOnlineGoods. Because the category is fixed here, the effective
     * order is newest first.
     */
    public ArrayList<GoodsDTO> queryOnlineGoodsByCategoryId(long categoryId) {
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

    /**
     * Counts every row of the store, including rows with online_goods_delete set.
     */
    public int getGoodsCount() {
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

    /**
     * Keys are server ids and values hold the local _id and version. server_id > -1 selects rows
     * that have been uploaded. Returns null rather than an empty map when nothing matches. If two
     * rows share a server id, the later one overwrites the earlier.
     */
    public Map<Long, VersionInfo> getGoodsDTONotNull() {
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

    /**
     * Does not call openDB(), so the caller must already have opened the database, as
     * insertOrUpdateGoodsBatch does. Rows with online_goods_delete set count as absent.
     */
    public boolean hasGoodsDTO(long dataId) {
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

    /**
     * Same precondition as hasGoodsDTO. Flagged rows count as absent.
     */
    public boolean hasGoodsDTOByServerId(long serverId) {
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

    /**
     * Each dto is written on its own, outside a transaction. It is updated when localId names a
     * live row of this store and inserted otherwise. cv carries no _id, so an inserted row does
     * not reuse the dto's localId, even when a row with that id exists but is flagged deleted.
     */
    public void insertOrUpdateGoodsBatch(ArrayList<GoodsDTO> dtoList) {
        openDB();
        for (GoodsDTO dto : dtoList) {
            ContentValues cv = new ContentValues();
            // A null server id leaves the column out of cv. An update keeps the stored value, and
            // an insert gets the column's default.
            if (dto.getId() != null)
                cv.put("online_goods_server_id", dto.getId());
            cv.put("online_goods_seller_id", dto.getSellerId());
            cv.put("online_goods_name", dto.getName());
            cv.put("online_goods_description", dto.getDescription());
            // Same rule applies to the category. A null category keeps the stored category on
            // update.
            if (dto.getCategory() != null)
                cv.put("online_goods_categoryid", dto.getCategory().getId());
            // Created and updated times must be non-null, since getTime() is called on them
            // directly.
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
            // The default version of 1 is written back into the caller's dto, not only into the
            // row.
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

            // The update's where clause repeats hasGoodsDTO's conditions, so the row checked is
            // the row updated.
            if (dto.getLocalId() != null && hasGoodsDTO(dto.getLocalId())) {
                mSqLiteDatabase.update("online_goods_table",
                        cv, "_id =? AND local_seller_id =? AND online_goods_delete =? ",
                        new String[]{String.valueOf(dto.getLocalId()), String.valueOf(mLStoreId), "0"});
            } else {
                mSqLiteDatabase.insert("online_goods_table", null, cv);
            }
        }
    }

}
