/*
 * Shows the user's gift packs page by page in a pull-to-refresh list. loadFirstPage requests page
 * 1 when the screen is created and on each pull-down. Reaching the last row requests the page held
 * in page unless noMore or loadingMore blocks it. handleData sets page to 2 after the first page
 * and raises it by one after each successful next page. An empty first page swaps the list for
 * emptyLayout. Tapping a pack of type 1 opens ActivityGiftCardDetail with its id.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.x.mymall.store.contract.dto.CustomerGiftPackItemDTO;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.GiftBagAdapter;
import com.pelvato.Customer.service.DataRequester;
import com.pelvato.CustomUtil.views.DialogFactory;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshBase;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.CustomUtil.views.PullToFresh.RefreshingListener;

import java.util.ArrayList;

public class ActivityGiftBag extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Number of the next page to request from queryGiftPacks.
	 */
	int page = 1;
	boolean noMore = false;
	boolean loadingMore = false;

	
	private PullToRefreshListView listView;// 列表
	private GiftBagAdapter adapter;
	DataRequester service;
	private DialogFactory dialogFactory;
	Dialog loadingDialog;
	private RelativeLayout emptyLayout;

	@Override
	public int setLayout() {
		return R.layout.activity_gift_bag;
	}

	final void loadFirstPage() {
		// Both reply branches in handleData dismiss this dialog, whether the request succeeds or
		// fails.
		if (loadingDialog != null) loadingDialog.show();
		service.queryGiftPacks(mHandler.obtainMessage(WHAT_FIRST_PAGE), 1);
	}

	/**************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitle.setText("我的礼包");
		mBack.setVisibility(View.VISIBLE);
		adapter = new GiftBagAdapter(this);
		service = new DataRequester(this);
		dialogFactory = new DialogFactory(this);
		loadingDialog = dialogFactory.createLoadingDialog("正在加载..");
		listView = (PullToRefreshListView) findViewById(R.id.gift_bag_list);

		emptyLayout= (RelativeLayout) findViewById(R.id.emptylayout);
		listView.a(new RefreshingListener() {
			@Override
			public void onRefreshStarted(View view) {
				loadFirstPage();
			}
		});
		listView.a(new PullToRefreshBase.OnLastItemVisibleListener(){
			@Override
			public void onLastItemVisible() {
				// noMore and a pending next-page request gate this request. page advances when the
				// reply arrives, not when the request is sent.
				if(!noMore && !loadingMore) {
					if (loadingDialog != null) {
						loadingDialog.show();
					}
					loadingMore = true;
					service.queryGiftPacks(mHandler.obtainMessage(WHAT_NEXT_PAGE), page);
				} else {
					listView.p();
				}
			}
		});
		listView.a(this);
		loadFirstPage();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void handleData(Message msg) {
		switch (msg.what) {
		// 处理返回数据
		case WHAT_FIRST_PAGE: {// 首次加载
			if (loadingDialog != null)
				loadingDialog.dismiss();
			
			if (listView.o())
				listView.p();
			if (msg.arg1 == 0) {
				// A refresh clears noMore, so paging works again even after an earlier empty page.
				noMore = false;
				// Setting 1 and then incrementing leaves page at 2, the number the first next-page
				// request will use.
				page = 1;
					page++;
					// 更新内容层
					if (((ArrayList<CustomerGiftPackItemDTO>) msg.obj).size() > 0) {
						ArrayList<CustomerGiftPackItemDTO>  orderDTOs = (ArrayList<CustomerGiftPackItemDTO>)msg.obj;	
					adapter.setData(orderDTOs);
					listView.a(adapter);
					}else {
						// When the first page is empty, the list is hidden and emptyLayout is
						// shown in its place.
						emptyLayout.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
					
			} else 	Toast.makeText(this, msg.obj.toString() ,Toast.LENGTH_SHORT).show();
			break;
		}
		case WHAT_NEXT_PAGE: {// 下一页处理
			// loadingMore is cleared before arg1 is checked, so another scroll can send a request
			// after either a success or a failure.
			loadingMore = false;
			if (loadingDialog != null)
				loadingDialog.dismiss();
			if (listView.o())
				listView.p();
			if (msg.arg1 == 0) {
				// page advances on any successful reply, even an empty one. An empty reply then
				// sets noMore, which stops further requests. Trace: page is 2 after the first
				// page, and a successful page-2 reply makes it 3.
				page++;
				ArrayList<CustomerGiftPackItemDTO> newOrderDTOs = (ArrayList<CustomerGiftPackItemDTO>) msg.obj;
				// 更新内容层
				if (newOrderDTOs.size() > 0) {
					adapter.addData(newOrderDTOs);
					noMore = false;
				} else  noMore = true;
			}else Toast.makeText(this, msg.obj.toString() ,Toast.LENGTH_SHORT).show();
			break;
	  }
	}
	}
	/**************************************************************/
	// 处理返回数据
	final private int WHAT_FIRST_PAGE = 100;
	final private int WHAT_NEXT_PAGE = 116;
	
	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is looked up through the list's own adapter, so position is read against
		// whatever adapter the list actually uses.
		CustomerGiftPackItemDTO dto = (CustomerGiftPackItemDTO)parent.getAdapter().getItem(position);
		int type= dto.getType();
		long idgift=dto.getId();
		// Only type 1 opens a detail screen; taps on packs of any other type do nothing.
		switch (type) {
		case 1:
			Intent intent = new Intent(this, ActivityGiftCardDetail.class);
			intent.putExtra("gift_id",idgift);
			startActivity(intent);
			break;
		}
	}
}
