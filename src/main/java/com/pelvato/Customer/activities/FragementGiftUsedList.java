/*
 * Shows a pull-to-refresh, paged list of the customer's gift tokens fetched with
 * AssetService.getAllTicketList using type 2, and a tappable default page when nothing comes back
 * on refresh. On creation the view is built, the adapter is given filter type 2, and a refresh is
 * started at once. Each refresh or load-more goes through getListData, whose callback updates
 * mPageIndex, the list's end flag and the adapter. A row tap opens ActivityGiftCardDetail for that
 * token.
 */
package com.pelvato.Customer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.store.contract.dto.CustomerGiftTokenDTO;
import com.x.mymall.store.contract.service.AssetService;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.NetWorkUtil;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshBase;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.GiftTokenListAdapterPlanA;

import java.util.ArrayList;

public class FragementGiftUsedList extends BaseFragement implements AdapterView.OnItemClickListener {
	private PullToRefreshListView mList;

	private GiftTokenListAdapterPlanA mAdapter;

	private RelativeLayout mDefaultPage;
	private ImageView mDefaultImage;
	private TextView mTvDefault;
	private TextView mTvDefaultTwo;

	private RelativeLayout mContainerSearch;

	/**
	 * Next page for load-more; it advances only when a whole page of mPageSize items arrives.
	 */
	private int mPageIndex = 1;
	private int mPageSize = 20;

	/**
	 * Made visible only after an empty refresh; the default text becomes the retry button handled
	 * in onClick.
	 */
	private void setDefaultPageInfo() {
		mDefaultPage.setVisibility(View.VISIBLE);
		mDefaultImage.setImageResource(R.drawable.default_page_many);
		mTvDefault.setText("暂无使用记录，点击刷新");
		mTvDefault.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_get_all_gift_list, null);
		initViews(view);
		return view;
	}

	private void initViews(View v) {
		mDefaultPage = (RelativeLayout) v.findViewById(R.id.common_default_page);
		mDefaultImage = (ImageView) v.findViewById(R.id.iv_default);
		mTvDefault = (TextView) v.findViewById(R.id.tv_default);
		mTvDefaultTwo = (TextView) v.findViewById(R.id.tv_default_two);
		mList = (PullToRefreshListView) v.findViewById(R.id.gift_list);
		mList.setLoadMoreView(getActivity(), -1, null, null);
		mContainerSearch = (RelativeLayout) v.findViewById(R.id.container_search);
		mContainerSearch.setVisibility(View.GONE);
		mAdapter = new GiftTokenListAdapterPlanA(getActivity());
		mAdapter.setFilterType(2);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(this);
		mList.setOnRefreshAndPullListener(new PullToRefreshBase.OnRefreshAndPullListener<ListView>() {
			@Override
			public void onRefreshAndPull(PullToRefreshBase<ListView> refreshView, boolean isRefresh) {
				getListData(isRefresh);
			}
		});
		// Starts the first load right away through the refresh listener, with isRefresh true.
		mList.setRefreshing();
	}

	private void getListData(final boolean isRefresh) {
		startServiceRequest(new ServiceRequest<ArrayList<CustomerGiftTokenDTO>>() {
			@Override
			public ArrayList<CustomerGiftTokenDTO> process() {
				AssetService service = ServiceFactory.getInstance().getService(AssetService.class);
				// Refreshes always fetch page 1, so a pull from the top rebuilds the list from the
				// start.
				int pageIndex = isRefresh ? 1 : mPageIndex;
				// Wraps the service result in a new ArrayList to match the callback's declared
				// type.
				return new ArrayList<CustomerGiftTokenDTO>(service.getAllTicketList(2, pageIndex, mPageSize));
			}

			@Override
			public void callback(ArrayList<CustomerGiftTokenDTO> ticketDtoList) {
				if (mList.isRefreshing()) {
					mList.onRefreshComplete();
				}
				if (ticketDtoList != null && ticketDtoList.size() > 0) {
					mList.setVisibility(View.VISIBLE);
					mDefaultPage.setVisibility(View.GONE);
					// Example with size 20: a refresh returning 20 items resets the counter to 1
					// and then raises it to 2, so the next load-more asks for page 2; a short page
					// instead ends paging.
					if (ticketDtoList.size() >= mPageSize) {
						if (isRefresh) {
							mPageIndex = 1;
						}
						mPageIndex++;
						mList.setIsEnd(false);
					} else {
						mList.setIsEnd(true);
					}
					// The refresh path replaces the rows and notifies the adapter; the load-more
					// path resets the list's running flag before appending.
					if (isRefresh) {
						mAdapter.setDatas(ticketDtoList);
						mAdapter.notifyDataSetChanged();
					} else {
						mList.setRunning(false);
						mAdapter.addDatas(ticketDtoList);
					}
				} else {
					// With no items, a refresh hides the list behind the default page, but a
					// load-more only stops further paging.
					if (isRefresh) {
						mList.setVisibility(View.GONE);
						setDefaultPageInfo();
					} else {
						mList.setIsEnd(true);
					}
				}
			}

			@Override
			public void error(Exception ex) {
				super.error(ex);
				// Without this, a failed pull would leave the refresh spinner showing; the error
				// text is shown as a toast.
				if (mList.isRefreshing()) {
					mList.onRefreshComplete();
				}
				Toast.makeText(getActivity(), ex.toString(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_default:
			// 点击重新刷新,请先检测网络环境是否正常
			if (NetWorkUtil.isNetworkConnected(getActivity()) == true) {
				getListData(true);
				PrintUtils.toastShort(getActivity(), "玩命加载中...");
			} else {
				PrintUtils.toastShort(getActivity(), "暂时无法连接到网络");
			}
			break;
		}
	}

	@Override
	public void onMyResume() {
	}

	@Override
	public void handleData(Message msg) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The token at the tapped position is passed to the detail screen under the DTO class
		// name, together with record 1 and gift_type 2.
		CustomerGiftTokenDTO mParent = (CustomerGiftTokenDTO) parent.getAdapter().getItem(position);
		Intent intent = new Intent(getActivity(), ActivityGiftCardDetail.class);
		intent.putExtra(CustomerGiftTokenDTO.class.getName(), mParent);
		intent.putExtra("record", 1);
		intent.putExtra("gift_type", 2);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
