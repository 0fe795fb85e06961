/*
 * Shows a paged list of page-template items in a pull-to-refresh list, fetched either by city name
 * and region id or by a page id taken from the fragment arguments. onCreate works out the
 * location: first from the arguments, then from saved preferences, and otherwise from a default
 * city. onCreateView wires the adapter and listeners and sends the first request. Each NetService
 * call carries a handler message whose what code routes the reply into handleData: 100 for first
 * load, 116 for load more, 119 for pull refresh. mIndex, isEnd and isLoading are shared across
 * these paths to track the next page and to hold back load-more.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.x.mymall.marketingActivity.contract.dto.AppPageTemplateDTO;
import com.x.mymall.marketingActivity.contract.dto.AppPageTemplateItemDTO;
import com.pelvato.CustomUtil.util.PreferenceUtil;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshBase;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.MainFrame;
import com.pelvato.Customer.R;
import com.pelvato.Customer.Views.ModeViews.ImpItemClick;
import com.pelvato.Customer.Views.ModeViews.ModeMainAdapter;
import com.pelvato.Customer.net.NetService;
import com.pelvato.Customer.util.AppUtil;

import java.util.ArrayList;

public class FragmentMode extends BaseFragement {

	/**
	 * Next page number for load more. A successful first load or refresh fetches page 1 and sets
	 * it to 2, and each load-more that returns items increments it.
	 */
	private int mIndex = 1;
	private ModeMainAdapter mModeMainAdapter;
	private PullToRefreshListView mList;

	private NetService mNetService;

	private Dialog mWaitDialog;

	private int mFirstVisibleItem;

	/**
	 * isEnd is set when a reply has no footer data type or returns no items. isLoading is set by
	 * every request method and cleared at the start of each handleData case.
	 */
	private boolean isEnd, isLoading;
	private WindowManager mWin;
	private DialogUtil mDialogUtil;

	private String mCityName;
	private MainFrame mParent;

	/**
	 * -1 means no page id was passed, which selects the city-based requests over the page-id ones.
	 */
	private long mPageId = -1l;
	/**
	 * -1 means no region was given. getAppPageData and pullFresh send -1 to the service as null,
	 * and null also marks that only the city name is used.
	 */
	private Integer mRegionId = -1;

	private OnRequestOver mOnRequestOver;

	/**
	 * Called with the whole reply after a successful first load whose resolution width is
	 * non-null.
	 */
	public interface OnRequestOver {
		void over(AppPageTemplateDTO appDto);
	}

	public void setOnRequestOver(OnRequestOver onRequestOver) {
		this.mOnRequestOver = onRequestOver;
	}

	@Override
	public void onMyResume() {

	}

	@Override
	public void handleData(Message msg) {
		switch (msg.what) {
		// 首次加载
		case 100:
			isLoading = false;
			if (mList.isRefreshing()) {
				mList.onRefreshComplete();
			}
			if (mWaitDialog != null && mWaitDialog.isShowing()) {
				mWaitDialog.dismiss();
			}

			// arg1 of 0 means success. Otherwise msg.obj is shown as the toast text.
			if (msg.arg1 == 0) {
				AppPageTemplateDTO data = ((AppPageTemplateDTO) msg.obj);
				if (data != null) {
					if (data.getRegionDTO() != null) {
						if (mParent != null)
							mParent.setCityName(data.getRegionDTO());
						setRegionInfo(data.getRegionDTO().getRegionName(), data
								.getRegionDTO().getRegionId());
					}

					// With a null resolution width the adapter keeps its old items; only the
					// region, city name and scroll position are updated.
					Integer resolution = data.getResolutionWidth();
					if (resolution != null) {

						if (mOnRequestOver != null)
							mOnRequestOver.over(data);

						ArrayList<AppPageTemplateItemDTO> listDto = (ArrayList<AppPageTemplateItemDTO>) data
								.getItems();

						mModeMainAdapter.setModelItem(listDto);

						// The weight scales template sizes to this screen, for example a 1080 px
						// wide screen with a 720 resolution gives 1.5.
						mModeMainAdapter
								.setWeight(getScreenWeight(resolution));

						mModeMainAdapter.notifyDataSetChanged();

						// Page 1 is now shown, so the next load-more asks for page 2.
						mIndex = 2;

						mModeMainAdapter.setLoadText("正在加载...", false);

						// A non-null footer data type means more pages exist and keeps load-more
						// enabled; a null one shows the finished text and stops it.
						if (data.getFooterDataType() != null) {
							mModeMainAdapter.setLoadText("正在加载...", false);
							isEnd = false;
						} else {
							mModeMainAdapter.setLoadText("加载完成", true);
							isEnd = true;
						}
					}

					if (mParent != null)
						mParent.setCityName(data.getRegionDTO());

					mList.getRefreshableView().smoothScrollToPosition(0);
				} else {
					isEnd = true;
					mModeMainAdapter.setLoadText("加载完成", true);
					mModeMainAdapter.notifyDataSetChanged();
				}

			} else {
				if (msg != null && getActivity() != null)
					Toast.makeText(getActivity(), msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
				else if (getActivity() != null)
					Toast.makeText(getActivity(), "程序异常",
							Toast.LENGTH_SHORT).show();
			}
			break;

		// 加载更多
		case 116:
			isLoading = false;
			if (msg.arg1 == 0) {
				AppPageTemplateDTO data = ((AppPageTemplateDTO) msg.obj);
				// A null reply or an empty item list ends paging rather than appending nothing.
				if (data != null && data.getItems() != null
						&& data.getItems().size() > 0) {
					mModeMainAdapter.addModeItem((ArrayList<AppPageTemplateItemDTO>) data
							.getItems());

					if (data.getResolutionWidth() != null)
						mModeMainAdapter
								.setWeight(getScreenWeight(data.getResolutionWidth()));
					// Advance only after items arrived, so a failed or empty page is not skipped.
					mIndex++;
					isEnd = false;
				} else {
					isEnd = true;
					mModeMainAdapter.setLoadText("加载完成", true);
					mModeMainAdapter.notifyDataSetChanged();
				}
			} else {
				if (msg != null && getActivity() != null)
					Toast.makeText(getActivity(), msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
				else if (getActivity() != null)
					Toast.makeText(getActivity(), "程序异常",
							Toast.LENGTH_SHORT).show();
			}
			break;

		// 下拉刷新
		case 119:
			isLoading = false;
			if (mList.isRefreshing()) {
				mList.onRefreshComplete();
			}
			if (mWaitDialog != null && mWaitDialog.isShowing()) {
				mWaitDialog.dismiss();
			}

			if (msg.arg1 == 0) {
				AppPageTemplateDTO data = ((AppPageTemplateDTO) msg.obj);
				if (data != null) {
					// freshData replaces the shown items, unlike addModeItem, which appends them.
					mModeMainAdapter
							.freshData((ArrayList<AppPageTemplateItemDTO>) data
									.getItems());

					if (data.getResolutionWidth() != null)
						mModeMainAdapter.setWeight(getScreenWeight(data.getResolutionWidth()));

					mModeMainAdapter.notifyDataSetChanged();

					mIndex = 2;

					mModeMainAdapter.setLoadText("正在加载...", false);

					if (mParent != null)
						mParent.setCityName(data.getRegionDTO());
					if (data.getRegionDTO() != null)
						setRegionInfo(data.getRegionDTO().getRegionName(), data
								.getRegionDTO().getRegionId());

					mList.getRefreshableView().smoothScrollToPosition(0);

					if (data.getFooterDataType() != null) {
						mModeMainAdapter.setLoadText("正在加载...", false);
						isEnd = false;
					} else {
						mModeMainAdapter.setLoadText("加载完成", true);
						isEnd = true;
					}

				} else {
					isEnd = true;
					mModeMainAdapter.setLoadText("加载完成", true);
					mModeMainAdapter.notifyDataSetChanged();
				}

			} else {
				if (msg != null && getActivity() != null)
					Toast.makeText(getActivity(), msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
				else if (getActivity() != null)
					Toast.makeText(getActivity(), "程序异常",
							Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	View vieww;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for getScreenWeight, which reads the display width from it.
		mWin = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		mNetService = new NetService(getActivity());
		mDialogUtil = new DialogUtil(getActivity());
		if (getActivity() instanceof MainFrame)
			mParent = (MainFrame) getActivity();
		else
			mParent = null;
		mWaitDialog = mDialogUtil.progressAnimDialog("正在加载..");

		// Arguments may carry a page id and a city name or region id; each missing value falls
		// back to its default.
		Bundle bundle = getArguments();
		if (bundle != null) {
			mPageId = bundle.getLong("pageid", -1l);

			String modelName = bundle.getString("city_name");
			int regionId = bundle.getInt("region_id", -1);

			setRegionInfo(modelName, regionId);

		}

		// With neither a city nor a region from the arguments, the last saved city is used. With
		// no saved city, the default city is used with a null region.
		if (StringUtil.isEmpty(mCityName) && mRegionId == -1) {
			String modelName = PreferenceUtil.getInstance(
					getActivity().getApplicationContext()).getString(
					"last_time_city_name", "");
			int regionId = PreferenceUtil
					.getInstance(getActivity().getApplicationContext())
					.getInt("last_time_city_id", -1);

			if (StringUtil.isEmpty(modelName)) {
				mCityName = "北京市";
				mRegionId = null;
			} else {
				mCityName = modelName;
				mRegionId = regionId;
			}
		} else {
			// When a region id is known it wins and the city name is cleared. When only a name is
			// known the region becomes null, so a request sends just one of the two.
			if (mRegionId != -1) {
				mCityName = null;
			} else if (!StringUtil.isEmpty(mCityName)) {
				mRegionId = null;
			}
		}

	}

	/**
	 * Divides the screen width in pixels by the template's design width, in double arithmetic so
	 * fractional scales survive.
	 */
	private double getScreenWeight(int resolution) {

		DisplayMetrics dm = new DisplayMetrics();
		mWin.getDefaultDisplay().getMetrics(dm);

		int width = dm.widthPixels; // 手机屏幕的宽度

		double weight = width / (double) resolution;

		return weight;

	}
	
	public void setRegionInfo(String modelName, Integer regionId) {
		this.mCityName = modelName;
		this.mRegionId = regionId;  
	}

	/**
	 * Requests only when a city name or region id is set and the fragment is attached. If the
	 * saved city name differs from the current one, it shows the wait dialog and refreshes with
	 * the current values; otherwise it refreshes with the saved name and id, sending an id of -1
	 * as null.
	 */
	public void requestModeByCityInfo() {

		if ((!StringUtil.isEmpty(mCityName) || mRegionId != null)
				&& this.isAdded()) {
			String name = PreferenceUtil.getInstance(
					getActivity().getApplicationContext()).getString(
					"last_time_city_name", "");
			Integer id = PreferenceUtil
					.getInstance(getActivity().getApplicationContext())
					.getInt("last_time_city_id", -1);
			if (!name.equals(mCityName)) {
				if (mWaitDialog != null && !mWaitDialog.isShowing()) {
					mWaitDialog.show();
				}
				pullFresh(mCityName, mRegionId);

			}else{
				pullFresh(name, id == -1 ? null : id);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

			View view = inflater.inflate(R.layout.fragment_main_list, null);
			mList = (PullToRefreshListView) view.findViewById(R.id.main_list);

			mList.getRefreshableView().getLastVisiblePosition();

			mModeMainAdapter = new ModeMainAdapter(getActivity());
			mModeMainAdapter.setOnModeClick(new ImpItemClick() {

				@Override
				public void onModeClick(AppPageTemplateItemDTO item) {
					if (item != null) {
						// Passes the current region and city along, so the opened page uses the
						// same location as this list.
						AppUtil.byUriToOtherPage(getActivity(), item, mRegionId, mCityName);

					}
				}
			});

			mModeMainAdapter.setLoadText("正在加载...", false);
			mList.setAdapter(mModeMainAdapter);

			mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {

					// 定义下拉刷新的Label文字
					String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
							System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME
									| DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL);

					// 设置下拉刷新的label文字
					refreshView.getLoadingLayoutProxy()
							.setLastUpdatedLabel(label);

					// In page-id mode the refresh goes through pullFreshWithParams, whose reply is
					// handled by case 100 rather than 119.
					if (mPageId == -1l) {
						pullFresh(mCityName, mRegionId);
					} else {
						pullFreshWithParams(mPageId);
					}
				}
			});


			mList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

				@Override
				public void onLastItemVisible() {
					// Skips load-more while a request is pending or after the last page, so the
					// same page is not requested twice.
					if (!isEnd && !isLoading) {
						if (mPageId == -1l) {
							addData(mCityName, mRegionId);
						} else {
							addDataWithParams(mPageId);
						}
					}
				}
			});
			
			// The first request is sent here, after the adapter is set, since handleData writes
			// into mModeMainAdapter and mList.
			if(mPageId == -1l){
				getAppPageData(mCityName, mRegionId);
			}else{
				getAppPageDataWithParams(mPageId);
			}

			return view;
	}


	private void getAppPageData(String modelName, Integer regionId){
		isLoading = true;

		// -1 means no region, so it is sent as null.
		if (regionId != null && regionId == -1)
			regionId = null;
		
		// The first load always fetches page 1 with 16 items per page.
		mNetService.getHomePageData(
				mHandler.obtainMessage(100),
				modelName, regionId, 1, 16);

	}
	
	private void getAppPageDataWithParams(long pageId) {
		isLoading = true;
		mNetService.getHomePageDataWithParams(mHandler
				.obtainMessage(100),
				pageId, 1, 16);

	}
	
	// 下拉刷新
	public void pullFresh(String modelName, Integer regionId) {
		isLoading = true;

		if (regionId != null && regionId == -1)
			regionId = null;

		mNetService
				.getHomePageData(
						mHandler.obtainMessage(119),
						modelName, regionId, 1, 16);
	}
	
	private void pullFreshWithParams(long pageId){
		isLoading = true;
		mNetService.getHomePageDataWithParams(mHandler
				.obtainMessage(100),
				pageId, 1, 16);
	}
	

	/**
	 * Asks for page mIndex. regionId is passed without the -1-to-null step used by the other city
	 * requests.
	 */
	private void addData(String modelName, Integer regionId) {
		isLoading = true;
		mNetService
				.getHomePageData(
						mHandler.obtainMessage(116),
						modelName, regionId, mIndex, 16);

	}
	
	
	private void addDataWithParams(long pageId) {
		isLoading = true;
		mNetService
				.getHomePageDataWithParams(
						mHandler.obtainMessage(116),
						pageId, mIndex, 16);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void changeIndex(int index) {
		super.changeIndex(index);
	}
}
