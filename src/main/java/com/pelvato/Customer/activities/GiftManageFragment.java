/*
 * Shows a two-page swipeable pager of gift lists, where the "manager_key" argument picks either
 * the two token lists (128) or the sent and received gift-bag lists (129). initViews wires the
 * radio-button titles first and then builds the page fragments and the pager. Title clicks move
 * the pager, and page changes check the matching title. Fields hold the live page instances, so
 * freshDataCall and a broadcast receiver registered in onCreate and unregistered in onDestroy can
 * ask the pages to reload.
 */
package com.pelvato.Customer.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.pelvato.Customer.R;

import java.util.ArrayList;

public class GiftManageFragment extends BaseFragement {

	private ViewPager mPager;
	private ArrayList<BaseFragement> mPagers;
	private RadioButton title_1;
	private RadioButton title_2;
	/**
	 * Title buttons in layout order, so the button at index k stands for page k; filled by
	 * initTitleView before initViewPager reads entry 0.
	 */
	private ArrayList<RadioButton> titleViews;
	
	// 128: 商品券/礼品券, 129: 送出/收到的礼包
	private int value = 128;

	private BusinessTokenListFragment mBusisnessGift;
	private GiftTokenListFragment mGiftt;
	
	private FragmentReceiveGiftBag mReceiveGiftBag;
	private FragmentSendGiftBag mSendGiftBag;
	private MyBroadcastReceive mReceive;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Sets which page set initViewPager builds; a value other than 128 or 129 adds no pages,
		// leaving the pager with a count of zero.
		value = bundle.getInt("manager_key");
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_fresh_gift_list");
		mReceive = new MyBroadcastReceive();
		// Registered on the host activity, so onDestroy must unregister the same mReceive instance
		// to pair with this call.
		getActivity().registerReceiver(mReceive, filter);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_gift_manage, null);
		initViews(view);
		return view;
	}
	
	@Override
	public void onMyResume() {
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mReceive);
	}
	
	@Override
	public void handleData(Message msg) {
		
	}
	
	private void initViews(View view) {
		title_1 = (RadioButton)view.findViewById(R.id.title_1);
		title_2 = (RadioButton)view.findViewById(R.id.title_2);
		titleViews = new ArrayList<RadioButton>();
		// Must run before initViewPager, which checks titleViews.get(0) and would find an empty
		// list otherwise.
		initTitleView(view);
		initViewPager(view);
	}
	
	@Override
	public void freshDataCall() {
		// Each page is refreshed only if its field is set; with value 128 the gift-bag fields stay
		// null, and with 129 the token-list fields stay null.
		if(mReceiveGiftBag != null)
			mReceiveGiftBag.freshDataCall();
		if(mSendGiftBag != null)
			mSendGiftBag.freshDataCall();
		if(mBusisnessGift!= null)
			mBusisnessGift.freshDataCall();
		if(mGiftt != null)
			mGiftt.freshDataCall();
	}
	
	private void initViewPager(View view) {
		mPagers = new ArrayList<BaseFragement>();
		switch(value) {
		case 128:
			title_1.setText("商品券");
			title_2.setText("礼品券");
			mBusisnessGift = new BusinessTokenListFragment();
			mGiftt = new GiftTokenListFragment();
			mPagers.add(mBusisnessGift);
			mPagers.add(mGiftt);
			break;
		case 129:
			title_1.setText("我送出的礼包");
			title_2.setText("我收到的礼包");
			mSendGiftBag = new FragmentSendGiftBag();
			mReceiveGiftBag = new FragmentReceiveGiftBag();
			mPagers.add(mSendGiftBag);
			mPagers.add(mReceiveGiftBag);
			break;
		}
		mPager = (ViewPager)view.findViewById(R.id.vPager);
		// The page fragments are built up front; instantiateItem keeps the mGiftt, mBusisnessGift
		// and gift-bag fields pointing at the same instances the pager shows.
		mPager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), mPagers));
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		titleViews.get(0).setChecked(true);
		mPager.setCurrentItem(0);
	}
	
	private void initTitleView(View view) {
		LinearLayout mLayout = (LinearLayout) view.findViewById(R.id.title_LinearLayout);
		for(int k = 0 ; k < mLayout.getChildCount() ; k++) {
			RadioButton titleView = (RadioButton)mLayout.getChildAt(k);
			// The child position k becomes the page index the click selects, e.g. the second
			// button moves the pager to page 1.
			titleView.setOnClickListener(new MyOnClickListener(k));
			titleViews.add(titleView);
		}
	}
	
	public class MyOnClickListener implements View.OnClickListener {

		private int index = 0;

		public MyOnClickListener(int i) {
			
			index = i;
		}

		@Override
		public void onClick(View v) {
			
			mPager.setCurrentItem(index);
		}
	}
	
	public class MyPagerAdapter extends FragmentPagerAdapter{
		
		private ArrayList<BaseFragement> fragments;

		public MyPagerAdapter(FragmentManager fm, ArrayList<BaseFragement> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public BaseFragement getItem(int position) {
			// Returns the prebuilt instance from the list rather than a new one, and gives it a
			// "filterType" of 1 in its arguments before the pager adds it.
			BaseFragement fragment = fragments.get(position);
			Bundle bundle = new Bundle();
			bundle.putInt("filterType", 1);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			BaseFragement fragment = (BaseFragement) super.instantiateItem(container, position);
			// Writing the returned fragment back into the list means a later getItem or getCount
			// works on the instance the fragment manager actually holds.
			fragments.set(position, fragment);
			if(fragment instanceof BusinessTokenListFragment)
				mBusisnessGift = (BusinessTokenListFragment) fragment;
			else if(fragment instanceof GiftTokenListFragment)
				mGiftt = (GiftTokenListFragment) fragment;
			else if(fragment instanceof FragmentSendGiftBag)
				mSendGiftBag = (FragmentSendGiftBag) fragment;
			else if(fragment instanceof FragmentReceiveGiftBag)
				mReceiveGiftBag = (FragmentReceiveGiftBag) fragment;
			return fragment;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}
	
	private int moveSize = 0;
	/**
	 * Index of the last selected page, used as the start offset of the next tab animation.
	 */
	private int currIndex = 0;
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {			
			// Only the title whose index equals the new page stays checked, which keeps swipes and
			// title clicks in step.
			for(int k = 0 ; k < titleViews.size() ; k++) {
				if(arg0 == k) {
					titleViews.get(k).setChecked(true);
				} else {				
					titleViews.get(k).setChecked(false);
				}
			}
			// Moves from currIndex * moveSize to arg0 * moveSize; with moveSize at 0, both offsets
			// are 0 for any pair of pages.
			Animation animation = new TranslateAnimation(currIndex * moveSize, moveSize * arg0, 0, 0);
			currIndex = arg0;
			animation.setFillAfter(true);
			animation.setDuration(300);
		}
		
	}
	private class MyBroadcastReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent == null)
				return;
			String action = intent.getAction();
			// A refresh broadcast reloads only the two token-list pages; the gift-bag pages are
			// reloaded only through freshDataCall.
			if("action_fresh_gift_list".equals(action)) {
				if(mGiftt != null)
					mGiftt.freshDataByReceive();
				if(mBusisnessGift!= null)
					mBusisnessGift.freshDataByReceive();
			}
		}
	}
}
