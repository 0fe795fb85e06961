/*
 * Shows a paged, sortable list of mall goods fetched from MallGoodsService, filtered by optional
 * store and seller ids and by the search box text. onActivityCreated reads the arguments, wires
 * the views through initViews and makes the first fetch. After that, the tab clicks, the search
 * button and the pull-to-refresh listener each set the shared sort fields and call
 * getGiftTicketList. That method's callback advances mPageIndex and either replaces or appends the
 * adapter data. When the "activity_search_type" argument is non-empty, the fragment runs inside
 * ActivitySearch, preloads the search keyword, and keeps a comma-separated keyword history in
 * preferences keyed by the cached customer's phone number.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.mall.contract.dto.MallGoodsDTO;
import com.x.mymall.mall.contract.service.MallGoodsService;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.PreferenceUtil;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshBase;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.BuyGiftTokenAdapter;

import java.util.ArrayList;

/**
 * Listens for clicks on the sort tabs, the back, search and clear controls, and on list items.
 */
public  class FragmentSaleGiftList extends BaseFragement implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private LinearLayout mBack;
	private TextView mOne;
	private TextView mTwo;
	private TextView mThree;
	private TextView mFour;
	private RelativeLayout mFourRl;
	private EditText mSearchEditText;
	private TextView mHint;
	private TextView mHintHome;
	private Button mBtnSearch;
	private PullToRefreshListView mList;
	private BuyGiftTokenAdapter mAdapter;
	private ImageView mIvOrderFlag;
	/**
	 * Null means no store filter is sent; an argument of -1 is mapped to null in
	 * onActivityCreated.
	 */
	private Long mStoreId = null;
	private Long mSellerId = null;
	/**
	 * Page to request on the next load-more; the callback moves it forward only after a full page
	 * arrives.
	 */
	private int mPageIndex = 1;
	/**
	 * Also the full-page threshold: a result with at least 50 items means more pages may exist.
	 */
	private int mPageSize = 50;
	/**
	 * Sort key sent to the service; the tabs set it to 1, 3, 4 or 2 (price).
	 */
	private Integer mOrderBy = 1;
	/**
	 * Sort direction sent with the tab orders, documented as 1 ascending and 2 descending.
	 */
	private Integer mOrderByType = null;
	private Context mContext;
	private String keywordStr;
	/**
	 * Direction of the price sort, flipped on each price-tab tap and copied into mOrderByType by
	 * handleOfPrice or the search button.
	 */
	private Integer mPriceOrderByType = null;
	private ArrayList<MallGoodsDTO> data = new ArrayList<MallGoodsDTO>();
	private Integer mGoodsType = 2;
	/**
	 * Toggled on every price-tab tap; it starts false, so the first tap selects direction 1.
	 */
	private boolean isDown = false;
	/**
	 * True while the price tab is the active sort.
	 */
	private boolean isPrice = false;
	private FileSave mSave;
	private OperateDB mOperateDB;
	private CustomerDTO mDto;
	private ArrayList<String>  mHistoryList;
	/**
	 * Preference key under which the keyword history string is stored.
	 */
	private String mNumber;
	private String key;
	private Bundle mBundle;
	private TextView mDes;
	private RelativeLayout mNoDataRL;
	private ImageView mClear;
	private String mSearchEditTextStr;
	/**
	 * Keyword of the last refreshing request, so that load-more pages continue that query even if
	 * the box text has changed since.
	 */
	private String mQueryStr;
	private RelativeLayout mSearchRL;
	private DialogUtil mDialogUtil;
	private Dialog mProgress;
	/**
	 * Non-empty only when opened from search; gates the history logic and the calls to
	 * ActivitySearch.
	 */
	private String type;
	/**
	 * These three flags record which plain tab's results are already shown, so a repeated tap does
	 * not refetch; tab one starts true because the first fetch already uses its ordering.
	 */
	private boolean tempOne = true;
	private boolean tempTwo;
	private boolean tempThree;
	
	
	public FragmentSaleGiftList(){
		super();
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext= getActivity();
	}

	// initialise your user-interface component
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View VIEW = View.inflate(mContext, R.layout.activity_gift_buy, null);
		return VIEW;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mBundle = getArguments();
		// The fragment must have arguments. Missing ids default to -1, which is turned into null
		// so no filter is applied.
		mStoreId = mBundle.getLong("store_id",-1);
		mSellerId = mBundle.getLong("seller_id",-1);
		if (mStoreId== -1) {
			mStoreId = null;
		}
		if (mSellerId== -1) {
			mSellerId = null;
		}
		key = mBundle.getString("keyword", "");
		type =mBundle.getString("activity_search_type",null);
		mAdapter = new BuyGiftTokenAdapter(mContext);
		mDialogUtil = new DialogUtil(mContext);
		// Created before initViews, which shows this dialog while the first request runs.
		mProgress = mDialogUtil.progressAnimDialog("正在载入...");
		mOrderByType = 1;
		initViews(getView());
		// Starts with the text initViews put in the box: the keyword argument in search mode.
		getGiftTicketList(mGoodsType,mSellerId, mStoreId, mSearchEditTextStr, mPageIndex, mPageSize,
				mOrderBy, mOrderByType,true);
	
		
	}

	/**
	 * 初始化 控件
	 * @param view
	 */
	private void initViews(View view){
		
		// History is a comma-separated string; for example ",tea,,rice" becomes [tea, rice]
		// because empty pieces are skipped. A cached CustomerDTO is required here.
		if(!StringUtil.isEmpty(type)){
			mSave = FileSave.getInstance();
			mOperateDB = new OperateDB(mContext);
			mDto = (CustomerDTO) mSave.getCacheDataByName(CustomerDTO .class, mOperateDB);
			mHistoryList = new ArrayList<String>();
			mNumber= mDto.getPhoneNumber();
			keywordStr = PreferenceUtil.getInstance(mContext).getString(mNumber, "");
			keywordArrayToList( keywordStr.split(","));
		}
	
		mOne = (TextView) view.findViewById(R.id.one);
		mTwo = (TextView) view.findViewById(R.id.two);
		mThree = (TextView) view.findViewById(R.id.three);
		mFour = (TextView) view.findViewById(R.id.four);
		mFourRl = (RelativeLayout) view.findViewById(R.id.four_rl);
		mSearchEditText = (EditText) view.findViewById(R.id.et_search);
		mHint = (TextView) view.findViewById(R.id.tv_hint);
		mHintHome = (TextView) view.findViewById(R.id.tv_home_flag);
		if(!StringUtil.isEmpty(type)){
			mHint.setVisibility(View.GONE);
			mSearchEditText.setText(key);
			if(StringUtil.isEmpty(key)){
				mHintHome.setVisibility(View.VISIBLE);
			}else{
				mHintHome.setVisibility(View.GONE);
			}
		}
		// Captured after the keyword is set so the first fetch searches it.
		mSearchEditTextStr = mSearchEditText.getText().toString();
		mBack = (LinearLayout) view.findViewById(R.id.tv_back);
		mBtnSearch = (Button) view.findViewById(R.id.btn_query);
		mIvOrderFlag = (ImageView) view.findViewById(R.id.iv_flag);
		mDes = (TextView) view.findViewById(R.id.tv_describe);
		mNoDataRL = (RelativeLayout) view.findViewById(R.id.rl_no_data);
		mClear = (ImageView) view.findViewById(R.id.clear_search_key);
		mSearchRL = (RelativeLayout) view.findViewById(R.id.rl_search);
		
		mOne.setTag(false);
		mTwo.setTag(true);
		mThree.setTag(true);
		mFour.setTag(true);
		
		mList = (PullToRefreshListView) view
				.findViewById(R.id.gift_list);
		mList.setLoadMoreView(getActivity(), -1, null, null);
		mList.setAdapter(mAdapter);
		mList.setOnRefreshAndPullListener(new PullToRefreshBase.OnRefreshAndPullListener<ListView>() {
			@Override
			public void onRefreshAndPull(PullToRefreshBase<ListView> refreshView,
					boolean isRefresh) {
				String label = DateUtils.formatDateTime(mContext,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// While the price tab is active, this makes pulls use the price direction rather
				// than the last tab's direction.
				handleOfPrice();
				// A refresh searches the current box text and resets to page 1. A load-more reuses
				// mQueryStr with mPageIndex to fetch the next page of the same query.
				getGiftTicketList(mGoodsType,mSellerId, mStoreId, isRefresh ? mSearchEditTextStr : mQueryStr, mPageIndex, mPageSize,
						mOrderBy, mOrderByType,isRefresh);
			}
		});
		mProgress.show();
		mList.setOnItemClickListener(this);
		mOne.setOnClickListener(this);
		mTwo.setOnClickListener(this);
		mThree.setOnClickListener(this);
		mFourRl.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mBtnSearch.setOnClickListener(this);
		mClear.setOnClickListener(this);
		mSearchEditText.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(!StringUtil.isEmpty(type)){
					if(StringUtil.isEmpty(mSearchEditTextStr)){
						mSearchEditText.setText("");
					}
				}
				// Returning false lets the EditText still handle the touch normally (focus,
				// cursor).
				return false;
			}
		});
		mSearchEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Keeps mSearchEditTextStr in step with the box, since every tab, search and
				// refresh request reads it. Emptying the box in search mode also asks
				// ActivitySearch to hide this fragment.
				mSearchEditTextStr = mSearchEditText.getText().toString();
				if(!StringUtil.isEmpty(mSearchEditTextStr)){
					mHint.setVisibility(View.GONE);
				}else{
					mHint.setVisibility(View.VISIBLE);
					mNoDataRL.setVisibility(View.GONE);
					if(!StringUtil.isEmpty(type)){
						((ActivitySearch) getActivity()).hideFragment();
					}
				}	
			}
		});
	}

	/**
	 * Only copies the price direction when price sorting is active; otherwise mOrderByType keeps
	 * the value the last tab set.
	 */
	private void handleOfPrice() {
		if(isPrice){
			mOrderByType = mPriceOrderByType;
		}
	}

	/**
	 * 用于将关键字数组转成List
	 * @param keywordArray
	 */
	private void keywordArrayToList(String[] keywordArray){
		for (int i = 0; i < keywordArray.length; i++) {
			if(!StringUtil.isEmpty(keywordArray[i])){
				mHistoryList.add(keywordArray[i]);
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		// Every click resets the empty-state view and replaces mProgress, so the request callbacks
		// dismiss the newest dialog.
		mNoDataRL.setVisibility(View.GONE);
		mList.setVisibility(View.VISIBLE);
		mProgress = mDialogUtil.progressAnimDialog("正在载入...");
		switch (v.getId()) {
		case R.id.one:
			setFlagColor();
			isDown = false;
			// Default ordering: key 1, direction 1. It is refetched only when another tab's
			// results are showing.
			mOrderBy = 1;
			isPrice = false;
			mOrderByType = 1;
			mOne.setTextColor(getResources().getColor(
					R.color.color_ff8931));
			mTwo.setTextColor(getResources().getColor(
					R.color.color_666666));
			mThree.setTextColor(getResources().getColor(
					R.color.color_666666));
			mFour.setTextColor(getResources().getColor(
					R.color.color_666666));
			mIvOrderFlag.setImageResource(R.drawable.normal);
			if(!tempOne){
				data.clear();
				mAdapter.setData(data);
				mProgress.show();
				getGiftTicketList(mGoodsType,mSellerId, mStoreId, mSearchEditTextStr, mPageIndex, mPageSize, mOrderBy, mOrderByType,true);
				tempOne = true;
				tempTwo = false;
				tempThree = false;
			}
			break;
		case R.id.two:
			// Ordering key 3, direction 2; refetched only if tab two is not already shown.
			mOrderBy = 3;
			isDown = false;
			isPrice = false;
			mOrderByType = 2;
			mOne.setTextColor(getResources().getColor(
					R.color.color_666666));
			mTwo.setTextColor(getResources().getColor(
					R.color.color_ff8931));
			mThree.setTextColor(getResources().getColor(
					R.color.color_666666));
			mFour.setTextColor(getResources().getColor(
					R.color.color_666666));
			mIvOrderFlag.setImageResource(R.drawable.normal);
			if(!tempTwo){
				data.clear();
				mAdapter.setData(data);
				mProgress.show();
				getGiftTicketList(mGoodsType,mSellerId, mStoreId, mSearchEditTextStr, mPageIndex, mPageSize, mOrderBy, mOrderByType,true);
				tempOne = false;
				tempTwo = true;
				tempThree = false;
			}
			
			break;
		case R.id.three:
			// Ordering key 4, direction 2; refetched only if tab three is not already shown.
			mOrderBy = 4;
			isDown = false;
			isPrice = false;
			mOrderByType = 2;
			mOne.setTextColor(getResources().getColor(
					R.color.color_666666));
			mTwo.setTextColor(getResources().getColor(
					R.color.color_666666));
			mThree.setTextColor(getResources().getColor(
					R.color.color_ff8931));
			mFour.setTextColor(getResources().getColor(
					R.color.color_666666));
			mIvOrderFlag.setImageResource(R.drawable.normal);
			if(!tempThree){
				data.clear();
				mAdapter.setData(data);
				mProgress.show();
				getGiftTicketList(mGoodsType,mSellerId, mStoreId, mSearchEditTextStr, mPageIndex, mPageSize, mOrderBy, mOrderByType,true);
				tempOne = false;
				tempTwo = false;
				tempThree = true;
			}
			
			break;
		case R.id.tv_back:
			getActivity().finish();
			if(!StringUtil.isEmpty(type)){
				getActivity().overridePendingTransition(R.anim.push_bottom_out,
						R.anim.bottom_pup_anim_in);
			}else{
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.four_rl:
			// Price sort always refetches. It passes mPriceOrderByType directly, because
			// mOrderByType is only synced later by handleOfPrice or the search button. Clearing
			// the three flags makes the next tap on any plain tab refetch.
			mOrderBy = 2;
			isDown = !isDown;
			isPrice = true;
			mOne.setTextColor(getResources().getColor(
					R.color.color_666666));
			mTwo.setTextColor(getResources().getColor(
					R.color.color_666666));
			mThree.setTextColor(getResources().getColor(
					R.color.color_666666));
			mFour.setTextColor(getResources().getColor(
					R.color.color_ff8931));
			if(isDown){
				mIvOrderFlag.setImageResource(R.drawable.up_order);
				mPriceOrderByType = 1;
			}else{
				mIvOrderFlag.setImageResource(R.drawable.down_order);
				mPriceOrderByType = 2;
			}
			
			data.clear();
			mAdapter.setData(data);
			mProgress.show();
			getGiftTicketList(mGoodsType,mSellerId, mStoreId, mSearchEditTextStr, mPageIndex, mPageSize, mOrderBy, mPriceOrderByType,true);

			tempOne = false;
			tempTwo = false;
			tempThree = false;
			break;
			//取消搜索
		case R.id.clear_search_key:
			// The text is read before clearing so the list is emptied only if there was a keyword;
			// setText("") also runs afterTextChanged.
			String keyword = mSearchEditText.getText().toString();
			mSearchEditText.setText("");
			if(!StringUtil.isEmpty(keyword)){
				data.clear();
				mAdapter.setData(data);
				if(!StringUtil.isEmpty(type)){
					((ActivitySearch) getActivity()).hideFragment();
				}
			}
			break;
		//查询	
		case R.id.btn_query:
			// A search keeps the active ordering, using the price direction if the price tab is
			// selected.
			if(isPrice){
				mOrderByType = mPriceOrderByType;
			}
			data.clear();
			mAdapter.setData(data);
			mProgress.show();
			getGiftTicketList(mGoodsType,mSellerId, mStoreId, mSearchEditTextStr, mPageIndex, mPageSize, mOrderBy, mOrderByType,true);
			// In search mode a submitted keyword is added to the history.
			if(!StringUtil.isEmpty(type)){
				key= mSearchEditText.getText().toString();
				saveKeyWordOfHome();
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Appends ",key" to the stored string and to the in-memory list; duplicates and empty keys are
	 * ignored. Starting from "", saving "tea" stores ",tea", whose empty first piece is skipped
	 * when it is loaded.
	 */
	private void saveKeyWordOfHome() {
		if(!StringUtil.isEmpty(key)){
			if(!mHistoryList.contains(key)){
				keywordStr = keywordStr +","+key;
				PreferenceUtil.getInstance(mContext).save(mNumber, keywordStr);
				mHistoryList.add(key);
			}
				
		}
		
	}

	/**
	 * 获取礼品列表
	 * @param storeId 礼品所属商铺ID
	 * @param sellerId 礼品所属部门ID
	 * @param keyword 搜索关键字
	 * @param pageIndex 页码
	 * @param pageSize 每页记录数
	 * @param orderBy 排序类型
	 * @param orderByType 排序方式：1、升序；2、降序
	 */
	public void getGiftTicketList(final Integer goodsType, final Long sellerId, final Long storeId,
			final String keyword, final Integer pageIndex, final Integer pageSize, final Integer orderBy,
			final Integer orderByType,final boolean isRefresh) {
		// Remembered here so later load-more requests, which pass mQueryStr, stay on this keyword.
		if (isRefresh) {
			mQueryStr = keyword;
		}
		startServiceRequest(new ServiceRequest<ArrayList<MallGoodsDTO>>() {

			@Override
			public ArrayList<MallGoodsDTO> process() {
				// process runs the service call and hands its list to callback. A refresh always
				// asks for page 1 whatever pageIndex holds.
				MallGoodsService in = ServiceFactory.getInstance().getService(MallGoodsService.class);
				int index = pageIndex;
				if (isRefresh) {
					index = 1;
				}
				ArrayList<MallGoodsDTO> data = (ArrayList<MallGoodsDTO>) in.getMallGoodsList(goodsType,
						sellerId, storeId, keyword, index, pageSize, orderBy, orderByType);
				return data;
			}

			@Override
			public void callback(ArrayList<MallGoodsDTO> data) {
				// Both the dialog and the pull animation are closed whether or not data came back.
				if(mProgress!=null&&mProgress.isShowing()){
					mProgress.dismiss();
				}
				if(mList.isRefreshing()){
					mList.onRefreshComplete();
				}
				if (data != null && data.size() > 0) {
					mNoDataRL.setVisibility(View.GONE);
					mList.setVisibility(View.VISIBLE);
					// After a full page, a refresh first resets to 1 so the next load-more asks
					// for page 2; each further full page adds one. A short page marks the end of
					// the list.
					if (data.size() >= mPageSize) {
						if(isRefresh){
							mPageIndex=1;
						}
						mPageIndex++;
						mList.setIsEnd(false);
					}else{
						mList.setIsEnd(true);
					}
					// A refresh replaces the list; a load-more appends and clears the list's
					// running flag.
					if (isRefresh) {
						mAdapter.setData(data);
					} else {
						mList.setRunning(false);
						mAdapter.setAddData(data);
					}
				}else{
					// No results on a refresh shows the empty view, naming the current box text if
					// any; on a load-more it only marks the end.
					if(isRefresh){
						mNoDataRL.setVisibility(View.VISIBLE);
						mList.setVisibility(View.GONE);
						if(!StringUtil.isEmpty(mSearchEditTextStr)){
							mDes.setText("没有找到 “"+mSearchEditTextStr+"” 有关商品");
						}else{
							mDes.setText("没有找到任何商品");
						}
					}else{
						mList.setIsEnd(true);
					}
				}
			}
			
			@Override
			public void errorWithCode(Exception ex, int code) {
				// On failure the dialog and refresh animation are closed, and the exception
				// message is shown as a short toast (0 is Toast.LENGTH_SHORT).
				super.errorWithCode(ex, code);
				if(mProgress!=null&&mProgress.isShowing()){
					mProgress.dismiss();
				}
				if(mList.isRefreshing()){
					mList.onRefreshComplete();
				}
				Toast.makeText(mContext, ex.getMessage(), 0).show();
			}
		});
	}
	
	private void setFlagColor(){
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is taken from the parent's adapter so the position maps to the adapter the list
		// view uses.
		MallGoodsDTO mdto = (MallGoodsDTO) parent.getAdapter().getItem(
				position);
		if (mdto != null) {
			// Opens the detail screen with the goods DTO stored under its class name, is_free
			// false and request code 132.
			Intent intent = new Intent(mContext,ActivityShoppingGiftDetail.class);
			intent.putExtra(MallGoodsDTO.class.getName(), mdto);
			intent.putExtra("is_free", false);
			startActivityForResult(intent, 132);
			getActivity().overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		} 
	}
	
	@Override
	public void handleData(Message msg) {
		
	}



	@Override
	public void onMyResume() {
		
	}

}
