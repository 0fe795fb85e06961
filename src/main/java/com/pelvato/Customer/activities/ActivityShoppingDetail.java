/*
 * Shows one store's mall page: a header with the store logo and name, a five-item auto-advancing
 * carousel and a list of gifts from one charge-gift query, a single free-gift card, and entry
 * points to related screens. The store comes either as a serialized StoreDTO extra or as a
 * "storeid" URI parameter, which is first resolved through StoreService; the free-gift and
 * charge-gift loads start only once mStoreDTO is set. Both gift queries run as one batch, so the
 * loading view is removed or replaced by the failure view only after the whole batch ends. Results
 * from gift detail screens can trigger a full reload of that batch.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.mall.contract.dto.MallGoodsDTO;
import com.x.mymall.mall.contract.dto.MallOrderDTO;
import com.x.mymall.mall.contract.dto.MallOrderGoodsDTO;
import com.x.mymall.mall.contract.service.MallGoodsService;
import com.x.mymall.mall.contract.service.MallOrderService;
import com.x.mymall.store.contract.service.StoreService;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.util.ListViewUtil;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.BuyGiftTokenAdapter;
import com.pelvato.Customer.adapter.GroupPageAdapter;
import com.pelvato.Customer.util.GetUriMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商家页面
 * 
 */
public class ActivityShoppingDetail extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener,AdapterView.OnItemClickListener{

	/**
	 * Extra key for a serialized StoreDTO; when present, the URI path is skipped entirely.
	 */
	public static final String INTENT_STORE_DTO = "intent_store_dto";
	public static final String INTENT_STORE_ID = "intent_store_id";
	private LayoutInflater mLayoutInflater;
	private ViewPager mContainerPageOne;
	private ListView mListGift;
	private TextView mBtnMore1;
	private GroupPageAdapter mGuidePageAdapter;
	private BuyGiftTokenAdapter mBuyGiftTokenAdapter;
	private ImageView mShopBg;
	private TextView mTvShopName;
	
	private LinearLayout mContainerSelect;
	private DownLoadImage mDownLoadImage;
	private TextView mBtnMore2;
	/**
	 * Index of the indicator dot that is currently highlighted; reset to 0 whenever the carousel
	 * is rebuilt.
	 */
	private int prePos;
	private RelativeLayout mContainerAdvise;
	private RelativeLayout mContainerEmpty;//容器
	private RelativeLayout mContainerTopInfo;
	
	private ImageView mIconGift;
	private TextView mTvGiftName;
	private TextView mGift_value;
	private Button mBtnGetFree;
	private LinearLayout mFreeTokenLL;//免费礼品
	private RelativeLayout mContainerCharge;//充钱送
	private RelativeLayout mContainerAllGoodsGift;//全部礼品
	private RelativeLayout mContainerFreeGet;//天天得礼品
	private LinearLayout mContainerFreeGift;//免费礼品容器
	private View mDividerAdvise;
	

	private Dialog mProgress;
	private DialogUtil mDialogUtil;

	/**
	 * First free gift returned by the batch; the free-token card click opens its detail only when
	 * this is non-null.
	 */
	private MallGoodsDTO freeDto;
	
	private boolean isLoadingOne = false;
	private boolean isLoadingTwo = false;
	
	@Override
	public int setLayout() {
		// Set before the layout is returned so that the base activity provides the loading overlay
		// that onCreate then fetches with getLoadingView.
		isNeedLoadView = true;
		return R.layout.activity_shopping_detail;
	}

	/**
	 * Null until either the intent extra or the StoreService lookup supplies it; every click
	 * handler that opens a store-related screen reads its id, so those areas must not be used
	 * before it is set.
	 */
	private StoreDTO mStoreDTO;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The loading view is taken before initViews and before any request starts, so it can be
		// removed or switched to the failure view when the batch ends.
		getLoadingView();
		
		mBack.setVisibility(View.VISIBLE);
		mTitle.setText("宜商店");
		mDownLoadImage = new DownLoadImage(this, 
				R.drawable.default_gift_card_loading, 
				R.drawable.default_gift_card_loading, 
				null);
		mDialogUtil = new DialogUtil(this);
		// One progress dialog is created up front and reused for every free-gift claim.
		mProgress = mDialogUtil.progressAnimDialog("正在载入...");
		initViews();
		

		// Must come after initViews, because both branches end up writing into the views found
		// there.
		initWithParams(getIntent());
		
	}
	
	/**
	 * Resolves the store in one of two ways: a StoreDTO extra is used at once, otherwise the
	 * intent's data URI must carry "storeid". Without URI parameters the screen shows an error and
	 * closes.
	 */
	private void initWithParams(Intent intent){
		mStoreDTO = (StoreDTO) intent.getSerializableExtra(INTENT_STORE_DTO);
		if(mStoreDTO != null){
			setTopViews();
			requestAll();
		}else{
			GetUriMap getUriMap = new GetUriMap();
			Map<String, String> params = getUriMap.getUriParams(intent.getData());
			if(params == null){
				Toast.makeText(this, "页面有误!", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			try {
				// A missing "storeid" gives Long.valueOf(null), which also throws
				// NumberFormatException, so both a missing and a non-numeric id reach the catch
				// below.
				getStoreDto(Long.valueOf(params.get("storeid")));
			} catch (NumberFormatException e) {
				Toast.makeText(this, "参数异常", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		initWithParams(intent);
	}
	
	/**
	 * Only looks up views and wires listeners; the list adapter is created here but attached to
	 * the ListView only when charge-gift data arrives.
	 */
	private void initViews(){
		mShopBg = (ImageView) findViewById(R.id.shop_bg);
		mTvShopName = (TextView) findViewById(R.id.shop_name);
		mLayoutInflater = LayoutInflater.from(this);//初始化LayoutInflater
		mContainerPageOne = (ViewPager) findViewById(R.id.container_viewpage);
		mContainerSelect = (LinearLayout) findViewById(R.id.viewGroup);
		
		mContainerEmpty = (RelativeLayout) findViewById(R.id.container_empty);
		mBtnMore1 = (TextView) findViewById(R.id.btn_more);
		
		mContainerCharge = (RelativeLayout) findViewById(R.id.container_charge);
		mContainerCharge.setOnClickListener(this);
		
		
		mContainerFreeGift = (LinearLayout) findViewById(R.id.container_free_gift);
		
		mDividerAdvise = findViewById(R.id.divider_container_advise);
		
		//全部礼品容器
		mContainerAllGoodsGift = (RelativeLayout) findViewById(R.id.container_all_gift);
		mContainerAllGoodsGift.setOnClickListener(this);
		
		//天天得礼品容器
		mContainerFreeGet = (RelativeLayout) findViewById(R.id.container_free_get);
		mContainerFreeGet.setOnClickListener(this);
				
		//商家信息容器
		mContainerTopInfo = (RelativeLayout) findViewById(R.id.container_shop_info);
		mContainerTopInfo.setOnClickListener(this);
				
		
		//免费礼品
		mFreeTokenLL = (LinearLayout) findViewById(R.id.ll_free_token);
		mFreeTokenLL.setOnClickListener(this);
		
		mIconGift = (ImageView) findViewById(R.id.icon_gift);
		mTvGiftName = (TextView) findViewById(R.id.gift_name);
		mGift_value = (TextView) findViewById(R.id.gift_value);
		mBtnGetFree = (Button) findViewById(R.id.btn_get_free);
		mBtnGetFree.setOnClickListener(this);
		
		mContainerAdvise = (RelativeLayout) findViewById(R.id.container_advise);
		mBtnMore2 = (TextView) findViewById(R.id.btn_more_2);
		mListGift = (ListView) findViewById(R.id.gift_list);
		mListGift.setOnItemClickListener(this);
		mBuyGiftTokenAdapter = new BuyGiftTokenAdapter(this);
		
		mBtnMore2.setOnClickListener(this);
		mBtnMore1.setOnClickListener(this);
	}
	
	/**
	 * 设置banner
	 * @param view
	 */
	private void setBannerLayoutParams(View view)
	{
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		int maxValue = getResources().getDisplayMetrics().widthPixels;
		params.height = maxValue;
		view.setLayoutParams(params);
	}
	
	/**
	 * 获取商家信息
	 * @param storeid
	 */
	private void getStoreDto(final long storeid){
		startServiceRequest(new ServiceRequest<StoreDTO>(){

			@Override
			public StoreDTO process() {
				StoreService service = ServiceFactory.getInstance().getService(StoreService.class);
				StoreDTO result = service.getStoreInfo(storeid);
				return result;
			}

			@Override
			public void callback(StoreDTO result) {
				if(result != null){
					//判断是否开启宜商店
					if(result.getIsOpenMall()){
						mStoreDTO = result;
						setTopViews();
						requestAll();
					}else{
						Toast.makeText(ActivityShoppingDetail.this, "此商家没有开通宜商店", Toast.LENGTH_SHORT).show();
						finish();
					}
				}else{
					Toast.makeText(ActivityShoppingDetail.this, "操作失败", Toast.LENGTH_SHORT).show();
					getDataFailView();
				}
			}
			
			@Override
			public void error(Exception e){
				super.error(e);
				Toast.makeText(ActivityShoppingDetail.this, e.getMessage(), Toast.LENGTH_SHORT).show();
				getDataFailView();
			}
		});
	}
	
	/**
	 * 获取并设置免费礼品数据
	 */
	private void fillFreeGiftArea(MallGoodsDTO dto){
		if(dto != null ){
			mContainerFreeGift.setVisibility(View.VISIBLE);
			mBtnGetFree.setTag(dto.getId());
			// A separate loader with the plain gift-card placeholder, unlike the shared loader
			// whose loading placeholder is used for the header.
			DownLoadImage downLoadImage = new DownLoadImage(this,
					R.drawable.default_gift_card,
					R.drawable.default_gift_card,null);
			downLoadImage.displayImage(dto.getDefaultImageUrl(), mIconGift, null);
			mTvGiftName.setText(dto.getName());
			if(dto.getValuePrice() != null){
				mGift_value.setText("价值"+StringUtil.formatDouble(dto.getValuePrice()) + "元");
			}else{
				mGift_value.setText("价值0元");
			}
			
			//判断是否可用
			if(dto.getStockNumber()!=null && dto.getStockNumber() > 0){
				mBtnGetFree.setText("领取");
				mBtnGetFree.setEnabled(true);
			}else{
				mBtnGetFree.setText("领光了");
				mBtnGetFree.setEnabled(false);
			}
		}else{
			mContainerFreeGift.setVisibility(View.GONE);
		}
	}

	@Override
	protected List<ServiceRequest> batchServiceRequest() {
		List<ServiceRequest> requestList = new ArrayList<ServiceRequest>();
		requestList.add(new ServiceRequest() {
			
			@Override
			public Object process() {
				MallGoodsService service = ServiceFactory.getInstance().getService(MallGoodsService.class);
				// Charge gifts for the store, called with the fixed arguments 1 and 20; the copy
				// into an ArrayList lets the callback cast the result back.
				ArrayList<MallGoodsDTO> resultList = new ArrayList<MallGoodsDTO>(service.getChargeMallGiftDef(mStoreDTO.getId(), 1, 20));
				return resultList;
			}
			
			@Override
			public void callback(Object result) {
				if(result != null){
					ArrayList<MallGoodsDTO> resultList = (ArrayList<MallGoodsDTO>) result;
					// The same list feeds both the ListView and the carousel; an empty list
					// instead shows the empty container and hides the advise area and its divider.
					if(resultList != null && resultList.size() > 0){
						mListGift.setVisibility(View.VISIBLE);
						mContainerEmpty.setVisibility(View.GONE);
						setChargeList(resultList);
						setContainerPageOne(resultList);
					}else{
						mListGift.setVisibility(View.GONE);
						mContainerEmpty.setVisibility(View.VISIBLE);
						mContainerAdvise.setVisibility(View.GONE);
						mDividerAdvise.setVisibility(View.GONE);
					}
				}
			}
			
			@Override
			public void error(Exception e) {
				Toast.makeText(ActivityShoppingDetail.this, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});
		
		// 免费礼品
		requestList.add(new ServiceRequest() {

			@Override
			public Object process() {
				MallGoodsService service = ServiceFactory.getInstance().getService(MallGoodsService.class);
				// Free gifts called with the fixed arguments 1, 1 and 2; only the first element is
				// used.
				ArrayList<MallGoodsDTO> resultList = new ArrayList<MallGoodsDTO>(service.getFreeMallGiftDefByShowSign(mStoreDTO.getId(), 1, 1,
						Integer.valueOf(2)));
				return resultList;
			}

			@Override
			public void callback(Object result) {
				if(result != null){
					ArrayList<MallGoodsDTO> resultList = (ArrayList<MallGoodsDTO>) result;
					if(resultList != null && resultList.size() > 0){
						mContainerFreeGift.setVisibility(View.VISIBLE);
						freeDto = resultList.get(0);
						//设置免费礼品
						fillFreeGiftArea(freeDto);
					}else{
						mContainerFreeGift.setVisibility(View.GONE);
					}
				}
			}
			
			@Override
			public void error(Exception e) {
				Toast.makeText(ActivityShoppingDetail.this, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});
		
		return requestList;
	}
	
	
	/**
	 * Starts the whole batch again; it is called on first load and again after a gift detail
	 * screen returns result 133.
	 */
	private void requestAll(){
		startbatchServiceRequest();
	}
	
	@Override
	protected void allRequestOver() {
		super.allRequestOver();
		removeLoadView();
	}
	
	@Override
	protected void allRequestException() {
		super.allRequestException();
		getDataFailView();
	}
	
	/**
	 * 设置上部信息
	 */
	private void setTopViews(){
		mDownLoadImage.displayImage(mStoreDTO.getLogoImageUrl(), mShopBg, null);
		mTvShopName.setText(mStoreDTO.getName());
	}
	
	///////////////////////////////区域一//////////////////////////////////////////////////////////////////
	
	private void setContainerPageOne(ArrayList<MallGoodsDTO> list){
		ArrayList<MallGoodsDTO> l;
		if(list.size() > 5){
			//获取前5个
			l = new ArrayList<MallGoodsDTO>(list.subList(0, 5));
		}else{
			// The clone gives the adapter a separate list object, so later changes to the caller's
			// list do not change the carousel's list.
			l = (ArrayList<MallGoodsDTO>) list.clone();
		}
		// Old dots are cleared first, so the dot count always equals the carousel item count (or
		// zero for a single item), which onPageScrollStateChanged depends on.
		mContainerSelect.removeAllViews();
		prePos = 0;
		if(l.size() > 1){
			//动态添加一些可以表示页面状态的小点
			for(int i=0;i<l.size();i++){
				ImageView imageView = new ImageView(this);
				// Converts 10dp to pixels; at a density of 2.0 this is 20px per dot, with 2dp
				// (4px) margins on each side.
				int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
				int h = w;
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w,h);
				int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
				layoutParams.setMargins(margin, 0, margin, 0);
				imageView.setLayoutParams(layoutParams);
				if(i==0){
					imageView.setBackgroundResource(R.drawable.pager_selected);
				}
				else{
					imageView.setBackgroundResource(R.drawable.pager_unselected);
				}
				mContainerSelect.addView(imageView);
			}
		}
		
		mGuidePageAdapter = new GroupPageAdapter(this,l);
		mGuidePageAdapter.setOnGroupPageClickListener(new GroupPageAdapter.OnGroupPageClickListener() {
			
			@Override
			public void onClick(MallGoodsDTO dto) {
				if(dto != null){
					Intent intent = new Intent(ActivityShoppingDetail.this,ActivityShoppingGiftDetail.class);
					intent.putExtra(MallGoodsDTO.class.getName(), dto);
					intent.putExtra("is_free", false);
					// Request code 132 is the one onActivityResult checks for a reload.
					startActivityForResult(intent, 132);
					overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
				}
				
			}
		});
		mContainerPageOne.setAdapter(mGuidePageAdapter);
		
		// Page 1, not 0, is the first real item; onPageScrollStateChanged treats page 0 and page
		// dotCount+1 as the wrap-around ends.
		mContainerPageOne.setCurrentItem(1,false);//默认在中间，使用户看不到边界
		mContainerPageOne.setOnPageChangeListener(this);
		//开始轮播效果
		mHandler.removeMessages(132);
		if(l.size() > 1) {
			
			mHandler.sendEmptyMessageDelayed(132, 5000);
		}
	}

	
	//////////////////////////////////////区域二/////////////////////////////////////////////////////////////
	
	private void setChargeList(ArrayList<MallGoodsDTO> list){
		// The list's height is recalculated after the adapter is set, so it reflects the new rows.
		mBuyGiftTokenAdapter.setData(list);
		mListGift.setAdapter(mBuyGiftTokenAdapter);
		ListViewUtil.setListViewHeight(mListGift);
	}

	///////////////////////////////////滑动//////////////////////////////////////////////////////////////////
	@Override
	public void handleData(Message msg) {
		
	}

	private int pos = 0;

	@Override
	public void onPageSelected(int position) {
		pos = position;

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// State 0 is ViewPager.SCROLL_STATE_IDLE, so the work runs once per finished swipe.
		if (state == 0) {
			if (mContainerPageOne.getChildCount()>1) {
				// Landing on the extra page after the last item jumps without animation to page 1,
				// and landing on page 0 jumps to the last real page, dotCount.
				if(pos==mContainerSelect.getChildCount()+1){
					mContainerPageOne.setCurrentItem(1,false);
				}else if(pos==0){
					mContainerPageOne.setCurrentItem(mContainerSelect.getChildCount(),false);
				}
				// Page positions are offset by one from dot indexes, e.g. settling on page 3
				// highlights dot 2 and clears the previous dot.
				int p = pos-1;
				mContainerSelect.getChildAt(prePos).setBackgroundResource(R.drawable.pager_unselected);
				mContainerSelect.getChildAt(p).setBackgroundResource(R.drawable.pager_selected);
				prePos = p;
			}
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onFreshCalled() {
		super.onFreshCalled();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		
		case R.id.btn_get_free:
			// The tag is the gift id stored by fillFreeGiftArea; it is null when no free gift was
			// filled, and then nothing is submitted.
			Long giftId = (Long) v.getTag();
		
			if(giftId != null){

				submmitFreeGift(giftId.longValue());
			}
			
			break;
		case R.id.btn_more_2:
		case R.id.container_all_gift://全部礼品
			Intent saleIntent = new Intent(this,ActivitySaleGiftList.class);
			saleIntent.putExtra("store_id", mStoreDTO.getId());
			saleIntent.putExtra("seller_id", mStoreDTO.getSellerId());
			
			startActivity(saleIntent);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			break;
		case R.id.container_shop_info:
			Intent intent = new Intent(this,ActivityStoreDetail.class);
			intent.putExtra("store_id", mStoreDTO.getId());
			intent.putExtra("seller_id", mStoreDTO.getSellerId());
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			break;
		case R.id.container_charge://充钱送的区域
			ActivitySavingPrepayCardMoney.actionActivitySavingPrepayCardMoney(
					this, mStoreDTO.getId(), mStoreDTO.getSellerId(), mStoreDTO.getName());
			break;
		case R.id.btn_more:
		case R.id.container_free_get://免费得礼品
			Intent intent2 = new Intent(this,ActivityFreeGiftList.class);
			intent2.putExtra("store_id", mStoreDTO.getId());
			startActivity(intent2);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			break;
		case R.id.ll_free_token://免费礼品
			// Without a loaded free gift this click does nothing; the detail screen gets is_free
			// true, unlike the carousel and list paths.
			if(freeDto != null){
				Intent freeIntent = new Intent(this,ActivityShoppingGiftDetail.class);
				freeIntent.putExtra(MallGoodsDTO.class.getName(), freeDto);
				freeIntent.putExtra("is_free", true);
				startActivity(freeIntent);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Claims a free gift. The progress dialog is closed in both the callback and error paths
	 * before any message is shown.
	 */
	private void submmitFreeGift(final long giftId){
		if(mProgress != null){
			mProgress.show();
		}
		startServiceRequest(new ServiceRequest<MallOrderDTO>(){

			@Override
			public MallOrderDTO process() {
				MallOrderService service = ServiceFactory.getInstance().getService(MallOrderService.class);
				MallOrderDTO result = service.createFreeGifttokenOrder(giftId);
				return result;
			}

			@Override
			public void callback(MallOrderDTO result) {
				if(mProgress != null && mProgress.isShowing()){
					mProgress.dismiss();
				}
				if(result != null){
					
					// Names the first ordered goods item when the order lists one; an order with
					// no goods list gets the generic success text.
					if(result.getOrderGoodsList() != null && result.getOrderGoodsList().size() > 0){
						if(result.getOrderGoodsList().get(0) != null){
							mDialogUtil.textDialog("操作成功", "成功领取了 "+((MallOrderGoodsDTO) result.getOrderGoodsList().get(0)).getGoodsName()+" 礼品券", "知道啦");
						}
					}else{
						mDialogUtil.textDialog("操作成功", "成功领取了礼品券", "知道啦");
					}
				}else{
					Toast.makeText(ActivityShoppingDetail.this, "程序异常", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void error(Exception e){
				super.error(e);
				if(mProgress != null && mProgress.isShowing()){
					mProgress.dismiss();
				}
				mDialogUtil.textDialog("提示", e.getMessage(), "知道啦");
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 Adapter adapter = parent.getAdapter();
		 MallGoodsDTO item = (MallGoodsDTO) adapter.getItem(position);
		 if(item != null){
			 Intent intent = new Intent(this, ActivityShoppingGiftDetail.class);
			 intent.putExtra(MallGoodsDTO.class.getName(), item);
			 intent.putExtra("is_free", false);
			 startActivityForResult(intent, 132);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		 }
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 132:
			// 133 is the only result code that reloads; other results from the detail screen leave
			// the page as it is.
			if(resultCode == 133){
				requestAll();
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing every callback and message, including the queued 132 carousel message, stops
		// further handler activity once the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
	}
}
