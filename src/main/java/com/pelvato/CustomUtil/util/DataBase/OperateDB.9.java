package com.pelvato.CustomUtil.util.DataBase;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.x.mymall.business.contract.dto.BusinessAreaDTO;
import com.pelvato.CustomUtil.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 该类用于操作数据表
 **/
public class OperateDB {

    /**
     * Every method uses this directly. openDB is expected to set it, and methods that skip openDB
     * rely on an earlier call having done so.
     */
    private SQLiteDatabase mSqLiteDatabase;

    /**
     * Every query and update in this class scopes rows by local_seller_id using this value.
     * Nothing in this class changes it from -2.
     */
    private long mLStoreId = -2; //本地店铺id

    /**
     * 判断某商品的SKU码是否已存在
     * */
    public boolean hasSKUOnlineGoods(String sku){
        openDB();
        boolean isExist = false;
        // Only undeleted rows of this store count. The ORDER BY has no effect on the count.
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
        // Delegates to hasSKUOnlineGoods and returns the same result.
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
        openDB();
        boolean isExist = false;
        // In this table, -1 in the category column marks goods without a category.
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
        openDB();
        Cursor cursor = null;
        // Net mode also excludes rows whose server id is -1. Outside all-goods mode, only rows
        // with storage status 1 are returned.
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

            // Returns null rather than an empty cursor, so callers must check for null.
            if (cursor != null && cursor.getCount() > 0)
            {
                int shopLevel = 0;
                int commentLevel = 0;
                String goodsList = null;

                ArrayList<String> goodsIsShopList = new ArrayList<>();
                // Reading every row leaves the cursor past its last row. Callers must move it
                // back, for example with moveToFirst, before reading.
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
        // This method does not call openDB, so mSqLiteDatabase must already have been opened by an
        // earlier call on this instance.
        Cursor cursor = null;
        // A name that is non-empty and free of Chinese characters is matched on barcode, SKU and
        // pinyin initials, not on the goods name. Empty or Chinese input falls through to a plain
        // LIKE on name, barcode and SKU.
        if(!StringUtil.isEmpty(goodsName)&&!(StringUtil.isContainChinese(goodsName))){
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
            if (categoryId != -1)
            {
                // This branch always requires storage status 1, whatever isAllGoodsMode is. An
                // empty name yields "%%", which matches every non-NULL value.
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
        int length = goodsName.length();
        StringBuffer tempSBuffer = new StringBuffer();
        // Type 0 limits the search to one category, type 1 excludes rows whose server id is -1,
        // and type 2 adds no leading filter. getWherePartTwo must place its arguments in this same
        // order.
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
        // The parenthesis opened in each case above is closed only here, together with the
        // optional pinyin clause, so both branches must keep the ")".
        if(length != 0){
            tempSBuffer.append(" OR online_goods_pinyin LIKE ? )");
        }else{
            tempSBuffer.append(")");
        }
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
        int length = goodsName.length();
        // argLenth must equal the number of ? marks that getWherePartOneStr produced for the same
        // type, name and mode. Example: type 0 in all-goods mode with a non-empty name has
        // category, barcode, SKU, pinyin, seller and delete flag, 6 in all. Outside all-goods mode
        // the storage status adds a seventh.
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
        switch (type){
            case 0:
                array[0] = String.valueOf(categoryId);
                array[1] = "%" + goodsName + "%";
                array[2] = "%" + goodsName + "%";
                // The trailing filter values are written from the end of the array. That way they
                // line up with the seller, delete and storage placeholders whatever the leading
                // count is.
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
        StringBuffer tempSBuffer = new StringBuffer();
        // Builds the pinyin-initial pattern one character at a time, each as "^c%": "ab" gives
        // "^a%^b%". It fills the LIKE placeholder that follows the barcode and SKU ones.
        for(int i = 0;i<length;i++){
            tempSBuffer.append("^"+Character.toString(goodsName.charAt(i))+"%");
        }
        // The pinyin pattern goes at index 3 for types 0 and 1, whose first placeholder is the
        // category id or server id. It goes at index 2 for type 2, which has no leading filter.
        // The shown caller passes only non-empty names, so the pinyin slot is always counted in
        // argLenth.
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
        Cursor cursor = null;
        String orderBy = "ORDER BY online_goods_show_level DESC,online_goods_create_time DESC;";
        String where = null;
        String[] args = null;
        // A category id of 0 is treated as "no category" and matched with IS NULL.
        // hasNullCategoryInOnlineGoods looks for -1 instead. This query does not filter on the
        // delete flag and does not call openDB.
        if(categoryId == 0L){
            where = " where online_goods_categoryid IS NULL AND local_seller_id =? ";
            args = new String[]{String.valueOf(mLStoreId)};
        }else{
            where = " where online_goods_categoryid=? AND local_seller_id =? ";
            args = new String[]{String.valueOf(categoryId),String.valueOf(mLStoreId)};
        }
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
        openDB();
        StringBuffer contentSBuffer = new StringBuffer();
        // The clause has one placeholder per id, joined with OR, and the store id comes last.
        // Example: three ids give "_id=? OR _id=? OR _id=? AND local_seller_id =? " with a
        // four-element args array.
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
        contentSBuffer.append(" AND local_seller_id =? ");
        // Ids fill args in the set's iteration order. That order does not matter, since every id
        // placeholder compares the same column, but the store id must stay in the last slot.
        String[] args = new String[goodsIds.size()+1];
        int j = 0;
        for(Long goodsId:goodsIds){
            args[j]=String.valueOf(goodsId);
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
     * 使用商品的服务器ID集合查询数据库的在线商品Cursor
     *
     * @param serverIds
     *            服务器ID集合
     */
    public Cursor getCursorOnlineGoodsByServerIds(HashSet<Long> serverIds)
    {
        openDB();
        StringBuffer contentSBuffer = new StringBuffer();
        // Built the same way as in getCursorOnlineGoodsByIds, but on the server id column.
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
        contentSBuffer.append(" AND local_seller_id =? ");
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
        // Returns the newest five undeleted rows of this store, whatever their storage status is.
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
        openDB();
        // Returns an empty list when no row matches.
        ArrayList<BusinessAreaDTO> businessDTOArrayList = new ArrayList<>();
        Cursor cursor = mSqLiteDatabase.query("table_business", null,
                "local_seller_id =?",
                new String[]{String.valueOf(mLStoreId)}, null, null, "create_time DESC");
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
            // getLong returns a primitive, so a NULL create_time reads as 0 and becomes a Date at
            // the epoch.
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
     * The caller owns the returned cursor and must close it. Null means no rows.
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
        openDB();
        ContentValues values = new ContentValues();
        // business_id and create_time are written only when set, so a null in the DTO keeps the
        // stored value instead of clearing it. Every other field is written even when null.
        if (businessAreaDTO.getId()!=null) {
            values.put("business_id", businessAreaDTO.getId()); // 业务ID
        }
        values.put("seller_id", businessAreaDTO.getSellerId()); // 卖家ID
        values.put("store_id", businessAreaDTO.getStoreId()); // 门店ID
        values.put("introduction", businessAreaDTO.getIntroduction()); // 商业介绍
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
        // Rewrites the row's seller column to this instance's store id.
        values.put("local_seller_id", mLStoreId);

        // Matches on the local _id passed in, not on business_id. Returns the number of rows
        // updated, 0 if none matched.
        return mSqLiteDatabase.update("table_business", values,"_id =?",new String[]{
                String.valueOf(businessAreaDTOId)});

    }
    public void flagFailureByIdInCircle(long circleId){
        openDB();
        ContentValues values = new ContentValues();
        values.put("send_error", 1); // 发送失败标志：成功为0，失败为1
        mSqLiteDatabase.update("table_business", values, "_id =?",
                new String[]{String.valueOf(circleId)});
    }
    public void flagSuccessByIdInCircle(long id){
        openDB();
        ContentValues values = new ContentValues();
        values.put("send_error", 0); // 发送失败标志：成功为0，失败为1
        mSqLiteDatabase.update("table_business", values, "_id =?",
                new String[]{String.valueOf(id)});
    }
    //返回business_id为-1的业务_id和对应的BusinessAreaDTO的内容
    public HashMap<Long,BusinessAreaDTO> queryBusinessIdInfo(){
        openDB();
        long businessId = -1;
        BusinessAreaDTO businessAreaDTO = null;
        // Keys are the local _id, not business_id. The values have only introduction, images,
        // create time and store name filled in.
        HashMap<Long,BusinessAreaDTO> haspMap = new HashMap<>();
        // Rows are taken whatever their send_error value is.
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
                // As in queryAllData, a NULL create_time reads as 0 and becomes the epoch.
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
        openDB();
        boolean isExist = false;
        // Rows flagged by flagFailureByIdInCircle (send_error 1) are excluded, so only business_id
        // -1 rows with send_error 0 count.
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
}
