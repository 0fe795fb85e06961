/*
 * Switches between two gift lists, used and expired, with a RadioGroup. Each fragment is kept in
 * mInited by radio id and is shown or hidden rather than recreated. mFragment tracks the visible
 * fragment and is saved under "mContent". After recreation, that saved fragment is brought back
 * and the map is rebuilt from the fragment manager. The back key and tv_back both finish with a
 * slide animation.
 */
package com.pelvato.Customer.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelvato.CustomUtil.AppFrame.BaseAllFragmentActivity;
import com.pelvato.Customer.R;

import java.util.HashMap;
import java.util.Map;

public class ActivityGiftRecord extends BaseAllFragmentActivity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener{
	private RadioGroup mRadioGroup;
	private FragmentManager mFragmentManager;
	private Fragment mFragment;
	/**
	 * Maps a radio button id to its fragment; the expired list is created the first time its tab
	 * is chosen.
	 */
	private Map<Integer, Fragment> mInited;
	private TextView mTvBack;//返回
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_gift_record);
	    initViews();//初始化view
	    mFragmentManager = getSupportFragmentManager();
	    if(mInited == null){
			mInited = new HashMap<Integer, Fragment>();
		}
	    // After recreation the visible fragment comes back from the saved state.
	    if (savedInstanceState != null) {
	    	mFragment = getSupportFragmentManager().
	               getFragment(savedInstanceState, "mContent");
	    }  
	    // Fresh start: the used list fills the content area and is recorded under the left tab.
	    if (mFragment == null) {
	    	mFragment = new FragementGiftUsedList();//已经使用的 
	    	mFragmentManager.beginTransaction()  
	                .replace(R.id.content, mFragment)  
	                .commit();  
	    	mInited.put(R.id.radio_btn_left, mFragment);
	    } else {
	    	// The restored tabs are kept: each is mapped to its radio id and all but the saved one
	    	// hidden.
	    	FragmentTransaction ft = mFragmentManager.beginTransaction();
	    	for (Fragment f : mFragmentManager.getFragments()) {
	    		if (f == null) continue;
	    		// Restored fragments are mapped by type: the expired list goes to the right tab,
	    		// anything else to the left.
	    		mInited.put(f instanceof FragementGiftOverTimeList ? R.id.radio_btn_right : R.id.radio_btn_left, f);
	    		if (f != mFragment) ft.hide(f);
	    	}
	    	ft.commit();
	    }
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The fragment is saved only if added, because FragmentManager.putFragment rejects a
		// fragment that is not attached to it.
		if (mFragment != null && mFragment.isAdded()) {
			mFragmentManager.putFragment(outState, "mContent", mFragment);
		}
	}

	/**
     * 初始化view
     */
    private void initViews() {
	    mRadioGroup = (RadioGroup) findViewById(R.id.btn_tab);
    	mRadioGroup.setOnCheckedChangeListener(this);
    	mTvBack = (TextView) findViewById(R.id.tv_back);
    	mTvBack.setOnClickListener(this);
    }
    
	@Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
	    FragmentTransaction ft = mFragmentManager.beginTransaction();  
	    // The current fragment is hidden first, so only the newly selected one stays visible.
	    ft.hide(mFragment);
	    mFragment = mInited.get(checkedId);
	    
	    if (mFragment == null) {  
	    	if(checkedId == R.id.radio_btn_left){
		    	mFragment = new FragementGiftUsedList(); //已经使用的
		    }else if(checkedId == R.id.radio_btn_right){
		    	mFragment = new FragementGiftOverTimeList();//已过期的
		    }
	    	// On first use of a tab its fragment is added and remembered.
	    	ft.add(R.id.content, mFragment);  
            mInited.put(checkedId, mFragment); //储存起来
        }else {
        	ft.show(mInited.get(checkedId));
        	((BaseFragement)mFragment).onMyResume();
	    }
	    ft.commit(); 
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	// The back key goes through the same tv_back click, so it finishes with the same slide
        	// animation.
        	mTvBack.performClick();
            break;
        }
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}
}
