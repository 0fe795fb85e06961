/*
 * Shows one tab of card gift records in a pull-to-refresh list, either sent or received depending
 * on the type argument. onCreate keeps the context, and onCreateView inflates the layout and
 * builds an adapter with no data. onActivityCreated then reads the arguments and starts the first
 * load. getListData runs the service query inside a ServiceRequest: process picks the seller
 * filter from the from code, and callback either replaces the adapter data or shows an empty page
 * whose text retries the load on click. onViewImp fills each row with labelled fields and, for
 * sent records, a message button and a masked number.
 */
package com.pelvato.Customer.activities.PrepayCard;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.mall.contract.dto.CustomerCardPresentDTO;
import com.x.mymall.mall.contract.service.ExpenseCardService;
import com.x.mymall.store.contract.dto.CustomerPrepaidCardSimpleDTO;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.CommonAdapter.CommonSingleItemAdapter;
import com.pelvato.CustomUtil.util.CommonAdapter.CommonViewHolder;
import com.pelvato.CustomUtil.util.CommonAdapter.OnViewImp;
import com.pelvato.CustomUtil.util.CommonUtil;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.util.NetWorkUtil;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshBase;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.R;
import com.pelvato.Customer.activities.BaseFragement;

import java.util.ArrayList;

public class FragmentPrepayReceiveOrSend extends BaseFragement implements OnViewImp {
	private PullToRefreshListView mList;
	private RelativeLayout mDefaultPage;
	private Context mContext;
	private ImageView mDefaultImage;
	private TextView mTvDefault, mTvDefaultTwo;
	private int mType;
	private boolean isEnd;
	private boolean isLoading;
	/**
	 * Both start at -1 and go to the service unchanged on every load shown here, so each refresh
	 * fetches with the same values and replaces the whole list.
	 */
	private int mPageIndex = -1;
	private int mPageSize = -1;
	private DownLoadImage mDownLoadImage;
	private CustomerPrepaidCardSimpleDTO mCustomerPrepaidCardSimpleDTO;
	private int mFrom;
	/**
	 * Read with Bundle.getLong, which gives 0 if the key is absent; the activity passes -1 when it
	 * had no seller id.
	 */
	private long mSellerId;
    private CommonSingleItemAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_prepay_receive_send, null);
		intiView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Arguments must be read before initData, because getListData uses mType, mFrom, the
		// seller id and the DTO.
		intiPre();
		initData();
	}

	private void intiPre() {
		mType = getArguments().getInt("type");
		mSellerId = getArguments().getLong("seller_id");
		mFrom = getArguments().getInt("from");
		mCustomerPrepaidCardSimpleDTO = (CustomerPrepaidCardSimpleDTO) getArguments().getSerializable("dto");
		mDownLoadImage = new DownLoadImage(mContext, R.drawable.present_record_default, null);
	}

	private void initData() {
		getListData(mType, mFrom, mPageIndex, mPageSize);
	}

	private void intiView(View view) {
		mDefaultPage = (RelativeLayout) view.findViewById(R.id.common_default_page);
		mDefaultImage = (ImageView) view.findViewById(R.id.iv_default);
		mTvDefault = (TextView) view.findViewById(R.id.tv_default);
		mTvDefaultTwo = (TextView) view.findViewById(R.id.tv_default_two);
		mList = (PullToRefreshListView) view.findViewById(R.id.listview);
		getAdapter();
		addListenerOfList();
		mList.setAdapter(mAdapter);
	}

	private void getAdapter() {
		// Starts with null data, so rows appear only after callback calls setData; this fragment
		// is the row binder via onViewImp.
		mAdapter = new CommonSingleItemAdapter<CustomerCardPresentDTO>(mContext,null,R.layout.item_prepay_present_send,this);
	}

	@Override
	public void onViewImp(CommonViewHolder holder, Object obj, int position) {
		if (obj != null){
			final CustomerCardPresentDTO dto = (CustomerCardPresentDTO) obj;
			// Date, name, price and card number are set in both branches, so a reused row always
			// has these texts overwritten.
			if (dto.getCreateDate() != null){
				holder.setText(R.id.tv_date, StringUtil.getStyleDetailTime(dto.getCreateDate()));
			}else{
				holder.setText(R.id.tv_date, "日期: 无");
			}
			if (!StringUtil.isEmpty(dto.getCardName())){
				holder.setText(R.id.tv_name, dto.getCardName());
			}else{
				holder.setText(R.id.tv_name, "商品名称: 无");
			}
			if (dto.getCardBalance() != null){
				holder.setText(R.id.tv_other_money, StringUtil.formatDouble(dto.getCardBalance()));
				holder.setText(R.id.tv_price, "价值: ¥" + StringUtil.formatDouble(dto.getCardBalance()));
			}else{
				holder.setText(R.id.tv_price, "价值: 无");
			}
			if (!StringUtil.isEmpty(dto.getCardNo())){
				holder.setText(R.id.tv_card_no, "卡号: " + dto.getCardNo());
			}else{
				holder.setText(R.id.tv_card_no, "卡号: 无");
			}

			switch (mType){//1为我送出的,2为我收到的
				case 1:
					// For status 3 the message button is hidden, the is_user view is shown and the
					// number is printed in full.
					if (dto.getStatus() == 3){
						holder.getItemInnerView(R.id.btn_message).setVisibility(View.GONE);
						holder.getItemInnerView(R.id.is_user).setVisibility(View.VISIBLE);
						holder.setText(R.id.tv_number, "送给: " + dto.getPhoneNumber());
					}else{
						holder.getItemInnerView(R.id.is_user).setVisibility(View.GONE);
						if (dto.getPhoneNumber() != null){
							// Only numbers that pass the mainland mobile check get the message
							// button and a masked display; other non-null numbers are shown
							// unmasked without the button.
							if (StringUtil.isMobilePhoneInChina(dto.getPhoneNumber())){
								holder.getItemInnerView(R.id.btn_message).setVisibility(View.VISIBLE);
								// A tap opens the SMS composer for this number, with text giving
								// the balance and the card name, or generic card wording when the
								// name is empty; if there is no balance, nothing is launched.
								holder.getItemInnerView(R.id.btn_message).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (!StringUtil.isEmpty(dto.getPhoneNumber())){
											if (dto.getCardBalance() != null){
												if (!StringUtil.isEmpty(dto.getCardName())){
													CommonUtil.launchSendMessage(mContext, dto.getPhoneNumber() + "", "我在宜店给您选了一张金额" + StringUtil.formatDouble(dto.getCardBalance()) + "元的" + dto.getCardName() + "。详情请下载宜店：http://www.shop.example/");
												}else{
													CommonUtil.launchSendMessage(mContext, dto.getPhoneNumber() + "", "我在宜店给您选了一张金额" + StringUtil.formatDouble(dto.getCardBalance()) + "元的储值卡。详情请下载宜店：http://www.shop.example/");
												}
											}else{
												return;
											}
										}
									}
								});
								// Every digit with three digits before it and four after it in the
								// original string becomes an asterisk, so 13812345678 shows as
								// 138****5678.
								holder.setText(R.id.tv_number, "送给: " + dto.getPhoneNumber().replaceAll("(?<=\\d{3})\\d(?=\\d{4})", "*"));
							}else{
								holder.getItemInnerView(R.id.btn_message).setVisibility(View.GONE);
								holder.setText(R.id.tv_number, "送给: " + dto.getPhoneNumber());
							}
						}else{
							holder.getItemInnerView(R.id.btn_message).setVisibility(View.GONE);
							holder.setText(R.id.tv_number, "送给: 无");
						}
					}
					break;
				case 2:
					// Received rows never offer the message button and show the giver's number
					// unmasked.
					holder.getItemInnerView(R.id.btn_message).setVisibility(View.GONE);
					if (dto.getPhoneNumber() != null){
						holder.setText(R.id.tv_number, "赠送人: " + dto.getPhoneNumber());
					}else{
						holder.setText(R.id.tv_number, "赠送人: 无");
					}
					break;
			}
		}
	}

	@Override
	public void onMyResume() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_default:
			// The default text is the retry control set up by setDefaultPageInfo; it reloads only
			// when a network is connected and otherwise just shows a warning.
			if (NetWorkUtil.isNetworkConnected(getActivity())) {
				initData();
				PrintUtils.toastShort(getActivity(), "玩命加载中...");
			} else {
				PrintUtils.toastShort(getActivity(), "暂时无法连接到网络");
			}
			break;
		}
	}

	private void addListenerOfList() {
		mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stamps the pull header with the current date and time, abbreviated, before
				// reloading.
				String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// 更新显示的label
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// 加载最新数据
				getListData(mType, mFrom, mPageIndex, mPageSize);
			}
		});
		// 加载更多
		mList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if (!isEnd && !isLoading) {
				}
			}
		});
	}

	@Override
	public void handleData(Message msg) {

	}

	/**
	 * Shown whenever a load returns null or an empty list; it registers this fragment as the click
	 * handler, so tapping the text runs onClick's retry.
	 */
	private void setDefaultPageInfo() {
		mDefaultPage.setVisibility(View.VISIBLE);
		mDefaultImage.setImageResource(R.drawable.default_page_many);
		mTvDefault.setText("暂无转赠记录,点击刷新");
		mTvDefault.setOnClickListener(this);
	}

	private void getListData(final int type, final int from, final int pageIndex, final int pageSize) {
		startServiceRequest(new ServiceRequest<ArrayList<CustomerCardPresentDTO>>() {

			@Override
			public ArrayList<CustomerCardPresentDTO> process() {
				ArrayList<CustomerCardPresentDTO> data = null;
				ExpenseCardService service = ServiceFactory.getInstance().getService(ExpenseCardService.class);
				// A from of 1 filters by the DTO's seller id and returns null when there is no
				// DTO. A from of 2 or 3 passes null instead of the id when it is -1. Any other
				// from leaves data null, so callback shows the empty page.
				if (from == 1){
					if (mCustomerPrepaidCardSimpleDTO != null){
						data = (ArrayList<CustomerCardPresentDTO>) service.getCardPresentList(type, mCustomerPrepaidCardSimpleDTO.getSellerId(), pageIndex, pageSize);
					}else{
						return null;
					}
				}else if (from == 2 || from == 3){
					if (mSellerId == -1){
						data = (ArrayList<CustomerCardPresentDTO>) service.getCardPresentList(type, null, pageIndex, pageSize);
					}else{
						data = (ArrayList<CustomerCardPresentDTO>) service.getCardPresentList(type, mSellerId, pageIndex, pageSize);
					}
				}
				return data;
			}

			@Override
			public void callback(ArrayList<CustomerCardPresentDTO> data) {
				// Ends the pull-to-refresh state when this load came from a pull.
				if (mList.isRefreshing()) {
					mList.onRefreshComplete();
				}
				if (data != null && data.size() > 0) {
					mDefaultPage.setVisibility(View.GONE);
					// Replaces the rows with this load's results.
					mAdapter.setData(data);
				} else {
					setDefaultPageInfo();
				}
			}

			@Override
			public void error(Exception e) {
				// Also stops any refresh so the list is not left spinning, then shows the
				// exception message in a toast.
				super.error(e);
				if (mList.isRefreshing()) {
					mList.onRefreshComplete();
				}
				PrintUtils.toastShort(mContext, e.getMessage());
			}
		});
	}
}
