/*
 * Lists the gift bags the customer has received in a paged pull-to-refresh list, and shows a
 * default empty page when nothing comes back. initViews sets the adapter and a combined refresh
 * and load-more listener, then calls setRefreshing; that listener passes the pull flag on to
 * getData. getData runs the service call through startServiceRequest, and its callback updates
 * mPageIndex, the list's end flag and the adapter contents. Tapping the default text or the
 * refresh button requests page 1 again, and tapping an item opens its detail screen for a result.
 */
package com.pelvato.Customer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.store.contract.dto.CustomerGiftPresentedDTO;
import com.x.mymall.store.contract.service.AssetService;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.NetWorkUtil;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshBase;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.GiftBagAdapter;

import java.util.ArrayList;

public class FragmentReceiveGiftBag extends BaseFragement implements
		AdapterView.OnItemClickListener {

	private GiftBagAdapter mAdapter;
	private PullToRefreshListView mList;

	private LinearLayout mNoGiftBagManager;
	private TextView mNoGiftBagDese;
	private RelativeLayout mDefaultPage;
	private ImageView mDefaultImage;
	private TextView mTvDefault;
	private TextView mTvDefaultTwo;
	private Button mBtnFresh;

	/**
	 * Page to ask for on load more. A refresh always asks for page 1, and each full page moves
	 * this forward by one.
	 */
	private int mPageIndex = 1;
	private int mPageSize = 15;

	@Override
	public void onMyResume() {
		
	}

	@Override
	public void handleData(Message msg) {
	}

	/**
	 * Uses getView(), so it is called from onViewCreated, once the inflated view exists.
	 */
	private void setDefaultPageInfo() {
		mDefaultPage = (RelativeLayout) getView().findViewById(
				R.id.common_default_page);
		mDefaultImage = (ImageView) getView().findViewById(R.id.iv_default);
		mTvDefault = (TextView) getView().findViewById(R.id.tv_default);
		mTvDefaultTwo = (TextView) getView().findViewById(R.id.tv_default_two);
		mDefaultImage.setImageResource(R.drawable.default_page_no_gift);
		mTvDefault.setText("您还没有收到过,点击刷新");
		mTvDefault.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new GiftBagAdapter(getActivity());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_send_gift_bag, null);
		initViews(view);

		return view;
	}

	private void initViews(View view) {
		mBtnFresh = (Button) view.findViewById(R.id.btn_fresh);
		mBtnFresh.setOnClickListener(this);
		mList = (PullToRefreshListView) view.findViewById(R.id.gift_list);
		mList.setLoadMoreView(getActivity(), -1, null, null);
		mNoGiftBagManager = (LinearLayout) view
				.findViewById(R.id.ll_no_gift_bag_manager);
		mNoGiftBagDese = (TextView) view.findViewById(R.id.tv_no_gift_bag_desc);

		mList.setAdapter(mAdapter);
		mList.setOnRefreshAndPullListener(new PullToRefreshBase.OnRefreshAndPullListener<ListView>() {

			@Override
			public void onRefreshAndPull(
					PullToRefreshBase<ListView> refreshView,
					boolean isPullRefresh) {
				getData(isPullRefresh);

			}
		});
		mList.setOnItemClickListener(this);

		mList.setRefreshing();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setDefaultPageInfo();

	}

	private void getData(final boolean isPullRefresh) {

		startServiceRequest(new ServiceRequest<ArrayList<CustomerGiftPresentedDTO>>() {

			@Override
			public ArrayList<CustomerGiftPresentedDTO> process() {
				// A pull refresh always fetches page 1, and load more fetches mPageIndex, each
				// with mPageSize items.
				return (ArrayList<CustomerGiftPresentedDTO>) ServiceFactory
						.getInstance()
						.getService(AssetService.class)
						.getMyReceiveGiftBag(
								isPullRefresh ? 1 : mPageIndex,
								mPageSize);
			}

			@Override
			public void callback(ArrayList<CustomerGiftPresentedDTO> result) {
				if (mList.isRefreshing()) {
					mList.onRefreshComplete();
				}

				if (result != null && result.size() > 0) {
					mDefaultPage.setVisibility(View.GONE);
					mNoGiftBagManager.setVisibility(View.GONE);
					mList.setVisibility(View.VISIBLE);
					// A full page may mean more data. For example, a refresh that returns 15 items
					// resets the index to 1 and then to 2, so the next load-more asks for page 2;
					// fewer than 15 items marks the list as ended.
					if (result.size() >= mPageSize) {
						if (isPullRefresh) {
							mPageIndex = 1;
						}
						mPageIndex++;
						mList.setIsEnd(false);
					} else {
						mList.setIsEnd(true);
					}
					// A refresh replaces the adapter data. Load more clears the list's running
					// flag and appends.
					if (isPullRefresh) {
						mAdapter.setData(result, false);
					} else {
						mList.setRunning(false);
						mAdapter.addData(result, false);
					}
				} else {
					// An empty refresh hides the list and shows the default page, while an empty
					// load-more only marks the end.
					if (isPullRefresh) {
						mNoGiftBagDese.setText("暂时没有收到的礼包呦~");
						mList.setVisibility(View.GONE);
						mDefaultPage.setVisibility(View.VISIBLE);
					} else {
						mList.setIsEnd(true);
					}
				}
			}

			@Override
			public void error(Exception e) {
				super.error(e);
				if (mList.isRefreshing()) {
					mList.onRefreshComplete();
				}
				// Any request failure ends the refresh spinner and shows the exception text.
				Toast.makeText(getActivity(), e.toString(),
						Toast.LENGTH_SHORT).show();
			}

		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CustomerGiftPresentedDTO giftPresentDTO = (CustomerGiftPresentedDTO) parent
				.getAdapter().getItem(position);
		Intent intent = new Intent(getActivity(),
				ActivityGiftCardDetail.class);
		intent.putExtra("titleName", "商品券详情");
		intent.putExtra("gift_id", parent.getAdapter().getItemId(position));
		intent.putExtra("flag", false);
		// Status 1 adds gift_type 4 and status 2 adds record 1; other statuses add neither extra.
		if (giftPresentDTO.getGiftPresentedStatus() == 1) {
			intent.putExtra("gift_type", 4);
		} else if (giftPresentDTO.getGiftPresentedStatus() == 2) {
			intent.putExtra("record", 1);
		}
		// Started from the host activity with request code 127, so the activity, not this
		// fragment, receives the result.
		getActivity().startActivityForResult(intent, 127);
	}

	@Override
	public void freshDataCall() {
		getData(true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_default:
			// Only the default-page text checks connectivity first; the refresh button requests
			// without checking.
			if(NetWorkUtil.isNetworkConnected(getActivity())) {
				getData(true);
				PrintUtils.toastShort(getActivity(), "玩命加载中...");
			}else {
				PrintUtils.toastShort(getActivity(), "暂时无法连接到网络");
			}
			break;
		case R.id.btn_fresh:
			getData(true);
			break;
		default:
			break;
		}
	}

}
