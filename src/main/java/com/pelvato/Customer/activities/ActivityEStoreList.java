/*
 * Lists the stores passed in by the launching intent and opens a store's shopping page on tap.
 * onCreate reads the serializable StoreDTO list, keyed by the class name, into an EStoreAdapter
 * and registers this activity as the item click listener. onItemClick starts
 * ActivityShoppingDetail with the tapped store. If that store has no E store opened, it shows an
 * alert through DialogUtil instead.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.x.mymall.account.contract.dto.StoreDTO;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.EStoreAdapter;

import java.util.ArrayList;

/**展示可用E商店列表
 */
public class ActivityEStoreList extends BaseActivity implements AdapterView.OnItemClickListener{
	/**列表展示;
	 */
	private ListView mList;
	/** ListView适配器;
	 */
	private EStoreAdapter mEStoreAdapter;
	/**自定义对话框;
	 */
	private DialogUtil mDialogUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitle.setText("宜商店列表");
		mBack.setVisibility(View.VISIBLE);
		mList=(ListView)findViewById(R.id.list_e_store);
		mEStoreAdapter=new EStoreAdapter(this);
		@SuppressWarnings("unchecked")
		ArrayList<StoreDTO> storeList=(ArrayList<StoreDTO>) getIntent().getSerializableExtra(StoreDTO.class.getName());
		// The list comes straight from the intent extra; this screen does not fetch stores itself.
		mEStoreAdapter.setData(storeList);
		mList.setAdapter(mEStoreAdapter);
		mList.setOnItemClickListener(this);
		
		// Created once here and reused for every alert shown from item clicks.
		mDialogUtil=new DialogUtil(this);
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
	}
	
	
	@Override
	public void handleData(Message msg) {
		
	}
	@Override
	public int setLayout() {
		return R.layout.activity_e_store_list;
	}
	/**
	 * 列表项点击;
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The item is read from the adapter by position, so it is the StoreDTO that row was built
		// from.
		StoreDTO dto=(StoreDTO) parent.getAdapter().getItem(pos);
		if(dto.getIsOpenMall()){//是否开通了E商店?
			Intent intoI=new Intent(ActivityEStoreList.this,ActivityShoppingDetail.class);
			// The whole store DTO travels under the key intent_store_dto for the detail screen to
			// read.
			intoI.putExtra("intent_store_dto", dto);
			startActivity(intoI);
		}else{
			showNoEStoreAlert();
		}

	}
	
	/**显示未开通E商店;
	 */
	private void showNoEStoreAlert(){
		// Only the confirm button gets a label, and confirming just dismisses the dialog; the
		// cancel callbacks do nothing.
		mDialogUtil.showAlertDialog("抱歉", "该店还没有开通宜商店", "确定", null, new DialogUtil.DialogAlertListener() {
			
			@Override
			public void onConfirmClick(Dialog mDialog) {
				mDialog.dismiss();
			}
			
			@Override
			public void onCancelClick(Dialog mDialog) {
				
			}
			@Override
			public void onCancel(DialogInterface dialog) {
				
			}
		});
	}
}
