/*
 * Shows one mall order's details and lets the customer pay for it or cancel it. The order arrives
 * either as a serialized MallOrderDTO in the launching intent or, failing that, is fetched by
 * order number through MallOrderService on a background ServiceRequest. Either way it lands in
 * mData, and setViews renders it, choosing which rows, dividers and buttons are visible from the
 * order's status and type codes. The pay button opens a confirmation screen for result, and a
 * returned order replaces mData and is rendered again. The cancel button asks for confirmation,
 * then runs cancelBill, which disables both buttons on success.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.account.contract.dto.SellerDTO;
import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.mall.contract.dto.MallOrderDTO;
import com.x.mymall.mall.contract.dto.MallOrderExtmDTO;
import com.x.mymall.mall.contract.dto.MallOrderGoodsDTO;
import com.x.mymall.mall.contract.dto.MallOrderLogsDTO;
import com.x.mymall.mall.contract.service.MallOrderService;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.DeviceInfoUtil;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.ListViewUtil;
import com.pelvato.CustomUtil.util.PreferenceUtil;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.BillShoppingListInsideList;
import com.pelvato.Customer.adapter.LogListAdapter;
import com.pelvato.Customer.net.NetService;

import java.io.Serializable;
import java.util.List;

public class ActivityMallBillDetail extends BaseActivity{
	
	private TextView mBillNumber;
	private TextView mBillStatus;
	private TextView mBillName;		//订单名称
	private TextView mBillValue;	//订单价值
	private TextView mBuyerNumber;
	private TextView mBuyerPhoneNumber;
	private TextView mBillTime;
	private TextView mRecieverIdNumber;
	private TextView mRecieverPhoneNumber;
	private ListView mGoodsList;
	private ListView mOrderLogList;
	private TextView mStoreName;
	private TextView mPayStyle;
	private TextView mPayPreCardStyle;
	private TextView mPeopleType;
	private Button mBtnCharge;
	private Button mBtnCancelBill;
	private LinearLayout mContainerChargeBtn;
	private LinearLayout mContainerGiftLog;
	private RelativeLayout mContainerReceiver;
	private RelativeLayout mContainerBuyer;
	/**
	 * Progress dialog built once in onCreate and reused by cancelBill: shown before the cancel
	 * request and dismissed in both its callback and error paths.
	 */
	private Dialog mProgress;
	private View mDividerBtns;
	private View mDividerLogsTop;
	private View mDividerLogsBottom;
	private View mDividerReceiver;
	private View mDividerOrderBalance;
	private TableRow mRowOrderBalance;
	private TableRow mRow_pay_style;
	private TableRow mRow_prepay_style;
	
	private DialogUtil mDialogUtil;
	private NetService mNetService;
	private BillShoppingListInsideList mGoodsListAdapter;
	private LogListAdapter mOrderLogListAdapter;
	private PreferenceUtil mPreferenceUtil;
	
	private FileSave mSave;
	
	/**
	 * The order currently on screen. It is set from the intent, from the fetch-by-number callback,
	 * or from the payment screen's result, and onClick reads it for the pay, cancel and store
	 * actions.
	 */
	private MallOrderDTO mData;
	private TextView mTotalPay;
	
	
	@Override
	public int setLayout() {
		// The base-class flag is set here, alongside the layout id, rather than in onCreate.
		isNeedLoadView = true;
		return R.layout.activity_bill_query_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The loading view is requested before any data exists. setViews or the fetch callback
		// removes it once the order is rendered or the lookup ends.
		getLoadingView();
		mTitle.setText(R.string.mall_bill_detail);
		mBack.setVisibility(View.VISIBLE);
		mNetService = new NetService(this);
		mDialogUtil = new DialogUtil(this);
		mPreferenceUtil = PreferenceUtil.getInstance(this);
		mOrderLogListAdapter = new LogListAdapter(this);
		mGoodsListAdapter = new BillShoppingListInsideList(this);
		mSave = FileSave.getInstance();
		// Created up front so cancelBill can show the same dialog without rebuilding it on each
		// request.
		mProgress = mDialogUtil.progressAnimDialog("正在载入");
		
		// Callers may pass the whole order as a serializable extra keyed by the DTO class name, or
		// only an order number under "order_number". The extra wins when both are present.
		Intent intent = getIntent();
		mData = (MallOrderDTO) intent.getSerializableExtra(MallOrderDTO.class.getName());
		String orderNumber = intent.getStringExtra("order_number");
		
		// Views must be bound before either branch runs, because setViews writes to these fields
		// straight away and the async fetch writes to them later.
		initViews();
		if (mData == null){
			getOrderDtoByNo(orderNumber);
		}else {
			setViews(mData);
		}
		
	}

	private void initViews() {
		mBillNumber = (TextView) findViewById(R.id.bill_number);
		mBillStatus = (TextView) findViewById(R.id.bill_status);
		mBillName = (TextView) findViewById(R.id.bill_type);
		mStoreName = (TextView) findViewById(R.id.store_name);
		mBillValue = (TextView) findViewById(R.id.order_balance);
		mBuyerNumber = (TextView) findViewById(R.id.user_id_number);
		mBuyerPhoneNumber = (TextView) findViewById(R.id.user_phone_number);
		mBillTime = (TextView) findViewById(R.id.bill_creating_time);
		mRecieverIdNumber = (TextView) findViewById(R.id.consignee_id_number);
		mRecieverPhoneNumber = (TextView) findViewById(R.id.consignee_phone_number);
		mTotalPay = (TextView) findViewById(R.id.total_pay);
		
		mGoodsList = (ListView) findViewById(R.id.goods_list);
		mOrderLogList = (ListView) findViewById(R.id.list_order_log);
		mBtnCharge = (Button) findViewById(R.id.btn_charge);
		mBtnCancelBill = (Button) findViewById(R.id.btn_cancel_bill);
		mPayStyle = (TextView) findViewById(R.id.pay_style);
		mPayPreCardStyle = (TextView) findViewById(R.id.pay_precard_style);
		mContainerChargeBtn = (LinearLayout) findViewById(R.id.container_charge_btns);
		mDividerBtns = findViewById(R.id.divider_charge_btns);
		mContainerGiftLog = (LinearLayout) findViewById(R.id.container_bill_log);
		mContainerReceiver = (RelativeLayout) findViewById(R.id.container_receiver);
		mContainerBuyer = (RelativeLayout) findViewById(R.id.container_gift_buyer);
		mDividerLogsTop = findViewById(R.id.divider_logs_top);
		mDividerLogsBottom = findViewById(R.id.divider_logs_bottom);
		mDividerReceiver = findViewById(R.id.divider_receive_bottom);
		mDividerOrderBalance = findViewById(R.id.divider_order_balance);
		mRowOrderBalance = (TableRow) findViewById(R.id.row_order_balance);
		mRow_pay_style = (TableRow) findViewById(R.id.row_pay_style);
		mRow_prepay_style = (TableRow) findViewById(R.id.row_prepay_style);

		mPeopleType = (TextView) findViewById(R.id.tv_type);
		
		// The activity itself handles all three clicks; onClick dispatches on the view id.
		mStoreName.setOnClickListener(this);
		mBtnCharge.setOnClickListener(this);
		mBtnCancelBill.setOnClickListener(this);
	}

	/**
	 * 设置视图
	 * @param _data
	 */
	private void setViews(final MallOrderDTO _data) {
		mBillNumber.setText("订单号 : " + _data.getOrderNo());
		if ( _data.getCreatedTime() != null)
			mBillTime.setText("订单创建时间 : " + StringUtil.getStringDetailTime(_data.getCreatedTime()));
		mBillStatus.setText("订单状态 : " + _data.getStatusName());
		mBillName.setText("订单类型 : " + _data.getTypeName());
		// The amount row appears only for status 21 or 100. Every other status hides the row and
		// its divider, so the amount text is left untouched.
		if (_data.getStatus() == 21 || _data.getStatus() == 100){
			mDividerOrderBalance.setVisibility(View.VISIBLE);
			mRowOrderBalance.setVisibility(View.VISIBLE);
			mBillValue.setText(StringUtil.formatDouble(_data.getOrderAmount()) + "元");
		}else
		{
			mDividerOrderBalance.setVisibility(View.GONE);
			mRowOrderBalance.setVisibility(View.GONE);
		}
		// For type 4 the person label is replaced. Nothing resets it for other types, so the
		// layout's default label stays.
		if(null!=_data.getType()&&_data.getType()==4)
		{
			mPeopleType.setText("下单人");
		}
		// Falls back from the operator to the order's customer. If both are missing, the else
		// branch at the end fills both buyer fields with the "none" text.
		CustomerDTO mOperator = _data.getOperatorDTO();
		if (mOperator ==  null)
			mOperator = _data.getCustomerDTO();
		if (mOperator != null) {
			String phoneNumber = mOperator.getPhoneNumber();
			// A non-empty operator phone is required before a waiter phone is even considered. For
			// type 4 with a waiter phone, that phone is shown instead of the operator's. An empty
			// operator phone shows "none" even if a waiter phone exists.
			if (!StringUtil.isEmpty(phoneNumber))
				if(null==_data.getType()||_data.getType()!=4)
				{
					mBuyerPhoneNumber.setText("手机号 : " + phoneNumber);
				}
				else
				{
					if(_data.getType()==4&&_data.getWaiterPhoneNumber()!=null)
					{
						mBuyerPhoneNumber.setText("手机号 : " + _data.getWaiterPhoneNumber());
					}
					else
					{
						mBuyerPhoneNumber.setText("手机号 : " + phoneNumber);
					}
				}
			else
				mBuyerPhoneNumber.setText("手机号 : 无");
			// Same rule as the phone: type 4 orders prefer the waiter's id number, but only when
			// the operator's id number is itself non-empty.
			if (!StringUtil.isEmpty(mOperator.getIdNumber())) {
				if(null==_data.getType()||_data.getType()!=4)
				{
					mBuyerNumber.setText("宜店号 : "
							+ mOperator.getIdNumber());
				}
				else
				{
					if(_data.getType()==4&&_data.getWaiterIdnumber()!=null)
					{
						mBuyerNumber.setText("宜店号 : " + _data.getWaiterIdnumber());
					}
					else {
						mBuyerNumber.setText("宜店号 : "
								+ mOperator.getIdNumber());
					}
				}
			} else
				mBuyerNumber.setText("宜店号 : 无");
		} else {
			mBuyerNumber.setText("宜店号 : 无");
			mBuyerPhoneNumber.setText("手机号 : 无");
		}
		// The payment rows appear only for status 100. Type 2 hides them even then, and the type-2
		// block near the end hides them again regardless of status.
		if(_data.getStatus()!=100)
		{
			mRow_pay_style.setVisibility(View.GONE);
			mRow_prepay_style.setVisibility(View.GONE);
		}
		else
		{
			String mFinalPayStyle = "";
			if(_data.getType() != null && _data.getType() == 2){
				mRow_pay_style.setVisibility(View.GONE);
				mRow_prepay_style.setVisibility(View.GONE);
			}else if(_data.getType() != null && (_data.getType()==3 || _data.getType()==5)){
				mRow_pay_style.setVisibility(View.VISIBLE);
				if(_data.getOrderPayType()==5) {
					if (StringUtil.isEmpty(_data.getExpenseCardPayCardName())) {
						mRow_prepay_style.setVisibility(View.GONE);
						mFinalPayStyle = _data.getPrepaidCardPayCardName() + ": " + StringUtil.formatDouble(_data.getPrepaidCardPayAmount());
					} else {
						if (_data.getExpenseCardPayAmount() > 0 && _data.getPrepaidCardPayAmount() == 0.0d) {
							mRow_prepay_style.setVisibility(View.GONE);
							mFinalPayStyle = _data.getExpenseCardPayCardName() + ": " + StringUtil.formatDouble(_data.getExpenseCardPayAmount());
						} else if (_data.getExpenseCardPayAmount() > 0 && _data.getPrepaidCardPayAmount() > 0) {
							mRow_prepay_style.setVisibility(View.VISIBLE);
							mFinalPayStyle = _data.getPrepaidCardPayCardName() + ": " + StringUtil.formatDouble(_data.getPrepaidCardPayAmount());
							mPayPreCardStyle.setText(_data.getExpenseCardPayCardName() + ": " + StringUtil.formatDouble(_data.getExpenseCardPayAmount()));
						} else {
							mRow_prepay_style.setVisibility(View.GONE);
							mFinalPayStyle = _data.getPrepaidCardPayCardName() + ": " + StringUtil.formatDouble(_data.getPrepaidCardPayAmount());
						}
					}
				}else{
					// Other pay types show the pay-type name plus the order amount, or the bare
					// amount when the name is empty.
					mRow_prepay_style.setVisibility(View.GONE);
					if (!StringUtil.isEmpty(_data.getOrderPayTypeName())) {
						mFinalPayStyle = _data.getOrderPayTypeName() + ": " + StringUtil.formatDouble(_data.getOrderAmount());
					} else {
						mFinalPayStyle = StringUtil.formatDouble(_data.getOrderAmount());
					}
				}
			}else {
				mRow_pay_style.setVisibility(View.VISIBLE);
				if (!StringUtil.isEmpty(_data.getOrderPayTypeName()))
					mFinalPayStyle = _data.getOrderPayTypeName() + ": " + StringUtil.formatDouble(_data.getOrderAmount());
				else
					mFinalPayStyle = StringUtil.formatDouble(_data.getOrderAmount());
			}

			// An empty result shows a placeholder instead of leaving the text blank.
			if(!StringUtil.isEmpty(mFinalPayStyle))
			{
				mPayStyle.setText(mFinalPayStyle);
			}
			else
			{
				mPayStyle.setText(" -- ");
			}
			
		}
		
		
		MallOrderExtmDTO mOrderExtmDTO = _data.getOrderExtm();
		if (mOrderExtmDTO != null) {
			String mOrderPhone =  mOrderExtmDTO.getMobilePhone();
			if(!StringUtil.isEmpty(mOrderPhone)){
				// Masks every digit that has at least three digits before it and four after it, so
				// an 11-digit number such as 13812345678 becomes 138****5678. A number of seven
				// digits or fewer is left unchanged.
				mOrderPhone = mOrderPhone.replaceAll("(?<=\\d{3})\\d(?=\\d{4})", "*");
				mRecieverPhoneNumber.setText("手机号 : " + mOrderPhone);
			} else
				mRecieverPhoneNumber.setText("手机号 : 无");
			// The receiver's address goes into the second receiver text view, under the same id
			// label used elsewhere.
			if(!StringUtil.isEmpty(mOrderExtmDTO.getAddress())){
				mRecieverIdNumber.setText("宜店号 : " + mOrderExtmDTO.getAddress());
			}else
				mRecieverIdNumber.setText("宜店号 : 无");
		}else{
			mRecieverIdNumber.setText("宜店号"+": 无");
			mRecieverPhoneNumber.setText("手机号"+": 无");
		}
		// Prefers the store name and falls back to the seller's display name. With neither, the
		// text view keeps whatever it already had.
		StoreDTO mStoreDTO = _data.getStoreDTO();
		if (mStoreDTO != null) {
			mStoreName.setText(mStoreDTO.getName());
		}else {
			SellerDTO mSellerDTO = _data.getSellerDTO();
			if (mSellerDTO != null) {
				mStoreName.setText(mSellerDTO.getDisplayName());
			}
		}
		List<MallOrderGoodsDTO> mList = _data.getOrderGoodsList();
		// An empty or null goods list leaves the adapter unset and the total text untouched.
		if (mList != null && mList.size() > 0){
			mGoodsListAdapter.setData(mList);
			mGoodsListAdapter.setInsideItemClickListener(new BillShoppingListInsideList.OnItemClickListen() {
				
				@Override
				public void onClick(MallOrderGoodsDTO orderGoodsDTO) {
					// Only type 3 orders react to item taps, opening the gift detail screen for
					// that goods id. Taps on other types do nothing.
					if (_data != null && _data.getType() != null && _data.getType() == 3){
						Intent intent = new Intent(ActivityMallBillDetail.this, ActivityShoppingGiftDetail.class);
						intent.putExtra("gift_goods_id", orderGoodsDTO.getGoodsId());
						startActivity(intent);
					}
				}
			});
			// A null type is passed to the adapter as 0.
			mGoodsListAdapter.setType(_data.getType() == null ? 0 : _data.getType());
			mGoodsList.setAdapter(mGoodsListAdapter);
			// Resizes the list's height from its items, which is done for the log list as well.
			ListViewUtil.setListViewHeight(mGoodsList);
			// The shown total is recomputed from the goods lines, not taken from the order amount.
			// It can therefore differ from the amount row shown for statuses 21 and 100.
			mTotalPay.setText("¥" + StringUtil.formatDouble(calculateTotalMoney(mList)));
		}
		
		List<MallOrderLogsDTO> mLogList = _data.getOrderLogsList();
		if (mLogList != null && mLogList.size() > 0){
			mOrderLogListAdapter.setData(mLogList);
			
			mOrderLogList.setAdapter(mOrderLogListAdapter);
			ListViewUtil.setListViewHeight(mOrderLogList);
		}
		
		int status = _data.getStatus();
		//等待处理状态，可以支付>>确认下单，可以取消订单>>取消订单
		if (status != 10 && status != 20){
			mContainerChargeBtn.setVisibility(View.GONE);
			mDividerBtns.setVisibility(View.GONE);
		}else {
			mContainerChargeBtn.setVisibility(View.VISIBLE);
			mDividerBtns.setVisibility(View.VISIBLE);
		}
		// Type 2 orders hide the log, receiver and payment sections. This runs last, so it
		// overrides the payment-row visibility chosen earlier.
		if (_data.getType() != null && _data.getType() == 2){
			mContainerGiftLog.setVisibility(View.GONE);
			mContainerReceiver.setVisibility(View.GONE);
			mDividerLogsTop.setVisibility(View.GONE);
			mDividerLogsBottom.setVisibility(View.GONE);
			mDividerReceiver.setVisibility(View.GONE);
			mRow_pay_style.setVisibility(View.GONE);
			mRow_prepay_style.setVisibility(View.GONE);
		}else {
			mContainerGiftLog.setVisibility(View.VISIBLE);
			mContainerReceiver.setVisibility(View.VISIBLE);
			mDividerLogsTop.setVisibility(View.VISIBLE);
			mDividerLogsBottom.setVisibility(View.VISIBLE);
			mDividerReceiver.setVisibility(View.VISIBLE);
		}
		// Removing the loading view here covers both entry paths: data passed in the intent and
		// data fetched by number.
		removeLoadView();
	}

	/**
	 * 获得购物清单总价
	 * @param list
	 * @return
	 */
	private double calculateTotalMoney(List<MallOrderGoodsDTO> list)
	{
		// Sums unit price times quantity for each goods line and skips lines with a null unit
		// price. Example: 12.5 × 2 plus 3 × 1 gives 28.0. An empty list returns 0.
		double totalPay = 0;
		for (MallOrderGoodsDTO mallOrderGoodsDTO : list)
		{
			if (mallOrderGoodsDTO.getUnitPrice() != null)
			{
				totalPay += mallOrderGoodsDTO.getUnitPrice() * mallOrderGoodsDTO.getQuantity();
			}
		}
		return totalPay;
	}
	/**
	 * 根据订单号获取订单数据
	 * @param orderNum
	 */
	private void getOrderDtoByNo(final String orderNum)  {
		
		// process runs the blocking service lookup. callback and error receive the outcome through
		// the ServiceRequest machinery started at the end.
		ServiceRequest<MallOrderDTO> request = new ServiceRequest<MallOrderDTO>() {

			@Override
			public MallOrderDTO process() {
				MallOrderService mallOrderService = ServiceFactory.getInstance()
						.getService(MallOrderService.class);
				return mallOrderService
						.getMallOrderInfoByOrderNo(orderNum);
			}

			@Override
			public void callback(MallOrderDTO h) {
				// The loading view goes away before either outcome, so both the render and the
				// finish path start from a cleared screen.
				removeLoadView();
				if (h != null){
					// mData is stored before rendering so that later clicks act on the fetched
					// order.
					mData = h;
					setViews(h);
				}else
				{
					// A null result means no order matches the number: the screen closes and shows
					// a short toast.
					finish();
					Toast.makeText(ActivityMallBillDetail.this, "无订单!", Toast.LENGTH_SHORT).show();
				}
				
			}
			
			@Override
			public void error(Exception e) {
				super.error(e);
				// A failed request leaves the activity open and switches to the base class's
				// failure view instead of closing.
				getDataFailView();
			}
		};
		startServiceRequest(request);
	}
	
	private void cancelBill(final long orderId, final String reason){
		// The show is guarded so a second cancel while the first is running does not show the
		// dialog twice.
		if (mProgress != null && !mProgress.isShowing())
			mProgress.show();
		
		ServiceRequest<Void> request = new ServiceRequest<Void>() {

			@Override
			public Void process() {
				MallOrderService mallOrderService = ServiceFactory.getInstance().getService(MallOrderService.class);
				// The reason text built in onClick is sent with the order id. The call returns
				// nothing, so success is signalled only by callback being reached.
				mallOrderService.cancelMallOrderByCustomer(orderId, reason);
				return null;
			}

			@Override
			public void callback(Void h) {
				if (mProgress != null && mProgress.isShowing())
					mProgress.dismiss();
				// Disables both buttons and relabels cancel, so the order cannot be paid or
				// cancelled again from this screen.
				changeBtnStatus();
				// Marks the result as OK so the screen that launched this one can tell a
				// cancellation happened.
				setResult(RESULT_OK);
				// The confirmation names the order number when mData is known, otherwise it shows
				// a generic success message. Its confirm button only closes the dialog.
				if (mData != null)
					mDialogUtil.showAlertDialog("提示", "您的 " + mData.getOrderNo() + " 号订单已按照您的要求取消，如果需要，请重新下单.", "确定",null, new DialogUtil.DialogAlertListener() {

						@Override
						public void onCancelClick(Dialog dialog) {
						}

						@Override
						public void onConfirmClick(Dialog dialog) {
							dialog.dismiss();
						}

						@Override
						public void onCancel(DialogInterface dialog) {
							
						}
					});
				else
					mDialogUtil.showAlertDialog("提示", "取消成功", "确定",null, new DialogUtil.DialogAlertListener() {
						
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
			
			@Override
			public void error(Exception e) {
				super.error(e);
				if (mProgress != null && mProgress.isShowing())
					mProgress.dismiss();
				// The exception's toString is shown to the user as is. The buttons stay enabled,
				// so cancelling can be tried again.
				mDialogUtil.showAlertDialog("提示", e.toString(), "确定",null, new DialogUtil.DialogAlertListener() {
					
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
		};
		startServiceRequest(request);
		
	}
	
	private void changeBtnStatus(){
		// Disables both buttons and relabels the cancel button as cancelled.
		if (mBtnCancelBill != null && mBtnCancelBill != null){
			mBtnCancelBill.setEnabled(false);
			mBtnCancelBill.setText("已取消");
			mBtnCharge.setEnabled(false);
		}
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
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	private void toWebClientPay(MallOrderDTO dto){
		DeviceInfoUtil mDeviceInfoUtil = new DeviceInfoUtil(this);
		String mDeviceId = mDeviceInfoUtil.getDeviceId();
		CustomerDTO mCustomer = (CustomerDTO) FileSave.getInstance().getCacheDataByName(CustomerDTO.class, new OperateDB(this));
		String mIdentityId = mCustomer.getPhoneNumber();
		String mServerUrlStr = mPreferenceUtil.getString("SERVER_URL", "http://apitest.example:8080");
		Uri mServerUrl = Uri.parse(mServerUrlStr);
		mServerUrlStr = mServerUrl.getScheme() + "://" + mServerUrl.getAuthority() + mServerUrl.getPath().replace(mServerUrl.getLastPathSegment() + "/", "");
		Uri mAlipayUrl = Uri.parse(mServerUrlStr).buildUpon()
				.appendEncodedPath("pay")
				.appendEncodedPath("yipay")
				.appendEncodedPath("mobile_pay")
				.appendQueryParameter("pay_orderid", dto.getId() + "")
				.appendQueryParameter("pay_identityid", mIdentityId)
				.appendQueryParameter("pay_other", mDeviceId)
				.build();
		Intent intent1 = new Intent(ActivityMallBillDetail.this, YiDianWebView.class);
		intent1.putExtra("url", mAlipayUrl.toString());
		intent1.putExtra("mode", "pay");	
		startActivity(intent1);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Sends the current order with from_tag 2 and request code 132. onActivityResult
		// re-renders only when that screen answers with result code 133.
		case R.id.btn_charge:
		{
			//支付
			Intent intent = new Intent(this, ActivityConfirmBuyGift.class);
			intent.putExtra("from_tag", 2);
			intent.putExtra(MallOrderDTO.class.getName(), mData);
			startActivityForResult(intent, 132);
			
			
		}
			break;
		case R.id.btn_cancel_bill:
		{
			//取消
			mDialogUtil.showAlertDialog("提示", "确定取消订单吗?", "暂不取消", "立即取消", new DialogUtil.DialogAlertListener() {

				@Override
				public void onConfirmClick(Dialog dialog) {
					dialog.dismiss();
				}

				@Override
				public void onCancelClick(Dialog dialog) {
					dialog.dismiss();
					// The reason names the cached customer's phone number when one is stored, and
					// otherwise uses a plain cancellation text.
					CustomerDTO mCustomerDTO = (CustomerDTO)mSave.getCacheDataByName(CustomerDTO.class, new OperateDB(getApplicationContext()));
					String mPhoneNum = mCustomerDTO.getPhoneNumber();
					if (!StringUtil.isEmpty(mPhoneNum))
						cancelBill(mData.getId(), "订单被 手机号为" + mPhoneNum + " 的用户取消");
					else
						cancelBill(mData.getId(), "订单取消");
				}

				@Override
				public void onCancel(DialogInterface dialog) {
					
				}
			});
		}
			break;
		// Tapping the store name opens an app-specific URI with the store's id as a query
		// parameter, using a slide-in animation. Orders shown by seller only, without a store, do
		// nothing here.
		case R.id.store_name:
			if (mData != null){
				StoreDTO storeDTO = mData.getStoreDTO();
				if (storeDTO != null){
					Intent intent = new Intent();
					Uri uri = Uri.parse("yidian://store?storeid="+storeDTO.getId());
					intent.setData(uri);
					startActivity(intent);
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 132 with result code 133 is handled. The returned extra replaces mData and
		// the whole screen is rendered again, including status-based button visibility.
		if(requestCode==132&&resultCode==133)
		{
			Serializable extra = data.getSerializableExtra(MallOrderDTO.class.getName());
			mData = (MallOrderDTO)extra;
			setViews(mData);
		}
	}
	@Override
	public void handleData(Message msg) {}
}
