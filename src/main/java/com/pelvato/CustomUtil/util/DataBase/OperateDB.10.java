package com.pelvato.CustomUtil.util.DataBase;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.x.mymall.account.contract.dto.GlobalRegionDTO;
import com.x.mymall.business.contract.dto.BusinessAreaDTO;
import com.pelvato.CustomUtil.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperateDB {

    private SQLiteDatabase mSqLiteDatabase;
	private long mLStoreId = -2;
  //判断该条记录是否为发送失败的数据
    public boolean isAFailureData(long businessid) {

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
        openDB();
        ContentValues contentValues = new ContentValues();
        contentValues.put("business_fail_count", failureCount + 1);
        int result =  mSqLiteDatabase.update("table_business", contentValues,
            "_id =?", new String[]{String.valueOf(businessid)});

        return result;
    }
    
    private ArrayList<String> getUrls(String urls){
        if(!StringUtil.isEmpty(urls)){
            String[] ints = urls.split(",");
            if(ints != null && ints.length > 0){
                List<String> intList = Arrays.asList(ints);
                return new ArrayList<String>(intList);
            }
        }
        return null;
    }

	public long insertBusinessInfo (BusinessAreaDTO businessInfo){
		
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

    private  String listToString(List<String> list) {
        if (list == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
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

        ContentValues values = new ContentValues();
        values.put("read_news_tag", pointName);
        values.put("read_news_count", pointNum);
        values.put("incoming_time", System.currentTimeMillis());
        values.put("news_group", SelectGroup.FindGroup(pointName));
        openDB();
        // 先做是否有存在的判断，如果没有则插入，如果有则更新
        int pointCount = getPointCountByTag(pointName);
        if (pointCount != 0) {
            mSqLiteDatabase.update("read_news_table", values, "read_news_tag =?",
                    new String[] { pointName });
        } else {
            mSqLiteDatabase.insert("read_news_table", null, values);
        }
    }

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
		openDB();
		mSqLiteDatabase.delete("read_news_table", null, null);
	}
	
	public void clearAPointByTag(String tag) {
		openDB();
		mSqLiteDatabase.delete("read_news_table", "read_news_tag =?", new String[] { tag });
	}
	
	public ArrayList<GlobalRegionDTO> getAllHistoryLoaction(){
		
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
            int supportInt = setIsRead(false);
            values.put("history_support", supportInt);
        }
        values.put("history_time", System.currentTimeMillis());
        boolean has = hasLocation(globalRegionDTO);
        
        if(!has){ //插入
            mSqLiteDatabase.insert("table_history_location", null, values);
        }else{
            mSqLiteDatabase.update("table_history_location", values, "history_location =?", new String[] { globalRegionDTO.getRegionName() });
        }
        
    }

    private boolean getIsRead(int read) {
        if (read == 0) {
            return false;
        }
        return true;
    }

    private int setIsRead(boolean read) {
        if (read) {
            return 1;
        }
        return 0;
    }
    
}
