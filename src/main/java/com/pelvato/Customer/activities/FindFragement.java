/*
 * Builds a discovery page of four labelled entries, each with a left-hand icon, and routes their
 * clicks to onClick, which opens the matching screen with a slide-from-bottom animation.
 */
package com.pelvato.Customer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvato.Customer.R;
import com.pelvato.CustomUtil.util.QRcode.CaptureActivity;

public class FindFragement extends BaseFragement {
	private TextView friendCircleText;
	private TextView scanText;
	private TextView myStoreText;
	private TextView helpText;
	private TextView titleView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Labels and icons are set in code rather than in the layout, and every entry uses this
	 * fragment as its click listener.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View container2 = inflater.inflate(R.layout.find_fragment, null);

		titleView = (TextView) container2.findViewById(R.id.title);
		titleView.setText("优商");
		
		friendCircleText = (TextView) container2.findViewById(R.id.friend_circle);
		myStoreText = (TextView) container2.findViewById(R.id.my_store);
		scanText = (TextView) container2.findViewById(R.id.btn_scan);
		helpText = (TextView) container2.findViewById(R.id.help_center);
		friendCircleText.setOnClickListener(this);
		scanText.setOnClickListener(this);
		myStoreText.setOnClickListener(this);
		helpText.setOnClickListener(this);

		friendCircleText.setText(R.string.groupBuy);
		// Only the left drawable is given; the zeros leave the top, right and bottom empty.
		friendCircleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.one_stop, 0, 0, 0);
		scanText.setText(R.string.scan);
		scanText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.scan_code, 0, 0, 0);
		myStoreText.setText(R.string.myStore);
		myStoreText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order, 0, 0, 0);
		helpText.setText(R.string.helpCenter);
		helpText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.my_circle, 0, 0, 0);

		return container2;
	}

	/**
	 * Calls the base handler first, then picks the target activity by view id; ids with no case do
	 * nothing.
	 */
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.friend_circle:
			intent = new Intent(getActivity(), ActivityFriendCircle.class);
			startActivity(intent);
			// overridePendingTransition must come right after startActivity to apply to that
			// transition.
			getActivity().overridePendingTransition(R.anim.in_frombottom, R.anim.out_frombottom);
			break;
		case R.id.btn_scan:
			intent = new Intent(getActivity(), CaptureActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.in_frombottom, R.anim.out_frombottom);
			break;
		case R.id.my_store:
			intent = new Intent(getActivity(), MyStoreListActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.in_frombottom, R.anim.out_frombottom);
			break;
		default:
			break;
		}
	}

	/**
	 * Empty: this page handles no messages.
	 */
	@Override
	public final void handleMessage(Message msg) {
	}

	/**
	 * Empty: this page has nothing to reload.
	 */
	@Override
	public final void reload() {
	}
}
