/*
 * Shows a card's gift-transfer history as two swipeable tabs, sent and received, each one a
 * FragmentPrepayReceiveOrSend page. Two static launchers start it with either a prepaid-card DTO
 * or a seller id, along with a "from" code. onCreate reads these extras in initPre first, and then
 * initView builds the pager, whose tab arguments depend on that code. Title-button clicks and page
 * swipes both end in onPageSelected, which slides a half-width indicator from the last tab to the
 * new one and toggles the buttons' selected state.
 */
package com.pelvato.Customer.activities.PrepayCard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;

import com.x.mymall.store.contract.dto.CustomerPrepaidCardSimpleDTO;
import com.pelvato.Customer.R;
import com.pelvato.Customer.activities.BaseFragmentActivity;

import java.util.ArrayList;

public class ActivityPrepayPresentRecord extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {
	private Button mTitleOne, mTitleTwo;
	private ViewPager mPager;
	private View mViewIndicator;
	private PrepayPresentRecordAdapter mAdapter;
	private CustomerPrepaidCardSimpleDTO mCustomerPrepaidCardSimpleDTO;
    /**
     * Read from the intent: 1 builds tabs from the DTO, 2 or 3 builds them from the seller id, and
     * any other value, including the -1 default, leaves the pager without tabs.
     */
    private int mFrom = -1;
	/**
	 * Half the screen width in pixels, which is how far the indicator moves per tab; set in
	 * initPre.
	 */
	private int offset;
	private long mSellerId = -1;
	private int width;
	private String mCardName;
	/**
	 * Index of the previously selected page, used as the start of the next indicator animation;
	 * starts at 0.
	 */
	private int lastCurrTab;

	/**
	 * @param context
	 *            方式一,传递一个实体
	 */
	public static void actionActivityPrepayPresentRecord(Context context, CustomerPrepaidCardSimpleDTO dto, int from) {
		// Passes the DTO under "dto"; initView uses it only when from is 1. The context is cast to
		// Activity for the transition, so it must be one.
		Intent intent = new Intent(context, ActivityPrepayPresentRecord.class);
		intent.putExtra("dto", dto);
		intent.putExtra("from", from);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	/**
	 * @param context
	 *            方式二，传递一个id
	 */
	public static void actionActivityPrepayPresentRecord(Context context, long sellerId, int from, String cardName) {
		// Passes a seller id and card name; initView uses the seller id only when from is 2 or 3.
		// The context must again be an Activity.
		Intent intent = new Intent(context, ActivityPrepayPresentRecord.class);
		intent.putExtra("seller_id", sellerId);
		intent.putExtra("from", from);
		intent.putExtra("card_name",cardName);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initPre must run first, because initView reads the mFrom, DTO, seller id and offset
		// values that it sets.
		initPre();
		initView();
	}

	private void initView() {
		mTitleOne = (Button) findViewById(R.id.tv_title_1);
		mTitleTwo = (Button) findViewById(R.id.tv_title_2);
		mPager = (ViewPager) findViewById(R.id.viewpager);
		mViewIndicator = findViewById(R.id.view_flag);
		ViewGroup.LayoutParams layoutParams = mViewIndicator.getLayoutParams();
		// The indicator is one tab wide, half the screen, which matches offset.
		layoutParams.width = getResources().getDisplayMetrics().widthPixels / 2;
		mViewIndicator.setLayoutParams(layoutParams);
		// Both lastCurrTab and index are 0 here, so the indicator animates from 0 to 0 and stays
		// under the first tab.
		refreshCurrTabSignView(0);

		mAdapter = new PrepayPresentRecordAdapter(this, mPager);

		// Both tabs use the same fragment class and differ only in type, 1 for sent and 2 for
		// received, in pager order.
		if (mFrom == 1){
			mAdapter.addItem(FragmentPrepayReceiveOrSend.class, getBundle(1, mCustomerPrepaidCardSimpleDTO,mFrom,mCardName));
			mAdapter.addItem(FragmentPrepayReceiveOrSend.class, getBundle(2, mCustomerPrepaidCardSimpleDTO,mFrom,mCardName));
		}else if (mFrom == 2 || mFrom == 3){
			// mSellerId is autoboxed to Long, so getBundle stores it under seller_id; it is still
			// -1 if the intent lacked it.
			mAdapter.addItem(FragmentPrepayReceiveOrSend.class, getBundle(1, mSellerId,mFrom,mCardName));
			mAdapter.addItem(FragmentPrepayReceiveOrSend.class, getBundle(2, mSellerId,mFrom,mCardName));
		}
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(this);
		mPager.setCurrentItem(0);
		mTitleOne.setOnClickListener(this);
		mTitleTwo.setOnClickListener(this);

		mTitleOne.setText("我送出的");
		mTitleTwo.setText("我收到的");
		mTitleOne.setSelected(true);
	}

	private void initPre() {
		mBack.setVisibility(View.VISIBLE);//显示返回界面
		mTitle.setText("转赠记录");
		mCustomerPrepaidCardSimpleDTO = (CustomerPrepaidCardSimpleDTO) getIntent().getSerializableExtra("dto");
		// Missing extras fall back to null for the DTO and card name, and to -1 for the seller id
		// and from.
		mSellerId = getIntent().getLongExtra("seller_id", -1);
		mFrom = getIntent().getIntExtra("from", -1);
		mCardName = getIntent().getStringExtra("card_name");
		width = getResources().getDisplayMetrics().widthPixels;
		offset = width / 2;
	}

	/**
	 * Always sets type, from and card_name; it stores a DTO under dto and a Long under seller_id,
	 * and a null or other object sets neither key.
	 */
	private Bundle getBundle(int type, Object obj, int from, String cardName) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		if (obj instanceof CustomerPrepaidCardSimpleDTO) {
			bundle.putSerializable("dto", (CustomerPrepaidCardSimpleDTO) obj);
		} else if (obj instanceof Long) {
			bundle.putLong("seller_id", (Long) obj);
		}
		bundle.putInt("from", from);
		bundle.putString("card_name",cardName);
		return bundle;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_title_1:
			mPager.setCurrentItem(0);
			break;
		case R.id.tv_title_2:
			mPager.setCurrentItem(1);
			break;
		}
	}

	private void refreshCurrTabSignView(int index) {
		// Slides the indicator from the previous tab to index. For example, on a 1080-pixel screen
		// offset is 540, so going from tab 0 to tab 1 moves x from 0 to 540; fillAfter keeps it
		// there after the 300 ms run.
		Animation animation = new TranslateAnimation(offset * lastCurrTab, offset * index, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(300);
		mViewIndicator.startAnimation(animation);
	}

	@Override
	public void handleData(Message msg) {

	}

	@Override
	public int setLayout() {
		return R.layout.activity_prepay_present_record;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg) {
		// Must run before lastCurrTab is updated, since the animation uses the old value as its
		// starting point.
		refreshCurrTabSignView(arg);
		lastCurrTab = arg;
		switch (arg) {
		case 0:
			mTitleOne.setSelected(true);
			mTitleTwo.setSelected(false);
			break;
        case 1:
			mTitleOne.setSelected(false);
			mTitleTwo.setSelected(true);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	/**
	 * Pager adapter backed by a list of TabInfo entries, each a fragment class with its arguments;
	 * tabs are added before setAdapter.
	 */
	private class PrepayPresentRecordAdapter extends FragmentPagerAdapter {
		private ArrayList<TabInfo> tabs;
		private Context mContext;
		private ViewPager mViewPager;

		public PrepayPresentRecordAdapter(Activity activity, ViewPager pager) {
			super(getSupportFragmentManager());
			mViewPager = pager;
			mContext = activity;
			tabs = new ArrayList<TabInfo>();// 初始化tabs
		}

		public void addItem(Class<?> clss, Bundle bundle) {// 每添加一个TAB的时候都要执行3个操作，
			TabInfo info = new TabInfo();// 1.新建一个TAB---3个参数，一个是类名，另一个是动态参数，还有Farament
			info.mClass = clss;
			info.args = bundle;
			tabs.add(info);// 2.将新建的TAB添加到tabs里边
		}

		@Override
		public int getCount() {
			return tabs == null ? 0 : tabs.size();
		}

		@Override
		public Fragment getItem(int position) {
			if (tabs == null)
				return null;
			Fragment fragment = null;
			if (getCount() > 0) {
				if (position < getCount()) {
					TabInfo info = tabs.get(position);
					if (info.mFragment == null) {
						// Creates the page by class name, with the tab's Bundle as its arguments,
						// and only when no fragment is recorded for that tab; otherwise it returns
						// null.
						fragment = Fragment.instantiate(mContext, info.mClass.getName(), info.args);// 系统的方法，实现动态加载Fragment
					}
				}
			}
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Records the fragment that the base class returns, whether new or reattached, so that
			// getItem sees it on later calls.
			Object obj = super.instantiateItem(container, position);
			tabs.get(position).mFragment = (Fragment) obj;
			return obj;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (object != null) {
				tabs.get(position).mClass = null;
			}
		}
	}

	/**
	 * Per-tab record holding the fragment class, its arguments, and the fragment last attached by
	 * instantiateItem.
	 */
	private class TabInfo {
		private Class<?> mClass;
		private Bundle args;
		private Fragment mFragment;
	}
}
