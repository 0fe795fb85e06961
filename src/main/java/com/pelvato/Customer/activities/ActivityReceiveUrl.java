/*
 * Receives a link that opened the app, copies its orderNo query parameter into the incoming intent
 * as "order_number", and forwards all of that intent's extras to MainFrame before finishing.
 * Parsing splits the query on & and then on =.
 */
package com.pelvato.Customer.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pelvato.CustomUtil.AppFrame.BaseAllActivity;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.MainFrame;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理通过链接打开应用时带回的参数
 */
public class ActivityReceiveUrl extends BaseAllActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// analysisUri may add order_number to the incoming extras; this single launch carries
		// all of them.
		Intent it = new Intent(this, MainFrame.class);
		//获取链接参数
		analysisUri(intent);
		it.putExtras(intent);
		startActivity(it);
		finish();
	}
	
	
	/**
	 * 通过uri获取链接中的参数
	 */
	private void analysisUri(Intent intent){
		Uri uri = intent.getData();
		if(uri!=null){
			String queryStr = uri.getQuery();//获得链接传递的参数
			Map<String, String> mQueryStr = analysisQueryStr(queryStr);
			if(mQueryStr == null){
				return;
			}
			for (Map.Entry<String, String> entry : mQueryStr.entrySet()) {
				String key = entry.getKey();
				if(!StringUtil.isEmpty(key)){
					if(key.equals("orderNo")){
						toMainView(entry.getValue());
					}
				}
			}
		}
	}
	
	/**
	 * 记录订单号，随后随跳转首页的intent一并带上
	 * @param orderNumber
	 */
	private void toMainView(String orderNumber){
		Intent intent  = getIntent();
	    // getIntent returns the same Intent that onCreate later copies with putExtras, so the
	    // order number travels to MainFrame.
	    intent.putExtra("order_number", orderNumber);
	}
	
	/**
	 * 解析参数字符串,获取可用的参数
	 * @param queryStr
	 * @return
	 */
	private Map<String, String> analysisQueryStr(String queryStr){
		if(!StringUtil.isEmpty(queryStr)){
			Map<String, String> mQueryStr = new HashMap<String, String>();
			String[] queryStrs =  queryStr.split("&");
			for(int i = 0; i < queryStrs.length; i ++){
				String temp = queryStrs[i];
				String[] queryItem = temp.split("=");//每个item如：storeId=10003
				// Only name=value pairs are kept: "a=b=c" splits into three parts and "a=" into
				// one, since split drops trailing empty strings. A repeated name keeps its last
				// value.
				if(queryItem.length==2){
					//具有此格式的参数才放入
					mQueryStr.put(queryItem[0], queryItem[1]);
				}
			}
			return mQueryStr;
		}
		// An empty query gives null, and analysisUri then returns without adding any extras.
		return null;
	}
	
}
