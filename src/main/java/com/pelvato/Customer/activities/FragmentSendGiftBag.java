/*
 * Shows a paged list of the gift bags the user has sent, in a pull-to-refresh list backed by
 * GiftBagAdapter. Every pull, refresh button or external refresh goes through getData, which
 * fetches one page through a service request. Its callback then either replaces or appends adapter
 * data, moves mPageIndex forward, and marks whether more pages may follow. An empty first page
 * hides the list and shows a default page whose text, like the refresh button, starts a new load
 * of page 1.
 */
package com.pelvato.Customer.activities;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * 我的送出的页面
 */
public class FragmentSendGiftBag extends BaseFragement {
	private PullToRefreshListView mList;
	private GiftBagAdapter mAdapter;
	private Button mBtnFresh;
	private LinearLayout mNoGiftBagManager;

	private RelativeLayout mDefaultPage;
	private ImageView mDefaultImage;
	private TextView mTvDefault;
	private TextView mTvDefaultTwo;
	
	/**
	 * Next page asked for on load-more. A refresh always asks for page 1 and resets this counter
	 * in its callback when a full page comes back.
	 */
	private int mPageIndex = 1;
	/**
	 * Sent to the service as the page size, and also used as the full-page test that decides
	 * whether load-more stays enabled.
	 */
	private int mPageSize = 15;
	private TextView mNoGiftBagDese;

	/**
	 * 设置刷新页面信息
	 */
	private void setDefaultPageInfo() {
		// The default text is made clickable so that onClick's tv_default case can retry after
		// checking the network.
		mDefaultPage.setVisibility(View.VISIBLE);
		mDefaultImage.setImageResource(R.drawable.default_page_no_gift);
		mTvDefault.setText("您还没有送出过,点击刷新");
		mTvDefault.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built in onCreate rather than initViews, so the same adapter and its data are reattached
		// if the view is inflated again.
		mAdapter = new GiftBagAdapter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_send_gift_bag, null);
		initViews(view);
		return view;
	}

	private void initViews(View v) {
		mDefaultPage = (RelativeLayout) v.findViewById(R.id.common_default_page);
		mDefaultImage = (ImageView) v.findViewById(R.id.iv_default);
		mTvDefault = (TextView) v.findViewById(R.id.tv_default);
		mTvDefaultTwo = (TextView) v.findViewById(R.id.tv_default_two);
		
		mBtnFresh = (Button) v.findViewById(R.id.btn_fresh);
		mBtnFresh.setOnClickListener(this);
		mList = (PullToRefreshListView) v.findViewById(R.id.gift_list);
		mList.setLoadMoreView(getActivity(), -1, null, null);
		mNoGiftBagManager = (LinearLayout) v.findViewById(R.id.ll_no_gift_bag_manager);
		mNoGiftBagDese = (TextView) v.findViewById(R.id.tv_no_gift_bag_desc);
		mList.setAdapter(mAdapter);
		mList.setOnRefreshAndPullListener(new PullToRefreshBase.OnRefreshAndPullListener<ListView>() {

			@Override
			public void onRefreshAndPull(PullToRefreshBase<ListView> refreshView, boolean isRefresh) {
				getData(isRefresh);
			}

		});
		mList.setRefreshing();
	}

	/**
	 * isRefresh true asks for page 1 and replaces the adapter data; false asks for mPageIndex and
	 * appends to it. Success goes to callback and failure to error.
	 */
	private void getData(final boolean isRefresh) {
		startServiceRequest(new ServiceRequest<ArrayList<CustomerGiftPresentedDTO>>() {

			@Override
			public ArrayList<CustomerGiftPresentedDTO> process() {
				return (ArrayList<CustomerGiftPresentedDTO>) ServiceFactory.getInstance()
						.getService(AssetService.class)
						.getMySendGiftBag(isRefresh ? 1 : mPageIndex, mPageSize);
			}

			@Override
			public void callback(ArrayList<CustomerGiftPresentedDTO> arg0) {
				// The refresh indicator is closed before the result is examined, for both
				// pull-down and load-more results.
				if (mList.isRefreshing()) {
					mList.onRefreshComplete();
				}
				if (arg0 != null && arg0.size() > 0) {
					mNoGiftBagManager.setVisibility(View.GONE);
					mDefaultPage.setVisibility(View.GONE);
					mList.setVisibility(View.VISIBLE);
					// 可以加载 更多
					if (arg0.size() >= mPageSize) {
						if (isRefresh) {
							mPageIndex = 1;
						}
						mPageIndex++;
						mList.setIsEnd(false);
					} else {
						mList.setIsEnd(true);
					}
					if (isRefresh) {
						mAdapter.setData(arg0, true);
					} else {
						// Only the append path clears the list's running flag before adding the
						// new page.
						mList.setRunning(false);
						mAdapter.addData(arg0, true);
					}
				}
				// 请求返回结果为空
				else {
					// 刷新的时候请求的数据为空，显示默认页
					if (isRefresh) {
						mNoGiftBagDese.setText("暂时没有送出的礼包呦~");
						mList.setVisibility(View.GONE);
						setDefaultPageInfo();
					}
					// 上拉加载请求的数据为空，不可以加载更多
					else {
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
				// mPageIndex is not touched on failure, so the next load-more asks for the same
				// page again.
				Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
			}

		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 重新刷新
		case R.id.btn_fresh:
			// Unlike the default-page text, the refresh button reloads without checking the
			// network first.
			getData(true);
			break;
		// 玩命刷新
		case R.id.tv_default:
			if (NetWorkUtil.isNetworkConnected(getActivity())) {
				getData(true);
				PrintUtils.toastShort(getActivity(), "玩命加载中...");
			} else {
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

	@Override
	public void freshDataCall() {
		// Lets a parent reload this list from page 1.
		getData(true);
	}

	@Override
	public void onMyResume() {
		
	}

}
