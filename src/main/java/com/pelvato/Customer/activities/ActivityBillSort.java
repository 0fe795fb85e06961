/*
 * Shows the customer's mall orders as a paged, pull-to-refresh list filtered by order type, time
 * and status, and lets the user open, browse stores from, or cancel an order. The "type" extra
 * fixes which order type ids may be queried. The "store_id" extra optionally narrows the query to
 * one store. On creation getQueryList fetches the filter options and builds three drop-down
 * popups. Choosing a popup item stores the chosen id in orderType, orderTime or orderStatus and
 * reloads page 1 through getBillList. getBillList turns the type into typeIdList, pages with
 * mPageIndex and PAGE_SIZE, and either replaces or appends the adapter's data.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.mall.contract.dto.MallOrderDTO;
import com.x.mymall.mall.contract.dto.MallOrderGoodsDTO;
import com.x.mymall.mall.contract.dto.MallOrderSearchDTO;
import com.x.mymall.mall.contract.service.MallOrderService;
import com.pelvato.CustomUtil.Data.IdAndData;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshBase;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.ShoppingTradeListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

//全部 分类
public class ActivityBillSort extends BaseActivity {

	private PullToRefreshListView mListBill;
	private RelativeLayout mDefaultPage;
	private ImageView mDefaultImage;
	private TextView mTvDefault,mTvDefaultTwo;
	private FileSave mSave;
	private RelativeLayout  mContainerError,mContainerOrderType,mContainerOrderTime,mContainerOrderStatus;
	private LinearLayout mContainerTopQuery;

	private TextView mTvOrderTypeName,mTvOrderTimeName,mTvOrderStatusName,mTvErrorMessge;
	/**
	 * Next page to request on load-more. A refresh that returns a full page leaves it at 2, and
	 * each later full page adds one.
	 */
	private int mPageIndex = 1;
	//以下是查询参数
	private int orderStatus = 0;
	private int orderType = 0;
	private int orderTime = 0;
	/**
	 * Labels for the filter header. setTopViewWords copies them into the header after every list
	 * response.
	 */
	private String mOrderTypeName = "全部类型";
	private String mOrderTimeName = "全部时间";
	private String mOrderStatusName = "全部状态";

	private ShoppingTradeListAdapter mBillShoppingListAdapter;
	private DialogUtil mDialogUtil;
	private Dialog mProgress;
	/**
	 * Order most recently confirmed for cancellation. The success dialog reads its order number.
	 */
	private MallOrderDTO mMallOrderDTO;


	/**
	 * Buttons of the list item being cancelled. They are kept so changeBtnStatus can disable them
	 * once the server call succeeds.
	 */
	private Button mItemCancelBtn,mItemConfirmBtn;

	private PopupWindow mPopupType,mPopupTime,mPopupStatus;
	/**
	 * Defaults to -1 when the extra is absent, and getBillList then sends a null store to query
	 * across stores.
	 */
	private long mStoreId;

	/**
	 * VOURCH_ORDER limits queries to type id 4 and SHOP_ORDER to ids 2 and 3. Any other value,
	 * including the -1 default, allows 2, 3 and 4.
	 */
	private int mType ;

	public static final int VOURCH_ORDER = 1;
	public static final int SHOP_ORDER = 2;

	/**
	 * A response with at least this many orders is treated as meaning another page may exist.
	 */
	public static final int  PAGE_SIZE = 20;

	/**
	 * Shows the empty-state page and makes its text a tap target that onClick (tv_default) answers
	 * with a reload. The views are looked up again on every call.
	 */
	private void setDefaultPageInfo(){
		mDefaultPage = (RelativeLayout) findViewById(R.id.common_default_page);
		mDefaultImage = (ImageView) findViewById(R.id.iv_default);
		mTvDefault = (TextView) findViewById(R.id.tv_default);
		mTvDefaultTwo = (TextView) findViewById(R.id.tv_default_two);

		mDefaultPage.setVisibility(View.VISIBLE);
		mDefaultImage.setImageResource(R.drawable.default_page_many);
		mTvDefault.setText("暂无订单记录,点击刷新");
		mTvDefault.setOnClickListener(this);

	}


	@Override
	public int setLayout() {
		isNeedLoadView = true;
		return R.layout.activity_bill_sort;
	}

	@Override
	public void handleData(Message msg) {



	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLoadingView();
		mBack.setVisibility(View.VISIBLE);

		Intent intent = getIntent();

		// The -1 defaults select the "all stores" and "all types" behaviour described on the
		// fields.
		mStoreId = intent.getLongExtra("store_id",-1L);
		mType = intent.getIntExtra("type",-1);

		mDialogUtil = new DialogUtil(this);
		mBillShoppingListAdapter = new ShoppingTradeListAdapter(this);
		mProgress = mDialogUtil.progressAnimDialog("正在载入...");

		mSave = FileSave.getInstance();

		// Created before initViews because initViews starts a refresh whose listener reaches
		// getBillList, and getBillList writes to this list.
		typeIdList = new ArrayList<Integer>();

		initViews();
		// Until this request succeeds the three popups stay null, and tapping a filter header only
		// shows a toast.
		getQueryList();

		if(mType == VOURCH_ORDER ){
			mTitle.setText("购卡订单");
		}else if(mType ==  SHOP_ORDER ){
			mTitle.setText("宜商店订单");
		}


	}

	/**
	 * Type ids sent with the next order query. getBillList rebuilds it on each call from its
	 * orderType argument.
	 */
	ArrayList<Integer> typeIdList ;

	/**
	 * Example: with mType SHOP_ORDER the list becomes [2, 3], and with mType -1 it becomes [2, 3,
	 * 4].
	 */
	private void initTypeId(){
		typeIdList.clear();
		if(mType == VOURCH_ORDER){
			typeIdList.add(4);
		}else if(mType == SHOP_ORDER){
			typeIdList.add(2);
			typeIdList.add(3);
		}else{
			typeIdList.add(2);
			typeIdList.add(3);
			typeIdList.add(4);
		}
	}

	/**
	 * Stays false until the activity restarts or receives an activity result. While it is false, a
	 * refresh that returns orders scrolls the list back to the top.
	 */
	private boolean isOverCreated = false;

	@Override
	protected void onRestart() {
		super.onRestart();
		isOverCreated = true;
	}


	private void initViews() {
		mContainerOrderType = (RelativeLayout) findViewById(R.id.container_order_type);
		mContainerOrderTime = (RelativeLayout) findViewById(R.id.container_order_time);
		mContainerOrderStatus = (RelativeLayout) findViewById(R.id.container_order_status);
		mContainerError = (RelativeLayout) findViewById(R.id.container_error);
		mTvErrorMessge = (TextView) findViewById(R.id.tv_error);

		mTvOrderTypeName = (TextView) findViewById(R.id.tv_type_name);
		mTvOrderTimeName = (TextView) findViewById(R.id.tv_time_name);
		mTvOrderStatusName = (TextView) findViewById(R.id.tv_status_name);

		mContainerTopQuery = (LinearLayout) findViewById(R.id.container_top_query);

		mContainerOrderType.setOnClickListener(this);
		mContainerOrderTime.setOnClickListener(this);
		mContainerOrderStatus.setOnClickListener(this);

		mListBill = (PullToRefreshListView) findViewById(R.id.list_bill);
		mListBill.setLoadMoreView(this,-1,null,null);

		mListBill.setAdapter(mBillShoppingListAdapter);


		// The detail screen is started with request code 115, and a RESULT_OK from it makes
		// onActivityResult reload page 1.
		mBillShoppingListAdapter.setOnTradeListener(new ShoppingTradeListAdapter.OnTradeItemClickListener() {
			@Override
			public void onClick(MallOrderDTO order) {
				Intent intent = new Intent(ActivityBillSort.this,ActivityMallBillDetail.class);
				intent.putExtra("order_number",order.getOrderNo());
				intent.putExtra(MallOrderDTO.class.getName(),order);
				startActivityForResult(intent,115);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});

		mBillShoppingListAdapter.setOnStoreListener(new ShoppingTradeListAdapter.OnStoreEntryClickListener() {
			@Override
			public void onClick(StoreDTO store) {
				Intent intent = new Intent();
				// No target class is named, so the store is opened by whichever activity handles
				// this yidian URI.
				intent.setData(Uri.parse("yidian://store?storeid="+store.getId()));
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});

		mBillShoppingListAdapter.setOnDetailClickListener(new ShoppingTradeListAdapter.OnGoodsDetailClickListener() {
			@Override
			public void onClick(MallOrderGoodsDTO goods) {
				Intent intent = new Intent(ActivityBillSort.this,ActivityShoppingGiftDetail.class);
				intent.putExtra("gift_goods_id",goods.getGoodsId());
				startActivity(intent);
			}
		});

		mBillShoppingListAdapter.setOnCancelBillListener(new ShoppingTradeListAdapter.OnBillCancelListener() {
			@Override
			public void onClick(final MallOrderDTO order, Button cancel, Button confirm) {

				mItemCancelBtn = cancel;
				mItemConfirmBtn = confirm;

				// Only the onCancelClick callback sends the cancellation. onConfirmClick just
				// closes the dialog.
				mDialogUtil.showAlertDialog("提示", "确定取消订单吗?",
						"暂不取消", "立即取消", new DialogUtil.DialogAlertListener() {
					@Override
					public void onConfirmClick(Dialog dialog) {
						dialog.dismiss();
					}

					@Override
					public void onCancelClick(Dialog dialog) {
						dialog.dismiss();
						// If the cached customer has a phone number it is written into the
						// cancellation remark, and otherwise a plain remark is sent.
						String phoneNum = ((CustomerDTO)mSave.getCacheDataByName(CustomerDTO.class,new OperateDB(ActivityBillSort.this))).getPhoneNumber();

						// Set before the request so the success callback can name this order.
						mMallOrderDTO = order;
						if(!StringUtil.isEmpty(phoneNum)){
							cancelBill(order.getId(),"订单被 手机号为"+phoneNum+" 的用户取消");
						}else{
							cancelBill(order.getId(),"订单取消");
						}
					}

					@Override
					public void onCancel(DialogInterface dialog) {

					}
				});
			}
		});

		mListBill.setOnRefreshAndPullListener(new PullToRefreshBase.OnRefreshAndPullListener<ListView>() {
			@Override
			public void onRefreshAndPull(final PullToRefreshBase<ListView> refreshView, boolean isRefresh) {
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				getBillList(orderType,isRefresh);

			}
		});

		// Starts the first load as soon as the screen opens.
		mListBill.setRefreshing();

	}

	/**
	 * A non-empty message shows the empty-state page and hides the list. An empty or null message
	 * hides the error container and the empty page and shows the list again.
	 */
	private void setErrorContainer(String errorMessage){

		if(!StringUtil.isEmpty(errorMessage)){
			setDefaultPageInfo();
			mTvErrorMessge.setText(errorMessage);
			mListBill.setVisibility(View.GONE);

		}else{
			mContainerError.setVisibility(View.GONE);
			mListBill.setVisibility(View.VISIBLE);
			// mDefaultPage is only assigned by setDefaultPageInfo, so it is null until a refresh
			// has come back empty.
			if (mDefaultPage != null) mDefaultPage.setVisibility(View.GONE);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned result stops later refreshes from scrolling to the top.
		isOverCreated = true;
		switch (requestCode) {
		case 115:
			if(resultCode == RESULT_OK){
				getBillList(orderType,true);
			}
			break;
		case 132:
			if(resultCode == 133){
				// The pay_type value is used as the type filter for this single reload. The
				// orderType field is left unchanged, so the next pull uses the earlier type again.
				// Example: pay_type 3 queries only type id 3.
				int payType = data.getIntExtra("pay_type",-1);
				if(payType != -1){
					getBillList(payType,true);
				}else{
					Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}

	private void changeBtnStatus(){
		if(mItemCancelBtn != null && mItemConfirmBtn != null){
			mItemCancelBtn.setEnabled(false);
			mItemCancelBtn.setText("已取消");
			mItemConfirmBtn.setEnabled(false);
		}
	}


	/**
	 * Shows the progress dialog and asks the order service to cancel the order. On success it only
	 * disables the item's buttons and shows a dialog, and the list itself is not reloaded. On
	 * failure it shows the exception message.
	 */
	private void cancelBill(final long orderId,final String remark){

		// The isShowing check keeps an already visible progress dialog from being shown a second
		// time.
		if(mProgress!=null&&!mProgress.isShowing()){
			mProgress.show();
		}


		startServiceRequest(new ServiceRequest<Void>() {
			@Override
			public Void process() {
				ServiceFactory.getInstance().getService(MallOrderService.class).cancelMallOrderByCustomer(orderId,remark);
				return null;
			}

			@Override
			public void callback(Void result) {

				if(mProgress!=null&&mProgress.isShowing()){
					mProgress.dismiss();
				}

				changeBtnStatus();

				if(mMallOrderDTO!=null){

					mDialogUtil.showAlertDialog("提示", "您的 "+mMallOrderDTO.getOrderNo()+" 号订单已按照您的要求取消，如果需要，请重新下单.", "确定", null, new DialogUtil.DialogAlertListener() {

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

				}else{
					mDialogUtil.showAlertDialog("提示", "取消成功", "确定", null, new DialogUtil.DialogAlertListener() {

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


			}

			@Override
			public void errorWithCode(Exception e, int statusCode) {
				super.errorWithCode(e, statusCode);

				if(mProgress!=null&&mProgress.isShowing()){
					mProgress.dismiss();
				}

				mDialogUtil.showAlertDialog("提示", e.getMessage(), "确定", null, new DialogUtil.DialogAlertListener() {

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
		});
	}

	/**
	 * 获得订单列表,调用之前需要判断类型。
	 *
	 */
	private void getBillList(int orderType,final boolean isRefresh){

		// This orderType parameter hides the field of the same name. 0 restores the mode defaults
		// from initTypeId, and 2, 3 or 4 query only that id. Any other value keeps typeIdList from
		// the previous call.
		if(orderType == 0){

			initTypeId();


		}else if(orderType == 2){

			typeIdList.clear();
			typeIdList.add(2);


		}else if(orderType == 3){
			typeIdList.clear();
			typeIdList.add(3);

		}else if(orderType == 4){

			typeIdList.clear();
			typeIdList.add(4);

		}

		// The background request reads this copy, so changes to typeIdList made while the request
		// is in flight do not reach it.
		final ArrayList<Integer> requestTypeIds = new ArrayList<Integer>(typeIdList);

		startServiceRequest(new ServiceRequest<ArrayList<MallOrderDTO>>() {
			@Override
			public ArrayList<MallOrderDTO> process() {

				MallOrderService mallOrderService = ServiceFactory.getInstance().getService(MallOrderService.class);

				// Example: a refresh always asks for page 1, and a load-more after two full pages
				// asks for page 3.
				int tempPageIndex = !isRefresh ? mPageIndex : 1;

				if(mStoreId == -1){

					return new ArrayList<MallOrderDTO>(mallOrderService.getMyMallOrderListInStoreForTypeList(null,tempPageIndex, PAGE_SIZE,orderStatus,requestTypeIds,orderTime));
				}else{
					return new ArrayList<MallOrderDTO>(mallOrderService.getMyMallOrderListInStoreForTypeList(mStoreId,tempPageIndex, PAGE_SIZE, orderStatus,requestTypeIds,orderTime));

				}

			}

			@Override
			public void callback(ArrayList<MallOrderDTO> tempList) {

				if(isRefresh){
					// A refresh response removes the loading view that onCreate set up.
					removeLoadView();

				}
				if(mProgress != null && mProgress.isShowing()){
					mProgress.dismiss();
				}
				// Ends the pull animation so the list can be pulled again.
				if(mListBill.isRefreshing()){
					mListBill.onRefreshComplete();
				}
				// Updates the header whether or not orders came back, so the type and time labels
				// chosen in a popup appear at this point.
				setTopViewWords();
				if(tempList != null && tempList.size()>0){

					// Example: a refresh that returns 20 orders resets the page to 1 and then
					// increments it to 2. A later load-more that returns 7 orders leaves the page
					// unchanged and marks the list as ended.
					if(tempList.size() >= PAGE_SIZE){
						mPageIndex = isRefresh ? 1 : mPageIndex;
						mPageIndex++;
						mListBill.setIsEnd(false);
					}else{

						mListBill.setIsEnd(true);
					}

					if(isRefresh){
						mBillShoppingListAdapter.setData(tempList);
						mBillShoppingListAdapter.notifyDataSetChanged();
					}else{
						// Clears the load-more running state before the new page is appended to
						// the current data.
						mListBill.setRunning(false);
						mBillShoppingListAdapter.addData(tempList);
					}

					// Scrolling is skipped once isOverCreated is set, so returning from another
					// screen keeps the user's position.
					if(!isOverCreated){
						if(isRefresh){
							((ListView)mListBill.getRefreshableView()).smoothScrollToPosition(0);
						}
					}

					setErrorContainer(null);

				}else{
					// An empty refresh shows the "no orders" page, while an empty load-more only
					// marks the list as ended.
					if(isRefresh){

						setErrorContainer("没有相关订单");
					}else{
						mListBill.setIsEnd(true);
					}


				}

			}

			@Override
			public void errorWithCode(Exception e, int statusCode) {
				super.errorWithCode(e, statusCode);
				if(mProgress != null && mProgress.isShowing()){
					mProgress.dismiss();
				}
				if(mListBill.isRefreshing()){
					mListBill.onRefreshComplete();
				}
				// Only a failed refresh switches to the failure view. A failed load-more keeps the
				// orders already shown.
				if(isRefresh){
					getDataFailView();
				}

				// Status code -1 is reported as no network, and any other failure shows the
				// exception's own message.
				if(statusCode == -1){
					Toast.makeText(getApplication(), "网络连接不可用", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getApplication(), e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void getQueryList() {

		if(mProgress != null && !mProgress.isShowing()){
			mProgress.show();
		}
		startServiceRequest(new ServiceRequest<MallOrderSearchDTO>() {
			@Override
			public MallOrderSearchDTO process() {
				return ServiceFactory.getInstance().getService(MallOrderService.class).getOrderSearchCondition();
			}

			@Override
			public void callback(MallOrderSearchDTO result) {
				if(mProgress != null && mProgress.isShowing()){
					mProgress.dismiss();
				}
				// If the result is null the popups are not built, and the filter headers keep
				// showing the network toast.
				if(result != null){
					setTopData(result);
				}
			}

			@Override
			public void errorWithCode(Exception e, int statusCode) {
				super.errorWithCode(e, statusCode);
				if(mProgress != null && mProgress.isShowing()){
					mProgress.dismiss();
				}


			}
		});
	}

	/**
	 * Builds the status, time and type popups from the server's search conditions.
	 */
	private void setTopData(MallOrderSearchDTO result) {

		initPopupStatus(result.getMallOrderStatus());
		initPopupTime(result.getMallOrderTime());
		initPopupType(result.getMallOrderType());

	}

	private void initPopupType(Map<Integer, String> typeMap) {
		// In voucher mode the header reads the stored-value-card label in place of "all types".
		// The popup's first entry still says "全部类型", and its id 0 still resolves to type id 4
		// through initTypeId.
		if(mType  == VOURCH_ORDER ){
			mOrderTypeName = "储值卡订单";
		}
		mPopupType = mDialogUtil.popupWindowDialog(mContainerOrderType, null, convertMapToList(1,typeMap,"全部类型"), new DialogUtil.OnPopupItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				IdAndData idAndData = (IdAndData) parent.getAdapter().getItem(position);
				// The chosen entry's id becomes the type filter used by every later reload, and id
				// 0 means all types allowed for the current mode.
				orderType = idAndData.intId;
				mOrderTypeName = idAndData.data;

				if(mProgress != null && !mProgress.isShowing()){
					mProgress.show();
				}
				getBillList(orderType,true);
				mPopupType.dismiss();
			}
		});
	}

	private void initPopupStatus(Map<Integer, String> statusMap) {

		// The first entry's label is the status name at the time the popup is built, which is the
		// "all" default because this runs before any choice is made.
		mPopupStatus = mDialogUtil.popupWindowDialog(mContainerOrderStatus, null, convertMapToList(2,statusMap,mOrderStatusName), new DialogUtil.OnPopupItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				IdAndData idAndData = (IdAndData) parent.getAdapter().getItem(position);
				orderStatus = idAndData.intId;

				// Unlike the type and time popups, the status label is updated right away, without
				// waiting for the list response.
				mTvOrderStatusName.setText(idAndData.data);

				mOrderStatusName = idAndData.data;

				if(mProgress != null && !mProgress.isShowing()){

					mProgress.show();
				}

				getBillList(orderType,true);
				mPopupStatus.dismiss();

			}
		});

	}

	private void initPopupTime(Map<Integer, String> timeMap) {

		// Choosing a time entry sets orderTime and reloads page 1 with the current type and status
		// filters.
		mPopupTime = mDialogUtil.popupWindowDialog(mContainerOrderTime, null, convertMapToList(2,timeMap,mOrderTimeName), new DialogUtil.OnPopupItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				IdAndData idAndData = (IdAndData) parent.getAdapter().getItem(position);
				orderTime = idAndData.intId;
				mOrderTimeName = idAndData.data;

				if(mProgress != null && !mProgress.isShowing()){

					mProgress.show();
				}
				getBillList(orderType,true);
				mPopupTime.dismiss();

			}
		});
	}

	private void setTopViewWords() {
		mTvOrderTypeName.setText(mOrderTypeName);
		mTvOrderStatusName.setText(mOrderStatusName);
		mTvOrderTimeName.setText(mOrderTimeName);

	}

	/**
	 * Returns null for a null or empty map. Otherwise it returns an entry with id 0 labelled
	 * first, followed by the map's entries in the map's iteration order. When type is 1 the
	 * entries are also filtered by mType. Example: with SHOP_ORDER and map {2:a, 3:b, 4:c} the
	 * result is [(0, first), (2, a), (3, b)].
	 */
	private ArrayList<IdAndData>  convertMapToList(int type,Map<Integer, String> map,String first){

		if(map != null && map.size() > 0){
			ArrayList<IdAndData> list = new ArrayList<IdAndData>();
			Iterator<Map.Entry<Integer, String>> it = map.entrySet().iterator();
			boolean firstFlage = true;
			while (it.hasNext()) {
				// The id 0 entry is added only once, at the front, and the empty-map check above
				// ensures this branch is reached.
				if(firstFlage){
					list.add(new IdAndData(0, first));
					firstFlage = false;
				}
				Map.Entry<java.lang.Integer, java.lang.String> entry = it
						.next();
				int id = entry.getKey();
				String data;

				if(type == 1 ){
					if(mType == VOURCH_ORDER ){
						if(id == 4){
							data = entry.getValue();
							list.add(new IdAndData(id, data));
						}


					}else if(mType == SHOP_ORDER){

						if(id == 2 || id == 3){
							data = entry.getValue();
							list.add(new IdAndData(id, data));
						}

					}else{
						data = entry.getValue();
						list.add(new IdAndData(id, data));
					}

				}else{
					data = entry.getValue();
					list.add(new IdAndData(id, data));
				}

			}
			return list;
		}

		return null;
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
		case R.id.container_order_type:
			// The popup stays null until getQueryList has succeeded.
			if(mPopupType != null){
				mPopupType.showAsDropDown(mContainerOrderType);
				mPopupType.update();
			}else{
				Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.container_order_time:
			if(mPopupTime != null){
				mPopupTime.showAsDropDown(mContainerOrderTime);
				mPopupTime.update();
			}else{
				Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.container_order_status:
			if(mPopupStatus != null){
				mPopupStatus.showAsDropDown(mContainerOrderStatus);
				mPopupStatus.update();
			}else{
				Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
			}
			break;
			//刷新页面
		case R.id.tv_default:
			PrintUtils.toastShort(this, "玩命加载中...");
			if(mProgress!=null&&!mProgress.isShowing()){
				mProgress.show();
			}
			getBillList(orderType,true);
			break;
		default:
			break;
		}
	}

}
