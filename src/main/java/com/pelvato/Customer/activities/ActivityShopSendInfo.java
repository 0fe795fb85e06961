/*
 * Shows a paged, pull-to-refresh list of business-area posts for one store, whose id arrives as
 * the long intent extra STORE_ID. onCreate builds the list and header, wires the pull listener,
 * shows this store's rows from the local database and then starts a refresh. getDatas fetches a
 * page on a worker via startServiceRequest. Its callback fills the store header, advances paging,
 * replaces or appends adapter rows and writes them back to the database, while error shows the
 * failure view and a toast.
 */
package com.pelvato.Customer.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.business.contract.dto.BusinessAreaDTO;
import com.x.mymall.business.contract.service.BusinessAppService;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshBase;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.ShopSendInfoAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public class ActivityShopSendInfo extends BaseActivity {

	private PullToRefreshListView mFreshListView;
	private ShopSendInfoAdapter mAdapter;
	private OperateDB mOperateDB;
	private DownLoadImage mDownLoadImage;
	private ImageView mShopIcon;
	private TextView mShopName;

	/**
	 * Page to request on the next pull-up load; pages start at 1, and a refresh always asks for
	 * page 1.
	 */
	private int mPageIndex = 1;
	private int mPageSize = 15;
	private Long mStoreID;
	/**
	 * Intent extra key; the value must be put as a long, since it is read with getLongExtra.
	 */
	public static final String STORE_ID = "store_id";

	public int setLayout() {
		this.isNeedLoadView = true;
		return R.layout.activity_shop_send_info;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLoadingView();
		mOperateDB = new OperateDB(this);
		mDownLoadImage = new DownLoadImage(this,
				R.drawable.business_send_info_title,
				R.drawable.business_send_info_title, new RoundedBitmapDisplayer(
						10));
		mTitle.setText("商圈");
		mBack.setVisibility(View.VISIBLE);
		mFreshListView = (PullToRefreshListView) findViewById(R.id.lv_business_manager);
		mFreshListView.setLoadMoreView(this, -1, null, null);
		View headView = getLayoutInflater().inflate(R.layout.item_head_view,
				null);
		mFreshListView.getRefreshableView().addHeaderView(headView);
		mAdapter = new ShopSendInfoAdapter(this);
		mFreshListView.setAdapter(mAdapter);

		mShopName = (TextView) findViewById(R.id.tv_shop_name);
		mShopIcon = (ImageView) findViewById(R.id.iv_shop_icon);

		initData();

		mStoreID = getIntent().getLongExtra(STORE_ID, -1);

		// -1 is the default when the extra is absent, so the screen closes instead of querying
		// with no store.
		if (mStoreID == -1) {
			PrintUtils.toastShort(this, "程序异常");
			finish();
			return;
		}
		// Cached rows are shown first so the list is not empty while the refresh started below is
		// pending.
		getCacheData();
		mFreshListView.setRefreshing();

	}

	private void initData() {
		mAdapter = new ShopSendInfoAdapter(this);
		mFreshListView.setAdapter(mAdapter);
		mFreshListView
				.setOnRefreshAndPullListener(new PullToRefreshBase.OnRefreshAndPullListener<ListView>() {

					@Override
					public void onRefreshAndPull(
							PullToRefreshBase<ListView> refreshView,
							final boolean isRefresh) {
						// isRefresh is true for a pull-down refresh and false for a pull-up load
						// of the next page.
						getDatas(isRefresh);
					}

				});

	}

	private void getDatas(final boolean isRefresh) {
		startServiceRequest(new ServiceRequest<ArrayList<BusinessAreaDTO>>() {

			@Override
			public ArrayList<BusinessAreaDTO> process() {
				BusinessAppService service = ServiceFactory.getInstance()
						.getService(BusinessAppService.class);
				int pageIndex;
				if (!isRefresh) {
					pageIndex = mPageIndex;
				} else {
					pageIndex = 1;
				}
				ArrayList<BusinessAreaDTO> sendInfos = new ArrayList<BusinessAreaDTO>(
						service.getBusinessAreaListByStoreIdUser(mStoreID,
								pageIndex, mPageSize));
				return sendInfos;
			}

			public void callback(final ArrayList<BusinessAreaDTO> data) {
				removeLoadView();
				// Only the pull-down path leaves the list refreshing, so the load-more path skips
				// this.
				if (mFreshListView.isRefreshing()) {
					mFreshListView.onRefreshComplete();
				}
				if ((data != null) && (data.size() > 0)) {
					mBtnFresh.setVisibility(View.GONE);
					mFreshListView.setVisibility(View.VISIBLE);
					// Every row belongs to mStoreID, so the first row's store name and logo serve
					// for the header.
					mShopName.setText(data.get(0).getStoreName());
					mDownLoadImage.displayImage(data.get(0).getLogoImageUrl(),
							mShopIcon, null);
					// A full page means more may follow. Example: a refresh returning 15 rows
					// resets mPageIndex to 1 and then increments it to 2, so the next pull-up asks
					// for page 2. A return of 8 rows marks the end and leaves the index unchanged.
					if (data.size() >= mPageSize) {
						if (isRefresh) {
							mPageIndex = 1;
						}
						mPageIndex++;
						mFreshListView.setIsEnd(false);
					} else {
						mFreshListView.setIsEnd(true);
					}
					if (isRefresh) {
						mAdapter.setData(data);
						mAdapter.notifyDataSetChanged();
					} else {
						// Clears the load-more running state before the new page is appended below
						// the existing rows.
						mFreshListView.setRunning(false);
						mAdapter.addData(data);
					}
					// cache the loaded entries off the UI thread
					new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							mOperateDB.insertBusinessInfos(data);
							return null;
						}

					}.execute();
				} else {
					// An empty refresh hides the list, while an empty pull-up load only marks that
					// no pages remain.
					if (isRefresh) {
						mFreshListView.setVisibility(View.GONE);
					} else {
						mFreshListView.setIsEnd(true);
					}
				}
			}

			// Shared by both paths: stops any refresh indicator and shows the exception message to
			// the user.
			public void error(Exception e) {
				super.error(e);
				getDataFailView();
				if (mFreshListView.isRefreshing()) {
					mFreshListView.onRefreshComplete();
				}
				Toast.makeText(ActivityShopSendInfo.this, e.getMessage(),
						Toast.LENGTH_SHORT).show();
			};

		});
	}

	private void getCacheData() {
		ArrayList<BusinessAreaDTO> cacheDatas = mOperateDB.queryAllData();
		// the cache holds the posts of every followed store: keep this store's
		for (Iterator<BusinessAreaDTO> it = cacheDatas.iterator(); it.hasNext();) {
			// Compares with equals rather than ==, because boxed Long values are not the same
			// objects; a row with a null store id never matches and is dropped.
			if (!Long.valueOf(mStoreID).equals(it.next().getStoreId())) {
				it.remove();
			}
		}
		if ((cacheDatas != null) && (cacheDatas.size() > 0)) {
			mAdapter.setData(cacheDatas);
			mFreshListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void handleData(Message msg) {
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	public void onClick(View v) {
		super.onClick(v);
	}

}
