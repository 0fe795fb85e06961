/*
 * Shows the result of a finished quick payment. onCreate reads the order id from the "id" extra,
 * finds the views, starts a network lookup of the order through getData, and asks AppUtil to
 * refresh the client's main lists. When the lookup returns a non-null ReceiptsOrderDTO, setViews
 * fills in the trade number, time, store and total, along with the rows for the stored-value card,
 * the instant discount and the mobile payment. It hides the card and discount rows when their
 * amounts are absent. A failed lookup shows the exception message as a toast.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderDTO;
import com.x.mymall.receipts.contract.service.AppReceiptsOrderService;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.R;
import com.pelvato.Customer.util.AppUtil;

/**
 * 付款成功页面,显示交易信息
 */
public class ActivityQuickPaySuccess extends BaseActivity {
	// 交易号
	private TextView mTvTradeNumber;
	// 交易时间
	private TextView mTvTradeTime;
	// 储值卡支付金额
	private TextView mTvExpenseCardPayment;
	private TextView mTvVipCardPayment;
	private TextView mTvExpenseCardName;
	private TextView mTvVipCardName;
	private TableRow mRow_lijian;
	private TextView mTv_store_for;
	private TableRow mRow_expense_card;
	private TextView mTv_payment;
	/**
	 * Is -1 when the "id" extra is missing, and is still passed as-is to getReceiptsOrderById.
	 */
	private long mOrderId;
	private DialogUtil dialogUtil;
	private Dialog progressBar;
	private TextView tv_mobilePayName;
	private TextView tv_mobilePatAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBack.setVisibility(View.VISIBLE);
		mTitle.setText("付款成功");
		Intent intent = getIntent();
		mOrderId = intent.getLongExtra("id", -1);
		dialogUtil = new DialogUtil(this);
		// A single dialog is shared by getData and both request callbacks.
		progressBar = dialogUtil.createDialog();
		// initViews runs before getData, so the fields exist by the time setViews fills them.
		initViews();
		getData();//进入页面后,根据订单id联网查询交易信息
		//刷新客户端主要信息
		AppUtil.freshAllListData(this);
	}

	/**
	 * 联网查询交易信息
	 */
	private void getData() {
		if (progressBar != null || !progressBar.isShowing()) {
			progressBar.show();
		}
		startServiceRequest(new ServiceRequest<ReceiptsOrderDTO>() {

			@Override
			public ReceiptsOrderDTO process() {
				AppReceiptsOrderService service = ServiceFactory.getInstance()
						.getService(AppReceiptsOrderService.class);
				return service.getReceiptsOrderById(mOrderId);
			}

			@Override
			public void callback(ReceiptsOrderDTO data) {
				if (progressBar != null || progressBar.isShowing()) {
					progressBar.dismiss();
				}
				// A null result leaves the layout's own text in place; setViews' else branch,
				// which toasts and finishes, is never reached from this callback.
				if(data!=null){
					setViews(data);
				}
			}

			@Override
			public void errorWithCode(Exception e, int code) {
				super.errorWithCode(e, code);
				if (progressBar != null || progressBar.isShowing()) {
					progressBar.dismiss();
				}
				PrintUtils.toastShort(ActivityQuickPaySuccess.this, e.getMessage());
			}
		});
	}

	private void initViews() {
		mTvTradeNumber = (TextView) findViewById(R.id.tv_trade_number);
		mTvTradeTime = (TextView) findViewById(R.id.tv_trade_time);
		mTvExpenseCardName = (TextView) findViewById(R.id.expense_card_name);
		mTvVipCardName = (TextView) findViewById(R.id.vip_card_name);
		mTvExpenseCardPayment = (TextView) findViewById(R.id.expense_card_payment);
		mTvVipCardPayment = (TextView) findViewById(R.id.vip_card_payment);
		mRow_expense_card = (TableRow) findViewById(R.id.row_expense_card);
		mRow_lijian = (TableRow) findViewById(R.id.tr_lijian);
		mTv_store_for = (TextView) findViewById(R.id.tv_store_for);
		mTv_payment = (TextView) findViewById(R.id.tv_payment);
		tv_mobilePayName = (TextView) findViewById(R.id.mobile_pay_name);
		tv_mobilePatAmount = (TextView) findViewById(R.id.mobile_pay_amount);
	}

	/**
	 * 设置View
	 */
	private void setViews(ReceiptsOrderDTO data) {
		if (data != null) {
			mTvTradeNumber.setText(data.getSerialNumber());
			//交易时间,需要转换下
			mTvTradeTime.setText(StringUtil.isEmpty(StringUtil.getPointDetailStringDayTime(data.getFinishedTime()))?"--":StringUtil.getPointDetailStringDayTime(data.getFinishedTime()));
			// The row is hidden when the amount is null or zero; a non-zero amount, including a
			// negative one, shows the card name followed by 储值余额.
			if(data.getMergeExpenseCardPaymentAmount() == null || data.getMergeExpenseCardPaymentAmount() == 0){
				mRow_expense_card.setVisibility(View.GONE);
			}else{
				mRow_expense_card.setVisibility(View.VISIBLE);
				mTvExpenseCardName.setText(data.getUserExpenseCardName()+"储值余额");
				mTvExpenseCardPayment.setText(StringUtil.formatDouble(data.getMergeExpenseCardPaymentAmount())+"元");
			}
			// 消费立减信息
			if (data.getMergeCardPaymentAmount() != null
					&& data.getMergeCardPaymentAmount() > 0) {
				// Shown only for a positive amount, so zero or a negative value hides this row,
				// unlike the stored-value row above.
				mRow_lijian.setVisibility(View.VISIBLE);
				mTvVipCardName.setText("消费立减");
				mTvVipCardPayment.setText(StringUtil.formatDouble(data.getMergeCardPaymentAmount())+"元");
			}else{
				mRow_lijian.setVisibility(View.GONE);
			}
			mTv_payment.setText("¥ "
                    + StringUtil.formatDouble(data.getReceivableAmount()));
			// A null store name shows "向 --" with no 支付 suffix.
			mTv_store_for.setText("向 "
                    + (data.getStoreName() != null ? data.getStoreName() + " 支付"
                            : "--"));
			//微信或支付宝支付金额显示
			double amount = 0;
            // A null payment amount is shown as 0 in the mobile-payment field.
            if (data.getPaymentAmount() != null) {
                amount = data.getPaymentAmount();
            }
			if(data.getPaymentType()!=null){
				data.getPaymentType().byteValue();
			}
			// Type 4 is labelled 微信支付 and type 10 支付宝支付; other types leave both fields as the
			// layout set them. A null getPaymentType also leaves them as the layout set them.
			if(data.getPaymentType()!=null && data.getPaymentType().byteValue() == 4){
                tv_mobilePayName.setText("微信支付");
                tv_mobilePatAmount.setText(StringUtil.formatDouble(amount)+"元");
            }else if(data.getPaymentType()!=null && data.getPaymentType().byteValue() == 10){
                tv_mobilePayName.setText("支付宝支付");
                tv_mobilePatAmount.setText(StringUtil.formatDouble(amount)+"元");
            }
		} else {
			Toast.makeText(this, "程序出错了", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public int setLayout() {
		return R.layout.activity_quick_pay_success;
	}

	/**
	 * These lifecycle and key overrides only pass through to the superclass.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void handleData(Message msg) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// No view ids are handled here; every click is left to super.onClick.
		switch (v.getId()) {
		default:
			break;
		}
	}

}
