/*
 * Shows the customer's messages grouped by seller in a pull-to-refresh list, 15 per page, and
 * opens the per-seller detail on tap. Every load goes through the list's refresh-and-pull
 * listener: a pull-down or setRefreshing passes true and reloads page 1, a load-more passes false
 * and fetches mPageIndex. The request callback either replaces or appends adapter rows, advances
 * mPageIndex and tells the list whether more pages exist.
 */
package com.pelvato.Customer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.x.mymall.account.contract.dto.CustomerMessageDTO;
import com.x.mymall.account.contract.service.AppCustomerMessageService;
import com.x.mymall.andrclient.ServiceFactory;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshBase;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 * 
 */
public class ActivityMessageCenter extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private TextView mNoneMsg;
	private PullToRefreshListView mMessageList;
	private MessageAdapter mAdapter;
	// 页容量
	private int mPageSize = 15;
	// 初始页码
	private int mPageIndex = 1;

	@Override
	public int setLayout() {
		// Asks the base class for a loading view, which the refresh callback removes.
		isNeedLoadView = true;
		return R.layout.activity_message_center;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitle.setText("消息中心");
		mBack.setVisibility(View.VISIBLE);
		initViews();
		// Fires the listener with isRefresh true, loading the first page.
		mMessageList.setRefreshing();
	}

	/**
	 * 获取消息列表
	 */
	private void getMsgData(final boolean isRefresh) {
		startServiceRequest(new ServiceRequest<List<CustomerMessageDTO>>() {

			@Override
			public List<CustomerMessageDTO> process() {
				// A refresh always requests page 1; a load-more requests mPageIndex, which holds
				// the next page still to fetch.
				int pageIndex = isRefresh ? 1 : mPageIndex;
				AppCustomerMessageService appCustomerMessageService = ServiceFactory
						.getInstance().getService(
								AppCustomerMessageService.class);
				// Copied into an ArrayList because callback casts the list to ArrayList for the
				// adapter.
				return new ArrayList<CustomerMessageDTO>(
						appCustomerMessageService
								.getGroupBySellerIdCustomerMessageByCustomerId(
										pageIndex, mPageSize));
			}

			@Override
			public void callback(List<CustomerMessageDTO> customerMessageList) {
				if (isRefresh) {
					removeLoadView();
				}
				if (mMessageList.isRefreshing()) {
					mMessageList.onRefreshComplete();
				}
				if (customerMessageList != null
						&& customerMessageList.size() > 0) {
					mNoneMsg.setVisibility(View.GONE);
					mMessageList.setVisibility(View.VISIBLE);
					// A full page means more may follow: a refresh returning 15 resets the index
					// to 1 and advances it to 2, a later load-more returning 7 marks the end and
					// leaves it at 2.
					if (customerMessageList.size() >= mPageSize) {
						if (isRefresh) {
							mPageIndex = 1;
						}
						mPageIndex++;
						mMessageList.setIsEnd(false);
					} else {
						mMessageList.setIsEnd(true);
					}
					if (isRefresh) {
						mAdapter.setDatas((ArrayList<CustomerMessageDTO>) customerMessageList);
					} else {
						mMessageList.setRunning(false);
						mAdapter.addData((ArrayList<CustomerMessageDTO>) customerMessageList);
					}
				} else {
					// An empty refresh swaps the list for the no-message text, while an empty
					// load-more only marks the end and keeps the rows already shown.
					if (isRefresh) {
						mNoneMsg.setVisibility(View.VISIBLE);
						mMessageList.setVisibility(View.GONE);
					} else {
						mMessageList.setIsEnd(true);
					}
				}
			}

			@Override
			public void errorWithCode(Exception ex, int code) {
				super.errorWithCode(ex, code);
				// Shows the base class failure view and the exception message.
				getDataFailView();
				PrintUtils.toastShort(ActivityMessageCenter.this,
						ex.getMessage());
			}
		});
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		mNoneMsg = (TextView) findViewById(R.id.none_message);
		mMessageList = (PullToRefreshListView) findViewById(R.id.list_message);
		mAdapter = new MessageAdapter(this);
		mMessageList.setAdapter(mAdapter);
		mMessageList.setOnItemClickListener(this);
		mMessageList.setLoadMoreView(this, -1, null, null);
		mMessageList
				.setOnRefreshAndPullListener(new PullToRefreshBase.OnRefreshAndPullListener<ListView>() {

					@Override
					public void onRefreshAndPull(
							PullToRefreshBase<ListView> refreshView,
							boolean isRefresh) {
						// Stamps the pull header with the current date and time before loading.
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						getMsgData(isRefresh);
					}

				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 1 every time the screen returns to the foreground.
		mMessageList.setRefreshing();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void handleData(Message msg) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The item is read through the clicked view's adapter, and its seller id is sent to
		// ActivityMessageInfo as "seller_id".
		CustomerMessageDTO customerMessageDTO = (CustomerMessageDTO) parent
				.getAdapter().getItem(position);
		Intent intent = new Intent(this, ActivityMessageInfo.class);
		intent.putExtra("seller_id", customerMessageDTO.getSellerId());
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
