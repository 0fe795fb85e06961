/*
 * Mall home page: a pull-to-refresh list of home page entries whose header is an auto-scrolling
 * banner of marketing themes. Work runs through handler messages. 128 delivers themes, rebuilds
 * the banner and then requests page 1 of the list. 129 replaces the list. 116 appends the next
 * page. 133 steps the banner every 5 s. The flags loading, hasBanner, hasList, hasData, noMoreData
 * and pageNumber are shared between these cases. onCreate builds the adapter and requester, and
 * onActivityCreated wires the views that getView returns.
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

import com.x.mymall.marketingActivity.contract.dto.HomePageDTO;
import com.x.mymall.marketingActivity.contract.dto.MarketingActivityThemeDTO;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.R;
import com.pelvato.CustomUtil.views.MallViewPagerUtil;
import com.pelvato.Customer.adapter.MallAdapter;
import com.pelvato.Customer.request.DataRequester;

import java.util.ArrayList;

public class FragmentMall extends BaseFragement implements
		AdapterView.OnItemClickListener {
	private Button mallButton;
	private TextView subtitleView;
	private RelativeLayout titleBar;
	private View bannerView;
	LinearLayout dotsLayout;
	MallViewPagerUtil bannerPager;
	private PullToRefreshListView listView;
	private MallAdapter listAdapter;
	private ImageView emptyImage;
	private ImageView playButton;
	private RelativeLayout emptyLayout;
	private TextView moreView;
	private ArrayList themes;
	private ArrayList imageUrls;
	private ArrayList marketingList;
	ArrayList bannerViews = new ArrayList();
	private FileSave imageLoader;
	private DownLoadImage bannerImageLoader;
	private BannerAdapter bannerAdapter;
	DataRequester dataRequester;
	private boolean hasBanner;
	private boolean hasList;
	private boolean hasData;
	/**
	 * Set when a page request returns no rows and cleared when one returns data.
	 */
	boolean noMoreData = false;
	/**
	 * True while a home page request is pending; onItemClick refuses to open entries meanwhile.
	 */
	boolean loading = false;
	/**
	 * Next page to request: 2 after page 1 loads in case 129, then one higher after each non-empty
	 * append.
	 */
	int pageNumber = 1;
	int bannerPosition;
	/**
	 * The first onResume does not start the banner timer; later resumes restart it.
	 */
	private boolean firstResume = true;

	public FragmentMall() {
	}

	/**
	 * Marks loading and requests page pageNumber, with the reply sent back as message 116.
	 */
	static void loadNextPage(FragmentMall mall) {
		mall.loading = true;
		mall.dataRequester.requestHomePages(mall.handler.obtainMessage(116), mall.pageNumber, Long.valueOf(0L));
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View container = getView();

		bannerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.home_page_banner, null);
		dotsLayout = (LinearLayout) bannerView.findViewById(R.id.dots);
		bannerPager = (MallViewPagerUtil) bannerView.findViewById(R.id.banner_pager);
		moreView = (TextView) container.findViewById(R.id.more);
		listView = (PullToRefreshListView) container.findViewById(R.id.listView);
		titleBar = (RelativeLayout) container.findViewById(R.id.title_bar);
		subtitleView = (TextView) container.findViewById(R.id.subtitle);
		mallButton = (Button) container.findViewById(R.id.icon);
		emptyImage = (ImageView) bannerView.findViewById(R.id.empty_icon);
		playButton = (ImageView) bannerView.findViewById(R.id.btn_play);
		emptyLayout = (RelativeLayout) bannerView.findViewById(R.id.empty);

		playButton.setOnClickListener(this);
		moreView.setOnClickListener(this);
		mallButton.setOnClickListener(this);

		// -2 is WRAP_CONTENT, but both sizes are then overwritten. The pager is full width and two
		// fifths as tall, with integer division first: width 1080 gives 432, and 1079 gives 215 ×
		// 2 = 430.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(-2,
				-2);
		int screenwidth = getResources().getDisplayMetrics().widthPixels;
		param.width = screenwidth;
		param.height = 2 * (screenwidth / 5);
		bannerPager.setLayoutParams(param);

		listView.setAdapter(listAdapter);
		listView.setOnRefreshListener(new RefreshListener(this));
		listView.setOnLastItemVisibleListener(new LoadMoreListener(this));
		listView.setRefreshing();
		listView.setOnItemClickListener(this);

		((ListView) listView.getRefreshableView()).addHeaderView(bannerView);

		bannerAdapter = new BannerAdapter(this, (byte) 0);
		bannerPager.setAdapter(bannerAdapter);
		bannerPager
				.setOnPageChangeListener(new BannerPageListener(this, (byte) 0));

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_mall, null);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listAdapter = new MallAdapter(getActivity());
		dataRequester = new DataRequester(getActivity());
		imageLoader = FileSave.getInstance();
		bannerImageLoader = new DownLoadImage(getActivity(),
				R.drawable.default_image, null);
	}

	@Override
	public final void reload() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// removeMessages first, so a resume never leaves two 133 timers running.
		if (!firstResume) {
			handler.removeMessages(133);
			handler.sendEmptyMessageDelayed(133, 5000L);
		}
		firstResume = false;
	}

	public void onPause() {
		super.onPause();
		// Stops auto-scrolling while the page is not visible.
		handler.removeMessages(133);
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.more:
			// A duration of 0 is Toast.LENGTH_SHORT and 1 is LENGTH_LONG.
			Toast.makeText(getActivity(), "待添加，无数据", 0).show();
			break;

		case R.id.btn_play:
			loadThemes();
			Toast.makeText(getActivity(), "玩命开启中", 0).show();
			break;
		case R.id.icon:
			loadThemes();
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds bannerViews and the dots from imageUrls. Example with three images: views are [u2,
	 * u0, u1, u2, u0] and three dots, the first enabled. With one image only a single view is
	 * added and no dots. Case 128 then opens position 1, the first real image.
	 */
	private void refreshBanner() {
		if (bannerViews != null) {
			bannerViews.clear();
		} else {
			bannerViews = new ArrayList();
		}

		dotsLayout.removeAllViews();
		// with several images the last one is also put in front and the first
		// one at the end, so the pager can scroll round
		if (imageUrls.size() != 1) {
			addBanner(imageUrls.size() - 1);

			for (int i = 0; i < imageUrls.size(); i++) {
				addBanner(i);
				if (getActivity() != null) {
					ImageView dot = new ImageView(getActivity());
					dot.setBackgroundResource(R.drawable.shape_dot);

					android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
							-2, -2);
					params.leftMargin = 15;
					dot.setLayoutParams(params);

					if (i == 0) {
						dot.setEnabled(true);
					} else {
						dot.setEnabled(false);
					}
					dotsLayout.addView(dot);
				}
			}
		}
		addBanner(0);
		return;
	}

	/**
	 * imageUrls and themes are parallel lists, so the same position gives both the picture and the
	 * theme whose request URL is stored as the image tag.
	 */
	private void addBanner(int position) {
		if (getActivity() != null) {
			View layout = View.inflate(getActivity(),
					R.layout.view_image_viewpager, null);
			ImageView image = (ImageView) layout
					.findViewById(R.id.iv_viewpager);
			bannerImageLoader.displayImage((String) imageUrls.get(position), image, null);
			image.setTag(((MarketingActivityThemeDTO) themes.get(position))
					.getRequestUrl());
			bannerViews.add(image);
		}
	}

	/**
	 * On a list with headers, getAdapter returns the wrapping adapter, so position i already
	 * counts the banner header.
	 */
	public void onItemClick(AdapterView adapterView, View view, int i, long id) {
		if (!loading) {
			HomePageDTO containerDTO = (HomePageDTO) adapterView.getAdapter()
					.getItem(i);
			Intent intent = new Intent(getActivity(), ActivitySubject.class);
			intent.putExtra("intent_home_subject_dto", containerDTO);
			getActivity().startActivity(intent);
		} else {
			Toast.makeText(getActivity(), "请等待加载完成!", 0).show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears every pending message, including the 133 timer, so none arrive after destroy.
		handler.removeCallbacksAndMessages(null);
	}

	final void loadThemes() {
		dataRequester.requestThemes(handler.obtainMessage(128));
	}

	/**
	 * arg1 == 0 marks success, with the data in obj; otherwise obj may hold an error text.
	 */
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// Appends the next page; an empty or null page sets noMoreData instead of advancing
		// pageNumber.
		case 116:
			loading = false;
			if (msg.arg1 == 0) {
				ArrayList m = (ArrayList) msg.obj;
				if (m != null && m.size() > 0) {
					listAdapter.addData(m);
					pageNumber++;
					noMoreData = false;
				} else {
					noMoreData = true;
				}
			} else {
				if (msg.obj != null) {
					Toast.makeText(getActivity(), (String) msg.obj, 1).show();
				} else {
					Toast.makeText(getActivity(), "服务端或网络异常", 1).show();
				}
			}
			break;

		// Themes reply: it ends any refresh spinner, rebuilds the banner from the image paths and
		// opens position 1 without animation.
		case 128:
			if (listView.isRefreshing()) {
				listView.onRefreshComplete();
			}
			if (msg.arg1 == 0) {
				themes = (ArrayList) msg.obj;
				if (themes != null && themes.size() > 0) {
					emptyImage.setVisibility(View.GONE);
					bannerPager.setVisibility(0);
					dotsLayout.setVisibility(0);
					if (imageUrls != null) {
						imageUrls = null;
					}
					imageUrls = new ArrayList();
					for (int i = 0; i < themes.size(); i++) {
						imageUrls
								.add(((MarketingActivityThemeDTO) themes.get(i))
										.getImagePath());
					}
					refreshBanner();
					bannerAdapter.notifyDataSetChanged();
					bannerPager.setCurrentItem(1, false);
					listAdapter.notifyDataSetChanged();
					hasBanner = true;
					hasData = true;
					handler.removeMessages(133);
					// Auto-scroll is scheduled only when there is more than one image to cycle
					// through.
					if (imageUrls != null && imageUrls.size() > 1) {
						handler.sendEmptyMessageDelayed(133, 5000L);
					}
				} else {
					dotsLayout.setVisibility(View.GONE);
					emptyImage.setVisibility(View.VISIBLE);
					hasBanner = false;
				}
				// The page 1 request goes out whether or not themes were found, with the reply as
				// message 129.
				loading = true;
				dataRequester.requestHomePages(handler.obtainMessage(129), 1, Long.valueOf(0L));
			} else {
				// On failure page 1 is not requested, and the empty views appear only if nothing
				// was shown before.
				Toast.makeText(getActivity(), (String) msg.obj, 0).show();
				if (!hasData) {
					emptyImage.setVisibility(0);
					emptyLayout.setVisibility(0);
				}
			}
			break;

		// Replaces the list with page 1. pageNumber ends at 2, so the next page request asks for
		// page 2.
		case 129:
			if (listView.isRefreshing()) {
				listView.onRefreshComplete();
			}
			loading = false;
			if (msg.arg1 == 0) {
				marketingList = (ArrayList) msg.obj;
				if (marketingList != null && marketingList.size() > 0) {
					emptyLayout.setVisibility(View.GONE);
					listAdapter.setData(marketingList);
					pageNumber = 1;
					pageNumber = 1 + pageNumber;
					listView.setVisibility(0);
					noMoreData = false;
					hasData = true;
					hasList = true;
				} else {
					// An empty list keeps hasData only while a banner is present, and then shows
					// the empty layout without its icon.
					if (!hasBanner) {
						hasData = false;
					}
					hasList = false;
					if (!hasBanner) {
						emptyLayout.setVisibility(0);
						emptyImage.setVisibility(0);
						noMoreData = true;
					} else {
						emptyImage.setVisibility(View.GONE);
						emptyLayout.setVisibility(0);
						listAdapter.setData(null);
					}
				}
			} else {
				emptyImage.setVisibility(0);
				emptyLayout.setVisibility(0);
				if (msg.obj != null) {
					Toast.makeText(getActivity(), (String) msg.obj, 1).show();
				} else {
					Toast.makeText(getActivity(), "服务端或网络异常", 1).show();
				}
			}
			break;

		case 133:
			// advance the banner and schedule the next step
			bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1);
			// Reposts itself, so the loop runs until onPause, onDestroy or a new theme load
			// removes message 133.
			handler.sendEmptyMessageDelayed(133, 5000L);
			break;
		default:
			break;
		}

	}

}
