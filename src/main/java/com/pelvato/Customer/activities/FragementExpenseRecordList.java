/*
 * Lists a seller's card operation records between two dates and pages through them. Pull-down
 * reloads page 1 and pull-up appends the next page. onCreateView reads sellerId, start_date and
 * end_date from the arguments. setDate can later replace the range and start a refresh.
 * getListData calls ExpenseCardService, and its callback decides whether the page index advances,
 * whether the list is at its end, and whether the empty page replaces the list. onViewImp fills
 * each row, and an item click opens one of two detail screens depending on the order type.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.mall.contract.dto.CustomerAllCardRecordDTO;
import com.x.mymall.mall.contract.service.ExpenseCardService;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.CommonAdapter.CommonSingleItemAdapter;
import com.pelvato.CustomUtil.util.CommonAdapter.CommonViewHolder;
import com.pelvato.CustomUtil.util.CommonAdapter.OnViewImp;
import com.pelvato.CustomUtil.util.NetWorkUtil;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshBase;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.R;

import java.util.ArrayList;
import java.util.Date;

/*全部账单的记录列表*/
public class FragementExpenseRecordList extends BaseFragement implements OnViewImp
{
	private PullToRefreshListView mList;
	private CommonSingleItemAdapter mAdapter;
	/**
	 * The page to request on the next pull-up. A full refresh page resets it and moves it to 2.
	 */
	private int mPageIndex=1;
	private int mPageSize=20;
	/**
	 * 卖家id
	 */
	private long mSellerId;


	private Date mStartDate;
	private Date mEndDate;
	private RelativeLayout mDefaultPage;
	private ImageView mDefaultImage;
	private TextView mTvDefault;
	private TextView mTvDefaultTwo;

	private void setDefaultPageInfo(int isVisible) {
		// The views are looked up from getView() on every call, so this only works once the view
		// exists. It also wires the empty-page text to this onClick.
		mDefaultPage = (RelativeLayout) getView().findViewById(R.id.common_default_page);
		mDefaultImage = (ImageView) getView().findViewById(R.id.iv_default);
		mTvDefault = (TextView) getView().findViewById(R.id.tv_default);
		mTvDefaultTwo = (TextView) getView().findViewById(R.id.tv_default_two);
		mDefaultPage.setVisibility(isVisible);
		mDefaultImage.setImageResource(R.drawable.default_page_many);
		mTvDefault.setText("暂无记录，点击刷新");
		mTvDefault.setOnClickListener(this);
	}

	public void setDate(Date startDate,Date endDate){
		mStartDate=startDate;
		mEndDate=endDate;
		// Before the view exists only the fields change, and onCreateView then overwrites them
		// from the arguments.
		if (mList!=null) {
			mList.setRefreshing();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		View view=inflater.inflate(R.layout.activity_card_bill_list, null);
		// A fragment created without an arguments bundle fails here.
		Bundle mBundle=getArguments();
		mSellerId=mBundle.getLong("sellerId", -1);
		mStartDate=(Date) mBundle.getSerializable("start_date");
		mEndDate=(Date) mBundle.getSerializable("end_date");
        initViews(view);
		return view;
	}

	private void initViews(View view) {
		mList = (PullToRefreshListView) view.findViewById(R.id.card_bill_list);
		mList.setLoadMoreView(getActivity(), -1, null, null);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Only rows with a balance navigate. Type 2 also needs a non-empty trade number
				// and opens the mall bill; type 1 opens the trade detail with the seller id.
				CustomerAllCardRecordDTO recordDto = (CustomerAllCardRecordDTO) parent.getAdapter().getItem(position);
				if (recordDto.getBalance() != null) {
					if (recordDto.getOrderType() == 2) {
						if (!StringUtil.isEmpty(recordDto.getTradeNo())) {
							Intent detailIntent = new Intent(getActivity(), ActivityMallBillDetail.class);
							detailIntent.putExtra("order_number", recordDto.getTradeNo());
							startActivity(detailIntent);
							getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
						}
					} else if (recordDto.getOrderType() == 1) {
						Intent detailIntent = new Intent(getActivity(), ActivityNewTradeDetail.class);
						detailIntent.putExtra("trade_no", recordDto.getTradeNo());
						detailIntent.putExtra("seller_id", recordDto.getSellerId());
						startActivity(detailIntent);
						getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
				}
			}
		});
		mList.setOnRefreshAndPullListener(new PullToRefreshBase.OnRefreshAndPullListener<ListView>() {

			@Override
			public void onRefreshAndPull(PullToRefreshBase<ListView> refreshView,
										 boolean isRefresh) {
				final String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				if (mSellerId != -1) {
					getListData(mSellerId, isRefresh);
				} else {
					PrintUtils.toastShort(getActivity(), "程序异常");
					getActivity().finish();
				}
			}
		});
		// The adapter starts with no data and uses this fragment's onViewImp to bind each row.
		mAdapter = new CommonSingleItemAdapter<CustomerAllCardRecordDTO>(getActivity(), null, R.layout.item_card_bill_list, this);
		mList.setAdapter(mAdapter);
		mList.setRefreshing();
	}

	private void getListData(final long sellerId, final boolean isRefresh) {
		startServiceRequest(new ServiceRequest<ArrayList<CustomerAllCardRecordDTO>>() {

			@Override
			public ArrayList<CustomerAllCardRecordDTO> process() {
				ExpenseCardService expenseCardService = ServiceFactory.getInstance().getService(ExpenseCardService.class);
				int pageNo;
				// A refresh always asks for page 1, and a pull-up asks for mPageIndex.
				if (!isRefresh) {
					pageNo = mPageIndex;
				} else {
					pageNo = 1;
				}
				ArrayList<CustomerAllCardRecordDTO> recordList = new ArrayList<CustomerAllCardRecordDTO>(
						expenseCardService.getAllCardOperationRecord(sellerId,mStartDate,mEndDate,pageNo, mPageSize));
				return recordList;
			}

			@Override
			public void callback(ArrayList<CustomerAllCardRecordDTO> t) {
				if (mList.isRefreshing()) {
					mList.onRefreshComplete();
				}
				if (t != null && t.size() > 0) {
					mList.setVisibility(View.VISIBLE);
					setDefaultPageInfo(View.GONE);
					// A full page means more may follow. For example, a refresh returning 20 sets
					// the index to 1 and then 2, so the next pull-up asks for page 2. A reply of 7
					// marks the end and leaves the index unchanged.
					if (t.size() >= mPageSize) {
						if (isRefresh) {
							mPageIndex = 1;
						}
						mPageIndex++;
						mList.setIsEnd(false);
					} else {
						mList.setIsEnd(true);
					}
					if (isRefresh) {
						mAdapter.setData(t);
					} else {
						// A pull-up appends to the rows already shown, while a refresh replaces
						// them.
						mList.setRunning(false);
						mAdapter.addData(t);
					}
				} else {
					// An empty refresh swaps the list for the empty page. An empty pull-up only
					// marks the end.
					if (isRefresh) {
						mList.setVisibility(View.GONE);
						setDefaultPageInfo(View.VISIBLE);
					} else {
						mList.setIsEnd(true);
					}
				}
			}

			@Override
			public void error(Exception ex) {
				super.error(ex);
				if (mList.isRefreshing()) {
					mList.onRefreshComplete();
				}
				// Shows the exception text, or a generic message when no exception is given.
				if (ex != null) {
					Toast.makeText(getActivity(), ex.toString(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "服务端或网络异常", Toast.LENGTH_LONG).show();
				}
			}
		});
	}




	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_default:
			// The empty-page text reloads only when a network is present; btn_fresh reloads
			// without that check.
			if (NetWorkUtil.isNetworkConnected(getActivity())) {
				if (mSellerId != -1) {
					getListData(mSellerId, true);
				} else {
					PrintUtils.toastShort(getActivity(), "程序异常");
				}
				PrintUtils.toastShort(getActivity(), "玩命加载中...");
			} else {
				PrintUtils.toastShort(getActivity(), "暂时无法连接到网络");
			}
			break;
		case R.id.btn_fresh:
			if (mSellerId != -1) {
				getListData(mSellerId, true);
			} else {
				PrintUtils.toastShort(getActivity(), "程序异常");
			}
			break;
		}

	}

	@Override
	public void onViewImp(CommonViewHolder holder, Object item, int pos) 
	{
		if(item!=null){
			CustomerAllCardRecordDTO dto=(CustomerAllCardRecordDTO)item;
			// Types 3 and 4 append the store name and types 2 and 5 append the description, each
			// only when that text is non-empty. A missing type name falls back to a fixed label.
			if (dto.getConsumeType().intValue() == 3 || dto.getConsumeType().intValue() == 4) {
				if (!StringUtil.isEmpty(dto.getConsumeTypeName())) {
					if (!StringUtil.isEmpty(dto.getStoreName())) {
						holder.setText(R.id.tv_record_name, dto.getConsumeTypeName() + "/" + dto.getStoreName());
					} else {
						holder.setText(R.id.tv_record_name, dto.getConsumeTypeName());
					}
				} else {
					holder.setText(R.id.tv_record_name, "会员");
				}
			} else if(dto.getConsumeType().intValue() == 2 || dto.getConsumeType().intValue() == 5){
				if (!StringUtil.isEmpty(dto.getConsumeTypeName())) {
					if (!StringUtil.isEmpty(dto.getDescription())) {
						holder.setText(R.id.tv_record_name, dto.getConsumeTypeName() + "/" + dto.getDescription());
					} else {
						holder.setText(R.id.tv_record_name, dto.getConsumeTypeName());
					}
				} else {
					holder.setText(R.id.tv_record_name, "会员");
				}
			} else {
				if (!StringUtil.isEmpty(dto.getConsumeTypeName())) {
					holder.setText(R.id.tv_record_name, dto.getConsumeTypeName());
				} else {
					holder.setText(R.id.tv_record_name, "会员");
				}
			}

			if (dto.getBalance()!=null) {
				holder.setVisible(R.id.tv_total_balance, false);
				holder.setText(R.id.tv_total_balance, "余额"+"¥"+StringUtil.formatDouble(dto.getBalance()));
			} else {
				holder.setVisible(R.id.tv_total_balance, true);
			}
			if (dto.getChangeBalance()!=null) {
				// Positive changes get a leading plus; zero and negative values use formatDouble
				// as is, so 12.5 shows as "+" followed by formatDouble(12.5). A missing change
				// shows "0.00".
				if (dto.getChangeBalance() > 0) {
					String changesTotal = "+" + StringUtil.formatDouble(dto.getChangeBalance());
					holder.setText(R.id.tv_record_amount, changesTotal);
				} else {
					holder.setText(R.id.tv_record_amount, StringUtil.formatDouble(dto.getChangeBalance()));
				}

			} else {
				holder.setText(R.id.tv_record_amount, "0.00");
			}
			if (dto.getCreatedTime()!=null) {
				holder.setText(R.id.tv_record_time, StringUtil.getStyleDetailTime(dto.getCreatedTime()));
			}else{
				holder.setText(R.id.tv_record_time, "");
			}

			// The arrow follows the item-click conditions on order type and balance.
			if ((dto.getOrderType() == 1 || dto.getOrderType() == 2) && dto.getBalance() != null) {
				holder.getItemInnerView(R.id.iv_arrow).setVisibility(View.VISIBLE);
			} else {
				holder.getItemInnerView(R.id.iv_arrow).setVisibility(View.INVISIBLE);
			}
		}


	}


	@Override
	public void handleData(Message message) {

	}

	@Override
	public void onMyResume() {

	}

}
