/*
 * Lists business areas in a pull-to-refresh list, 15 rows per request. onCreate first shows rows
 * cached in OperateDB, then asks for page 1. A pull-down reloads page 1, and reaching the last row
 * posts WHAT_LOAD_NEXT_PAGE, whose handler requests the page number held in page. The loading and
 * reachedEnd flags decide whether a next-page request may start; each reply clears loading and
 * updates reachedEnd. Tapping a shop in a row opens ActivityShopSendInfo with that shop's id.
 */
package com.pelvato.Customer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.business.contract.dto.BusinessAreaDTO;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.FriendCircleAdapter;
import com.pelvato.Customer.service.DataRequester;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.views.DialogFactory;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshBase;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.CustomUtil.views.PullToFresh.RefreshingListener;

import java.util.ArrayList;

public class ActivityFriendCircle extends BaseActivity {
	/******** section 下拉刷新 *****************************/
	private PullToRefreshListView	listView;

	private FriendCircleAdapter	adapter;
	private DataRequester	service;
	private DialogFactory	dialogFactory;
	OperateDB storage;
	
	/**
	 * Number of the next page to request. It becomes 2 after a non-empty first page and goes up by
	 * one after each non-empty next page.
	 */
	private int page = 1;
	private Long storeId;
	
	private TextView	endText;						// 列表收尾标志
	private ProgressBar	progressBar;					// 上拉加载图标
	
	
	/*****************************************************/

	@Override
	public int setLayout() {
		return R.layout.activity_friend_circle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		storage = new OperateDB(this);
		service = new DataRequester(this);
		dialogFactory = new DialogFactory(this);

		mTitle.setText("商圈");
		mBack.setVisibility(View.VISIBLE);
		
		
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		listView = (PullToRefreshListView) findViewById(R.id.friend_circle_list);
		adapter = new FriendCircleAdapter(this);
		adapter.setOnShopClickListener(new FriendCircleAdapter.OnShopClickListener() {
			@Override
			public void onShopClick(long id) {
				startShopSendInfo(id);
			}
		});
		adapter.setShowProgressDialogListener(new FriendCircleAdapter.ShowProgressDialogListener() {
			@Override
			public void showProgressDialog(String title) {
			}
		});
		listView.a(adapter);
		
		listView.a(new RefreshingListener() {
			@Override
			public void onRefreshStarted(View view) {
				loadFirstPage();
			}
		});
		
		listView.a(new PullToRefreshBase.OnLastItemVisibleListener(){

			@Override
			public void onLastItemVisible() {
				// No request is sent while another one is pending or after an empty reply. The
				// request itself is sent from handleData when the handler delivers
				// WHAT_LOAD_NEXT_PAGE.
				if(!reachedEnd && !loading){
					mHandler.sendEmptyMessage(WHAT_LOAD_NEXT_PAGE);
				}
			}
			
		});
		// Cached rows appear before the network reply arrives; a null result leaves the list as it
		// is.
		ArrayList<BusinessAreaDTO> businessAreas = storage.queryAllData();
		if (businessAreas != null) {
			adapter.setData(businessAreas);
			listView.a(adapter);
		}
		
		loadFirstPage();
		
		
	}

	boolean reachedEnd = false;
	boolean loading = false;
	
	final void loadFirstPage(){
		// Setting loading before the request stops last-row scrolling from starting a next-page
		// request while page 1 is still pending.
		loading=true;
		listView.r();
		service.queryBusinessAreas(mHandler.obtainMessage(WHAT_FIRST_PAGE), 1, 15);
	}
	
	/*****************************************************/

	private void startShopSendInfo(long id) {
		Intent intent = new Intent(this, ActivityShopSendInfo.class);
		intent.putExtra("id", id);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void handleData(Message msg) {
		switch (msg.what) {
		case WHAT_FIRST_PAGE: 
			listView.p();
			loading = false;
			if (msg.arg1 == 0) {
				ArrayList<BusinessAreaDTO> businessAreas = (ArrayList<BusinessAreaDTO>) msg.obj;
				if (businessAreas != null && businessAreas.size() != 0) {
					// Setting 1 and then incrementing leaves page at 2, the next page to ask for.
					page = 1;
					page ++;
					reachedEnd = false;
					adapter.setData(businessAreas);
					listView.a(adapter);
					storeId = businessAreas.get(0).getStoreId();
					new FirstPageLoadedTask(this, businessAreas);
					if (endText != null) {
						endText.setText("");
					}
				} else {
					// An empty first page sets reachedEnd, so scrolling requests no more pages.
					// Rows already shown stay in the list.
					Toast.makeText(getApplication(), "更新数据成功!", Toast.LENGTH_SHORT).show();
					reachedEnd = true;
				}
			} else {
				Toast.makeText(this,(String) msg.obj ,Toast.LENGTH_SHORT).show();
			}
			break;
		case WHAT_LOAD_NEXT_PAGE:
			loading = true;
			progressBar.setVisibility(View.VISIBLE);
			// Uses the same page size of 15 as loadFirstPage, so page numbers line up across both
			// requests.
			service.queryBusinessAreas(mHandler.obtainMessage(WHAT_NEXT_PAGE), page, 15);
			break;
		case WHAT_NEXT_PAGE:
			if(progressBar!=null) progressBar.setVisibility(View.GONE);
			loading = false;
			if (msg.arg1 == 0) {
				ArrayList<BusinessAreaDTO> businessAreas = (ArrayList<BusinessAreaDTO>) msg.obj;
				if (businessAreas != null && businessAreas.size() > 0) {
					// page advances only on a non-empty reply. After a failure or an empty reply,
					// the same page number is asked for again.
					page++;
					reachedEnd = false;
					adapter.addData(businessAreas);
					new NextPageLoadedTask(this, businessAreas);
				} else {
					reachedEnd = true;
					if (endText != null) {
						endText.setText("...END...");
					}
				}
			} else {
				// reachedEnd is left unchanged on failure, so scrolling to the last row again
				// retries the same page.
				Toast.makeText(this, "没有更多数据了!", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	

	final private int WHAT_LOAD_NEXT_PAGE = 120;
	// 返回数据
	final private static int WHAT_FIRST_PAGE = 100;
	final private static int WHAT_NEXT_PAGE = 116;
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
}
