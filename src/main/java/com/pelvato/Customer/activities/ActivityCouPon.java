/*
 * Shows a paged, pull-to-refresh list of stores with their current promotions, fetched from the
 * expense-card service either for one store, when the launching URI carries a storeid, or for a
 * region taken from the regionId extra. onCreate builds the list and adapter, reads those
 * parameters and attaches the click and refresh listeners. Each refresh or load-more calls
 * getListData, whose request fetches a page in process and applies it in callback. mPageIndex
 * carries the next page number between calls, and onViewImp fills each row.
 */
package com.pelvato.Customer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.expenseCard.contract.dto.ExpenseCardStoreDTO;
import com.x.mymall.expenseCard.contract.dto.MarketingMeansDTO;
import com.x.mymall.expenseCard.contract.service.AppExpenseCardService;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.CommonAdapter.CommonSingleItemAdapter;
import com.pelvato.CustomUtil.util.CommonAdapter.CommonViewHolder;
import com.pelvato.CustomUtil.util.CommonAdapter.OnViewImp;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshBase;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 聚惠活动界面
 */
public class ActivityCouPon extends BaseActivity implements OnViewImp {

	private RelativeLayout mDefaultPage;
	private ImageView mDefaultImage;
	private TextView mTvDefault;
	private TextView mTvDefaultTwo;

	private PullToRefreshListView mList;
	private CommonSingleItemAdapter<ExpenseCardStoreDTO> mAdapter;

	/**
	 * Next page to ask for on load-more. A refresh that returns a full page of 15 sets it to 1 and
	 * then to 2; each later full page adds one more, and a short page leaves it as it is.
	 */
	private int mPageIndex = 1;// 页码
	private int mPageSize = 15;// 页面大小

	private Long mRegionId;
	private Long mStoreId;// 店铺ID

	@Override
	public int setLayout() {
		isNeedLoadView = true;
		return R.layout.activity_coupon;
	}

	/**
	 * Looks up the empty-state views only when a refresh comes back empty, so mDefaultPage stays
	 * null until then, which is why callback checks it before hiding it.
	 */
	private void setDefaultPageInfo() {
		mDefaultPage = (RelativeLayout) findViewById(R.id.common_default_page);
		mDefaultImage = (ImageView) findViewById(R.id.iv_default);
		mTvDefault = (TextView) findViewById(R.id.tv_default);
		mTvDefaultTwo = (TextView) findViewById(R.id.tv_default_two);
		mDefaultImage.setImageResource(R.drawable.default_page_many);
		mDefaultPage.setVisibility(View.VISIBLE);
		mTvDefaultTwo.setText("亲，商家太懒了，还没有活动上新哦～");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLoadingView();
		mTitle.setText("聚惠活动");
		mBack.setVisibility(View.VISIBLE);
		mList = (PullToRefreshListView) findViewById(R.id.store_list);
		mList.setLoadMoreView(this, -1, null, null);
		// Starts with no data; this activity is the OnViewImp, so onViewImp fills every
		// item_coupon row.
		mAdapter = new CommonSingleItemAdapter<ExpenseCardStoreDTO>(this, null,
				R.layout.item_coupon, this);
		mList.setAdapter(mAdapter);
		Intent intent = getIntent();
		// A missing extra gives the default -1, which is turned into null so the region query is
		// sent no region.
		mRegionId = (long)intent.getIntExtra("regionId", -1);
		if(mRegionId == -1){
			mRegionId = null;
		}
		// An empty or missing storeid leaves mStoreId null and selects the region list; a storeid
		// that is not a number shows a toast and returns before the listeners are set and before
		// refreshing starts.
		Map<String, String> uris = getUriId(intent.getData());
		if (uris != null) {
			try {
				String storeIdStr = uris.get("storeid");
				if (!StringUtil.isEmpty(storeIdStr)) {
					mStoreId = Long.valueOf(storeIdStr);
				} else {
					mStoreId = null;
				}
			} catch (NumberFormatException e) {
				Toast.makeText(this, "参数有误,无法加载页面", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ExpenseCardStoreDTO dto = (ExpenseCardStoreDTO) parent
						.getAdapter().getItem(position);
				Intent intent = new Intent(ActivityCouPon.this,
						ActivityStoreDetail.class);
				// The detail screen receives both the store id and the seller id of the tapped
				// row.
				intent.putExtra("store_id", dto.getStoreId());
				intent.putExtra("seller_id", dto.getSellerId());
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);

			}
		});
		mList.setOnRefreshAndPullListener(new PullToRefreshBase.OnRefreshAndPullListener<ListView>() {

			@Override
			public void onRefreshAndPull(PullToRefreshBase<ListView> refreshView, boolean isRefresh) {
				// Timestamp of this pull, shown as the last-updated label.
				String label = DateUtils.formatDateTime(ActivityCouPon.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				getListData(isRefresh);
			}

		});
		mList.setRefreshing();
	}

	private void getListData(final boolean isRefresh) {
		startServiceRequest(new ServiceRequest<ArrayList<ExpenseCardStoreDTO>>() {

			public ArrayList<ExpenseCardStoreDTO> process() {
				AppExpenseCardService service = ServiceFactory.getInstance()
						.getService(AppExpenseCardService.class);
				int startIndex;
				// A refresh always asks for page 1; a load-more asks for the page saved in
				// mPageIndex.
				if (!isRefresh) {
					startIndex = mPageIndex;
				} else {
					startIndex = 1;
				}
				ArrayList<ExpenseCardStoreDTO> result = null;
				// A store id takes priority over the region; both results are copied into an
				// ArrayList so callback handles them the same way.
				if (mStoreId != null) {
					result = new ArrayList<>(
							service.getMarketingMeasnByStore(null, mStoreId,
									startIndex, mPageSize, true));
				} else {
					result = new ArrayList<ExpenseCardStoreDTO>(
							service.getAllExpenseCardStoreList(mRegionId,
									startIndex, mPageSize, true, 1));
				}
				return result;
			}

			public void callback(ArrayList<ExpenseCardStoreDTO> result) {
				removeLoadView();
				// Closes the refresh header if the pull opened it.
				if (mList.isRefreshing()) {
					mList.onRefreshComplete();
				}
				if (result != null && result.size() > 0) {
					if (mDefaultPage != null) {
						mDefaultPage.setVisibility(View.GONE);
					}
					mList.setVisibility(View.VISIBLE);
					// A page as large as mPageSize means more may follow. For example, 15 rows
					// keep load-more open, while 9 rows mark the list as ended.
					if (result.size() >= mPageSize) {
						if (isRefresh) {
							mPageIndex = 1;
						}
						mPageIndex++;
						mList.setIsEnd(false);
					} else {
						mList.setIsEnd(true);
					}
					// A refresh replaces the rows; a load-more appends them and clears the list's
					// running flag.
					if (isRefresh) {
						mAdapter.setData(result);
					} else {
						mList.setRunning(false);
						mAdapter.addData(result);
					}
				} else {
					// An empty refresh hides the list and shows the empty-state page; an empty
					// load-more only marks the end.
					if (isRefresh) {
						mList.setVisibility(View.GONE);
						setDefaultPageInfo();
					} else {
						mList.setIsEnd(true);
					}
				}
			}

			// On failure, stops the refresh indicator, shows the failure view and toasts the
			// exception message.
			public void error(Exception e) {
				super.error(e);
				if (mList.isRefreshing()) {
					mList.onRefreshComplete();
				}
				getDataFailView();
				Toast.makeText(ActivityCouPon.this, e.getMessage(),
						Toast.LENGTH_SHORT).show();
			}

		});
	}

	/**
	 * This screen acts on no messages.
	 */
	@Override
	public void handleData(Message msg) {

	}

	/**
	 * Each optional block sets its visibility explicitly in every branch, so a reused row never
	 * keeps the blocks of the store it showed before.
	 */
	@Override
	public void onViewImp(CommonViewHolder item, Object data, int position) {
		if (data != null) {
			ExpenseCardStoreDTO dto = (ExpenseCardStoreDTO) data;
			if (!StringUtil.isEmpty(dto.getLogoUrl())) {
				// Requests the ".small" form of the logo URL, with the default store icon as a
				// fallback.
				item.setImageByUrlOptions(R.id.iv_store_logo,
						dto.getLogoUrl() + ".small",
						R.drawable.icon_store_default);
			} else {
				item.setImageResource(R.id.iv_store_logo,
						R.drawable.icon_store_default);
			}
			if (!StringUtil.isEmpty(dto.getStoreName())) {
				item.setText(R.id.tv_store_name, dto.getStoreName());
			} else {
				item.setText(R.id.tv_store_name, "无名店");
			}
			if (!StringUtil.isEmpty(dto.getStoreAddress())) {
				item.setText(R.id.tv_store_address, dto.getStoreAddress());
			} else {
				item.setText(R.id.tv_store_address, "地址不详");
			}
			// An empty distance is cleared rather than left with an older value.
			if (!StringUtil.isEmpty(dto.getDistance())) {
				item.setText(R.id.tv_store_distance, dto.getDistance());
			} else {
				item.setText(R.id.tv_store_distance, "");
			}
			MarketingMeansDTO marketingMeansDTO = dto.getMarketingMeansDTO();
			if (marketingMeansDTO != null) {
				// The time range is shown only when both dates are present, as "start 至 end".
				if (marketingMeansDTO.getStartDate() != null
						&& marketingMeansDTO.getEndDate() != null) {
					item.getItemInnerView(R.id.ll_active_time).setVisibility(
							View.VISIBLE);
					item.setText(
							R.id.tv_active_time,
							StringUtil.getPointStringDayTime(marketingMeansDTO
									.getStartDate())
									+ " 至 "
									+ StringUtil.getPointStringDayTime(marketingMeansDTO
											.getEndDate()));
				} else {
					item.getItemInnerView(R.id.ll_active_time).setVisibility(
							View.GONE);
				}
				// The discount block needs both the discount flag and non-empty text; the
				// cash-back block below follows the same rule.
				if (marketingMeansDTO.isDiscount()) {
					if (!StringUtil.isEmpty(marketingMeansDTO.getDiscountStr())) {
						item.getItemInnerView(R.id.ll_zhe).setVisibility(
								View.VISIBLE);
						item.setText(R.id.tv_zhe,
								marketingMeansDTO.getDiscountStr());
					} else {
						item.getItemInnerView(R.id.ll_zhe).setVisibility(
								View.GONE);
					}
				} else {
					item.getItemInnerView(R.id.ll_zhe)
							.setVisibility(View.GONE);
				}
				// The description block is shown only when the description is not empty.
				if (!StringUtil.isEmpty(marketingMeansDTO.getDiscription())) {
					if (!StringUtil
							.isEmpty(marketingMeansDTO.getDiscription())) {
						item.getItemInnerView(R.id.ll_favorable)
								.setVisibility(View.VISIBLE);
						item.setText(R.id.tv_favorable,
								marketingMeansDTO.getDiscription());
					} else {
						item.getItemInnerView(R.id.ll_favorable).setVisibility(
								View.GONE);
					}
				} else {
					item.getItemInnerView(R.id.ll_favorable).setVisibility(
							View.GONE);
				}
				if (marketingMeansDTO.isCashBackFlag()) {
					if (!StringUtil.isEmpty(marketingMeansDTO.getCashBackStr())) {
						item.getItemInnerView(R.id.ll_give).setVisibility(
								View.VISIBLE);
						item.setText(R.id.tv_give,
								marketingMeansDTO.getCashBackStr());
					} else {
						item.getItemInnerView(R.id.ll_give).setVisibility(
								View.GONE);
					}
				} else {
					item.getItemInnerView(R.id.ll_give).setVisibility(
							View.GONE);
				}
			} else {// 无活动
				item.getItemInnerView(R.id.ll_active_time).setVisibility(
						View.GONE);
				item.getItemInnerView(R.id.ll_favorable)
						.setVisibility(View.GONE);
				item.getItemInnerView(R.id.ll_give).setVisibility(View.GONE);
				item.getItemInnerView(R.id.ll_zhe).setVisibility(View.GONE);
			}
			// The top divider is hidden on every row.
			item.getItemInnerView(R.id.view_line_top).setVisibility(View.GONE);
		}
	}
}
