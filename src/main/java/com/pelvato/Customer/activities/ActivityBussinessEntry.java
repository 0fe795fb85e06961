/*
 * Hosts one list fragment under a title, both picked from the launching intent. With isShowHead
 * equal to 2, the caller's intent_title and intent action choose the title and content. Any other
 * value, including -1 when the extra is absent, falls back to the business page. initContent
 * builds the fragment and swaps it into main_content in one transaction.
 */
package com.pelvato.Customer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.pelvato.Customer.R;

public class ActivityBussinessEntry extends BaseFragmentActivity{
	private int mIsShowHead ;
	private FragmentFriendCircle mFriendCircleFragment;
	private Fragment mContent;
	private FragmentManager mFragmentManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBack.setVisibility(View.VISIBLE);
		Intent intent=getIntent();
		// -1 is kept and later forwarded to the friend-circle fragment, so that fragment receives
		// the raw value even when the caller sent none.
		mIsShowHead=intent.getIntExtra("isShowHead", -1);
		if(mIsShowHead==2){
			initContent(intent.getStringExtra("intent_title"),intent.getAction());
		}else{
			initContent("商圈", "business");//默认选中商圈
		}
	}
	
	private void initContent(String title, String checkId) {
		mTitle.setText(title);
		// The action string selects the fragment: "store" gives the store list and "business"
		// gives the friend circle.
		if("store".equals(checkId)){
			mContent=new FragmentStoreList();
		}else if("business".equals(checkId)){
			mContent=new FragmentFriendCircle();
			mFriendCircleFragment=(FragmentFriendCircle) mContent;
			// Only the friend-circle fragment is told the header flag; the store list is created
			// without it.
			mFriendCircleFragment.setIsShowHead(mIsShowHead);
		}
		mFragmentManager=getSupportFragmentManager();
		FragmentTransaction transaction=mFragmentManager.beginTransaction();
		// replace removes whatever was in main_content before the new fragment is added.
		transaction.replace(R.id.main_content, mContent).commit();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == 105 && resultCode == RESULT_OK) {
			// 暂不处理
		}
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
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onStop(){
		super.onStop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
	}

	@Override
	public void handleData(Message msg) {
	}
	
	@Override
	public int setLayout() {
		return R.layout.activity_fragment_entry;
	}

}
