/*
 * Confirms a prepaid-card purchase and starts its payment. onCreate takes the card DTO, phone
 * number, store id and recipient field from the Intent, and closes the screen if the card is
 * missing. The pay button calls getOrderDto, which shows a progress dialog and asks NetService for
 * an order using a handler message whose what is 100. handleData dismisses the dialog and, on
 * success, hands the order to toWebClientPay. toWebClientPay builds a payment URL from the stored
 * server address, the order id, the cached customer phone and the device id, then opens it in
 * YiDianWebView. A second button saves an address the user types under the pay_url preference.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.mall.contract.dto.MallOrderDTO;
import com.x.mymall.mall.contract.dto.MallPrepaidCardDTO;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.DeviceInfoUtil;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.PreferenceUtil;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.R;
import com.pelvato.Customer.net.NetService;

public class ActivityBillConfirmPay extends BaseActivity {

	/**
	 * Each of these four included rows holds a label TextView and a value TextView under the
	 * shared ids name and value.
	 */
	private View mGoodsName;
	private View mBuyValue;
	private View mSaleValue;
	private View mRecieverNumber;
	private TextView mShouldPay;
	private Button mBtnPay;
	private Button mChangeUrl;
	
	private TextView mGoodsName_name;
	private TextView mGoodsName_value;
	private TextView mBuyValue_name;
	private TextView mBuyValue_value;
	private TextView mSaleValue_name;
	private TextView mSaleValue_value;
	private TextView mRecieverNumber_name;
	private TextView mRecieverNumber_value;
	
	private MallPrepaidCardDTO mMallPrepaidCardDTO;
	private String mPhoneNumber;
	/**
	 * -1 means no store was passed, and getOrderDto then sends null for the store.
	 */
	private long mStoreId;
	
	private PreferenceUtil mPreferenceUtil;
	
	private DialogUtil mDialogUtil;
	private Dialog mProgress;
	
	private NetService mNetService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitle.setText("\u786e\u8ba4\u5e76\u9009\u62e9\u652f\u4ed8\u65b9\u5f0f");
		mBack.setVisibility(View.VISIBLE);
		
		Intent intent = getIntent();
		mPreferenceUtil = PreferenceUtil.getInstance(this);
		mMallPrepaidCardDTO = (MallPrepaidCardDTO) intent.getSerializableExtra(MallPrepaidCardDTO.class.getName());
		mPhoneNumber = intent.getStringExtra("phone_number");
		mStoreId = intent.getLongExtra("store_id", -1);
		
		mNetService = new NetService(this);
		mDialogUtil = new DialogUtil(this);
		mProgress = mDialogUtil.progressAnimDialog("\u6b63\u5728\u52a0\u8f7d..");
		
		initViews(intent);
		
		// Without a card DTO there is nothing to show or pay, so the activity finishes at once and
		// shows an error toast.
		if(mMallPrepaidCardDTO != null) {
			setViews(mMallPrepaidCardDTO);
		}else {
			finish();
			Toast.makeText(this, "\u7a0b\u5e8f\u5f02\u5e38!", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void initViews(Intent intent) {
		mGoodsName = findViewById(R.id.goods_name);
		mBuyValue = findViewById(R.id.buy_value);
		mSaleValue = findViewById(R.id.sale_value);
		mRecieverNumber = findViewById(R.id.receiver_number);
		
		mGoodsName_name = (TextView) mGoodsName.findViewById(R.id.name);
		mGoodsName_name.setText("\u5546\u54c1\u540d\u79f0");
		mGoodsName_value = (TextView) mGoodsName.findViewById(R.id.value);
		mBuyValue_name = (TextView) mBuyValue.findViewById(R.id.name);
		mBuyValue_name.setText("\u4ef7\u503c");
		mBuyValue_value = (TextView) mBuyValue.findViewById(R.id.value);
		mSaleValue_name = (TextView) mSaleValue.findViewById(R.id.name);
		mSaleValue_name.setText("\u552e\u4ef7");
		mSaleValue_value = (TextView) mSaleValue.findViewById(R.id.value);
		mRecieverNumber_name = (TextView) mRecieverNumber.findViewById(R.id.name);
		mRecieverNumber_value = (TextView) mRecieverNumber.findViewById(R.id.value);
		
		String str = intent.getStringExtra("id_number");
		String labelText = intent.getStringExtra("label_text");
		// With no id_number the row keeps its layout label and shows a placeholder; otherwise
		// label_text replaces the label as well.
		if(StringUtil.isEmpty(str)) {
			mRecieverNumber_value.setText(" --");
		}else {
			mRecieverNumber_name.setText(labelText);
			mRecieverNumber_value.setText(str);
		}
		
		mShouldPay = (TextView) findViewById(R.id.should_pay);
		mBtnPay = (Button) findViewById(R.id.confirm_pay);
		mBtnPay.setOnClickListener(this);
		mChangeUrl = (Button) findViewById(R.id.change_url);
		mChangeUrl.setOnClickListener(this);
	}
	
	private void setViews(MallPrepaidCardDTO mallPrepaidCardDTO) {
		mGoodsName_value.setText(mallPrepaidCardDTO.getName());
		// The amount due shown at the bottom is the card's sale price, formatted the same way as
		// the sale-price row.
		mBuyValue_value.setText(StringUtil.formatDouble(mallPrepaidCardDTO.getValuePrice())+"\u5143");
		mSaleValue_value.setText(StringUtil.formatDouble(mallPrepaidCardDTO.getSalePrice())+"\u5143");
		mShouldPay.setText(StringUtil.formatDouble(mallPrepaidCardDTO.getSalePrice())+"\u5143");
	}

	@Override
	public void handleData(Message msg) {
		// The progress dialog is dismissed on both success and failure; arg1 0 means obj is the
		// order, any other value means obj's text goes into the alert.
		if(msg.what == 100) {
			if(mProgress != null && mProgress.isShowing())
				mProgress.dismiss();
			if(msg.arg1 == 0) {
				MallOrderDTO mallOrderDTO = (MallOrderDTO) msg.obj;
				if(mallOrderDTO != null) {
					toWebClientPay(mallOrderDTO);
				}else {
					Toast.makeText(this, "\u4e3a\u83b7\u53d6\u8ba2\u5355\u72b6\u6001\uff0c\u8bf7\u91cd\u8bd5", 0).show();
				}
			}else {
				mDialogUtil.showAlertDialog("\u9519\u8bef", msg.obj.toString(), "\u786e\u5b9a", null, 
						new DialogUtil.DialogAlertListener() {

							@Override
							public void onConfirmClick(Dialog dialog) {
								dialog.dismiss();
							}

							@Override
							public void onCancel(DialogInterface dialogInterface) {
							}

							@Override
							public void onCancelClick(Dialog dialog) {
							}
					
						});
			}
		}
	}
	
	/**
	 * 	Requests the order (MallOrderDTO) for the card.
	 * @param cardId	prepaid card id
	 * @param phoneNumber	phone number of the buyer
	 */
	private void getOrderDto(long cardId, String phoneNumber) {
		// The dialog is shown only if it is not already showing, so repeated taps do not stack it.
		if(mProgress != null && !mProgress.isShowing())
			mProgress.show();
		// The store id is sent only when the Intent supplied one.
		if(mStoreId != -1)
			mNetService.getMallOrderDTOById(mHandler.obtainMessage(100), cardId, mStoreId, phoneNumber, null);
		else 
			mNetService.getMallOrderDTOById(mHandler.obtainMessage(100), cardId, null, phoneNumber, null);
	}
	
	/**
	 * 	Opens the payment page for the order in the web view.
	 */
	private void toWebClientPay(MallOrderDTO mallOrderDTO) {
		DeviceInfoUtil deviceInfoUtil = new DeviceInfoUtil(this);
		String deviceId = deviceInfoUtil.getDeviceId();
		
		OperateDB operateDB = new OperateDB(this);
	    FileSave fileSave = FileSave.getInstance();
	    // The phone number used as pay_identityid comes from the cached CustomerDTO, not from the
	    // phone_number extra.
	    CustomerDTO customerDTO=(CustomerDTO) fileSave.getCacheDataByName(CustomerDTO.class, operateDB);
	    String phoneNumberTemp = customerDTO.getPhoneNumber();	
		
		// Payment URL: server root without the last path segment, plus pay/yipay/mobile_pay
	    Uri url = Uri.parse(mPreferenceUtil.getString("SERVER_URL", "http://apitest.example:8080"));
	    // Example: a server path of /api/service/ has the last segment service, so replacing
	    // service/ leaves /api/, and the built URL ends in /api/pay/yipay/mobile_pay with the
	    // query added. A path without a trailing slash does not match the replace and stays
	    // unchanged.
	    Uri uri = Uri.parse(url.getScheme()+"://"+url.getAuthority()+url.getPath().replace(url.getLastPathSegment()+"/", ""));
	    Uri.Builder ub = uri.buildUpon();
	    Uri uri_pay = ub.appendEncodedPath("pay").appendEncodedPath("yipay").appendEncodedPath("mobile_pay")
	    		.appendQueryParameter("pay_orderid", mallOrderDTO.getId()+"")
	    		.appendQueryParameter("pay_identityid", phoneNumberTemp)
	    		.appendQueryParameter("pay_other", deviceId)
	    		.build();
		// The web view receives the finished URL plus a mode extra set to pay.
		Intent intent = new Intent(this, YiDianWebView.class);
		intent.putExtra("url", uri_pay.toString());
		intent.putExtra("mode", "pay");
		startActivity(intent);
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
	
	

	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()) {
		case R.id.confirm_pay:
			// An order is requested only when both the card DTO and a non-empty phone number are
			// present; otherwise an error toast is shown.
			if(mMallPrepaidCardDTO != null) {
				if(!StringUtil.isEmpty(mPhoneNumber))
					getOrderDto(mMallPrepaidCardDTO.getId(), mPhoneNumber);
				else 
					Toast.makeText(this, "\u7a0b\u5e8f\u5f02\u5e38!", Toast.LENGTH_SHORT).show();
			}else {
				Toast.makeText(this, "\u7a0b\u5e8f\u5f02\u5e38!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.change_url:
			mDialogUtil.msgEditBtnDialog("\u586b\u5199\u652f\u4ed8\u5730\u5740", "\u586b\u5199\u5730\u5740", "\u786e\u5b9a", "\u53d6\u6d88", new DialogUtil.OneEditDialogOnClickListener(){

				@Override
				public void onConfirmClick(Dialog dialog, EditText editText) {
					// Saves the entered text as-is under the pay_url preference key, with no check
					// of its format.
					mPreferenceUtil.save("pay_url", editText.getText().toString());
					dialog.dismiss();
				}

				@Override
				public void onCancelClick(Dialog dialog, EditText editText) {
					dialog.dismiss();
				}
				
			});
		}
	}
	
	

	@Override
	public int setLayout() {
		return R.layout.activity_mall_bill_confirm;
	}

}
