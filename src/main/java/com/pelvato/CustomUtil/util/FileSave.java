/*
 * Stores and retrieves Serializable objects as Java-serialized byte arrays in an OperateDB cache
 * table, and clears cached data and related preferences. Objects are turned into bytes by
 * serializableObj before being inserted under a string key, usually the runtime class name, and
 * query results come back as maps from a long key to bytes, which getSerializableData turns back
 * into objects. The instance holds no state of its own; the OperateDB and Context are passed in on
 * each call.
 */
package com.pelvato.CustomUtil.util;

import android.content.Context;
import android.util.Log;

import com.pelvato.CustomUtil.util.DataBase.OperateDB;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FileSave {
	private static FileSave mFileSave;
	private FileSave(){}
	/**
	 * Creates the single instance lazily on the first call and returns that same instance
	 * afterwards.
	 */
	public static FileSave getInstance(){
		if(mFileSave==null){
			mFileSave=new FileSave();
		}
		return mFileSave;
	}
	/**
	 * Returns the object's serialized bytes, or null if serialization throws an IOException, such
	 * as for a field that is not serializable.
	 */
	public byte[] serializableObj(Serializable obj){
        byte[] cache = null ;
        ByteArrayOutputStream baos=null;
        ObjectOutputStream oos = null ;
        try {
            baos= new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            cache = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the object stream also closes the wrapped byte stream, so only oos needs
            // closing.
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return cache ;
    }
    /**
     * Returns null for null bytes or on any read failure; the cast is unchecked, so a wrong T
     * fails later at the caller's use.
     */
    public<T extends Serializable> T getSerializableData(byte[] data){
        T obj = null ;
        if(data!=null){
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            ObjectInputStream ois = null ;
            try {
                ois = new ObjectInputStream(bais);
                obj = (T) ois.readObject();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e){
                return null;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return obj ;
    }
	public void saveCacheFile(Serializable obj,OperateDB odb){
		// The key is the runtime class name, so this pairs with getCacheDataByName given the same
		// class.
		odb.insertCacheData(obj.getClass().getName(), serializableObj(obj));
    }
	public void saveCacheFile(String key,Serializable obj,OperateDB odb){
		odb.insertCacheData(key, serializableObj(obj));
    }
	public <T extends Serializable> T getCacheDataByName(Class c1,OperateDB odb){
		String value=c1.getName();
    	Log.d("ActivityRegist", "value: "+value);
		byte[] b1=null;
		Map<Long,byte[]> map=odb.queryCacheByKey(value);
		if(map==null){
			return null;
		}
		// Keeps only the first entry the map's iterator yields and discards the rest.
		for(long key : map.keySet()){
			b1=map.get(key);
			break;
		}
		return getSerializableData(b1);
    }
	/**返回一个Map,键为时间，值为数据*/
	public Map<Long,Serializable> getCacheDataAndTimeByName(Class c1,OperateDB odb){
		String value=c1.getName();
    	Log.d("ActivityRegist", "value: "+value);
		byte[] b1=null;
		Map<Long,byte[]> map0=odb.queryCacheByKey(value);
		// When the query finds nothing but returns an empty map, the loop never runs and the
		// method still returns null; a value may be null if its bytes fail to decode.
		if(map0==null){
			return null;
		}
		Map<Long,Serializable> map=null;
		for(long key : map0.keySet()){
			b1=map0.get(key);
			if(map==null) map=new HashMap<Long, Serializable>();
			map.put(key, getSerializableData(b1));
		}
		return map;
    }
	public Map<Long,Serializable> getCacheDataAndTimeByName(String value,OperateDB odb){
    	Log.d("ActivityRegist", "value: "+value);
		byte[] b1=null;
		Map<Long,byte[]> map0=odb.queryCacheByKey(value);
		if(map0==null){
			return null;
		}
		Map<Long,Serializable> map=null;
		for(long key : map0.keySet()){
			b1=map0.get(key);
			if(map==null) map=new HashMap<Long, Serializable>();
			map.put(key, getSerializableData(b1));
		}
		return map;
    }
	public void deleteCacheFile(Class c1,OperateDB odb){
    	odb.deleteCache(c1.getName());
    }
    
	public void deleteAllCache(OperateDB odb,Context mContext){
		odb.deleteAllCacheData();
		PreferenceUtil sp0 = PreferenceUtil.getInstance(mContext.getApplicationContext());
		long id0=sp0.getLong("store_id", -1L);
		// The stored id is itself a preference key, so id 42 removes the entry named "42".
		if(id0!=-1L){
			sp0.delete(""+id0);
		}
		sp0.delete("searchList");
    }
	public void deleteAllData(OperateDB odb,Context mContext){
		// Messages are cleared first, then the cache table and its preferences.
		odb.deleteAllMsg();
		deleteAllCache(odb,mContext);
    }
	public void delete(Context context,String fileName){
        File filesDir = context.getFilesDir();
        // No separator is added, so fileName must start with "/", giving for example the files
        // directory path followed by "/a.txt".
        File file = new File(filesDir.getAbsolutePath()+ fileName);
        if(file.exists()){
        	file.delete();
		}
    }
}
