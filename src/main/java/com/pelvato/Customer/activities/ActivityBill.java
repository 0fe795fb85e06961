/*
 * Pages the bill records of one prepaid card, taken from the card_id extra, into a pull-to-refresh
 * list. getBillList loads a page and replaces the list contents; it runs at start, on pull-down
 * and when the empty-page text is tapped. addBillList appends the next page each time the last row
 * becomes visible. The two loaders share mPageIndex, isEnd and mLoadingMore. A full page of
 * mPageSize rows advances mPageIndex, while a short or empty page sets isEnd and stops further
 * appends. An empty first load hides the list and shows a default page instead.
 */
package com.pelvato.Customer.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.store.contract.dto.PrepaidCardBillsDTO;
import com.x.mymall.store.contract.service.AssetService;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshBase;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.BillListAdapter;

import java.util.ArrayList;
import java.util.Collection;

public class ActivityBill extends BaseActivity{
	
	private PullToRefreshListView mListView;
	private BillListAdapter mAdapter;
	
	/**
	 * Next page to request when appending; each replacing load resets it to 1, and each full page
	 * raises it by one.
	 */
	private int mPageIndex = 1;
	private int mPageSize = 15;
	
	/**
	 * Becomes true once a page shorter than mPageSize arrives, after which reaching the last row
	 * only shows the end footer text.
	 */
	private boolean isEnd = false;
	
	/**
	 * Guards against overlapping append requests, since the last-item-visible event can fire again
	 * while one request is still running.
	 */
	private boolean mLoadingMore = false;
	
	private long mCardId;
	
	private View moreView;
	private RelativeLayout mDefaultPage;
	private ImageView mDefaultImage;
	private TextView mTvDefault;
	private TextView mTvDefaultTwo;
	private TextView tvLoadMore;
	private ProgressBar pbLoadProgress;
	
	/**
	 * The default-page views are looked up only here, on the first empty result, so mDefaultPage
	 * stays null until then; the callback null check depends on that.
	 */
	private void setDefaultPageInfo() {
		mDefaultPage = (RelativeLayout) findViewById(R.id.common_default_page);
		mDefaultImage = (ImageView) findViewById(R.id.iv_default);
		mTvDefault = (TextView) findViewById(R.id.tv_default);
		mTvDefaultTwo = (TextView) findViewById(R.id.tv_default_two);
		
		mDefaultPage.setVisibility(View.VISIBLE);
		mDefaultImage.setImageResource(R.drawable.default_page_many);
		mTvDefault.setText("\u8fd8\u6ca1\u6709\u8d26\u5355\u54e6\uff0c\u70b9\u51fb\u5237\u65b0");
		mTvDefault.setOnClickListener(this);
	}
	
	
	// Footer shown at the end of the list while more pages load
	private void setLoadMoreView(Context context){
		// The footer is inflated once here and attached in initViews with isSelectable false, so
		// it cannot be clicked as a row.
		moreView = LayoutInflater.from(context).inflate(R.layout.item_mode_load_more, null);
		tvLoadMore = (TextView) moreView.findViewById(R.id.tv_load_more);
		pbLoadProgress = (ProgressBar) moreView.findViewById(R.id.load_progress);
	}
	
	private void setLoadMore(){
		tvLoadMore.setText("   \u6b63\u5728\u52a0\u8f7d");
		pbLoadProgress.setVisibility(View.VISIBLE);
	}
	
	private void setLoadNull(){
		tvLoadMore.setText("\u6ca1\u6709\u66f4\u591a\u4e86\u54e6");
		pbLoadProgress.setVisibility(View.GONE);
	}
	
	private void removeLoadMoreView(){
		mListView.getRefreshableView().removeFooterView(moreView);
	}
		

	@Override
	public int setLayout() {
		isNeedLoadView = true;
		return R.layout.activity_card_bill;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLoadingView();
		
		setLoadMoreView(this);
		mAdapter = new BillListAdapter(this);
		mTitle.setText(R.string.bill_and_detail);
		mBack.setVisibility(View.VISIBLE);
		
		Intent intent = getIntent();
		mCardId = intent.getLongExtra("card_id", -1);
		
		initViews();
		getBillList(mPageIndex);
	}

	@Override
	public void handleData(Message msg) {
		
	}

	private void initViews() {
		mListView = (PullToRefreshListView) findViewById(R.id.bill_list);
		mListView.getRefreshableView().addFooterView(moreView, null, false);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				isEnd = false;
				// Pull-down clears isEnd and reloads page 1, which replaces every row rather than
				// appending.
				getBillList(1);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}
		});
		mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// For example, after a first load of 15 rows isEnd is false and page 2 is
				// requested; after 9 rows isEnd is true and the footer just shows its end text.
				if (!isEnd) {
					addBillList();
				}else{
					setLoadNull();
				}
			}
		});
	}
	
	// Loads the first page and replaces the list contents
	private void getBillList(final int pageIndex) {
		startServiceRequest(new ServiceRequest<ArrayList<PrepaidCardBillsDTO>>() {
			@Override
			public ArrayList<PrepaidCardBillsDTO> process() {
				AssetService assetService = ServiceFactory.getInstance().getService(AssetService.class);
				// Uses the pageIndex argument, not mPageIndex, so the caller picks the page to
				// load.
				Collection<PrepaidCardBillsDTO> data = assetService.getPrepaidCardBillsList(mCardId, pageIndex, mPageSize);
				return new ArrayList<PrepaidCardBillsDTO>(data);
			}

			@Override
			public void callback(ArrayList<PrepaidCardBillsDTO> data) {
				removeLoadView();
				if(mListView.isRefreshing())
					mListView.onRefreshComplete();
				// Trace: a first page of 15 rows sets mPageIndex to 2 and keeps appends enabled; 9
				// rows leave it at 1 and set isEnd.
				mPageIndex = 1;
				if(data != null && data.size() > 0) {
					mListView.setVisibility(View.VISIBLE);
					if (mDefaultPage != null)
						mDefaultPage.setVisibility(View.GONE);
					setBillList(data);
					if(data.size() >= mPageSize) {
						mPageIndex ++;
						isEnd = false;
						setLoadMore();
					}else {
						isEnd = true;
						setLoadNull();
					}
				}else {
					mListView.setVisibility(View.GONE);
					setDefaultPageInfo();
				}
			}

			@Override
			public void errorWithCode(Exception e, int errorCode) {
				super.errorWithCode(e, errorCode);
				getDataFailView();
				// On failure the loading footer is removed and any running pull-down refresh is
				// ended, so the spinner does not hang.
				removeLoadMoreView();
				if(mListView.isRefreshing())
					mListView.onRefreshComplete();
				Toast.makeText(ActivityBill.this, e.getMessage(), 0).show();
			}
			
		});
	}
	
	// Loads the next page and appends it to the list
	private void addBillList() {
		if (mLoadingMore)
			return;
		mLoadingMore = true;
		startServiceRequest(new ServiceRequest<ArrayList<PrepaidCardBillsDTO>>() {
			@Override
			public ArrayList<PrepaidCardBillsDTO> process() {
				AssetService assetService = ServiceFactory.getInstance().getService(AssetService.class);
				// mPageIndex is read when the request runs, so it already holds the value advanced
				// by the previous full page.
				Collection<PrepaidCardBillsDTO> data = assetService.getPrepaidCardBillsList(mCardId, mPageIndex, mPageSize);
				return new ArrayList<PrepaidCardBillsDTO>(data);
			}
			
			@Override
			public void callback(ArrayList<PrepaidCardBillsDTO> data) {
				// The flag is cleared first so the next scroll to the end can start a new request,
				// whatever the result.
				mLoadingMore = false;
				if(data != null && data.size() > 0) {
					setAddBillList(data);
					// For example, a request for page 2 that returns 15 rows moves mPageIndex to
					// 3; one that returns 4 rows ends paging.
					if(data.size() < mPageSize) {
						isEnd = true;
						setLoadNull();
					}else {
						mPageIndex ++;
						isEnd = false;
						setLoadMore();
					}
				}else {
					isEnd = true;
					setLoadNull();
				}
			}
			
			@Override
			public void errorWithCode(Exception e, int errorCode) {
				super.errorWithCode(e, errorCode);
				mLoadingMore = false;
				removeLoadMoreView();
				Toast.makeText(ActivityBill.this, e.getMessage(), 0).show();
			}

		});
	}
	
	private void setBillList(ArrayList<PrepaidCardBillsDTO> data) {
		mAdapter.setDatas(data);
		mListView.setAdapter(mAdapter);
	}
	
	private void setAddBillList(ArrayList<PrepaidCardBillsDTO> data) {
		mAdapter.addData(data);
	}

	

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()) {
		case R.id.tv_default:
			PrintUtils.toastShort(this, "\u73a9\u547d\u52a0\u8f7d\u4e2d...");
			// Tapping the empty-page text reloads with mPageIndex, which an empty first load has
			// left at 1.
			getBillList(mPageIndex);
			break;
		}
	}

}
