/*
 * Confirms and pays for either a new purchase of a mall goods item or an existing mall order.
 * setViewsData reads a MallOrderDTO from the intent when from_tag is set, and otherwise a
 * MallGoodsDTO plus a count. It fills the summary views and builds mOrderMallGoods, then starts a
 * batch that fetches the store info and, when a store id is known, the customer's assets in that
 * store. The asset result decides how much the largest stored-value card and the prepaid (VIP)
 * card cover, and it sets mPayStyle/mPayTypes. Checkout then either opens a web payment page (type
 * 4) or creates an order paid from card balances (type 5).
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.mall.contract.dto.MallGoodsDTO;
import com.x.mymall.mall.contract.dto.MallOrderArgsDTO;
import com.x.mymall.mall.contract.dto.MallOrderDTO;
import com.x.mymall.mall.contract.dto.MallOrderGoodsDTO;
import com.x.mymall.mall.contract.service.MallOrderService;
import com.x.mymall.store.contract.dto.CustomerAssetInfoDTO;
import com.x.mymall.store.contract.dto.CustomerPrepaidCardDTO;
import com.x.mymall.store.contract.dto.ExpenseCardListDTO;
import com.x.mymall.store.contract.service.AssetService;
import com.x.mymall.store.contract.service.StoreService;
import com.pelvato.CustomUtil.Data.IdAndData;
import com.pelvato.CustomUtil.Data.SimpleContact;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.CommonUtil;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.DeviceInfoUtil;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.PhoneUtil;
import com.pelvato.CustomUtil.util.PreferenceUtil;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.CustomUtil.views.SildingButton.SwitchButton;
import com.pelvato.Customer.R;
import com.pelvato.Customer.net.NetService;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for the VIP switch, so toggling it re-runs the card/VIP split for the
 * currently selected stored-value card.
 */
public class ActivityConfirmBuyGift extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Non-null only on the goods path. onClick and freshLastActivity use it to tell the goods path
	 * from the order path.
	 */
	private MallGoodsDTO mData;
	private TextView mShopName, mGoodsName_value, mSaleValue_value, mCount_value, mShouldPay, mWaitPay;
	private Button mBtnBuy;
	private ImageView mGiftImage;
	private DownLoadImage mDownLoadImage;
	/**标记订单ID**/
	private long mOrderId = -1;

	/**商户端获取已有订单信息**/
	private MallOrderDTO mallOrderDTO;

	/**
	 * mProgress is created once in onCreate and reused by both the asset callback and the
	 * order-creation request; the other two hold bottom dialogs so their item handlers can dismiss
	 * them.
	 */
	private Dialog mSelectNumbers, mProgress, mSelectWindow;
	// 选择联系人 图标
	private ImageView mSelectContact;

	private TextView mContactName;
	/**
	 * Goods entity list sent with the order. coordinateList replaces it with a fresh list rather
	 * than editing it in place.
	 */
	private List<MallOrderGoodsDTO> mOrderMallGoods;

	// 商家id
	private long mSellerId;
	/**
	 * -1 means no store. In that case the asset request is skipped, the pay-style selector is
	 * disabled and bank card payment is forced.
	 */
	private long mStoreId = -1;
	// 用户手机号码
	private EditText mUserNumber;

	/**
	 * Amount to pay. On the goods path it is sale price times count, for example 25.5 × 2 = 51.0;
	 * on the order path it is the order amount.
	 */
	private double mTotalPay;
	/**
	 * Read from the buy_count extra with a default of 1. Only the goods path uses it, for the
	 * quantity shown and the quantity ordered.
	 */
	private int count;

	private DialogUtil mDialogUtil;
	private FileSave mFileSave;
	private PreferenceUtil mPreferenceUtil;
	private NetService mNetService;

	/**
	 * These values match the ids offered by showPayStyle (0 and 1), whose chosen id is passed
	 * straight into changePayStyle.
	 */
	private static final int PAY_STYLE_VIP = 0; // 贵宾卡
	private static final int PAY_STYLE_UNION = 1; // 银联
	// 默认支付方式
	private int mPayStyle = -1;

	// 支付方式 卡类型
	private int mPayTypes;
	/**
	 * -1 (no from_tag extra) selects the goods path; any other value selects the existing-order
	 * path.
	 */
	private int FROM_TAG = -1;

	private boolean isUseBalanceItem;
	private boolean isUseYiBao = true;

	private TextView mTvBalance;

	/**支付方式**/
	private TextView tv_select_pay_style;

	/**贵宾卡**/
	private TextView vip_card_name;
	/**
	 * Stays 0 when the asset info reports no prepaid balance, so turning the switch on then
	 * contributes nothing.
	 */
	private double mVipCardBalance;
	/**
	 * Amount taken from the prepaid card. It is sent as the prepaid pay amount in
	 * createDTOTosubmit whether or not the switch is on.
	 */
	private double mVipCardPay;
	private TableRow row_vip_card;
	private TextView vip_card_pay;
	private SwitchButton switch_vip;

	/**储值卡**/
	private TableRow row_expense_card;
	private TextView expense_card_name;
	private TextView expense_card_pay;
	/**
	 * Null means no stored-value card is used. The card's seller id and mExpenseCardPay are only
	 * sent when this is set.
	 */
	private ExpenseCardListDTO mSelectedExpenseCard;
	private double mExpenseCardPay;

	private TableRow row_union_pay;
	private Button mBtnVipPay;

	/**
	 * Shows how many stored-value cards the asset info returned.
	 */
	private TextView expense_size ;
	private RelativeLayout mContainerUnionPay;

	private Button mChangeUrl;
	@Override
	public int setLayout() {
		isNeedLoadView = true;
		return R.layout.activity_confirm_buy_gift;
	}

	/**
	 * The utilities and mProgress are created before setViewsData because setViews uses
	 * mDownLoadImage and the request callbacks dismiss mProgress.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBack.setVisibility(View.VISIBLE);

		mNetService = new NetService(this);
		mDialogUtil = new DialogUtil(this);
		mFileSave = FileSave.getInstance();
		mDownLoadImage = new DownLoadImage(this,R.drawable.default_gift_card , new RoundedBitmapDisplayer(10));

		mPreferenceUtil = PreferenceUtil.getInstance(this);
		mProgress = mDialogUtil.progressAnimDialog("正在加载...");

		// Must run before setViewsData, which writes to mUserNumber and disables it and the
		// contact picker for existing orders.
		initViews();
		setViewsData();
	}

	/**
	 * 初始化传递过来的数据
	 */
	private void setViewsData() {
		// Reads the intent and picks one of two paths. Both end in initData, which starts the
		// network batch; a missing DTO or empty goods list ends in the failure view instead.
		Intent intent = getIntent();
		FROM_TAG = intent.getIntExtra("from_tag", -1);

		if(FROM_TAG != -1){
			mallOrderDTO = (MallOrderDTO) intent.getSerializableExtra(MallOrderDTO.class.getName());
			// 数据显示
			if (mallOrderDTO != null) {
				int type = mallOrderDTO.getType();
				// Order types 1 and 4 get the stored-value card title; every other type gets the
				// goods voucher title.
				if(type == 1 || type == 4){
					mTitle.setText("购买储值卡");
				}else {
					mTitle.setText("购买商品券");
				}
				if (mallOrderDTO.getId() != null) {
					mOrderId = mallOrderDTO.getId();
				}
				// An order that already has an id keeps its recipient, so the phone field and
				// contact picker are locked.
				if (mOrderId != -1) {
					mUserNumber.setEnabled(false);
					mSelectContact.setEnabled(false);
				}

				mTotalPay = mallOrderDTO.getOrderAmount();
				// Only the first goods entry is displayed, but coordinateList copies the whole
				// list into the order arguments.
				if (mallOrderDTO.getOrderGoodsList() != null && mallOrderDTO.getOrderGoodsList().size() > 0) {
					if (mallOrderDTO.getOrderExtm() != null && !StringUtil.isEmpty(mallOrderDTO.getOrderExtm().getMobilePhone())) {
						mUserNumber.setText(mallOrderDTO.getOrderExtm().getMobilePhone());
					}else {
						mUserNumber.setText("");
					}
					setViews((MallOrderGoodsDTO) mallOrderDTO.getOrderGoodsList().get(0));
					// Without a store DTO the store id becomes -1, which makes batchServiceRequest
					// skip the asset request and force bank card payment.
					if(mallOrderDTO.getStoreDTO() != null){
						initData(mallOrderDTO.getStoreDTO().getId(),
								mallOrderDTO.getSellerDTO().getId(), mTotalPay);
					}else {
						initData(-1L, mallOrderDTO.getSellerDTO().getId(), mTotalPay);
					}
					coordinateList(mallOrderDTO);
				}else {
					getDataFailView();
				}
			} else {
				// The order path cannot continue without its DTO, so the screen closes.
				Toast.makeText(this, "参数异常", Toast.LENGTH_SHORT).show();
				finish();
			}
		}else {
			mData = (MallGoodsDTO) intent.getSerializableExtra(MallGoodsDTO.class.getName());
			count = intent.getIntExtra("buy_count", 1);
			// 数据显示
			if (mData != null) {
				mTotalPay = mData.getSalePrice() * count;
				// Pre-fills the recipient with the cached customer's own phone number; a
				// user-typed number or picked contact replaces it.
				CustomerDTO customer = (CustomerDTO) mFileSave.getCacheDataByName(CustomerDTO.class,
						new OperateDB(ActivityConfirmBuyGift.this));
				if (customer != null) {
					mUserNumber.setText(customer.getPhoneNumber());
				}
				setViews(mData);
				initData(mData.getStoreId(), mData.getSellerId(), mTotalPay);
				coordinateList(mData);
			} else {
				getDataFailView();
			}
		}
	}

	/**
	 * 订单集合
	 * @param mallOrderDTO
	 */
	private void coordinateList(MallOrderDTO mallOrderDTO){
		// Copies the order's goods into a new list; a null order or null goods list leaves it
		// empty.
		List<MallOrderGoodsDTO> mList = new ArrayList<MallOrderGoodsDTO>();
		if (mallOrderDTO != null && mallOrderDTO.getOrderGoodsList() != null) {
			mList.addAll(mallOrderDTO.getOrderGoodsList());
		}
		mOrderMallGoods = mList;
	}

	/**
	 * Wraps the single goods item as one order-goods entry carrying its id and the buy count; a
	 * null item gives an empty list.
	 */
	private void coordinateList(MallGoodsDTO mData){
		List<MallOrderGoodsDTO> mList = new ArrayList<MallOrderGoodsDTO>();
		if (mData != null) {
			MallOrderGoodsDTO mMallOrderGoodsDTO = new MallOrderGoodsDTO();
			mMallOrderGoodsDTO.setGoodsId(mData.getId());
			mMallOrderGoodsDTO.setQuantity(count);
			mList.add(mMallOrderGoodsDTO);
		}
		mOrderMallGoods = mList;
	}

	/**
	 * Stores the seller and store ids before starting the batch, because the request bodies read
	 * these fields when they run.
	 */
	private void initData(long storeId , long sellerId ,double totalPay) {
		getLoadingView();
		mSellerId = sellerId;
		mStoreId = storeId;
		batchRequest();
	}

	@Override
	protected void allRequestException() {
		getDataFailView();
	}

	@Override
	protected void allRequestOver() {
		removeLoadView();
	}

	/**
	 * Builds the batch. The asset request is added only when a store id is known; otherwise bank
	 * card payment is set at once. The store-info request is always added.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	protected List<ServiceRequest> batchServiceRequest() {
		List<ServiceRequest> requestList = new ArrayList<>();
		if(mStoreId != -1){
			requestList.add(new ServiceRequest<CustomerAssetInfoDTO>() {

				@Override
				public CustomerAssetInfoDTO process() {
					AssetService service = ServiceFactory.getInstance()
							.getService(AssetService.class);
					if (mStoreId == -1) {
						return service.getMyAssetInfoInStore(mSellerId, null);
					} else {
						return service.getMyAssetInfoInStore(mSellerId, mStoreId);
					}
				}

				@Override
				public void callback(CustomerAssetInfoDTO dto) {
					if (mProgress != null && mProgress.isShowing()) {
						mProgress.dismiss();
					}
					if (dto != null) {
						// 顾客资产信息
						if(mallOrderDTO != null){
							if(mallOrderDTO.getType() == 4){
								tv_select_pay_style.setEnabled(false);
								changePayStyle(PAY_STYLE_UNION);
							}else {
								initSelectedBestPayStyle(dto,mTotalPay);
							}
						}else {
							initSelectedBestPayStyle(dto,mTotalPay);
						}
					}
				}

				@Override
				public void error(Exception e) {
					super.error(e);
					getDataFailView();
					PrintUtils.toastShort(ActivityConfirmBuyGift.this, e.getMessage());
				}
			});
		}else {
			if(tv_select_pay_style != null){
				tv_select_pay_style.setEnabled(false);
				changePayStyle(PAY_STYLE_UNION);
			}
		}

		requestList.add(new ServiceRequest<StoreDTO>() {

			@Override
			public StoreDTO process() {
				// With no store the request returns null, so the callback falls back to the
				// seller's display name, or to empty text.
				StoreDTO storeInfo = null;
				if (mStoreId != -1) {
					StoreService service = ServiceFactory.getInstance().getService(StoreService.class);
					storeInfo = service.getStoreInfo(mStoreId);
				}
				return storeInfo;
			}

			@Override
			public void callback(StoreDTO dto) {
				if (dto != null) {
					mShopName.setText("" + dto.getName());
				} else {
					if(mallOrderDTO != null && mallOrderDTO.getSellerDTO() != null){
						mShopName.setText("" + mallOrderDTO.getSellerDTO().getDisplayName());
					}else {
						mShopName.setText("");
					}
				}
			}

			@Override
			public void error(Exception e) {
				super.error(e);
				getDataFailView();
				PrintUtils.toastShort(ActivityConfirmBuyGift.this, e.getMessage());
			}
		});
		return requestList;
	}

	private void batchRequest(){
		startbatchServiceRequest();
	}

	/**
	 * 1、初始化 页面
	 */
	private void initViews() {
		mShopName = (TextView) findViewById(R.id.tv_shop_name);
		mGoodsName_value = (TextView) findViewById(R.id.tv_gift_name);
		mSaleValue_value = (TextView) findViewById(R.id.tv_price);
		mCount_value = (TextView) findViewById(R.id.tv_count);
		mShouldPay = (TextView) findViewById(R.id.tv_total_price);
		mWaitPay = (TextView) findViewById(R.id.tv_should_pay);

		mBtnBuy = (Button) findViewById(R.id.btn_buy);
		mGiftImage = (ImageView) findViewById(R.id.iv_gift_image);

		mContactName = (TextView) findViewById(R.id.tv_contact_name);

		initBottomPay();
		mBtnBuy.setOnClickListener(this);

		mUserNumber = (EditText) findViewById(R.id.user_number);
		// Clears the contact name on every edit, so a shown name always belongs to a number just
		// set by the contact picker. onActivityResult sets the number before the name, which keeps
		// the name.
		mUserNumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				mContactName.setText("");
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mSelectContact = (ImageView) findViewById(R.id.select_contact);
		mSelectContact.setOnClickListener(this);
	}

	/**
	 * Binds the bottom payment rows. The activity handles clicks on the VIP pay button, the style
	 * selector and the stored-value amount, which opens the card picker.
	 */
	private void initBottomPay(){
		tv_select_pay_style = (TextView) findViewById(R.id.tv_select_pay_style);

		vip_card_name = (TextView) findViewById(R.id.vip_card_name);
		row_vip_card = (TableRow) findViewById(R.id.row_vip_card);
		vip_card_pay = (TextView) findViewById(R.id.vip_card_pay);
		switch_vip =(SwitchButton) findViewById(R.id.switch_vip);
		row_expense_card = (TableRow) findViewById(R.id.row_expense_card);
		expense_card_name = (TextView) findViewById(R.id.expense_card_name);
		expense_card_pay = (TextView) findViewById(R.id.expense_card_pay);
		row_union_pay = (TableRow) findViewById(R.id.row_union_pay);
		mBtnVipPay = (Button) findViewById(R.id.btn_vip_pay);

		expense_size = (TextView) findViewById(R.id.expense_size);

		mContainerUnionPay = (RelativeLayout) findViewById(R.id.container_union_pay);

		mBtnVipPay.setOnClickListener(this);
		tv_select_pay_style.setOnClickListener(this);
		expense_card_pay.setOnClickListener(this);
		switch_vip.setOnCheckedChangeListener(this);
	}

	/**
	 * Maps the style to the order pay type: bank card gives 4 and VIP gives 5. Any other value
	 * still updates mPayStyle but leaves mPayTypes and the views untouched.
	 */
	private void changePayStyle(int type){
		mPayStyle = type;

		if(mPayStyle == PAY_STYLE_UNION){
			mPayTypes = 4;
		}else if(mPayStyle == PAY_STYLE_VIP){
			mPayTypes = 5;
		}

		if(type == PAY_STYLE_VIP){
			row_expense_card.setVisibility(View.VISIBLE);
			row_vip_card.setVisibility(View.VISIBLE);

			row_union_pay.setVisibility(View.GONE);

			mBtnVipPay.setVisibility(View.VISIBLE);
			mContainerUnionPay.setVisibility(View.GONE);

			tv_select_pay_style.setText("卡内余额支付");
		}else if(type == PAY_STYLE_UNION){
			row_expense_card.setVisibility(View.GONE);
			row_vip_card.setVisibility(View.GONE);
			row_union_pay.setVisibility(View.VISIBLE);

			mBtnVipPay.setVisibility(View.GONE);

			mContainerUnionPay.setVisibility(View.VISIBLE);
			tv_select_pay_style.setText("银行卡支付");
		}
	}

	/**
	 * Picks the default split: the stored-value card with the highest amount pays as much as it
	 * can, and the prepaid card covers the rest. If the two together fall short, it switches to
	 * bank card and disables the VIP pay button. Example: total 100, cards 30 and 60, prepaid
	 * balance 50 → card 60, VIP 40, VIP style. With a balance of 20 it picks bank card instead,
	 * and mVipCardPay is not assigned on that branch.
	 */
	private void initSelectedBestPayStyle(CustomerAssetInfoDTO dto , double totalPay){
		// 贵宾卡
		CustomerPrepaidCardDTO customerPrepaidCard = dto.getCustomerPrepaidCard();
		// 储值卡
		List<ExpenseCardListDTO> expenseList = dto.getExpenseCardList();

		if(customerPrepaidCard != null && customerPrepaidCard.getBalance() != null){
			mVipCardBalance = customerPrepaidCard.getBalance();
		}

		// 储值卡数量
		if (expenseList != null) {
			// 支付金额不超过储值卡最大有效金额，则全部用储值卡支付
			// 否则储值卡支付最大有效金额，剩下的用贵宾卡支付，贵宾卡不够时银联支付

			expense_card_pay.setTag(expenseList);
			// The list is stored as the view's tag so onClick can open the picker with it.
			expense_size.setText(expenseList.size() + "张可选");

			double max = 0d;
			// Keeps the strictly largest amount, so on a tie the first card wins. Cards with a
			// null amount are skipped; if every amount is 0 or null, no card is selected here.
			for (ExpenseCardListDTO controller : expenseList) {
				if(controller.getExpenseCardTotalAmount() != null){
					if(max < controller.getExpenseCardTotalAmount()){
						max = controller.getExpenseCardTotalAmount();
						mSelectedExpenseCard = controller;
					}
				}
			}

			// The comparison includes equality, so a total of 0 selects VIP style even with no
			// usable card.
			if(max >= totalPay){ // 支付金额小于储值卡有效最高金额，则全部储值卡支付
				mExpenseCardPay = totalPay;
				mVipCardPay = 0;
				changePayStyle(PAY_STYLE_VIP);
				isEnoughToPay(true);
			}else{
				mExpenseCardPay = max;
				if(customerPrepaidCard != null && customerPrepaidCard.getBalance() != null){
					// 贵宾卡不够时，银联支付
					double vipPrice = totalPay - max;
					if(customerPrepaidCard.getBalance() >= vipPrice){
						mVipCardPay = vipPrice;
						isEnoughToPay(true);
						changePayStyle(PAY_STYLE_VIP);
					}else{
						changePayStyle(PAY_STYLE_UNION);
						isEnoughToPay(false);
					}
				}else{
					changePayStyle(PAY_STYLE_UNION);
					isEnoughToPay(false);
				}
			}
		}else{
			// No card list: the whole total must come from the prepaid card, or bank card payment
			// is used.
			expense_size.setText("0张可选");
			mSelectedExpenseCard = null;
			mExpenseCardPay = 0;
			if(customerPrepaidCard != null && customerPrepaidCard.getBalance() != null){
				// 贵宾卡不够时，银联支付
				double vipPrice = totalPay - mExpenseCardPay;
				if(customerPrepaidCard.getBalance() >= vipPrice){
					mVipCardPay = vipPrice;
					isEnoughToPay(true);
					changePayStyle(PAY_STYLE_VIP);
				}else{
					changePayStyle(PAY_STYLE_UNION);
					isEnoughToPay(false);
				}
			}else{
				changePayStyle(PAY_STYLE_UNION);
				isEnoughToPay(false);
			}
		}
		
		if(mSelectedExpenseCard != null){
			expense_card_name.setText(mSelectedExpenseCard.getExpenseCardName() + "储值余额");
			expense_card_pay.setText("- ¥" + StringUtil.formatDouble(mExpenseCardPay));
		}else{
			expense_card_name.setText("请选卡");
			expense_card_pay.setText("- ¥0.00");
		}
		// 贵宾卡
		if(mVipCardPay > 0){
			vip_card_pay.setText("- ¥" + StringUtil.formatDouble(mVipCardPay));
			switch_vip.setChecked(true);
		}else{
			vip_card_pay.setText("- ¥0.00");
			switch_vip.setChecked(false);
		}
	}
	
	/**
	 * Only the VIP pay button changes; the bank card container is left as it is.
	 */
	private void isEnoughToPay(boolean flag){
		if(flag){
			mBtnVipPay.setEnabled(true);
			mBtnVipPay.setText("立即支付");
		}else{
			mBtnVipPay.setEnabled(false);
			mBtnVipPay.setText("支付金额不足");
		}
	}

	/**
	 * Recomputes the split after a card pick, a "don't use" choice or a switch toggle, using the
	 * stored balance and the switch state. Unlike initSelectedBestPayStyle, it never changes the
	 * pay style. When the prepaid balance is short, it still records the full balance as the VIP
	 * amount. Example: total 100, card 30, switch on, balance 50 → card 30, VIP 50, button
	 * disabled.
	 */
	private void selectExpenseCardAndVipCard(ExpenseCardListDTO obj){
		boolean flag = switch_vip.isChecked();

		mSelectedExpenseCard = obj;
		//选择储值卡后，先判断是否只用储值卡即可完成支付，如果可以，则显示全部完成支付状态。
		//如果需要加贵宾卡才可以完成支付，则使用贵宾卡，如果贵宾卡也不够，则显示【支付金额不足】。
		if(mSelectedExpenseCard != null && mSelectedExpenseCard.getExpenseCardTotalAmount() != null){
			double max = mSelectedExpenseCard.getExpenseCardTotalAmount();

			if(max >= mTotalPay){
				mExpenseCardPay = mTotalPay;
				mVipCardPay = 0;
				isEnoughToPay(true);
			}else{
				mExpenseCardPay = max;

				double vipPrice = mTotalPay - max;
				// With the switch off, the prepaid card contributes nothing, so any amount the
				// card leaves unpaid disables payment.
				if(flag){
					if (mVipCardBalance >= vipPrice) {
						mVipCardPay = vipPrice;
						isEnoughToPay(true);
					} else {
						mVipCardPay = mVipCardBalance;
						isEnoughToPay(false);
					}
				}else{
					mVipCardPay = 0;
					isEnoughToPay(false);
				}
			}
		}else{

			// No card selected: the prepaid card alone must cover the full total.
			mExpenseCardPay = 0;
			double vipPrice = mTotalPay;
			if(flag){
				if (mVipCardBalance >= vipPrice) {
					mVipCardPay = vipPrice;
					isEnoughToPay(true);
				} else {
					mVipCardPay = mVipCardBalance;
					isEnoughToPay(false);
				}
			}else{
				mVipCardPay = 0;
				isEnoughToPay(false);
			}
		}

		// 显示选定后的储值卡、贵宾卡金额
		vip_card_pay.setText("- ¥" + StringUtil.formatDouble(mVipCardPay));
		// Unlike the initial display, a cleared card shows the not-used text instead of a zero
		// amount.
		if(mSelectedExpenseCard != null){
			expense_card_pay.setText("- ¥" + StringUtil.formatDouble(mExpenseCardPay));
			expense_card_name.setText(mSelectedExpenseCard.getExpenseCardName() + "储值余额");
		}else{
			expense_card_pay.setText("未使用");
			expense_card_name.setText("请选卡");
		}
	}

	/**
	 * 2、支付的请求参数(创建订单,得到orderId)
	 */
	private void paySubmitToServer(final MallOrderArgsDTO mallOrderArgsDTO, final String PhoneNumber) {
		if(mallOrderArgsDTO == null){
			return;
		}
		mProgress.show();

		startServiceRequest(new ServiceRequest<MallOrderDTO>() {

			@Override
			public MallOrderDTO process() {
				MallOrderService service = ServiceFactory.getInstance().getService(MallOrderService.class);
				return service.createMallOrder(mallOrderArgsDTO);
			}

			@Override
			public void callback(MallOrderDTO dto) {
				mProgress.dismiss();
				if (dto != null) {
					setOrderPay(dto, PhoneNumber);
				} else {
					Toast.makeText(getApplicationContext(), "未能获取订单", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void error(Exception e) {
				super.error(e);
				mProgress.dismiss();
				Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Builds the order arguments from the current split. The card amounts and seller id are always
	 * set, but the phone-dependent fields are set only when a phone is given; otherwise it shows a
	 * toast and returns null. The existing order id is included only on the order path.
	 */
	private MallOrderArgsDTO createDTOTosubmit(final String PhoneNumber){
		MallOrderArgsDTO mallOrderArgsDTO = new MallOrderArgsDTO();
		// 储值卡
		if(mSelectedExpenseCard != null){
			mallOrderArgsDTO.setExpenseCardPayAmount(mExpenseCardPay);
			mallOrderArgsDTO.setExpenseCardSellerId(mSelectedExpenseCard.getSellerId());
		}
		// 贵宾卡
		mallOrderArgsDTO.setPrepaidCardPayAmount(mVipCardPay);
		mallOrderArgsDTO.setSellerId(mSellerId);

		if (!StringUtil.isEmpty(PhoneNumber)) {
			mallOrderArgsDTO.setToPhoneNumberOrIdNumber(PhoneNumber);

			mallOrderArgsDTO.setInMallStoreId(mStoreId);
			mallOrderArgsDTO.setGoodsEntityList(mOrderMallGoods);
			mallOrderArgsDTO.setOrderPayType(mPayTypes);
			if (mOrderId != -1) {
				mallOrderArgsDTO.setOrderId(mOrderId);
			}
			return mallOrderArgsDTO;
		} else {
			Toast.makeText(this, "目标手机号不能为空", Toast.LENGTH_SHORT).show();
			return null;
		}
	}

	/**
	 * 设置数据
	 */
	private void setViews(MallGoodsDTO mData) {
		if (mData != null) {
			mGoodsName_value.setText(mData.getName());
			mSaleValue_value.setText("¥" + StringUtil.formatDouble(mData.getSalePrice()));
			mShouldPay.setText("¥" + StringUtil.formatDouble(mTotalPay));
			mWaitPay.setText("¥" + StringUtil.formatDouble(mTotalPay));
			mCount_value.setText("x " + count);
			mDownLoadImage.displayImage(mData.getDefaultImageUrl(),mGiftImage,null);
		}
	}

	/**
	 * Same as above for an existing order's goods entry, except that the quantity comes from the
	 * entry itself.
	 */
	private void setViews(MallOrderGoodsDTO mData) {

		if (mData != null) {
			mGoodsName_value.setText(mData.getGoodsName());
			mSaleValue_value.setText("¥" + StringUtil.formatDouble(mData.getUnitPrice()));
			mShouldPay.setText("¥" + StringUtil.formatDouble(mTotalPay));
			mWaitPay.setText("¥" + StringUtil.formatDouble(mTotalPay));
			mCount_value.setText("x " + mData.getQuantity());
			mDownLoadImage.displayImage(mData.getGoodsImageUrl(),mGiftImage,null);
		}
	}

	/**
	 * 122 is the request code used by the select_contact click. A contact with several numbers
	 * opens a chooser, one number is filled in directly, and none shows a toast.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 122) { // 来自调用联系人界面的返回数据
			if (resultCode == RESULT_OK) {
				final SimpleContact simpleContact = CommonUtil.getContact(this, data.getData()); // 根据返回的联系人获取号码列表
				if (simpleContact != null && simpleContact.numbers.size() > 1) {
					ArrayList<IdAndData> aAdapter = new ArrayList<IdAndData>();
					for (final String number : simpleContact.numbers) {
						aAdapter.add(new IdAndData(0, number));
					}
					mSelectNumbers = mDialogUtil.showBottomDialog("请选择 " + simpleContact.contactName + " 的号码", aAdapter, "取消",
							new DialogUtil.OnListItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									mSelectNumbers.dismiss();
									IdAndData n = (IdAndData) parent.getAdapter().getItem(position);
									mUserNumber.setText(PhoneUtil.formatNumber(n.data));
									mContactName.setText(simpleContact.contactName);
								}
							});
					// Returns early because the number and name are set later, in the chooser's
					// item handler.
					return;
				} else if (simpleContact != null && simpleContact.numbers.size() == 1) {
					mUserNumber.setText(PhoneUtil.formatNumber(simpleContact.numbers.get(0)));
					mContactName.setText(simpleContact.contactName);
				} else {
					Toast.makeText(ActivityConfirmBuyGift.this, "联系人无号码!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * 设置返回结果，供上个界面刷新订单状态
	 */
	private void freshLastActivity(MallOrderDTO data) {
		Intent intent = new Intent();

		if(mData != null){
			intent.putExtra("gift_goods_id", mData.getId());
		}else{
			intent.putExtra("pay_type", mPayTypes);
			intent.putExtra(MallOrderDTO.class.getName(),data);
		}
		setResult(133, intent);
	}

	/**
	 * Builds the web payment URL from the saved SERVER_URL preference. It keeps the scheme and
	 * authority, removes every occurrence of the last path segment plus "/" from the path, then
	 * appends pay/yipay/mobile_pay with the order id, the recipient phone and the device id as
	 * query parameters. Example: path "/api/service/" becomes "/api/", so the result ends in
	 * "/api/pay/yipay/mobile_pay?pay_orderid=…".
	 */
	private void toWebClientPay(final MallOrderDTO mallOrderDTO,final String containerVal){
		final DeviceInfoUtil d = new DeviceInfoUtil(this);
		String	deviceId = d.getDeviceId();
		String defaultServerUrl = "http://api.example:8080";
		String serverUrl = mPreferenceUtil.getString("SERVER_URL",defaultServerUrl);

		Uri uri = Uri.parse(serverUrl);
		StringBuilder sb = new StringBuilder();
		sb.append(uri.getScheme());
		sb.append("://");
		sb.append(uri.getAuthority());

		String path = uri.getPath();
		String ss = uri.getLastPathSegment() + "/";
		path = path.replace(ss, "");
		sb.append(path);

		Uri.Builder builder = Uri.parse(sb.toString()).buildUpon();
		builder.appendEncodedPath("pay");
		builder.appendEncodedPath("yipay");
		builder.appendEncodedPath("mobile_pay");
		builder.appendQueryParameter("pay_orderid", mallOrderDTO.getId()+"");// 支付明细编号
		builder.appendQueryParameter("pay_identityid", containerVal);
		builder.appendQueryParameter("pay_other", deviceId);
		uri = builder.build();
		Intent intent = new Intent(this, YiDianWebView.class);
		intent.putExtra("url", uri.toString());
		intent.putExtra("mode", "pay");
		startActivity(intent);
	}

	/**
	 * 支付完成后，成功失败状态不同
	 */
	private void setOrderPay(final MallOrderDTO data,final String phoneNumber) {
		if (mProgress != null && mProgress.isShowing()) {
			mProgress.dismiss();
		}
		if (data != null) {

			if(mPayTypes == 4){
				toWebClientPay(data,phoneNumber);
				freshLastActivity(data);
			}else if(mPayTypes == 5){
				if(data.getStatus() == 100){
					freshLastActivity(data);
					mDialogUtil.showAlertDialog("提示", "使用余额支付成功！", "确定", null,
							new DialogUtil.DialogAlertListener() {

						@Override
						public void onConfirmClick(Dialog dialog) {
							dialog.dismiss();
							ActivityConfirmBuyGift.this.finish();
						}

						@Override
						public void onCancelClick(Dialog dialog) {

						}

						@Override
						public void onCancel(DialogInterface dialog) {
							ActivityConfirmBuyGift.this.finish();
						}
					});
				}else{
					PrintUtils.toastShort(this, "支付失败");
				}
			}
		} else {
			Toast.makeText(this, "未获取订单状态，请重试", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The item id is passed straight to changePayStyle. The amounts are not recomputed, so
	 * switching back to card balance shows the last computed split and button state.
	 */
	private void showPayStyle(){
		ArrayList<IdAndData> adapter = new ArrayList<>();
		adapter.add(new IdAndData(0, "卡内余额支付"));
		adapter.add(new IdAndData(1, "银行卡在线支付"));

		mSelectWindow = mDialogUtil.showBottomDialog("请选择支付方式", adapter, "取   消",
				new DialogUtil.OnListItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				IdAndData adapter = (IdAndData) parent.getAdapter().getItem(position);
				mPayStyle = adapter.intId;
				changePayStyle(mPayStyle);
				mSelectWindow.dismiss();
			}
		});
	}

	/**
	 * Passes the current card's name so the picker can mark it. "Don't use" (cancel) clears the
	 * card through selectExpenseCardAndVipCard(null).
	 */
	private void showSelectExpenseCard(ArrayList<ExpenseCardListDTO> aList){
		// 当前选中的储值卡名称
		String name = "";
		if(mSelectedExpenseCard != null){
			name = mSelectedExpenseCard.getExpenseCardName();
		}

		mDialogUtil.selectCard(aList,name,"不使用",false,new DialogUtil.SelecteExpenseCardListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id,Dialog dialog) {
				ExpenseCardListDTO obj = (ExpenseCardListDTO)parent.getAdapter().getItem(position);
				selectExpenseCardAndVipCard(obj);

				dialog.dismiss();
			}

			@Override
			public void onCancelClick(Dialog dialog) {
				selectExpenseCardAndVipCard(null);
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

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
	public void handleData(Message msg) {

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Buy and VIP-pay share one check: there must be a DTO, and the phone must be non-empty and a
	 * valid Chinese mobile number. Order types 1 and 4 and the goods path go straight to outPay;
	 * other order types ask for confirmation first through buy.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_buy:
		case R.id.btn_vip_pay:
			if (mData != null || mallOrderDTO != null) {
				final String PhoneNumber = mUserNumber.getText().toString();
				if (!StringUtil.isEmpty(PhoneNumber)) {
					if (StringUtil.isMobilePhoneInChina(PhoneNumber)) {

						if(mallOrderDTO != null){
							if(mallOrderDTO.getType() == 1 || mallOrderDTO.getType() == 4){
								outPay(PhoneNumber);
							}else{
								buy(PhoneNumber);
							}
						}else{
							outPay(PhoneNumber);
						}
					} else {
						Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "手机号码不能为空!", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "程序异常!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.select_contact:
			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, 122);
			break;
		case R.id.tv_select_pay_style: // 选择支付方式
			showPayStyle();
			break;
		case R.id.expense_card_pay:
			// The tag is set only when the asset info returned a card list, so before that or
			// without cards the click does nothing.
			List<ExpenseCardListDTO> list = (List<ExpenseCardListDTO>) v.getTag();
			if(list != null && list.size() > 0){
				showSelectExpenseCard(new ArrayList<ExpenseCardListDTO>(list));
			}
			break;
		case R.id.change_url:
			mDialogUtil.msgEditBtnDialog("填写支付地址", "填写地址", "确定", "取消", new DialogUtil.OneEditDialogOnClickListener() {

				@Override
				public void onConfirmClick(Dialog dialog, EditText editText) {
					mPreferenceUtil.save("pay_url", editText.getText().toString());
					dialog.dismiss();
				}

				@Override
				public void onCancelClick(Dialog dialog, EditText editText) {
					dialog.dismiss();
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Chooses the notice text by pay type (page redirect for 4, direct payment for 5) and
	 * continues to outPay only on confirm.
	 */
	private void buy(final String PhoneNumber) {

		String msg = "敬请详细阅读商品券详情，在有效期内购买并使用！本券仅支持到店使用，点击确定后将进行支付";

		if(mPayTypes == 4){
			msg = "敬请详细阅读商品券详情，在有效期内购买并使用！本券仅支持到店使用，点击确定后将跳转到付款页面。";
		}else if(mPayTypes == 5){
			msg = "敬请详细阅读商品券详情，在有效期内购买并使用！本券仅支持到店使用，点击确定后将直接进行支付";
		}

		mDialogUtil.messageDialog("友情提示", msg,"确定","取消", new DialogUtil.DialogClickListener() {

			@Override
			public void onClick(Dialog dialog) {
				dialog.dismiss();

				outPay(PhoneNumber);
			}

			@Override
			public void onCancel(Dialog dialog) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * On the order path, type 4 opens the web page for the existing order id without creating
	 * anything, while type 5 submits the order with its id. On the goods path an order is always
	 * created first, and setOrderPay then follows the pay type.
	 */
	private void outPay(String phoneNumber){
		if(FROM_TAG != -1){
			if(mPayTypes == 4){
				toWebClientPay(mallOrderDTO, phoneNumber);
			}else if(mPayTypes == 5){
				MallOrderArgsDTO mallOrderArgsDTO = createDTOTosubmit(phoneNumber);
				paySubmitToServer(mallOrderArgsDTO, phoneNumber);
			}
		}else{
			MallOrderArgsDTO mallOrderArgsDTO = createDTOTosubmit(phoneNumber);
			paySubmitToServer(mallOrderArgsDTO, phoneNumber);
		}
	}

	/**
	 * Any switch change re-runs the split with the currently selected stored-value card.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		selectExpenseCardAndVipCard(mSelectedExpenseCard);
	}
}
