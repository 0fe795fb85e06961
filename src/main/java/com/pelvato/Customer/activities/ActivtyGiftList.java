/*
 * Lists the gift tokens passed in by the caller, and for a given store lets the user fetch free
 * gift tokens or refresh the list. Requests go through NetService with messages taken from
 * mHandler. handleData then sorts the replies by what: 100 for free gifts from getGiftListForFree,
 * 119 for a refreshed token list. A store id of -1 means none was passed, so the right-hand text
 * is hidden and both requests are skipped. Tapping a token opens its detail screen with request
 * code 127, and a RESULT_OK from there triggers the refresh.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.mall.contract.dto.MallGoodsDTO;
import com.x.mymall.store.contract.dto.CustomerGiftTokenDTO;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.GiftTokenListAdapterPlanA;
import com.pelvato.Customer.net.NetService;

import java.util.ArrayList;

/**
 * 显示礼品卡列表
 */

public class ActivtyGiftList extends BaseActivity implements AdapterView.OnItemClickListener{
	private ListView mList;
	private TextView mNoDataView;
	private GiftTokenListAdapterPlanA mAdapter;
	private ArrayList<CustomerGiftTokenDTO> mDatas;
	private NetService mNetService;
	//标题
	private String mStrTitle;
	//进度
	private Dialog mProgress;
	private DialogUtil mDialogUtil;
	/**
	 * Holds -1 when the intent carries no "store_id".
	 */
	private long mStoreId;


	@Override
	public void handleData(Message msg) {
		switch (msg.what){
			case 100:
				if(mProgress != null && mProgress.isShowing()){
					mProgress.dismiss();
				}
				// An arg1 of 0 marks success, with the list in obj; any other value carries a
				// message in obj that is shown as a toast.
				if(msg.arg1 == 0){
					ArrayList<MallGoodsDTO> goodsDTOs = (ArrayList<MallGoodsDTO>)msg.obj;
					// A null or empty list shows an alert that no free tokens are available,
					// instead of opening the free list screen.
					if(goodsDTOs != null && goodsDTOs.size() != 0){
						Intent intent = new Intent(this, ActivityFreeGiftList.class);
						// The free goods list and the store id are passed on so the next screen
						// works for the same store.
						intent.putExtra(MallGoodsDTO.class.getName(), goodsDTOs);
						intent.putExtra("store_id", mStoreId);
						startActivity(intent);
					}else {
						new DialogUtil(this).showAlertDialog("提示", "暂无免费礼品券", "知道啦", null, new DialogUtil.DialogAlertListener() {
							@Override
							public void onConfirmClick(Dialog view) {
								view.dismiss();
							}

							@Override
							public void onCancel(DialogInterface dialog) {

							}

							@Override
							public void onCancelClick(Dialog v) {
							}
						});
					}
				}else {
					Toast.makeText(this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 119:
				if(mProgress != null && mProgress.isShowing()){
					mProgress.dismiss();
				}
				// Only success is handled; on failure the progress is dismissed and the list is
				// left as it was.
				if(msg.arg1 == 0){
					ArrayList<CustomerGiftTokenDTO> tokenDTOs = (ArrayList<CustomerGiftTokenDTO>)msg.obj;
					// Unlike onCreate, a non-null but empty list still goes to the list view
					// rather than the no-data text.
					if(tokenDTOs != null){
						mList.setVisibility(View.VISIBLE);
						mNoDataView.setVisibility(View.GONE);
						setListData(tokenDTOs);
					}else {
						mList.setVisibility(View.GONE);
						mNoDataView.setVisibility(View.VISIBLE);
					}
				}
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBack.setVisibility(View.VISIBLE);
		mNetService = new NetService(this);
		mDialogUtil = new DialogUtil(this);
		mProgress = mDialogUtil.progressAnimDialog("正在加载...");
		Intent intent = getIntent();
		mDatas = (ArrayList<CustomerGiftTokenDTO>) intent.getSerializableExtra(CustomerGiftTokenDTO.class.getName());
		mStrTitle  = intent.getStringExtra("title");
		mStoreId = intent.getLongExtra("store_id", -1l);
		if(mStoreId != -1L){
			mRightText.setVisibility(View.VISIBLE);
			mRightText.setText("免费领券");
			mRightText.setTextColor(getApplication().getResources().getColor(R.color.orange));
		}else {
			mRightText.setVisibility(View.GONE);
		}
		// Falls back to a default title when none, or an empty one, was passed.
		if(!StringUtil.isEmpty(mStrTitle)){
			mTitle.setText(mStrTitle);
		}else {
			mTitle.setText("可用券");
		}
		// Must run before the data check below, since it looks up mList and creates mAdapter.
		initViews();
		if(mDatas != null && mDatas.size() > 0){
			mList.setVisibility(View.VISIBLE);
			mNoDataView.setVisibility(View.GONE);
			setListData(mDatas);
		}else {
			mList.setVisibility(View.GONE);
			mNoDataView.setVisibility(View.VISIBLE);
		}
	}

	
	private void initViews(){
		mList	  = (ListView) findViewById(R.id.gift_list);
		mNoDataView = (TextView) findViewById(R.id.none_message);
		mList.setOnItemClickListener(this);
		mAdapter = new GiftTokenListAdapterPlanA(this);
	}
	
	private void setListData(ArrayList<CustomerGiftTokenDTO> tokenDTOs){
		// The adapter is set on the list again each time so the new data is drawn.
		mAdapter.setDatas(tokenDTOs);
		mList.setAdapter(mAdapter);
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
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
			// The view with id scan acts only when a store id was given.
			case R.id.scan:
				if(mStoreId != -1l){
					getGiftForFree(mStoreId);
				}
				break;
		}
	}

	@Override
	public int setLayout() {
		return R.layout.activity_show_gift_list;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 127 is the request code used in onItemClick, so this refresh follows a detail screen
		// returning RESULT_OK.
		if(requestCode == 127 && resultCode == RESULT_OK){
			//刷新
			if(mStoreId != -1L){
				if(mProgress != null && !mProgress.isShowing()){
					mProgress.show();
				}
				mNetService.getGiftTokenListById(mHandler.obtainMessage(119), mStoreId, 1, 50, null);
			}
		}
	}

	/**
	 * 获取免费礼品券
	 */
	private void getGiftForFree(long storeId){
		if(mProgress != null && !mProgress.isShowing()){
			mProgress.show();
		}
		mNetService.getGiftListForFree(mHandler.obtainMessage(100), storeId, 1, 50, null);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped row's token supplies the id sent to the detail screen.
		CustomerGiftTokenDTO tokenDTO = (CustomerGiftTokenDTO)parent.getAdapter().getItem(position);
		Intent intent = new Intent(ActivtyGiftList.this, ActivityGiftCardDetail.class);
		intent.putExtra("gift_id", tokenDTO.getId());
		startActivityForResult(intent, 127);
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}
}
