/*
 * Lists the stores the user follows in a pull-to-refresh list backed by StoreListAdapter, six per
 * page. On view creation it first shows the store list cached through FileSave, and requests page
 * 1 when that cache is missing or stale. Each pull updates the last-updated label and calls
 * requestAllList, which fills or extends the adapter. The global Constants.isLoading flag is set
 * while a request runs and cleared in callback or errorWithCode. While it is set, both the row
 * click and the adapter's entry listener refuse to open a store screen. An empty first page swaps
 * the list for a default page whose text retries the load.
 */
package com.pelvato.Customer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.store.contract.service.StoreService;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.NetWorkUtil;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.QRcode.CaptureActivity;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshBase;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.StoreListAdapter;
import com.pelvato.Customer.util.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class FragmentStoreList extends BaseFragement implements AdapterView.OnItemClickListener {

	private PullToRefreshListView mList;
	private StoreListAdapter mAdapter;
	private FileSave mSave;
	/**
	 * Next page for load-more; a refresh always asks for page 1 and resets this counter in its
	 * callback on a full page.
	 */
	private int mPageIndex = 1;
	/**
	 * Used as the request page size and the full-page test, and in freshDataByTime as the cache
	 * age limit in seconds.
	 */
	private int mPageSize = 6;
	private TextView mNoneMsg;
	private Button mBtnFresh;
	
	private RelativeLayout mDefaultPage;
	private ImageView mDefaultImage;
	private TextView mTvDefault;
	private TextView mTvDefaultTwo;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new StoreListAdapter(getActivity());
		mSave = FileSave.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragement_store, null);
		initViews(v);
		return v;
	}

	/**
	 * The default-page views are looked up here from getView, so mDefaultPage stays null until the
	 * first empty refresh; the callback checks for null before hiding it.
	 */
	private void setDefaultPageInfo() {
		mDefaultPage = (RelativeLayout) getView().findViewById(R.id.common_default_page);
		mDefaultImage = (ImageView) getView().findViewById(R.id.iv_default);
		mTvDefault = (TextView) getView().findViewById(R.id.tv_default);
		mTvDefaultTwo = (TextView) getView().findViewById(R.id.tv_default_two);

		mDefaultPage.setVisibility(View.VISIBLE);
		mDefaultImage.setImageResource(R.drawable.default_page_no_shopping);
		mTvDefault.setText("你还没有到任何店消费过, 点击刷新");
		mTvDefaultTwo.setText("快到周边的店转转吧~");
		mTvDefault.setOnClickListener(this);
	}

	
	private void initViews(View v) {
		mBtnFresh = (Button) v.findViewById(R.id.btn_fresh);
		mBtnFresh.setOnClickListener(this);
		mList = (PullToRefreshListView) v.findViewById(R.id.store_list);
		mList.setLoadMoreView(getActivity(), -1,null, null);
		mNoneMsg = (TextView) v.findViewById(R.id.none_message);
		mAdapter.setOnShopEntryListener(new StoreListAdapter.OnShopEntryListener() {
			
			@Override
			public void onClick(StoreDTO store) {
				// The adapter's entry button opens ActivityShoppingDetail, while a row click,
				// handled in onItemClick, opens ActivityStoreDetail.
				if (!Constants.isLoading) {
					Intent intent = new Intent(getActivity(),ActivityShoppingDetail.class);
					intent.putExtra("intent_store_dto", store);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);			
				}else {
					Toast.makeText(getActivity(), "请等待加载完成!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		mList.setOnRefreshAndPullListener(new PullToRefreshBase.OnRefreshAndPullListener<ListView>() {
			
			@Override
			public void onRefreshAndPull(PullToRefreshBase<ListView> refreshView, boolean isRefresh) {
				 // The label shows the current date and time in abbreviated form and is set before
				 // the request starts.
				 String label = DateUtils.formatDateTime(
                         getActivity().getApplicationContext(),
                         System.currentTimeMillis(),
                         DateUtils.FORMAT_SHOW_TIME
                                 | DateUtils.FORMAT_SHOW_DATE
                                 | DateUtils.FORMAT_ABBREV_ALL);
				 refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				 requestAllList(isRefresh);
				
			}

		});
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(this);
		// Cached stores appear at once; the list is null when nothing is cached, and
		// freshDataByTime may already have started a request.
		mAdapter.setDatas(freshDataByTime());
		mList.setRefreshing();
	}

	private  void requestAllList(final boolean isRefresh) {
		// Set before the request starts; other screens reading Constants.isLoading see it too.
		Constants.isLoading = true;
		startServiceRequest(new ServiceRequest<ArrayList<StoreDTO>>() {

			@Override
			public ArrayList<StoreDTO> process() {
				StoreService service = ServiceFactory.getInstance().getService(StoreService.class);
				int pageIndex = isRefresh?1:mPageIndex;
				// The service result is copied into a new ArrayList to match the request's
				// declared type.
				return new ArrayList<StoreDTO>(service.getMyFollowingStore(pageIndex, mPageSize));
			}

			@Override
			public void callback(ArrayList<StoreDTO> result) {
				Constants.isLoading = false;
				if (mList.isRefreshing()) {
					mList.onRefreshComplete();
				}
				if (result!=null&&result.size()>0) {
					mNoneMsg.setVisibility(View.GONE);
					mBtnFresh.setVisibility(View.GONE);
					mList.setVisibility(View.VISIBLE);
					// Null when no empty refresh has happened yet, because setDefaultPageInfo is
					// what looks it up.
					if (mDefaultPage != null) {
						mDefaultPage.setVisibility(View.GONE);
					}
					//可以加载 更多
					if (result.size()>=mPageSize) {
						// Example with a page size of 6: a refresh returning 6 stores sets
						// mPageIndex to 1 then 2, while one returning 4 marks the list as ended.
						if (isRefresh) {
							mPageIndex=1;
						}
						mPageIndex++;
						mList.setIsEnd(false);
					}else{
						mList.setIsEnd(true);
					}
					if (isRefresh) {
						// A refresh replaces the adapter data and notifies it here, while a
						// load-more appends through addDatas.
						mAdapter.setDatas(result);
						mAdapter.notifyDataSetChanged();
					}else {
						mList.setRunning(false);
						mAdapter.addDatas(result);
					}
				}
				//请求返回结果为空
				else{
					//刷新的时候请求的数据为空，显示默认页
					if (isRefresh) {
						mNoneMsg.setText("    还没有任何商店信息");
						mList.setVisibility(View.GONE);
						setDefaultPageInfo();
					}
					//上拉加载请求的数据为空，不可以加载更多
					else{
						mList.setIsEnd(true);
					}
				}
			}

			@Override
			public void errorWithCode(Exception e, int code) {
				super.errorWithCode(e, code);
				Constants.isLoading = false;
				if (mList.isRefreshing()) {
					mList.onRefreshComplete();
				}
				// Shows only the exception message; mPageIndex is unchanged, so a later load-more
				// repeats the same page.
				Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		
		});
	}

	/**
	 * The cache comes back as a map from save time to data. The loop keeps whichever entry comes
	 * last in iteration order. A request is started when the cache is absent or older than the
	 * limit, and the cached list, or null, is returned straight away.
	 */
	private ArrayList<StoreDTO> freshDataByTime() {
		Map<Long, Serializable> currentData =mSave.getCacheDataAndTimeByName(StoreDTO.class, new OperateDB(getActivity()));
		ArrayList<StoreDTO> storeList = null;
		long oldTime = 0;
		if (currentData!=null) {
			for (Long time : currentData.keySet()) {
				oldTime=time;
				storeList=(ArrayList<StoreDTO>) currentData.get(time);
			}
			// Example: with mPageSize 6 the limit is 6000 ms, so a cache saved 10 s earlier (10000
			// ms) triggers a refresh of page 1.
			if (System.currentTimeMillis()-oldTime>mPageSize*1000) {
				requestAllList(true);
			}
		}
		else {
			requestAllList(true);
		}
		return storeList;
	}
    @Override
    public void handleData(Message msg) {
        
    }
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// 重新刷新
		case R.id.btn_fresh:
			// The refresh button reloads without the network check used by the default-page text.
			requestAllList(true);
			break;
			// 玩命刷新
		case R.id.tv_default:
			if (NetWorkUtil.isNetworkConnected(getActivity())) {
				requestAllList(true);
				PrintUtils.toastShort(getActivity(), "玩命加载中...");
			} else {
				PrintUtils.toastShort(getActivity(), "暂时无法连接到网络");
			}
			break;

		case R.id.scan:
			Intent intent = new Intent(getActivity(),
					CaptureActivity.class);
			// Opens the QR scanner with request code 101 and the same slide transition used for
			// store screens.
			startActivityForResult(intent, 101);
			getActivity().overridePendingTransition(
					R.anim.push_right_in, R.anim.push_right_out);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The StoreDTO is read from the list's adapter at the clicked position, and its id and
		// seller id are also passed as separate extras.
		if (!Constants.isLoading) {
			StoreDTO store = (StoreDTO) parent.getAdapter().getItem(position);
			Intent intent = new Intent(getActivity(),ActivityStoreDetail.class);
			intent.putExtra(StoreDTO.class.getName(), store);
			intent.putExtra("store_id", store.getId());
			intent.putExtra("seller_id", store.getSellerId());
			startActivity(intent);
			getActivity().overridePendingTransition(
					R.anim.push_right_in, R.anim.push_right_out);
		}else {
			Toast.makeText(getActivity(), "请等待加载完成!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onMyResume() {
		
	}
}
