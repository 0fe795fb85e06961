/*
 * Shows the detail screen for one customer gift or goods coupon. It fills its views from a
 * CustomerGiftTokenDTO, taken either from the launching intent or from a request by id, and then
 * loads the bundled goods list, the applicable stores and the held count. NetService replies come
 * back through handleData, keyed by message codes 100, 119, 125, 126 and 131; the other service
 * calls report through startServiceRequest callbacks. setDatas turns a DTO into titles, labels and
 * button visibility, and it runs again after each preselect change or reload. Click handlers read
 * the last applied DTO from mCustomerGiftTokenDTO to start store use, QR display, delivery
 * transfer or cancel, phone gifting, store calls and description tab switches.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.store.contract.dto.CustomerGiftTokenDTO;
import com.x.mymall.store.contract.dto.GiftGoodsDto;
import com.x.mymall.store.contract.service.AppDeliverOrderService;
import com.x.mymall.store.contract.service.MoreCustomerGiftService;
import com.x.mymall.store.contract.service.StoreService;
import com.pelvato.CustomUtil.Data.IdAndData;
import com.pelvato.CustomUtil.Data.SimpleContact;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.CommonUtil;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.util.ListViewUtil;
import com.pelvato.CustomUtil.util.PhoneUtil;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.CustomTitleOfScrollView;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.CustomUtil.views.advertisement.AdvertisementItemClick;
import com.pelvato.CustomUtil.views.advertisement.AdvertisementModeView;
import com.pelvato.CustomUtil.views.advertisement.AdvertisementOptions;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.GiftListAdapter;
import com.pelvato.Customer.net.NetService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityGiftCardDetail extends BaseActivity implements AdapterView.OnItemClickListener{

    /**
     * Back control; the hardware back key is routed to its click handler through performClick.
     */
    private TextView mBack;
    private TextView mTitle;
    private TextView mGiftName, mGiftValue, mGiftPrice, mGiftEffectTime, mGiftEffectStore, mGiftCount,
    		mRecordName,mRecordTime,mOnlyOneShopName,mOnlyOneShopAddress;
    private ImageView mCardImage,mIvDeliverSupport;
    private RelativeLayout mBannerRL;
    private Button mBtnUseNow, mBtnTransNow, mBtnShowCode, mBtnCancel, mSendToFriend, mBtnDescribe, mBtnUseNotice, mBtnTransDesc;
    private TextView mUseStoreCount;
    private RelativeLayout mGiftEffectStoreManager, mOnlyOneShopCallPhone;
    private ListView mGoodsList;
    private LinearLayout mGoodsManage, mContainerGiftPrice, mRecordManager,mOnlyOneShop;
    /**
     * Last DTO handed to setDatas, assigned as that method's final step; it stays null until data
     * first arrives, which is why the click handlers test it before use.
     */
    private CustomerGiftTokenDTO mCustomerGiftTokenDTO;
    private TextView mGoodsCountAndWorth;
    private LinearLayout mContainerEStore;// 商家E店入口
    private WebView mTvContent;
    private View mDividerListTop, mDividerListBottom;
    
    /**
     * Comma-separated phone numbers of the first applicable store, written by setOnlyShopData and
     * split in the call_phone click handler.
     */
    private String mCallPhone;

    /**
     * Formatted sell amount, written only for goods coupons whose sell amount is non-null.
     */
    private String businessPrice;

    /**
     * Set after a successful preselect change or after opening the code screen; the back handler
     * then returns result -1 (RESULT_OK) instead of 0 (RESULT_CANCELED).
     */
    private boolean isNeedFresh;

    private String mStrStoreName;
    /**
     * Stores returned by reply 126; the first entry fills the single-store panel.
     */
    private ArrayList<StoreDTO> storeList;

    /**
     * 1 means gift coupon and 2 goods coupon; a null or 0 def type maps to 1, and any other value
     * is stored as is, so it matches neither branch in setDatas.
     */
    private int flag;// 标识礼品｜商品
    private final int GIFT_FLAG = 1;// 礼品
    private final int BUSINESS_FLAG = 2; // 商品&服务

    private Context mContext;
    private CustomTitleOfScrollView mScrollView;
    private ProgressBar mWaitProgress;
    private GiftListAdapter mGiftAdapter;
    /**
     * Used only around the store lookup in getStoreDto, while mDialogProgress covers preselect,
     * gifting and delivery cancel.
     */
    private Dialog mProgress;
    private Dialog mDialogProgress;

    // =======赠送给朋友=========
    private DialogUtil mDialogUtil;
    /**
     * Created anew by each dialogPickContact call; a contact picked with request 122 is written
     * into the most recently created field.
     */
    private EditText mEdPhoneNumber;
    private TextView mContactName; // 联系人的名字
    
    /**
     * Gift definition id; the count, code and delivery requests key on it, while the store list
     * keys on the token id mGifId.
     */
    private long mGiftDefId;

    /**
     * Set when a gift-by-phone request is sent and cleared when reply 131 arrives.
     */
    private boolean isClick;// 防止重复点击


    private DownLoadImage mLoadImage;
    /**
     * When true, the use button only shows an alert and does not change the preselect state.
     */
    private boolean isFromTrade; // 是否从订单页面进入
    
    /**
     * Banner image URLs, also handed to ActivityViewer when a banner page is tapped.
     */
    private ArrayList<String> mGiftImageUrls;
    
    /**
     * Token id; -1 means it is not yet known, and the store-row click and the reloads test for
     * that.
     */
    private long mGifId = -1;
    
    /**
     * From the "gift_type" extra; setDatas treats 3 like a passed end date and 4 as the
     * transferred state, which disables the use button.
     */
    private int mGiftType = -1;
    
    /**
     * From the "record" extra; 1 and 2 pick the record titles in showTitle, and only -1 lets the
     * send-to-friend button appear.
     */
    private int mRecord;
    
    /**
     * Underline under the description tabs, sized and moved by refreshCurrTabSignView.
     */
    private View mViewFlags;
    private boolean mFromGiftList;
    
    /**
     * Count passed to the show-code screen; seeded from the DTO and replaced by getGiftDefCount
     * when that returns a positive value.
     */
    private Integer mGiftDefCount;
    
    private Dialog mSelectNumbers;
    private Dialog mSelectPeople;
    private Dialog mSelectStyle;
    
    private NetService mNetService;
    
    /**
     * Banner view created by getBanner; onDestroy stops its pager.
     */
    private AdvertisementModeView modeView;
    
    /**
     * isNeedLoadView is set before the layout id is returned; the loading view shown in onCreate
     * is removed when reply 125 arrives.
     */
    @Override
    public int setLayout() {
        isNeedLoadView = true;
        return R.layout.activity_gift_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mScrollView = (CustomTitleOfScrollView) findViewById(R.id.scrollview);
        mScrollView.setView(findViewById(R.id.rl_title));
        mScrollView.setType(1);
        mWaitProgress = (ProgressBar) findViewById(R.id.wait_progress_new);

        mTitle = (TextView) findViewById(R.id.gift_title);
        mBack = (TextView) findViewById(R.id.tv_back_new);
        mBack.setOnClickListener(this);
        // The loading view stays up until the goods-list reply 125 removes it.
        getLoadingView();
        
        Intent intent = getIntent();
        mTitle.setText(intent.getStringExtra("titleName"));

        mDialogUtil = new DialogUtil(this); 
        mProgress = mDialogUtil.progressAnimDialog("正在努力加载数据...");
        mNetService = new NetService(this);
        // =======赠送给朋友=========
        mDialogProgress = mDialogUtil.progressAnimDialog("正在努力加载数据...");
        
        // 从订单页面进来
        CustomerGiftTokenDTO dto = (CustomerGiftTokenDTO) intent.getSerializableExtra(CustomerGiftTokenDTO.class.getName());
        
        isFromTrade = intent.getBooleanExtra("from_trade", false);
        long gifId = intent.getLongExtra("gift_id", -1L);
        long giftDefId = intent.getLongExtra("gift_def_id", -1L);
        mStrStoreName = intent.getStringExtra("store_name");
        mGiftType = intent.getIntExtra("gift_type", -1);
        mRecord = intent.getIntExtra("record", -1);
        mFromGiftList = intent.getBooleanExtra("from_gift_list", false);
        
        // The same drawable serves as both fallback images.
        mLoadImage = new DownLoadImage(this, R.drawable.default_gift_card, R.drawable.default_gift_card, null);
        
        // Must run before setDatas, which writes into the views bound here.
        initViews();
        // No serialized DTO means the data must be fetched: by definition id when opened from the
        // gift list, otherwise by token id.
        if (dto == null) {
            if (mFromGiftList) {
                getDataById(giftDefId);
            } else {
                getOldDataById(gifId);
            }
            // Ids are stored after the request is sent; the request used the local values. Without
            // a "gift_id" extra, mGifId is -1 until reply 100 and the store-list query below runs with -1.
            mGifId = gifId;
            mGiftDefId = giftDefId;
        } else {
            // With a passed DTO the views fill at once and only the goods list is requested; the
            // held-count query runs only on the reply 100 path.
            setDatas(dto);
            mGifId = dto.getId();
            mGiftDefId = dto.getGiftDefId();
            initGoodsListData(dto.getGiftDefId());
        }
        
        // 查询适用门店
        getDataByGiftId(mGifId);
    }
    
    @Override
    protected void onRestart() {
    	super.onRestart();
    	mFromGiftList = false;
    	if (mGifId != -1) {
    		if (mFromGiftList) {
        		getDataById(mGiftDefId);
    		} else {
    			getOldDataById(mGifId);
    		}
    	}
    }

    private void initGoodsListData(long giftDefId) {
        // The goods rows arrive as reply 125.
        mNetService.checkGiftTokenDefGoodsList(mHandler.obtainMessage(125), giftDefId);
    }
    
    private void getBusinessUnionData(long id) {
    	// Reply arrives as message 104.
    	mNetService.getAdStoreList(mHandler.obtainMessage(104), 1, id, 1, 15);
    }

    private void initViews() {
        // Binds the views and sets this activity as click listener for the buttons, rows and
        // banner.
        mBtnUseNow = (Button) findViewById(R.id.btn_use);
        mBtnTransNow = (Button) findViewById(R.id.btn_trans);
        mBtnShowCode = (Button) findViewById(R.id.btn_show_code);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mSendToFriend = (Button) findViewById(R.id.btn_right_new);

        mGiftName = (TextView) findViewById(R.id.gift_name);
        mGiftCount = (TextView) findViewById(R.id.gift_count);
        mGiftPrice = (TextView) findViewById(R.id.gift_sale_price_top);
        mGiftValue = (TextView) findViewById(R.id.gift_value);
        // 具体商品信息
        mGoodsManage = (LinearLayout) findViewById(R.id.ll_goods_manage);
        mGoodsList = (ListView) findViewById(R.id.lv_gift_list);
        mDividerListTop = findViewById(R.id.divider_ll_goods_manage_top);
        mDividerListBottom = findViewById(R.id.divider_ll_goods_manage_bottom);

        mGiftEffectTime = (TextView) findViewById(R.id.gift_effect_time);
        mUseStoreCount = (TextView) findViewById(R.id.use_store_count);
        mGiftEffectStoreManager = (RelativeLayout) findViewById(R.id.gift_effect_store_manager);
        mGiftEffectStore = (TextView) findViewById(R.id.gift_effect_store_name);
        mContainerEStore = (LinearLayout) findViewById(R.id.container_entry_e_store);
        mGoodsCountAndWorth = (TextView) findViewById(R.id.tv_goods_count_and_worth);

        mBannerRL = (RelativeLayout) findViewById(R.id.rl_banner);
        mCardImage = (ImageView) findViewById(R.id.gift_banner);
        mIvDeliverSupport = (ImageView) findViewById(R.id.iv_support_deliver);
        
        mBtnUseNow.setOnClickListener(this);
        mBtnTransNow.setOnClickListener(this);
        mBtnShowCode.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mContainerEStore.setOnClickListener(this);

        mGiftEffectStoreManager.setOnClickListener(this);
        mCardImage.setOnClickListener(this);
        // Both the image and its container are made square.
        setBannerLayoutParams(mCardImage);
        setBannerLayoutParams(mBannerRL);
        
        mRecordManager = (LinearLayout) findViewById(R.id.ll_record_manager);
        mRecordTime = (TextView) findViewById(R.id.tv_record_time);
        mRecordName = (TextView) findViewById(R.id.tv_record_name);
        
        mOnlyOneShop = (LinearLayout) findViewById(R.id.only_one_shop);
        mOnlyOneShopName = (TextView) findViewById(R.id.only_one_shop_name);
        mOnlyOneShopAddress = (TextView) findViewById(R.id.only_one_shop_address);
        mOnlyOneShopCallPhone = (RelativeLayout) findViewById(R.id.call_phone);
        mOnlyOneShop.setOnClickListener(this);
        mOnlyOneShopCallPhone.setOnClickListener(this);

        // 描述与使用说明与配送说明
        mBtnDescribe = (Button) findViewById(R.id.btn_describe);
        mBtnUseNotice = (Button) findViewById(R.id.btn_use_notice);
        mBtnTransDesc = (Button) findViewById(R.id.btn_trans_describe);
        mTvContent = (WebView) findViewById(R.id.tv_content);
        mTvContent.getSettings().setDefaultTextEncodingName("UTF-8");
        mBtnDescribe.setOnClickListener(this);
        mBtnUseNotice.setOnClickListener(this);
        mBtnTransDesc.setOnClickListener(this);

        mViewFlags = findViewById(R.id.view_flags);
    }

    private void setBannerLayoutParams(View view) {
        // Sets the height to the screen width, so a 1080-pixel-wide screen gives a 1080-pixel-tall
        // banner. The cast needs the view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        params.height = dm.widthPixels;
        view.setLayoutParams(params);
    }
    
    // 刷新当前控制Tab标识的下划线
    private void refreshCurrTabSignView(int currIndex, CustomerGiftTokenDTO dto) {
    	// With delivery the tab row has three entries, otherwise two, so the underline is a third
    	// or a half of the screen width.
    	ViewGroup.LayoutParams layoutParams = mViewFlags.getLayoutParams();
    	float mLeft;
    	int widthPixelsDiv2 = 0;
    	if (dto == null || dto.getDeliver() == null || !dto.getDeliver()) {
        	layoutParams.width = getResources().getDisplayMetrics().widthPixels / 2;
        	widthPixelsDiv2 = getResources().getDisplayMetrics().widthPixels / 2;
    	} else {
    		layoutParams.width = getResources().getDisplayMetrics().widthPixels / 3;
        	widthPixelsDiv2 = getResources().getDisplayMetrics().widthPixels / 3;
    	}
    	mViewFlags.setLayoutParams(layoutParams);
    	
    	// Example: width 1080 with delivery and currIndex 2 gives a 360-pixel underline at x =
    	// 720.
    	mLeft = currIndex * widthPixelsDiv2;
    	
    	// Start and end x are equal and fillAfter keeps the result, so the underline jumps to the
    	// tab and stays there.
    	TranslateAnimation translateAnimation = new TranslateAnimation(mLeft, mLeft, 0, 0);
    	translateAnimation.setFillAfter(true);
    	translateAnimation.setDuration(300);
    	mViewFlags.startAnimation(translateAnimation);
    }
    
    // =============== 请求网络接口获取数据 ===============
    private void getDataById(long gifId) {
        // Looks up by gift definition id; the reply is handled as message 100.
        mNetService.getCustomerGiftTokenByGiftDefId(mHandler.obtainMessage(100), gifId, null);
    }
    
    private void getOldDataById(long gifId) {
        // Looks up by token id; the reply is handled as message 100, like getDataById.
        mNetService.getGiftTokenById(mHandler.obtainMessage(100), gifId, null);
    }
    
    private void setDatas(final CustomerGiftTokenDTO dto) {
        // Maps the DTO onto every view. Later steps overwrite earlier ones, so the order of the
        // checks decides the final button text and visibility.
        Integer mGiftDefType = dto.getGiftDefType();
        if (mGiftDefType == null || mGiftDefType == 0) {
            flag = GIFT_FLAG;
        } else {
            flag = mGiftDefType;
        }
        
        // Each refill resets the underline to the first tab.
        refreshCurrTabSignView(0, dto);
        boolean canSendToFriend = false;
        // 判断显示的是哪种类型(标题, 赠送按钮, 底部tab布局)
        if (flag == BUSINESS_FLAG) {
            showTitle("商品券");
            
            // Sending to a friend needs a non-record view, an unused token, an end date that is
            // null or not yet passed, and a gift type other than 4.
            if (mRecord == -1) {
            	if ((dto.getIsUsed() == null || !dto.getIsUsed()) 
            			&& (dto.getEndDate() == null || System.currentTimeMillis() <= dto.getEndDate().getTime()) 
            			&& mGiftType != 4)  {
            		mSendToFriend.setTextColor(0xFFF3823B);
	                mSendToFriend.setText("送给朋友");
	                mSendToFriend.setVisibility(View.VISIBLE);
	                mSendToFriend.setOnClickListener(this);
	                canSendToFriend = true;
            	}
            }
            mGiftPrice.setVisibility(View.VISIBLE);
        } else if (flag == GIFT_FLAG) {
            showTitle("礼品券");
            mGiftPrice.setVisibility(View.GONE);
            mGiftValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            mGiftValue.setTextColor(getResources().getColor(R.color.orange));
        }

        // 详情上方的轮播图
        mGiftImageUrls = (ArrayList<String>) dto.getImageUrlList();
        // 设置轮播图片
        if (mGiftImageUrls != null){
            getBanner(mGiftImageUrls);
            mCardImage.setVisibility(View.GONE);
        } else {
            if (dto.getImageUrl() != null) {
                mGiftImageUrls = new ArrayList<String>();
                mGiftImageUrls.add(dto.getImageUrl());
                getBanner(mGiftImageUrls);
                mCardImage.setVisibility(View.GONE);
            } else {
                mCardImage.setVisibility(View.VISIBLE);
            }
        }
        
        mGiftName.setText(dto.getName());
        
        Long giftDefCount = dto.getGiftDefCount();
        // A null or non-positive count hides the label and leaves mGiftDefCount unchanged.
        if (giftDefCount != null && giftDefCount > 0) {
        	mGiftDefCount = giftDefCount.intValue();
        	mGiftCount.setText("x " + giftDefCount);
        } else {
        	mGiftCount.setVisibility(View.GONE);
        }
        
        Double sellPrice = dto.getSellAmount();
        // A null or non-positive price shows a zero price with a space after the currency sign.
        if (sellPrice != null && sellPrice > 0) {
            mGiftPrice.setText("¥" + StringUtil.formatDouble(sellPrice));
        } else {
            mGiftPrice.setText("¥ 0");
        }
        mGiftValue.setText("价值: ¥" + StringUtil.formatDouble(dto.getValueAmount()));
        
        Double sellAmount = dto.getSellAmount();
        if (flag == BUSINESS_FLAG && sellAmount != null) {
            businessPrice = StringUtil.formatDouble(sellAmount);
        }
        
        StringBuffer sb = new StringBuffer();
        // -1 marks an unknown start date and is tested by the use-button and delivery checks
        // below.
        long beginTime = -1L;
        if (dto.getStartDate() != null) {
            beginTime = dto.getStartDate().getTime();
            sb.append(StringUtil.getPointStringDayTime(dto.getStartDate()));
        } else {
            sb.append("开始时间未知");
        }
        if (dto.getEndDate() != null) {
            sb.append(" - ");
            sb.append(StringUtil.getPointStringDayTime(dto.getEndDate()));
        } else {
            sb.append("结束时间未知");
        }
        mGiftEffectTime.setText("有效日期: " + sb.toString());

        // Once used, the row shows the consuming store and loses its clickable look.
        if (Boolean.TRUE.equals(dto.getIsUsed())) {
            mGiftEffectStore.setText("消费门店:" + dto.getUsedStoreName());
            mGiftEffectStore.setClickable(false);
            mGiftEffectStore.setCompoundDrawables(null, null, null, null);
        } else {
            mGiftEffectStore.setText("适用门店");
        }
        
        // webView显示描述
        String desc = dto.getDescription();
        // Empty text is replaced by a placeholder before it goes to the WebView as HTML.
        desc = StringUtil.isEmpty(desc) ? "暂无描述" : desc;
        mTvContent.loadData(desc, "text/html; charset=UTF-8", null);
        mTvContent.reload();
        
        // 根据使用期限与使用状态设置使用按钮
        if (beginTime != -1 && System.currentTimeMillis() < beginTime) {
            mBtnUseNow.setVisibility(View.VISIBLE);
            mBtnUseNow.setEnabled(false);
            mBtnUseNow.setText("还未到使用期");
        } else {
            mBtnUseNow.setVisibility(View.VISIBLE);
            mBtnUseNow.setTag(dto);
            // From here the checks override each other. The used label is written last, so a token
            // that is both used and past its end date ends up disabled with the used label.
            mBtnUseNow.setEnabled(!Boolean.TRUE.equals(dto.getIsUsed()));
            if (dto.isPreSelected()) {
                mBtnUseNow.setText("正在使用中, 点击取消使用");
            } else {
                mBtnUseNow.setText("到店使用");
            }
            
            if (mGiftType == 3 || (dto.getEndDate() != null && System.currentTimeMillis() > dto.getEndDate().getTime())) { // 已过期
            	mBtnUseNow.setEnabled(false);
            	mBtnUseNow.setText("已过期");
            } 
            
            if (Boolean.TRUE.equals(dto.getIsUsed())) {
            	mBtnUseNow.setText("已使用");
            }
        }
        // Gift type 4 overrides every earlier state of the use button.
        if (mGiftType == 4) { // 该券已转赠
            mBtnUseNow.setEnabled(false);
            mBtnUseNow.setText("已转赠");
        }

        // 使用记录的布局
        String name = dto.getUsedOperatorName();
		String phoneNumber = dto.getUsedOperatorPhoneNumber();
		// Covers all four combinations of empty and present phone and name; both present gives
		// "phone (name)".
		if (!StringUtil.isEmpty(phoneNumber) && !StringUtil.isEmpty(name)) {
			mRecordName.setText("回收人: " + phoneNumber + " (" + name + ")");
		} else if (StringUtil.isEmpty(phoneNumber) && StringUtil.isEmpty(name)) {
			mRecordName.setText("回收人: 无");
		} else if (StringUtil.isEmpty(phoneNumber)) {
			mRecordName.setText("回收人: " + name);
		} else if (StringUtil.isEmpty(name)) {
			mRecordName.setText("回收人: " + phoneNumber);
		}
		
		Date usedTime = dto.getUsedTime();
		if (usedTime != null) {
			mRecordTime.setText("使用时间: " + StringUtil.getStyleDetailTime(usedTime));
		} else {
			mRecordTime.setText("使用时间: 无");
		}
		// ================================================= 配送相关按钮状态
        if (dto.getDeliver() != null && dto.getDeliver()) {
        	if (dto.isPreSelected()) {
        		mSendToFriend.setVisibility(View.GONE);
	            mIvDeliverSupport.setVisibility(View.GONE);
	            mBtnTransDesc.setVisibility(View.GONE);
	            
	            mBtnTransNow.setVisibility(View.GONE);
	            mBtnShowCode.setVisibility(View.GONE);
	            mBtnCancel.setVisibility(View.GONE);
	            mBtnUseNow.setVisibility(View.VISIBLE);
        	} else {
        		mIvDeliverSupport.setVisibility(View.VISIBLE);
	            mBtnTransDesc.setVisibility(View.VISIBLE);
	            
        		if (beginTime != -1L && System.currentTimeMillis() < beginTime) { // 未到使用时间
	            	mSendToFriend.setVisibility(canSendToFriend ? View.VISIBLE : View.GONE);
	            	
	            	mBtnTransNow.setVisibility(View.GONE);
	                mBtnShowCode.setVisibility(View.GONE);
		            mBtnCancel.setVisibility(View.GONE);
		            mBtnUseNow.setVisibility(View.VISIBLE);
	            } else {
	        		// With a delivery status the use and transfer buttons start hidden. Status 2
	        		// shows the code button, and status 1 shows the cancel button unless the token
	        		// is expired, transferred or used, in which case the use button comes back.
	        		if (dto.getDeliverStatus() != null) {
	        			mSendToFriend.setVisibility(View.GONE);
	        			
	        			mBtnTransNow.setVisibility(View.GONE);
			            mBtnUseNow.setVisibility(View.GONE);
			            
	        			if (dto.getDeliverStatus() == 2) {
			                mBtnShowCode.setVisibility(View.VISIBLE);
			            } else {
			                mBtnShowCode.setVisibility(View.GONE);
			            }
	        			if (dto.getDeliverStatus() == 1 &&
	        					(mGiftType == 3 || mGiftType == 4 || Boolean.TRUE.equals(dto.getIsUsed()))) { // 已经预选中, 并且是过期、已转赠或已使用
	    	                mBtnUseNow.setVisibility(View.VISIBLE);
	    	                mBtnCancel.setVisibility(View.GONE);
	    	            } else if (dto.getDeliverStatus() == 1) {
	    	                mBtnUseNow.setVisibility(View.GONE);
	    	                mBtnCancel.setVisibility(View.VISIBLE);
	    	            } else {
	    	                mBtnCancel.setVisibility(View.GONE);
	    	            }
	        		} else {
	        			// 如果已经过期、转赠或使用, 那么不能转赠
	        			if (mGiftType == 3 || mGiftType == 4 || Boolean.TRUE.equals(dto.getIsUsed())) {
	        				mBtnTransNow.setVisibility(View.GONE);
	        				mSendToFriend.setVisibility(View.GONE);
	        			} else {
	        				mBtnTransNow.setVisibility(View.VISIBLE);
				            mSendToFriend.setVisibility(canSendToFriend ? View.VISIBLE : View.GONE);
	        			}
			            mBtnCancel.setVisibility(View.GONE);
			            mBtnShowCode.setVisibility(View.GONE);
			            mBtnUseNow.setVisibility(View.VISIBLE);
	        		}
	            }
        	}
		} else {
		    // Tokens without delivery hide every delivery control and keep only the use button
		    // and, when allowed, send-to-friend.
		    mSendToFriend.setVisibility(canSendToFriend ? View.VISIBLE : View.GONE);
		    
		    mIvDeliverSupport.setVisibility(View.GONE);
		    mBtnTransDesc.setVisibility(View.GONE);
		    mBtnTransNow.setVisibility(View.GONE);
		    mBtnShowCode.setVisibility(View.GONE);
            mBtnCancel.setVisibility(View.GONE);
		    mBtnUseNow.setVisibility(View.VISIBLE);
		}
		// =================================================
        
        mCustomerGiftTokenDTO = dto;
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	System.gc();
    	if (modeView != null && modeView.getmCustomViewPager() != null) {
    		modeView.getmCustomViewPager().stopPlay();
    	}
    }

    private void getBanner(List<String> bannerList) {
        // Builds a new banner view and replaces whatever mBannerRL held before. A tap reads the
        // page's String tag as a position and opens ActivityViewer with all the URLs.
        modeView = new AdvertisementModeView(mContext);
        AdvertisementOptions advertisementOptions = getAdvertisementOptions();
        View adView = modeView.getView(mContext, advertisementOptions, bannerList, new AdvertisementItemClick() {
            @Override
            public void onClick(View view) {
            	if (view.getTag() != null) {
            		final String clickPosition = (String)view.getTag();
            		if (!StringUtil.isEmpty(clickPosition)) {
            			Intent intent = new Intent(mContext, ActivityViewer.class);
            			
            			if (mGiftImageUrls == null) {
            				mGiftImageUrls = new ArrayList<String>();
            			}
            			intent.putStringArrayListExtra("urls", mGiftImageUrls);
            			intent.putExtra("position", clickPosition);
            			mContext.startActivity(intent);
            			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            		}
            	} else {
            		PrintUtils.toastShort(mContext, "没有图片");
            	}
            }
        });
        mBannerRL.removeAllViews();
        mBannerRL.addView(adView);
    }
    
    private AdvertisementOptions getAdvertisementOptions() {
        // Supplies the layout, pager, item, indicator and image ids that AdvertisementModeView
        // inflates for this screen.
        AdvertisementOptions advertisementOptions = new AdvertisementOptions();
        advertisementOptions.layoutId = R.layout.view_advertisement_gift_detail;
        advertisementOptions.viewPagerId = R.id.advertisement_viewpager;
        advertisementOptions.viewPagerItemId = R.layout.advertisement_item_viewpager;
        advertisementOptions.pointLayoutId = R.id.advertisement_ll_point;
        advertisementOptions.pointColorId = R.drawable.selector_point_gift_detail;
        advertisementOptions.pointDissmens = 5;
        advertisementOptions.rate = 1.0;
        advertisementOptions.imageId = R.id.advertisement_image;
        return advertisementOptions;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            	case 121:
                    setResult(133);
                    finish();
                    break;
            	case 122:
                    // A RESULT_OK pick is expected to carry a data intent with the contact URI.
                    final SimpleContact info = CommonUtil.getContact(this, data.getData());
                    // 查找有多个号码的选择界面
                    if (info != null && info.numbers.size() > 1) {
                        ArrayList<IdAndData> list = new ArrayList<IdAndData>();
                        for (String num : info.numbers) {
                            list.add(new IdAndData(0, num));
                        }
                        mSelectNumbers = mDialogUtil.showBottomDialog("请选择 " + info.contactName + " 的号码", list, "取消", new DialogUtil.OnListItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                mSelectNumbers.dismiss();
                                IdAndData item = (IdAndData) parent.getAdapter().getItem(position);
                                mEdPhoneNumber.setText(PhoneUtil.formatNumber(item.data));
                            }
                        });
                    } else if (info != null && info.numbers.size() == 1) {
                        mEdPhoneNumber.setText(PhoneUtil.formatNumber(info.numbers.get(0)));
                    } else {
                        Toast.makeText(this, "联系人无号码!", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    // 点击确定, 提交预选
    private void commitGiftByNotifity(long id) {
    	// Asks the server to preselect the token by id; the reply is handled as message 119, like
    	// pushToClerk and cancelPushToClerk.
    	if (mDialogProgress != null && !mDialogProgress.isShowing()) {
            mDialogProgress.show();
        }
        mNetService.preSelectGift(mHandler.obtainMessage(119), id, null);
    }
    
    // 出示二维码 & 送给收银员
    private void showButtonView(final CustomerGiftTokenDTO dto) {
        // Opens the bottom popup with a count that defaults to 1 for a null or non-positive count;
        // a count beyond int range makes Integer.parseInt throw NumberFormatException.
        Long giftCount = dto.getGiftDefCount();
        int giftCountInt = (giftCount == null || giftCount <= 0) ? 1 : Integer.parseInt(String.valueOf(giftCount)); // 默认一份
        mDialogUtil.showBottomPopupWindow(
        		dto.getName(),
        		dto.getSellerName(),
        		giftCountInt,
        		dto.isPreSelected(),
        		"出示二维码",
        		new DialogUtil.DialogClickOrLongListener() {
		            @Override
		            public void onCancel(Dialog dialog) {
		                dialog.dismiss();
		            }
		            
		            @Override
		            public void onPushClick(Dialog dialog, TextView tv) {
		                dialog.dismiss();
		                // The popup's count text must parse as an int, or parseInt throws here and
		                // in onShowClick.
		                String count = tv.getText().toString().trim();
		                pushToClerk(dto.getGiftDefId(), Integer.parseInt(count), dto.getStartDate());
		            }

		            @Override
		            public void onShowClick(Dialog dialog, TextView tv) {
		                dialog.dismiss();
		                // Marks the list for refresh because the code screen may consume the
		                // coupon.
		                isNeedFresh = true;
		                String count = tv.getText().toString().trim();
		                Intent i = new Intent(ActivityGiftCardDetail.this, CodeActivity.class);
		                // Types other than null, 1 and 2 open the code screen without title or
		                // description extras.
		                if (dto.getGiftDefType() == null || dto.getGiftDefType() == 1) { // 礼品券
		                    i.putExtra("title", "使用礼品券");
		                    i.putExtra("desc", "给收银员扫一扫使用礼品券");
		                } else if (dto.getGiftDefType() == 2) { // 商品券
		                    i.putExtra("title", "使用商品券");
		                    i.putExtra("desc", "给收银员扫一扫使用商品券");
		                }
		                i.putExtra("date", dto.getStartDate());
		                i.putExtra("seller_id", dto.getSellerId());
		                i.putExtra("gift_id", dto.getGiftDefId());
		                i.putExtra("gift_count", Integer.parseInt(count));
		                i.setAction("com.pelvato.Customer.goods_dynamic");
		                startActivityForResult(i, 121);
		                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		            }
        });
    }
    
    // 根据礼品券id查询适用门店
    private void getDataByGiftId(long giftId) {
    	// The reply is handled as message 126; the progress bar is handed to NetService with the
    	// request.
    	mNetService.getStoreListByGiftId(mHandler.obtainMessage(126), giftId, mWaitProgress);
    }

    /*
     * 返回键: 通知列表刷新后退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delegates to the back view's click handler so the result code, the refresh broadcast and
        // the finish stay in one place.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// 关闭详情页的同时通知列表数据更新
            Intent refresh = new Intent("com.pelvato.Customer.freshData");
            refresh.putExtra("fresh_tag", "certificate");
            getApplicationContext().sendBroadcast(refresh);
            mBack.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showCode(int giftCount, CustomerGiftTokenDTO dto) {
        // Like the popup's show path, but always titled as a goods coupon; request 121 makes
        // onActivityResult close this screen on RESULT_OK.
        Intent i = new Intent(mContext, CodeActivity.class);
        i.putExtra("gift_id", dto.getGiftDefId());
        i.putExtra("gift_count", giftCount);
        i.putExtra("date", dto.getStartDate());
        i.putExtra("seller_id", dto.getSellerId());
        i.putExtra("title", "使用商品券");
        i.putExtra("desc", "每分钟自动更新");
        i.setAction("com.pelvato.Customer.goods_dynamic");
        startActivityForResult(i, 121);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_use:  // 到店使用 - 出示二维码
            	// Opened from an order, the preselect state may not change, so only the alert
            	// shows.
            	if (isFromTrade) {
                    // 如果订单没有取消之前不能取消预选状态
					mDialogUtil.showAlertDialog("提示",
					                            "订单没有取消之前不能取消预选状态",
					                            "确定",
					                            null,
					                            new DialogUtil.DialogAlertListener() {
                        @Override
                        public void onConfirmClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                        
                        @Override
                        public void onCancelClick(Dialog dialog) {
                        }
                        
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
                    return;
                }
            
            	// setDatas stores the DTO as the tag once the start date has passed, so null here
            	// means the data has not been applied.
            	CustomerGiftTokenDTO dto = (CustomerGiftTokenDTO)v.getTag();
            
	            // 如果正在初始化页面, 未加载完成, 提示
	            if (dto == null) {
	                Toast.makeText(this, "请等待页面加载完成...", Toast.LENGTH_LONG).show();
	            } else {
	                // 正在使用中则取消使用, 否则就是到店使用
	                if (dto.isPreSelected()) {
	                    cancelPushToClerk(dto.getGiftDefId(), dto.getStartDate());
	                } else {
	                	showButtonView(dto);
	                }
	            }
                break;
            case R.id.btn_trans:    // 转赠给他人
            	Intent intentToTran = new Intent(ActivityGiftCardDetail.this, ActivityDeliverGift.class);
	            if (mCustomerGiftTokenDTO != null) {
	                intentToTran.putExtra(CustomerGiftTokenDTO.class.getName(), mCustomerGiftTokenDTO);
	                startActivity(intentToTran);
	                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	            }
                break;
            case R.id.btn_show_code:    // 预约到店使用 - 二维码到店使用
            	// Works only after a positive count is known, either from the DTO or from
            	// getGiftDefCount.
            	if (mCustomerGiftTokenDTO != null && mGiftDefCount != null && mGiftDefCount > 0) {
                    showCode(mGiftDefCount, mCustomerGiftTokenDTO);
                }
                break;
            case R.id.btn_cancel:   // 配送订单 - 取消配送
            	if (mCustomerGiftTokenDTO != null) {
                    // The cancel button is made visible only when deliverStatus is 1, so unboxing
                    // the Integer here has a value; 4 is the target status sent to the server.
                    cancelDeliverOrder(
                			mCustomerGiftTokenDTO.getGiftDefId(), 
                					mCustomerGiftTokenDTO.getDeliverStatus(), 
                					4, 
                					mCustomerGiftTokenDTO.getStartDate());
                }
                break;
            case R.id.container_entry_e_store:  // 顶部栏跳转 - 商家的E店
            	// Looks up the creating store and opens its shop only if that store has one.
            	Long creatorStoreId = mCustomerGiftTokenDTO == null ? null : mCustomerGiftTokenDTO.getCreatorStoreId();
                if (creatorStoreId != null) {
                    getStoreDto(creatorStoreId);
                }
                break;
            case R.id.tv_back_new:  // 退出界面
            	// -1 and 0 are RESULT_OK and RESULT_CANCELED.
            	if (isNeedFresh) {
            	    setResult(-1);
            	} else {
            	    setResult(0);
            	}
                // 关闭详情页的同时通知列表数据更新
                Intent refresh = new Intent("com.pelvato.Customer.freshData");
                refresh.putExtra("fresh_tag", "certificate");
                getApplicationContext().sendBroadcast(refresh);
                
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.btn_right_new:    // 送给朋友
            	mSelectPeople = dialogPickContact("送给朋友");
                break;
            case R.id.gift_effect_store_manager:  // 顶部栏跳转 - 适用门店
            	// 如果正在初始化页面, 未加载完成, 提示
	            if (mGifId == -1) {
	                Toast.makeText(ActivityGiftCardDetail.this, "请等待页面加载完成...", Toast.LENGTH_LONG).show();
	            } else {
	                Intent intent = new Intent(ActivityGiftCardDetail.this, ActivityApplyStore.class);
	                intent.putExtra("gift_id", mGifId);
	                intent.setAction("action_gift");
	                startActivity(intent);
	                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	            }
                break;
            case R.id.call_phone:   // 如果电话不为空, 就拨打电话
            	// Splitting on commas turns "a,b" into a chooser of two, while "," splits to an
            	// empty array and shows the no-phone toast.
            	if (!StringUtil.isEmpty(mCallPhone)) {
                	final String[] telePhones = mCallPhone.split(",");
                	if (telePhones != null && telePhones.length > 0) {
                		if (telePhones.length > 1) {
                			mDialogUtil.tellPhoneDialog(telePhones, "取消", new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view,
										int position, long rowid) {
									try {
			                			// ACTION_DIAL only opens the dialer with the number filled
			                			// in; any launch failure shows the no-dialer toast.
			                			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telePhones[position]));
			                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			                            startActivity(intent);
			                		} catch (Exception e) {
			                			Toast.makeText(ActivityGiftCardDetail.this, "没有找到可拨号的程序!", Toast.LENGTH_SHORT).show();
			                		}
								}
							});
                			return;
                		} else {
		                	mDialogUtil.messageDialog(null, 
				                	"是否拨打： " + telePhones[0], 
				                	"拨打", "取消", new DialogUtil.DialogClickListener() {
				                @Override
								public void onClick(Dialog dialog) {
									dialog.dismiss();
									try {
                                        //"android.intent.action.CALL" 直接拨号
                                        //"android.intent.action.DIAL" 出现拨号界面
					                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telePhones[0]));
					                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					                    startActivity(intent);
					                } catch (Exception e) {
					                    Toast.makeText(ActivityGiftCardDetail.this, "没有找到可拨号的程序!", Toast.LENGTH_SHORT).show();
					                }
								}
								
				                @Override
								public void onCancel(Dialog dialog) {
									dialog.dismiss();
								}
		                	});
                		}
                	} else {
                		Toast.makeText(this, "该商店没有设置联系电话！", Toast.LENGTH_SHORT).show();
                	}
                } else {
                	Toast.makeText(this, "该商店没有设置联系电话！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.gift_banner:
            	// With images present the click does nothing, because the banner view handles
            	// those taps.
            	if (mGiftImageUrls != null && mGiftImageUrls.size() > 0) {
            		
            	} else {
            		PrintUtils.toastShort(mContext, "没有图片");
            	}
            	break;
            case R.id.btn_describe: // 描述
            	// Each tab moves the underline to its index and loads its HTML, with a placeholder
            	// when the text is empty.
            	if (mCustomerGiftTokenDTO == null) break;
            	refreshCurrTabSignView(0, mCustomerGiftTokenDTO);
            	String desc = mCustomerGiftTokenDTO.getDescription();
            	desc = StringUtil.isEmpty(desc) ? "暂无描述" : desc;
        		mTvContent.loadData(desc, "text/html; charset=UTF-8", null);
        		mTvContent.reload();
            	break;
            case R.id.btn_use_notice:   // 使用说明
            	if (mCustomerGiftTokenDTO == null) break;
            	refreshCurrTabSignView(1, mCustomerGiftTokenDTO);
            	String content = mCustomerGiftTokenDTO.getUseNoticeContent();
            	content = StringUtil.isEmpty(content) ? "暂无说明" : content;
        		mTvContent.loadData(content, "text/html; charset=UTF-8", null);
        		mTvContent.reload();
            	break;
            case R.id.btn_trans_describe:   // 配送说明
            	if (mCustomerGiftTokenDTO == null) break;
            	refreshCurrTabSignView(2, mCustomerGiftTokenDTO);
            	String deliverDesc = mCustomerGiftTokenDTO.getDeliverDesc();
            	deliverDesc = StringUtil.isEmpty(deliverDesc) ? "暂无配送说明" : deliverDesc;
        		mTvContent.loadData(deliverDesc, "text/html; charset=UTF-8", null);
        		mTvContent.reload();
            	break;
            case R.id.only_one_shop:
            	// The tag is set by setOnlyShopData on reply 126; before that a null StoreDTO is
            	// passed as the extra.
            	StoreDTO storeDto = (StoreDTO)mOnlyOneShop.getTag();
				Intent intentToStore = new Intent(ActivityGiftCardDetail.this, ActivityStoreDetail.class);
				intentToStore.putExtra(StoreDTO.class.getName(), storeDto);
				startActivity(intentToStore);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            	break;
            case R.id.store_bg:
            	// The view's String tag is the image URL; an empty URL opens nothing.
            	String url = (String)v.getTag();
            	Intent intent = new Intent(ActivityGiftCardDetail.this, ActivityViewer.class);
            	if (!StringUtil.isEmpty(url)) {
            		ArrayList<String> urls = new ArrayList<String>();
            		urls.add(url);
            		intent.putStringArrayListExtra("urls", urls);
            		startActivity(intent);
            		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            	}
            	break;
            default:
               break;
        }
    }

    // 取消配送订单
    private void cancelDeliverOrder(final long giftId, final int historyStatus, final int targetStatus, final Date startDate) {
    	// Sends the cancel on the service call and then reloads the token so setDatas redraws the
    	// delivery buttons.
    	if (mDialogProgress != null && !mDialogProgress.isShowing()) {
    		mDialogProgress.show();
    	}
    	
    	startServiceRequest(new ServiceRequest<Void>() {

    		@Override
    		public Void process() {
    			ServiceFactory.getInstance().getService(AppDeliverOrderService.class)
    			    .cancelDeliverByGiftId(giftId, (byte)historyStatus, (byte)targetStatus, startDate);
    			return null;
    		}
    		
    		@Override
    		public void callback(Void result) {
    			if (mDialogProgress != null && mDialogProgress.isShowing()) {
    				mDialogProgress.dismiss();
    			}
    			// 取消后设置为false, 并重新查询数据
                mFromGiftList = false;
                if (mGifId != -1) {
                	if (mFromGiftList) {
                		getDataById(mGiftDefId);
                	} else {
        		    	getOldDataById(mGifId);
                	}
                }
    		}
    		
    		@Override
    		public void errorWithCode(Exception e, int code) {
    			super.errorWithCode(e, code);
    			if (mDialogProgress != null && mDialogProgress.isShowing()) {
    				mDialogProgress.dismiss();
    			}
    		}
    	});
    }
    
    /**
     * 通过店铺的id去调接口获取店铺DTO对象
     */
    private void getStoreDto(final long storeId) {
    	// Fetches the store, then opens its shop page when isOpenMall is true and shows the
    	// no-shop alert when it is false or null.
    	if (mProgress != null && !mProgress.isShowing()) {
    		mProgress.show();
    	}
    	startServiceRequest(new ServiceRequest<StoreDTO>() {

			@Override
			public StoreDTO process() {
				return ServiceFactory.getInstance().getService(StoreService.class).getStoreInfo(storeId);
			}
			
			@Override
			public void callback(StoreDTO dto) {
				if (mProgress != null && mProgress.isShowing()) {
		    		mProgress.dismiss();
		    	}
				
				// 根据是否开通E店决定走到哪个分支
				Boolean isOpenMall = dto.getIsOpenMall();
				if (isOpenMall != null) {
					if (isOpenMall) {
						Intent intent = new Intent(mContext, ActivityShoppingDetail.class);
						intent.putExtra("intent_store_dto", dto);
						startActivity(intent);
					} else {
						showNoEStoreAlert();
					}
				} else {
					showNoEStoreAlert();
				}
				
				// Runs on every success, including when only the alert is shown.
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
			
			@Override
			public void error(Exception e) {
				super.error(e);
				if (mProgress != null && mProgress.isShowing()) {
		    		mProgress.dismiss();
		    	}
				// 如果有异常请求 toast异常给用户知道
				PrintUtils.toastShort(mContext, e.getMessage());
			}
    	});
    }

    // ==================== 送给朋友 ====================
    // 联系人选择
    public Dialog dialogPickContact(String title) {
        // Builds a translucent, dimmed dialog where the user types or picks a phone number and
        // sends the current token to it.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = (float) 0.4;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Android requires window features to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Resizes the dialog when the keyboard opens, so the input stays visible.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setContentView(R.layout.dialog_pick_number);

        TextView tvTitle = (TextView) dialog.findViewById(R.id.alert_title);
        tvTitle.setText(title);
        mEdPhoneNumber = (EditText) dialog.findViewById(R.id.user_number);
        Button btnConfirm = (Button) dialog.findViewById(R.id.btn_confirm);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        ImageView btnSelectFromContact = (ImageView) dialog.findViewById(R.id.select_contact);
        mContactName = (TextView) dialog.findViewById(R.id.tv_contact_name);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = mEdPhoneNumber.getText().toString().trim();
                if (!StringUtil.isEmpty(number)) {
                    isClick = true;
                    mDialogProgress.show();
                    // Sends the number with the token id; the reply is handled as message 131,
                    // which closes this screen on success.
                    mNetService.presentedGoodsTicket(mHandler.obtainMessage(131), number, mCustomerGiftTokenDTO.getId());
                } else {
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(getApplication(), "要赠送的号码不得为空", 0).show();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnSelectFromContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 122 routes the picked contact into the phone field.
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
                    122);
            }
        });
        dialog.show();
        return dialog;
    }

    private void showNoEStoreAlert() {
    	// Alert for a store without an online shop; confirm only dismisses it.
    	mDialogUtil.showAlertDialog("抱歉", "该店还没有开通宜商店铺", "确定", null, new DialogUtil.DialogAlertListener() {
			@Override
			public void onConfirmClick(Dialog dialog) {
				dialog.dismiss();
			}
			@Override
			public void onCancelClick(Dialog dialog) {
			}
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
    }
    
    /*
     * 我的礼品券, 显示标题以及根据记录来判断是否显示使用记录
     */
    private void showTitle(String type) {
    	// Record value 1 shows the usage title and panel, 2 the expiry title without the panel;
    	// any other value keeps the title from the "titleName" extra and ignores type.
    	switch (mRecord) {
			case 1:	// 使用记录
				mTitle.setText(type + "使用记录");
				mRecordManager.setVisibility(View.VISIBLE);
				break;
			case 2: // 过期记录
				mTitle.setText(type + "过期记录");
				mRecordManager.setVisibility(View.GONE);
				break;
			default:
				mRecordManager.setVisibility(View.GONE);
				break;
    	}
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        StoreDTO dto = (StoreDTO)parent.getAdapter().getItem(position);
        Intent intent = new Intent(this, ActivityShoppingDetail.class);
        intent.putExtra("intent_store_dto", dto);
        startActivity(intent);
    }
    
    // 送给收银员
    private void pushToClerk(Long giftId, Integer giftCount, Date dateExpiry) {
    	// Preselects count units of the definition up to the given date; the reply is handled as
    	// message 119.
    	if (mDialogProgress != null && !mDialogProgress.isShowing()) {
            mDialogProgress.show();
        }
        mNetService.setPreSelectedMoreGiftToken(mHandler.obtainMessage(119), giftId, giftCount, dateExpiry);
    }
    
    // 取消预选
    private void cancelPushToClerk(Long id, Date dateExpiry) {
    	// Clears the preselection; its reply shares message 119 with the preselect call.
    	if (mDialogProgress != null && !mDialogProgress.isShowing()) {
            mDialogProgress.show();
        }
        mNetService.cancelPreSelectedMoreGiftToken(mHandler.obtainMessage(119), id, dateExpiry);
    }
    
    @Override
    public void handleData(Message msg) {
        switch (msg.what) {
            case 100:
            	if (msg.arg1 == 0) {
                    CustomerGiftTokenDTO dto = (CustomerGiftTokenDTO)msg.obj;
                    if (null != dto) {
                        setDatas(dto);
                        // Fills in a missing token id from the reply and runs the store query that
                        // onCreate sent with -1.
                        if (mGifId == -1) {
                            mGifId = dto.getId();
                            getDataByGiftId(mGifId);
                        }
                        initGoodsListData(dto.getGiftDefId());
                        // The server count replaces the DTO count when getGiftDefCount gets a
                        // positive result.
                        getGiftDefCount(dto.getGiftDefId(), dto.getStartDate(), dto.getDeliverStatus());
                    }
                } else {
                    Toast.makeText(this, (String)msg.obj, Toast.LENGTH_SHORT).show();
                }
                break;
            case 131:    // 赠送给朋友
            	if (mDialogProgress != null && mDialogProgress.isShowing()) {
            	    mDialogProgress.dismiss();
            	}
            	// The progress dialog and the flag are cleared whatever the outcome.
            	isClick = false;
            	if (msg.arg1 == 0) {
            	    // 关闭详情页的同时通知列表数据更新
                    Intent intent = new Intent("com.pelvato.Customer.freshData");
                    intent.putExtra("fresh_tag", "certificate");
                    sendBroadcast(intent);
            	    
            	    // Result 133 matches what onActivityResult passes up after a successful code
            	    // screen.
            	    setResult(133);
            	    mSelectPeople.dismiss();
            	    finish();
            	    Toast.makeText(this, "赠送成功！", Toast.LENGTH_SHORT).show();
            	} else {
            		Toast.makeText(this, (String)msg.obj, Toast.LENGTH_SHORT).show();
            	}
            	break;
            case 125: //列表赋值
            	// Removed on every outcome, so a failed goods request still clears the loading
            	// view.
            	removeLoadView();
            	if (msg.arg1 == 0) {
                    ArrayList<GiftGoodsDto> list = (ArrayList<GiftGoodsDto>)msg.obj;
                    if (list != null && list.size() > 0) {
                        mGoodsManage.setVisibility(View.VISIBLE);
						mDividerListTop.setVisibility(View.VISIBLE);
						mDividerListBottom.setVisibility(View.VISIBLE);
                        mGiftAdapter = new GiftListAdapter(this);
                        mGiftAdapter.setData(list);
                        mGoodsList.setAdapter(mGiftAdapter);
                        // Called after the adapter is set so the rows exist for the height
                        // calculation.
                        ListViewUtil.setListViewHeight(mGoodsList);
                        // Example: two rows of 12.5 × 2 and 5 × 1 give a subtotal of 30.
                        double count = giftCountValue(list);
                        mGoodsCountAndWorth.setText("小计:" + "¥" + StringUtil.formatDouble(count));
                    } else {
                        mGoodsManage.setVisibility(View.GONE);
					mDividerListTop.setVisibility(View.GONE);
					mDividerListBottom.setVisibility(View.GONE);
                    }
                } else {
                    mGoodsManage.setVisibility(View.GONE);
                    mDividerListTop.setVisibility(View.GONE);
                    mDividerListBottom.setVisibility(View.GONE);
                }
                break;
            case 126:
            	if (msg.arg1 == 0) {
            		storeList = (ArrayList<StoreDTO>)msg.obj;
            		// A single store disables the store-list row and hides its count, while 3
            		// stores show "(3)"; an empty list leaves the row as it was.
            		if (storeList != null && storeList.size() > 0) {
            			setOnlyShopData(storeList.get(0));
            			if (storeList.size() == 1) { // 没有跳往适用门店列表
            				mGiftEffectStoreManager.setEnabled(false);
            				mUseStoreCount.setVisibility(View.GONE);
            				mUseStoreCount.setText("(1)");
				        } else {
				        	mGiftEffectStoreManager.setEnabled(true);
				        	mUseStoreCount.setVisibility(View.VISIBLE);
				        	mUseStoreCount.setText("(" + storeList.size() + ")");
				        }
            		} 
            	} else {
            		Toast.makeText(this, (String)msg.obj, Toast.LENGTH_SHORT).show();
            	}
            	break;
            case 119:
            	// The label is chosen from the state before the flip, so an unselected token now
            	// reads as in use. setDatas then redraws everything from the flipped flag, which
            	// needs mCustomerGiftTokenDTO to be set.
            	if (mDialogProgress != null && mDialogProgress.isShowing()) {
            		mDialogProgress.dismiss();
            	}
            	if (msg.arg1 == 0) {
            		isNeedFresh = true;
            		if (mCustomerGiftTokenDTO.isPreSelected()) {
                        mBtnUseNow.setText("到店使用");
                    } else {
                        mBtnUseNow.setText("正在使用中, 点击取消使用");
                    }
            		mCustomerGiftTokenDTO.setIsPreSelected(!mCustomerGiftTokenDTO.isPreSelected());
            		setDatas(mCustomerGiftTokenDTO);
            	} else {
            		Toast.makeText(this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            	}
            	break;
            default:
                break;
        }
    }
    
    // 获取礼品券和商品券的数量
    private void getGiftDefCount(final Long giftDefId, final Date startDate, final Integer deliverStatus) {
    	// Asks the service for the held count of this definition, start date and delivery status.
    	startServiceRequest(new ServiceRequest<Integer>() {
    		
			@Override
			public Integer process() {
				return ServiceFactory.getInstance().getService(MoreCustomerGiftService.class)
						.getCustomerGiftTokenCountDeliver(giftDefId, startDate, deliverStatus);
			}

			@Override
			public void callback(Integer t) {
				if (t != null && t > 0) {
					mGiftDefCount = t;
					// Written back into the DTO so showButtonView offers the same count.
					mCustomerGiftTokenDTO.setGiftDefCount(t.longValue());
					mGiftCount.setVisibility(View.VISIBLE);
					mGiftCount.setText("x " + t);
				} else {
					// A null or zero count hides the label but keeps the previous mGiftDefCount.
					mGiftCount.setVisibility(View.GONE);
				}
			}

			@Override
			public void errorWithCode(Exception e, int code) {
				super.errorWithCode(e, code);
				PrintUtils.toastShort(mContext, e.getMessage());
			}
		});
    } 
    
    private void setOnlyShopData(StoreDTO storeDto) {
    	// The tag carries the DTO to the only_one_shop click, and empty name or address shows
    	// blank text.
    	mOnlyOneShop.setTag(storeDto);
    	
		String name = storeDto.getName();
		if (!StringUtil.isEmpty(name)) {
			mOnlyOneShopName.setText(name);
		} else {
			mOnlyOneShopName.setText("");
		}
		
		String address = storeDto.getAddressDescription();
		if (!StringUtil.isEmpty(address)) {
			mOnlyOneShopAddress.setText(address);
		} else {
			mOnlyOneShopAddress.setText("");
		}
		
		// May be null or empty; the call handler checks that before splitting.
		mCallPhone = storeDto.getTelephoneNumber();
    }
    
    private double giftCountValue(ArrayList<GiftGoodsDto> list) {
        // Sums price times count for each row; an empty list gives 0.
        double countValue = 0;
        for (GiftGoodsDto dto : list) {
            double price = dto.getGoodsPrice();
            int goodsCount = dto.getGoodsCount();
            double result = price * goodsCount;
            countValue += result;
        }
        return countValue;
    }
}
