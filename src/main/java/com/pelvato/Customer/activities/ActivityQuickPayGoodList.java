/*
 * Shows the goods of a quick-pay order as a list, with a count and a money total. onCreate takes
 * either a ReceiptsOrderDTO extra, which goes to setData, or an "order_id" long extra, which goes
 * to needQueryGoodsByOrderId to load the goods over the network. With neither, it toasts and
 * finishes. setView fills the shared adapter and sums the total, and onViewImp binds each row. An
 * empty query result swaps the content for a default page whose text, when tapped, runs the query
 * again with mOrderId.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderGoodsDTO;
import com.x.mymall.receipts.contract.service.AppReceiptsOrderService;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.CommonAdapter.CommonSingleItemAdapter;
import com.pelvato.CustomUtil.util.CommonAdapter.CommonViewHolder;
import com.pelvato.CustomUtil.util.CommonAdapter.OnViewImp;
import com.pelvato.CustomUtil.util.ListViewUtil;
import com.pelvato.CustomUtil.util.NetWorkUtil;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.R;
import com.pelvato.Customer.Views.CommonDefaultPageFrameLayout;

import java.util.ArrayList;

/**
 * 小额支付订单商品列表
 * 
 */
public class ActivityQuickPayGoodList extends BaseActivity implements OnViewImp {
	private TextView mTvGoodsCount;
	private TextView mTvGoodsTotalAmount;
	private ListView mGoodsList;
	private CommonSingleItemAdapter mAdapter;
	/**
	 * Order to query, or -1 when unknown; -1 is the default given to getLongExtra in onCreate and
	 * the value onClick tests before retrying.
	 */
	private long mOrderId;
	private RelativeLayout mLLcontent;
	/**
	 * Loading dialog, shown before each query and dismissed in setData or in the request
	 * callbacks.
	 */
	private Dialog mProgress;
	private DialogUtil mDialogUtil;
	private CommonDefaultPageFrameLayout mDefaultPage;
	private ImageView mDefaultImage;
	private TextView mTvDefault;
	private TextView mTvDefaultTwo;


	@Override
	public int setLayout() {
		return R.layout.activity_quick_pay_goods_list;
	}

	/**
	 * 设置默认页面
	 */
	private void setDefaultPageInfo() {
		// These views are found here rather than in initView, so mDefaultPage stays null until the
		// first empty result; setView checks for that null before hiding it.
		mDefaultPage = (CommonDefaultPageFrameLayout) findViewById(R.id.common_default_page);
		mDefaultImage = (ImageView) findViewById(R.id.iv_default);
		mTvDefault = (TextView) findViewById(R.id.tv_default);
		mTvDefaultTwo = (TextView) findViewById(R.id.tv_default_two);
		mDefaultPage.setVisibility(View.VISIBLE);
		mDefaultImage.setImageResource(R.drawable.default_page_many);
		mTvDefault.setText("您没有选购商品哦，点击刷新");
		// A tap goes to onClick's tv_default case, which retries the query.
		mTvDefault.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitle.setText("商品列表");
		mBack.setText("付款");
		mBack.setVisibility(View.VISIBLE);
		// The adapter starts with no data and calls back into this activity's onViewImp to bind
		// each item_quick_pay_goods row.
		mAdapter = new CommonSingleItemAdapter(this, null,R.layout.item_quick_pay_goods, this);
		mDialogUtil = new DialogUtil(this);
		mProgress = mDialogUtil.progressAnimDialog("正在加载中...");
		Intent intent = getIntent();
		ReceiptsOrderDTO orderDTO = (ReceiptsOrderDTO) intent
				.getSerializableExtra(ReceiptsOrderDTO.class.getName());
		// The id is read even when a DTO is present; setData may later overwrite it with the DTO's
		// own id.
		mOrderId = intent.getLongExtra("order_id", -1);
		// Must run before setData or the query, because setView and the error paths use the views
		// it looks up.
		initView();
		if (orderDTO!=null) {
			setData(orderDTO);
		} else {
			if(mOrderId != -1){
				needQueryGoodsByOrderId(mOrderId);
			}else{
				Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
				mLLcontent.setVisibility(View.GONE);
				finish();
			}
		}

	}

	/**
	 * Shows the DTO's goods directly if it has any. Otherwise it stores the DTO's own id in
	 * mOrderId and queries by it.
	 */
	private void setData(ReceiptsOrderDTO orderDTO) {
		// The cast requires getGoodsDTOList to return an ArrayList; any other List type throws
		// ClassCastException here.
		ArrayList<ReceiptsOrderGoodsDTO> tempList = (ArrayList<ReceiptsOrderGoodsDTO>) orderDTO.getGoodsDTOList();
		if (tempList != null && tempList.size() > 0) {
			if (mProgress!=null&&mProgress.isShowing()) {
				mProgress.dismiss();
			}
			setView(tempList);
		} else {
			mOrderId = orderDTO.getId();
			needQueryGoodsByOrderId(orderDTO.getId());

		}
	}

	private void setView(final ArrayList<ReceiptsOrderGoodsDTO> orderGoodsList) {
		mLLcontent.setVisibility(View.VISIBLE);
		if (mDefaultPage != null) {
			mDefaultPage.setVisibility(View.GONE);
		}
		// The count is the number of entries, not the sum of quantities: two entries of quantity 3
		// each show 2.
		mTvGoodsCount.setText(String.valueOf(orderGoodsList.size()));
		mAdapter.setData(orderGoodsList);
		mGoodsList.setAdapter(mAdapter);
		ListViewUtil.setListViewHeight(mGoodsList);
		// Sum of quantity × unit price, e.g. 2 × 3.5 + 1 × 4 = 11.0. An item with a null
		// quantity or unit price adds nothing, as in onViewImp.
		double totalAmount = 0;
		for (int i = 0; i < orderGoodsList.size(); i++) {
			if (orderGoodsList.get(i).getQuantity() != null
					&& orderGoodsList.get(i).getUnitPrice() != null) {
				totalAmount += orderGoodsList.get(i).getQuantity()
						* orderGoodsList.get(i).getUnitPrice();
			}
		}
		mTvGoodsTotalAmount.setText("合计 ¥ "
				+ StringUtil.formatDouble(totalAmount));

	}

	/**
	 * 根据订单id联网查询已选商品
	 * 
	 * @param orderId
	 */
	private void needQueryGoodsByOrderId(final long orderId) {
		// Shown only when not already showing, so repeated refresh taps do not stack it.
		if (mProgress!=null&&!mProgress.isShowing()) {
			mProgress.show();
		}
		startServiceRequest(new ServiceRequest<ArrayList<ReceiptsOrderGoodsDTO>>() {

			@Override
			public ArrayList<ReceiptsOrderGoodsDTO> process() {
				AppReceiptsOrderService service = ServiceFactory.getInstance()
						.getService(AppReceiptsOrderService.class);
				// The service result is copied into an ArrayList to match the request's type; a
				// null list from the service makes this constructor throw NullPointerException.
				return new ArrayList<ReceiptsOrderGoodsDTO>(service.getReceiptsOrderGoodsList(Long.valueOf(orderId)));
			}

			@Override
			public void callback(ArrayList<ReceiptsOrderGoodsDTO> data) {
				if (mProgress!=null&&mProgress.isShowing()) {
					mProgress.dismiss();
				}
				// A null or empty result shows the default page, which offers the refresh text.
				if (data != null && data.size() > 0) {
					setView(data);
				} else {
					setDefaultPageInfo();
					mLLcontent.setVisibility(View.GONE);
				}
			}

			@Override
			public void errorWithCode(Exception e, int code) {
				super.errorWithCode(e, code);
				if (mProgress!=null&&mProgress.isShowing()) {
					mProgress.dismiss();
				}
				
				// On error the content is hidden, but the default page is set up only on an empty
				// result, so no refresh text appears unless one was shown earlier.
				mLLcontent.setVisibility(View.GONE);
			}
			
		});
	}

	@Override
	public void handleData(Message msg) {
	}

	private void initView() {
		mTvGoodsCount = (TextView) findViewById(R.id.tv_goods_totalcount);
		mTvGoodsTotalAmount = (TextView) findViewById(R.id.tv_goods_totalamount);
		mGoodsList = (ListView) findViewById(R.id.lv_goods_list);
		mLLcontent = (RelativeLayout) findViewById(R.id.ll_content);
	}

	@Override
	public void onViewImp(CommonViewHolder holder, Object item, int position) {
		// A null item leaves the row's views as they were.
		if (item != null) {
			// The divider line shows only on the first row.
			if (position == 0) {
				holder.setVisible(R.id.view_line, true);
			} else {
				holder.setVisible(R.id.view_line, false);
			}
			ReceiptsOrderGoodsDTO temp = (ReceiptsOrderGoodsDTO) item;
			if(!StringUtil.isEmpty(temp.getName())){
				holder.setText(R.id.tv_goods_name, temp.getName());
			}else{
				holder.setText(R.id.tv_goods_name, "无名商品");
			}
			// A null price or quantity falls back to zero text instead of formatting, which
			// matches setView skipping such items in the total.
			if(temp.getUnitPrice()!=null){
				holder.setText(R.id.tv_goods_price, "单价 ¥"+ StringUtil.formatDouble(temp.getUnitPrice()));
			}else{
				holder.setText(R.id.tv_goods_price, "单价 ¥0.0");
			}
			if(temp.getQuantity()!=null){
				holder.setText(R.id.tv_goods_count, "×" + temp.getQuantity());
			}else{
				holder.setText(R.id.tv_goods_count, "×" + 0);
			}
			if(temp.getQuantity()!=null&&temp.getUnitPrice()!=null){
				holder.setText(R.id.tv_goods_amount, "小计 ¥" + StringUtil.formatDouble(temp.getQuantity() * temp.getUnitPrice()));
			}else{
				holder.setText(R.id.tv_goods_amount, "小计 ¥0.0");
			}
			// getType must not be null, because intValue on null throws NullPointerException. Type
			// 2 hides the ticket icon, and every other type shows it.
			if(temp.getType().intValue()==2){
				holder.setVisible(R.id.icon_ticket, false);
			}else{
				holder.setVisible(R.id.icon_ticket, true);
			}
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_default:
			//刷新
			if(NetWorkUtil.isNetworkConnected(this)){
				// Refresh uses only mOrderId, which setData takes from the DTO when it has no
				// goods.
				if(mOrderId != -1){
					// Each tap starts a new query and a toast; the dialog is only re-shown if it
					// is not already up.
					needQueryGoodsByOrderId(mOrderId);
					PrintUtils.toastShort(this, "玩命加载中...");
				}else{
					PrintUtils.toastShort(this, "数据异常");
					mLLcontent.setVisibility(View.GONE);
					// Without an id there is nothing to retry, so the screen closes.
					finish();
				}
			}else{
				PrintUtils.toastShort(this, "暂时无法连接到网络");
			}
			break;

		default:
			break;
		}
	}
}
