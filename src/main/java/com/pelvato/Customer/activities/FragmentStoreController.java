/*
 * Hosts two child fragments behind a two-button radio group: GiftTokenListFragment on the left and
 * BusinessTokenListFragment on the right, each with a red badge point. onCreate places the left
 * fragment first. Each tab switch hides the current child, then either adds the checked tab's
 * fragment on its first visit or shows the cached one and calls its onMyResume. The result is kept
 * in mInited by button id. After a switch, and inside setBadge, the badge of the tab on screen is
 * hidden and sendNotificationToTab is told it is cleared, so only tabs off screen keep a badge.
 */
package com.pelvato.Customer.activities;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.R;
import com.pelvato.Customer.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 左右两个标签页对应fragment的切换容器。
 */
public class FragmentStoreController extends BaseFragement {

	/**
	 * Child currently shown. onCreate creates one only when this is null, and the tab listener
	 * hides it before switching.
	 */
	private Fragment mContent;
	
	private RadioButton mLeft;
	private RadioButton mRight;
	private FragmentManager mFragmentManager;
	/**
	 * Child fragments keyed by radio button id. initContent rebuilds the map with only mContent
	 * under the left id, and the tab listener adds the others on first visit.
	 */
	private Map<Integer,Fragment> mInited;
	private ImageView mPointBusiness;//左侧标签红点
	private ImageView mPointGift;//右侧标签红点
	private RadioGroup mBtns;

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	View v=inflater.inflate(R.layout.fragment_store_controller, null);
		initContent(v);
    	// A null tag makes setBadge recheck both badges once the views exist.
    	setBadge(null, 0);
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mContent==null) {
			Bundle bundle=new Bundle();
			mContent=new GiftTokenListFragment();
			bundle.putBoolean("is_show_search", true);
			mContent.setArguments(bundle);
		}
		mFragmentManager=getChildFragmentManager();
		try {
			FragmentTransaction transaction=mFragmentManager.beginTransaction();
			transaction.replace(R.id.fragment_content, mContent);
			transaction.commit();
		} catch (Exception e) {
		}
	}

	/**
	 * 设置某个tag的显示与否
	 * @param tag
	 * @param show 0:隐藏  非0：显示
	 */
	@Override
	public void setBadge(String tag,int show){
		// mBtns stays null until initContent runs, so badge calls made before the view is built
		// are ignored. With an empty tag both badges are recomputed from checkTag: the free-token
		// key drives index 1 and the other key drives index 0. Index 0 is hidden and reported
		// cleared instead of shown when the left tab is already checked.
		if (mBtns!=null) {
			if (StringUtil.isEmpty(tag)) {//tag为空时检测所有红点
				if (checkTag("AssetUpdate_newGiftToken_free")) {
					setBadgePoint(1, true);
				}else {
					setBadgePoint(1, false);
				}
				if (checkTag("AssetUpdate_newGiftToken")) {
					if (mBtns.getCheckedRadioButtonId()!=R.id.top_left) {
						setBadgePoint(0, true);
					}else {
						//当前已在左侧页面中，此处应该消除红点,并发送红点消除通知
						setBadgePoint(0, false);
						sendNotificationToTab("AssetUpdate_newGiftToken", 0);
					}
				}else {
					setBadgePoint(0, false);
				}
				return;
			}
			// For a named tag, a badge on the checked tab is hidden and reported cleared at once.
			// Otherwise any nonzero show displays it; for example, show 3 on an unchecked tab
			// makes the point visible.
			if (mBtns.getCheckedRadioButtonId()==AppUtil.getRightIDByTag(tag)) {
				setBadgePoint(AppUtil.getIndexByTag(tag), false);
				sendNotificationToTab(tag, 0);
			}else {
				setBadgePoint(AppUtil.getIndexByTag(tag), show!=0);
			}
		}
	}
	
	/**
	 * 设置某个红点的显示与否
	 * @param index 所在下标
	 * @param show true：显示  false：隐藏
	 */
	private void setBadgePoint(int index,boolean show){
		// Index 0 is the left point and 1 the right; any other index changes nothing.
		switch (index) {
		case 0:
			isShowPoint(mPointBusiness, show);
			break;
		case 1:
			isShowPoint(mPointGift, show);
			break;

		default:
			break;
		}
	}
	@Override
	public String getCurrentTagById() {
		if (mBtns!=null) {
			// Returns null before the view exists; otherwise the tag is mapped from the checked
			// button id through AppUtil.
			return AppUtil.getTagByIdInMain(mBtns.getCheckedRadioButtonId());
		}
		return null;
	}
	
	@Override
	public void freshDataCall() {
		super.freshDataCall();
		// Only children already in mInited are refreshed, so a tab that was never opened loads
		// when it is first added.
		if (mInited!=null) {
			BaseFragement tempFragment=(BaseFragement) mInited.get(R.id.top_left);
			if (tempFragment!=null) {
				tempFragment.freshDataCall();
			}
			tempFragment=(BaseFragement) mInited.get(R.id.top_right);
			if (tempFragment!=null) {
				tempFragment.freshDataCall();
			}
		}
	}
	private void isShowPoint(View pointView,boolean isShow) {
		if (isShow) {
			pointView.setVisibility(View.VISIBLE);
		}else {
			pointView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 初始化ui
	 */
	private void initContent(View v) {
		mInited=new HashMap<Integer,Fragment>();
		mInited.put(R.id.top_left, mContent);
		mPointBusiness = (ImageView) v.findViewById(R.id.red_point_business);
		mPointGift=(ImageView) v.findViewById(R.id.red_point_gift);
		mBtns = (RadioGroup)v.findViewById(R.id.btn_group);
		mLeft = (RadioButton) v.findViewById(R.id.top_left);
		mRight = (RadioButton) v.findViewById(R.id.top_right);
		mBtns.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The old child is hidden before mContent is reassigned, because after the lookup
				// below mContent points at the new tab.
				FragmentTransaction ft=mFragmentManager.beginTransaction();
				ft.hide(mContent);
				Bundle bundle=new Bundle();
				mContent=mInited.get(checkedId);
				// First visit to a tab: the fragment is created with is_show_search true, added to
				// the shared container and cached, so it is built at most once per map.
				if (mContent == null){
					if (checkedId==R.id.top_left) {
						bundle.putBoolean("is_show_search", true);
						mContent=new GiftTokenListFragment();
						mContent.setArguments(bundle);
					}else if (checkedId==R.id.top_right) {
						mContent=new BusinessTokenListFragment();
						bundle.putBoolean("is_show_search", true);
						mContent.setArguments(bundle);
					}
					
					ft.add(R.id.fragment_content, mContent);
					mInited.put(checkedId, mContent);
				}
				else {
					// A cached child is shown again and gets onMyResume, which newly added
					// children do not receive.
					ft.show(mInited.get(checkedId));
					((BaseFragement)mContent).onMyResume();
				}
				// commitAllowingStateLoss lets the switch commit even after the activity state has
				// been saved, at the cost of that transaction not being restored.
				ft.commitAllowingStateLoss();
				clearStatusById(checkedId);
			}
		}); 
		
	}
	
	/**
	 * 约定的界面与红点对应方法
	 */
	private void clearStatusById(int checkedId) {
		// The clear notification is sent whenever checkTag reports the flag, even if the point was
		// already hidden.
		if (R.id.top_right==checkedId&&checkTag("AssetUpdate_newGiftToken_free")) {
			if (mPointGift.getVisibility()==View.VISIBLE) {
				setBadgePoint(1, false);
			}
			sendNotificationToTab("AssetUpdate_newGiftToken_free", 0);
		}
		if (R.id.top_left==checkedId&&checkTag("AssetUpdate_newGiftToken")) {
			if (mPointBusiness.getVisibility()==View.VISIBLE) {
				setBadgePoint(0, false);
			}
			sendNotificationToTab("AssetUpdate_newGiftToken", 0);
		}
	}

	@Override
	public void onMyResume() {
		
	}

	@Override
	public void handleData(Message msg) {
		
	}

}
