/*
 * Drives the account tab. onCreateView binds the profile texts and three badge dots, and wires
 * every row in ROW_IDS to onClick. onResume and onMyResume re-read the cached CustomerDTO and
 * re-check all dots. onClick opens the screen for the clicked row. getPointByTag maps each tag
 * constant to one dot, and setBadge and clearPoint both go through it. Every row needs a cached
 * customer. Without one, the click goes to the login screen instead.
 */
package com.pelvato.Customer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.account.contract.dto.CustomerDTO;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.R;

/**
 * 主页第四个标签“我的”：显示缓存的用户，进入订单、关注的门店、商圈、礼品记录、礼包消息、
 * 消息中心、意见反馈、分享和设置。新门店、商圈新消息、完成的交易在对应行显示红点，进入该行后消除
 */
public class MyAccount extends BaseFragement {
	/**
	 * Compared with equals in getPointByTag. A tag matching none of the three has no dot, and
	 * setBadge ignores it.
	 */
	private static final String TAG_STORE = "AssetUpdate_newStore";
	private static final String TAG_BUSINESS = "AssetUpdate_newBusinessArea";
	private static final String TAG_TRADE = "AssetUpdate_newCompletedTrade";

	private TextView mTvName, mTvPhone, mTvIdNumber;
	private ImageView mPointOrder, mPointStore, mPointBusiness;

	/**
	 * onCreateView makes this fragment the listener of each id. An id added here also needs a case
	 * in onClick, or its click falls to the default branch and opens nothing.
	 */
	private static final int[] ROW_IDS = { R.id.account_order,
			R.id.account_follow_store, R.id.account_business_circle,
			R.id.account_gift_record, R.id.account_gift_bag_message,
			R.id.account_message_center, R.id.account_feedback,
			R.id.account_share_app, R.id.account_setting };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_account, null);
		((TextView) view.findViewById(R.id.title)).setText("我的");
		mTvName = (TextView) view.findViewById(R.id.tv_account_name);
		mTvPhone = (TextView) view.findViewById(R.id.tv_account_phone);
		mTvIdNumber = (TextView) view.findViewById(R.id.tv_account_id_number);
		mPointOrder = (ImageView) view.findViewById(R.id.point_order);
		mPointStore = (ImageView) view.findViewById(R.id.point_follow_store);
		mPointBusiness = (ImageView) view.findViewById(R.id.point_business_circle);
		for (int id : ROW_IDS) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The cache is re-read on every resume, so a login or logout done on another screen shows
		// once the tab returns.
		showCustomer();
		// A null tag makes setBadge re-check all three dots instead of setting one.
		setBadge(null, 0);
	}

	@Override
	public void onMyResume() {
		showCustomer();
		setBadge(null, 0);
	}

	/**
	 * A new OperateDB is built on each call. A null result means no customer is cached, and
	 * showCustomer and onClick both branch on that.
	 */
	private CustomerDTO getCustomer() {
		return FileSave.getInstance().getCacheDataByName(CustomerDTO.class,
				new OperateDB(getMyActivity()));
	}

	private void showCustomer() {
		// The views are bound in onCreateView, so a resume before it returns here without touching
		// them.
		if (mTvName == null) {
			return;
		}
		CustomerDTO customer = getCustomer();
		if (customer != null) {
			String name = customer.getDisplayName();
			// An empty display name is replaced by the phone number, so the name line is not blank
			// when a phone is set.
			mTvName.setText(StringUtil.isEmpty(name) ? customer.getPhoneNumber() : name);
			mTvPhone.setText(StringUtil.isEmpty(customer.getPhoneNumber()) ? "" : customer.getPhoneNumber());
			mTvIdNumber.setVisibility(View.VISIBLE);
			// The label prefix stays even when the number is empty. Only a missing customer hides
			// this line.
			mTvIdNumber.setText("宜店号：" + (StringUtil.isEmpty(customer.getIdNumber()) ? "" : customer.getIdNumber()));
		} else {
			mTvName.setText("未登录");
			mTvPhone.setText("点击登录");
			mTvIdNumber.setVisibility(View.GONE);
		}
	}

	/**
	 * tag 为空时按数据库重查三个红点，否则按数量显示或隐藏该 tag 的红点
	 */
	@Override
	public void setBadge(String tag, int tag_count) {
		// Drops calls made before onCreateView or while the fragment has no activity.
		if (mPointOrder == null || getActivity() == null) {
			return;
		}
		if (StringUtil.isEmpty(tag)) {
			showPoint(mPointOrder, checkTag(TAG_TRADE));
			showPoint(mPointStore, checkTag(TAG_STORE));
			showPoint(mPointBusiness, checkTag(TAG_BUSINESS));
			return;
		}
		ImageView point = getPointByTag(tag);
		if (point != null) {
			// Any non-zero count shows the dot, negative ones included. Only 0 hides it.
			showPoint(point, tag_count != 0);
		}
	}

	private ImageView getPointByTag(String tag) {
		if (TAG_TRADE.equals(tag)) {
			return mPointOrder;
		} else if (TAG_STORE.equals(tag)) {
			return mPointStore;
		} else if (TAG_BUSINESS.equals(tag)) {
			return mPointBusiness;
		}
		// setBadge checks for this null. clearPoint passes the result straight to showPoint, so
		// clearPoint must only get one of the three constants.
		return null;
	}

	private void showPoint(ImageView point, boolean isShow) {
		point.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/** 进入某行时消除它的红点，并通知主页更新标签红点 */
	private void clearPoint(String tag) {
		// The dot is always hidden first. The stored update is cleared and the tab notified only
		// when checkTag reports the tag, so a repeat click sends nothing more.
		showPoint(getPointByTag(tag), false);
		if (checkTag(tag)) {
			clearUpdate(tag);
			sendNotificationToTab(tag, 0);
		}
	}

	private void toLogin() {
		Toast.makeText(getMyActivity(), "还未登录，请登录!", Toast.LENGTH_SHORT).show();
		Intent homeIntent = new Intent(getMyActivity(), ActivityLogin.class);
		// 清掉当前任务，登录页返回时不再回到这里
		homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		homeIntent.setAction("start_main");
		startActivity(homeIntent);
		getMyActivity().finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The cache is read at click time rather than trusting the displayed name, so a session
		// ended elsewhere is caught here.
		CustomerDTO customer = getCustomer();
		if (customer == null) {
			toLogin();
			return;
		}
		Intent intent = null;
		switch (v.getId()) {
		case R.id.account_order:
			// Only the three badge rows call clearPoint. The other rows leave the dots untouched.
			clearPoint(TAG_TRADE);
			intent = new Intent(getActivity(), ActivityBillSort.class);
			break;
		case R.id.account_follow_store:
			clearPoint(TAG_STORE);
			intent = new Intent(getActivity(), ActivityBussinessEntry.class);
			// The store and business-circle rows open the same activity with isShowHead 2. Only
			// the title extra and the action tell them apart.
			intent.putExtra("isShowHead", 2);
			intent.putExtra(BaseFragmentActivity.BASE_TITLE, "关注的门店");
			intent.setAction("store");
			break;
		case R.id.account_business_circle:
			clearPoint(TAG_BUSINESS);
			intent = new Intent(getActivity(), ActivityBussinessEntry.class);
			intent.putExtra("isShowHead", 2);
			intent.putExtra(BaseFragmentActivity.BASE_TITLE, "商圈");
			intent.setAction("business");
			break;
		case R.id.account_gift_record:
			intent = new Intent(getActivity(), ActivityGiftRecord.class);
			break;
		case R.id.account_gift_bag_message:
			intent = new Intent(getActivity(), ActivityGiftBagMessage.class);
			break;
		case R.id.account_message_center:
			intent = new Intent(getActivity(), ActivityMessageCenter.class);
			break;
		case R.id.account_feedback:
			intent = new Intent(getActivity(), ActivityFeedBack.class);
			break;
		case R.id.account_share_app:
			intent = new Intent(getActivity(), ActivityShareApp.class);
			// The phone number comes from the cached customer and may be null.
			intent.putExtra("number", customer.getPhoneNumber());
			break;
		case R.id.account_setting:
			intent = new Intent(getActivity(), SettingActivity.class);
			break;
		default:
			break;
		}
		// intent stays null only for an id outside the cases. Such a click does nothing beyond
		// super.onClick.
		if (intent != null) {
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}

	@Override
	public void handleData(Message msg) {
	}
}
