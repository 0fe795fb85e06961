/*
 * Shows a seller's card bill records in two tabs, expense and VIP, switched by a radio group and
 * filtered by a month picker. Tab fragments are created only when first chosen and are kept in
 * mInited by radio id, so switching hides the current tab and shows or adds the next one instead
 * of rebuilding it. The chosen dates live in mStartDate and mEndDate. When the picker closes they
 * are pushed into every created tab, and they go into the argument bundle for tabs created later.
 * State saving records the current tab, dates and label so that onCreate can rebuild the same
 * view.
 */
package com.pelvato.Customer.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvato.CustomUtil.AppFrame.BaseAllFragmentActivity;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ActivityCardBillRecord extends BaseAllFragmentActivity
		implements
			RadioGroup.OnCheckedChangeListener,
			View.OnClickListener {
	private RelativeLayout mRlTitle;
	private RadioGroup mRadioGroup;
	private Fragment mFragment;
	private FragmentManager mFragmentManager;
	/**
	 * The same Bundle instance is passed to setArguments for each tab created in this run.
	 */
	private Bundle bundle;
	private long mSellerId;
	private Date mStartDate;
	private Date mEndDate;
	private TextView mScreen;
	private DialogUtil mDialogUtil;
	private PopupWindow dateWindow;
	private TextView mTvBack;
	/**
	 * Maps a radio button id to its tab fragment; a missing key means that tab has not been
	 * created yet.
	 */
	private Map<Integer, Fragment> mInited;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_bill_record);
		initViews();
		mDialogUtil = new DialogUtil(this);
		// The seller id defaults to -1 when the launching intent carries none.
		mSellerId = this.getIntent().getLongExtra("seller_id", -1);
		mFragmentManager = this.getSupportFragmentManager();
		bundle = new Bundle();
		bundle.putLong("sellerId", mSellerId);
		// On a fresh start the date fields are still unset here, so the first tab is created with
		// no date range.
		bundle.putSerializable("start_date", mStartDate);
		bundle.putSerializable("end_date", mEndDate);
		if (savedInstanceState != null) {
			// On restore, the tab that was visible comes back from the fragment manager under the
			// key written in onSaveInstanceState.
			mFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
			mStartDate = (Date) savedInstanceState.getSerializable("start_date");
			mEndDate = (Date) savedInstanceState.getSerializable("end_date");
			mScreen.setText(savedInstanceState.getCharSequence("screen_text"));
		}
		if(mInited==null){
			mInited=new HashMap<Integer, Fragment>();
		}
		// On a fresh start only the expense tab is created, and it is registered under its radio
		// id.
		if (mFragment == null) {
			mFragment = new FragementExpenseRecordList();
			mFragment.setArguments(bundle);
			mFragmentManager.beginTransaction().replace(R.id.content, mFragment).commit();
			mInited.put(R.id.radio_btn_expense, mFragment);
		} else {
			// The restored tabs are kept: each is mapped to its radio id and all but the saved one
			// hidden, as in ActivityGiftRecord.
			FragmentTransaction ft = mFragmentManager.beginTransaction();
			for (Fragment f : mFragmentManager.getFragments()) {
				if (f == null) continue;
				mInited.put(f instanceof FragementVipRecordList ? R.id.radio_btn_vip : R.id.radio_btn_expense, f);
				if (f != mFragment) ft.hide(f);
			}
			ft.commit();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The restored tabs read their dates from their arguments, so these carry the current filter.
		for (Fragment f : mInited.values()) {
			f.getArguments().putSerializable("start_date", mStartDate);
			f.getArguments().putSerializable("end_date", mEndDate);
		}
		super.onSaveInstanceState(outState);
		// Stores a reference to the visible tab so that getFragment in onCreate can restore it as
		// mFragment.
		mFragmentManager.putFragment(outState, "mContent", mFragment);
		outState.putSerializable("start_date", mStartDate);
		outState.putSerializable("end_date", mEndDate);
		// The label is saved as shown, so a restored screen keeps its filter text without
		// rebuilding it from the dates.
		outState.putCharSequence("screen_text", mScreen.getText());
	}

	private void initViews() {
		mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
		mRadioGroup = (RadioGroup) findViewById(R.id.btn_tab);
		mRadioGroup.setOnCheckedChangeListener(this);
		mTvBack = (TextView) findViewById(R.id.tv_back);
		mTvBack.setOnClickListener(this);
		mScreen = (TextView) findViewById(R.id.screen);
		mScreen.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int id) {
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		// The outgoing tab is hidden rather than removed, so it stays attached and can be shown
		// again from mInited.
		transaction.hide(mFragment);
		mFragment=mInited.get(id);
		if(mFragment==null){
			if(id==R.id.radio_btn_expense){
				mFragment = new FragementExpenseRecordList();
			}else if(id==R.id.radio_btn_vip){
				mFragment = new FragementVipRecordList();
			}
			transaction.add(R.id.content, mFragment);
			mInited.put(id, mFragment);
			// The bundle gets the current dates just before the new tab receives it, so a tab
			// first opened after filtering starts with that filter.
			bundle.putSerializable("start_date", mStartDate);
			bundle.putSerializable("end_date", mEndDate);
			// setArguments comes after add but before commit; the transaction only runs on commit,
			// so the fragment holds its arguments before it is attached.
			mFragment.setArguments(bundle);
		}else{
			transaction.show(mInited.get(id));
			((BaseFragement)mFragment).onMyResume();
		}
		transaction.commit();
	}

	/**
	 * Only tabs already in mInited are updated; a tab created later picks the dates up from the
	 * bundle instead. Each lookup is cast to the fixed type stored under that radio id.
	 */
	private void setDateToChildPage(Date startDate, Date endDate) {
		if(mInited!=null&&mInited.size()>0){
			FragementExpenseRecordList expenseRecordList=(FragementExpenseRecordList) mInited.get(R.id.radio_btn_expense);
			if(expenseRecordList!=null){
				expenseRecordList.setDate(startDate, endDate);
			}
			FragementVipRecordList vipRecordList=(FragementVipRecordList) mInited.get(R.id.radio_btn_vip);
			if(vipRecordList!=null){
				vipRecordList.setDate(startDate, endDate);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key acts like the back label, finishing with the left slide animation, and
			// the key event then still goes on to the base handler.
			mTvBack.performClick();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.screen :
				// The window is rebuilt on each tap so the picker opens on the current mStartDate.
				initDateWindow();
				if (dateWindow != null) {
					dateWindow.showAsDropDown(mRlTitle);
					dateWindow.update();
				}
				break;
			case R.id.tv_back :
				this.finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	/**
	 * @Title: initDateWindow
	 * @Description: 日期选择
	 * @return: void
	 */
	private void initDateWindow() {
		dateWindow = mDialogUtil.popupScreenDateDialog("选择月份", mStartDate,
				new DialogUtil.DateOkOnClick() {

					@Override
					public void dateOk(Date startDate, Date endDate) {
						setDateToChildPage(startDate, endDate);
						mStartDate = startDate;
						mEndDate = endDate;
						String dateString = StringUtil
								.getStringDayTime(startDate);
						// The label keeps only the first two dash-separated parts of the formatted
						// day, joined by a dot.
						String[] cutDateString = dateString.split("-");
						mScreen.setText(cutDateString[0] + "."
								+ cutDateString[1]);
						dateWindow.dismiss();
					}
				}, new DialogUtil.DateCancleClick() {

					@Override
					public void dateCancle(Date startDate, Date endDate) {
						// Cancel resets the label to the fixed 全部 text and applies whatever range
						// the picker hands back for it.
						setDateToChildPage(startDate, endDate);
						mScreen.setText("全部");
						mStartDate = startDate;
						mEndDate = endDate;
						dateWindow.dismiss();
					}
				});
	}

}
