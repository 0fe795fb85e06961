/*
 * Shows a paged, pull-to-refresh list of business area posts, first filled from the local database
 * cache and then from a remote service. initViews wires the adapter and the refresh listener,
 * loads the cached rows and starts a refresh. getData runs the service call in process() and
 * handles the reply in callback(), which advances mPageIndex, marks the end of the list, replaces
 * or appends adapter data and writes each non-empty page back to the database. An empty first page
 * swaps the list for a default page whose text, like the retry button, reloads through onClick.
 * isShowHead must be set before onCreateView, since it picks both the header and the service
 * query.
 */
package com.pelvato.Customer.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.business.contract.dto.BusinessAreaDTO;
import com.x.mymall.business.contract.service.BusinessAppService;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.NetWorkUtil;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshBase;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.BusinessCircleAdapter;

import java.util.ArrayList;

public class FragmentFriendCircle extends BaseFragement {
	private PullToRefreshListView mFreshListView;
	// 初始页码为第一页
	private int mPageIndex = 1;
	/**
	 * Used both as the request size and as the end test: a page with fewer rows than this marks
	 * the list as finished.
	 */
	private int mPageSize = 15;

	public BusinessCircleAdapter mAdapter;
	private Button mBtnFresh;
	private TextView mNoneMsg;
	private OperateDB mOperateDB;
	private FileSave mSave;
	
	private RelativeLayout mDefaultPage;
	private ImageView mDefaultImage;
	private TextView mTvDefault;
	private TextView mTvDefaultTwo;
	
	/**
	 * The default -1 adds the header and queries by the region from the activity's intent; any
	 * other value skips the header and uses the unfiltered getBusinessAreaListUser.
	 */
	private int isShowHead = -1;//商家详情不需要显示head：只有正常的商圈页面需要使用

	public void setIsShowHead(int isShowHead) {
		this.isShowHead = isShowHead;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_friend_circle, null);
		mOperateDB = new OperateDB(getActivity());
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		mNoneMsg = (TextView) view.findViewById(R.id.none_message);
		mBtnFresh = (Button) view.findViewById(R.id.btn_fresh);
		mBtnFresh.setOnClickListener(this);
		mFreshListView = (PullToRefreshListView) view
				.findViewById(R.id.strong_list);
		mFreshListView.setLoadMoreView(getActivity(),
				-1, null, null);
		// isShowHead is read only here for the header, so calling setIsShowHead after the view
		// exists changes the query but not the header.
		if(isShowHead==-1){
			View headView = getActivity().getLayoutInflater().inflate(R.layout.friend_circle_head_view, null);
			mFreshListView.getRefreshableView().addHeaderView(headView);
		}
		
		mSave = FileSave.getInstance();
		mAdapter = new BusinessCircleAdapter(getActivity());
		mAdapter.setNameListener(new BusinessCircleAdapter.OnShopNameClick() {
			public void onBClick(BusinessAreaDTO b) {
				// The check is on the seller id, but the navigation uses the store id.
				if(b.getSellerId()!=null){
					toShopActivity(b.getStoreId());	
				}
			}
		});
		mFreshListView.setAdapter(mAdapter);
		mFreshListView
				.setOnRefreshAndPullListener(new PullToRefreshBase.OnRefreshAndPullListener<ListView>() {
					@Override
					public void onRefreshAndPull(
							PullToRefreshBase<ListView> refreshView,
							boolean isRefresh) {
						getData(isRefresh);
					}
				});
		// Cached rows go in before the refresh so the list is not blank while the request runs.
		getCacheData();
		mFreshListView.setRefreshing();
	}


	private void getData(final boolean isRefresh) {
		startServiceRequest(new ServiceRequest<ArrayList<BusinessAreaDTO>>() {
			@Override
			public ArrayList<BusinessAreaDTO> process() {
				BusinessAppService bas = ServiceFactory.getInstance()
						.getService(BusinessAppService.class);
				// A refresh always asks for page 1; a load-more asks for mPageIndex, which
				// callback has already moved to the next unloaded page.
				int pageIndex = (isRefresh) ? 1 : mPageIndex;
				// Falls back to -1 when the hosting activity's intent has no regionId extra.
				Integer regionId = getActivity().getIntent().getIntExtra("regionId", -1);
				String regionName = getActivity().getIntent().getStringExtra("regionName");
				if(isShowHead==-1){
					return new ArrayList<BusinessAreaDTO>(bas
							.getBusinessAreaListBySellerIdUser_V2(null,regionId,regionName,pageIndex,
									mPageSize)
							);
				}else{
					return new ArrayList<BusinessAreaDTO>(bas
							.getBusinessAreaListUser(pageIndex,
									mPageSize)
							);
				}
				
			}

			@Override
			public void callback(final ArrayList<BusinessAreaDTO> result) {
				if (mFreshListView.isRefreshing()) {
					mFreshListView.onRefreshComplete();
				}
				
				if (result != null && result.size() > 0) {
					
					mBtnFresh.setVisibility(View.GONE);
					mNoneMsg.setVisibility(View.GONE);
					mFreshListView.setVisibility(View.VISIBLE);
					if (mDefaultPage != null) mDefaultPage.setVisibility(View.GONE);

					// Example with mPageSize 15: a refresh returning 15 rows resets mPageIndex to
					// 1 and then bumps it to 2, so the next load-more asks for page 2; a page of 9
					// rows sets the end flag and leaves the index unchanged.
					if (result.size() >= mPageSize) {
						if (isRefresh) {
							mPageIndex = 1;
						}
						mPageIndex += 1;
						mFreshListView.setIsEnd(false);

					} else {
						mFreshListView.setIsEnd(true);
					}
					// A refresh replaces the adapter contents, while a load-more appends to them.
					if (isRefresh) {
						mAdapter.setData(result);
					} else {
						mFreshListView.setRunning(false);
						mAdapter.addData(result);
					}
					// The database insert runs off the main thread; these stored rows are what
					// getCacheData shows on the next start.
					new AsyncTask<Void, Void, Void>() {
						protected Void doInBackground(Void... params) {
							mOperateDB.insertBusinessInfos(result);
							return null;
						};
					}.execute();
				} else {
					// An empty refresh hides the list and shows the default page; an empty
					// load-more only marks the end.
					if (isRefresh) {
						mNoneMsg.setText("     还没有任何商圈信息");
						mFreshListView.setVisibility(View.GONE);
						setDefaultPageInfo();
					} else {
						mFreshListView.setIsEnd(true);
					}
				}
			}

			@Override
			public void error(Exception e) {
				super.error(e);
				if (mFreshListView.isRefreshing()) {
					mFreshListView.onRefreshComplete();
				}
				Toast.makeText(getActivity(), e.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	//设置默认值
	private void setDefaultPageInfo(){
		// The default-page views are looked up only on the first empty refresh, so mDefaultPage
		// stays null until then, which is why callback checks it for null.
		mDefaultPage = (RelativeLayout) getView().findViewById(R.id.common_default_page);
		mDefaultImage = (ImageView) getView().findViewById(R.id.iv_default);
		mTvDefault = (TextView) getView().findViewById(R.id.tv_default);
		mTvDefaultTwo = (TextView) getView().findViewById(R.id.tv_default_two);
		mDefaultPage.setVisibility(View.VISIBLE);
		
		
		mDefaultImage.setImageResource(R.drawable.default_page_no_shop_circle);
		mTvDefault.setText("商家们还没有发商圈呢，点击刷新");
		mTvDefaultTwo.setText("商圈会包含商家的公告和优惠信息，敬请期待");
		// Tapping this text is routed to the tv_default case in onClick.
		mTvDefault.setOnClickListener(this);
	}
	
	
	/**
	 * 获取缓存数据
	 */
	private void getCacheData() {
		ArrayList<BusinessAreaDTO> list = mOperateDB.queryAllData();
		if(list != null && list.size() > 0){
			mAdapter.setData(list);
			// This is the same adapter instance that initViews already set on the list.
			mFreshListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 *  跳转到网页
	 *  @param url : 网页的链接
	 *  @param title : 网页title
	 */
	private void toWebView(String url, String title){
		Intent intent = new Intent(getActivity(),YiDianWebView.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	private void toShopActivity(long storeId) {
		Intent intent = new Intent(getActivity(), ActivityShopSendInfo.class);
		intent.putExtra("store_id", storeId);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public void onMyResume() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.btn_fresh:
			getData(true);
			break;
		case R.id.tv_default:
			//判断是不是有网络（没有网络不刷新）
			if(NetWorkUtil.isNetworkConnected(getActivity())){
				getData(true);
				PrintUtils.toastShort(getActivity(), "玩命加载中...");
			}else{
				PrintUtils.toastShort(getActivity(), "暂时无法连接到网络");
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void handleData(Message msg) {
		
	}
}
