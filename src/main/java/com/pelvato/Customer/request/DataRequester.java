package com.pelvato.Customer.request;

import android.content.Context;
import android.os.Message;
import android.widget.ProgressBar;

import com.x.mymall.andrclient.ServiceAsyncInvoker;
import com.x.mymall.andrclient.ServiceAsyncTask;
import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.core.contract.ServiceException;
import com.x.mymall.store.contract.dto.CustomerPrepaidCardSimpleDTO;
import com.x.mymall.store.contract.service.AssetService;
import com.pelvato.CustomUtil.util.CommonUtil;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.Customer.net.NetService;

import java.util.ArrayList;
import java.util.List;

/**
 * 异步请求，结果发送到传入的 Message：
 * 成功 arg1 = 0，obj 为数据；失败 arg1 为错误码，obj 为错误信息（网络不可用时 arg1 = 55）
 */
public class DataRequester {

	/** 首页列表每页条数 */
	public static final int PAGE_SIZE = 10;

	private Context mContext;
	private NetService mNetService;

	public DataRequester(Context context) {
		mContext = context;
		mNetService = new NetService(context);
	}

	/** 首页主题（banner），obj 为 ArrayList<MarketingActivityThemeDTO> */
	public void requestThemes(Message callback) {
		mNetService.getHomeHead(callback);
	}

	/** 首页列表第 pageIndex 页，obj 为 ArrayList<HomePageDTO> */
	public void requestHomePages(Message callback, int pageIndex, Long storeId) {
		mNetService.getHomePageList(callback, pageIndex, PAGE_SIZE, storeId);
	}

	/** 刷新：检查我的资产是否有更新，obj 为 Map<String, Integer> */
	public void requestRefresh(Message callback, ProgressBar bar) {
		mNetService.getUpdataStatus(callback, bar);
	}

	/** 我的储值卡列表，成功后缓存，obj 为 ArrayList<CustomerPrepaidCardSimpleDTO> */
	public void sendRequest(final Message callback) {
		ServiceAsyncTask.invoke(new ServiceAsyncInvoker<ArrayList<CustomerPrepaidCardSimpleDTO>>() {

			@Override
			public ArrayList<CustomerPrepaidCardSimpleDTO> doInvokeInBackground() {
				AssetService service = ServiceFactory.getInstance().getService(AssetService.class);
				List<CustomerPrepaidCardSimpleDTO> cards = service.getMyPrepaidCardSimpleList();
				ArrayList<CustomerPrepaidCardSimpleDTO> list = new ArrayList<CustomerPrepaidCardSimpleDTO>();
				if (cards != null) {
					list.addAll(cards);
				}
				return list;
			}

			@Override
			public void onPostInvoke(ArrayList<CustomerPrepaidCardSimpleDTO> obj) {
				// 按类名缓存，供 DataManager.get(CustomerPrepaidCardSimpleDTO.class, ...) 读取
				FileSave.getInstance().saveCacheFile(CustomerPrepaidCardSimpleDTO.class.getName(), obj,
						new OperateDB(mContext));
				if (callback != null) {
					callback.arg1 = 0;
					callback.obj = obj;
					callback.sendToTarget();
				}
			}

			@Override
			public void onExceptionInvoke(ServiceException e) {
				sendError(callback, e);
			}
		}, null);
	}

	private void sendError(Message callback, ServiceException e) {
		if (callback == null) {
			return;
		}
		if (CommonUtil.networkUnavailable(mContext)) {
			callback.arg1 = 55;
			callback.obj = "网络连接不可用!";
		} else {
			callback.arg1 = e.getErrorCode();
			callback.obj = e.getMessage() != null ? e.getMessage() : "网络不给力";
		}
		callback.sendToTarget();
	}
}
