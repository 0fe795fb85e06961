/*
 * Side menu fragment that fills container with either an account row for the cached customer or a
 * row that opens login. refreshAccount clears container, reloads the cached customer and inflates
 * the right row. It runs when a refresh started by the refresh button completes (message 102
 * through MenuHandler) and when an "action_login" broadcast arrives. The receiver is registered
 * with the activity in onCreate and unregistered in onDestroy.
 */
package com.pelvato.Customer.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.x.mymall.account.contract.dto.CustomerDTO;
import com.pelvato.Customer.MainFrame;
import com.pelvato.Customer.R;
import com.pelvato.Customer.request.DataRequester;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;

public class MenuFrame extends Fragment implements OnClickListener {
	private MainFrame frame;
	private TextView accountView;
	public MainFrame hostFrame;
	LinearLayout container;
	private Button refreshButton;
	private ProgressBar progressBar;
	private LayoutInflater layoutInflater;
	private CustomerDTO customer;
	/**
	 * A static nested Handler that keeps an explicit reference to this fragment and acts only on
	 * message 102.
	 */
	private Handler handler = new MenuHandler(this);

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		frame = (MainFrame) getActivity();
		loadCustomer();

		IntentFilter filter = new IntentFilter();
		filter.addAction("action_login");
		// Registered on the activity, not the fragment, so onDestroy has to unregister it there.
		getActivity().registerReceiver(loginReceiver, filter);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutInflater = inflater;
		View r = inflater.inflate(R.layout.menu_frame, null);
		hostFrame = (MainFrame) getActivity();
		this.container = ((LinearLayout) r.findViewById(R.id.linearLayoutMenu));
		refreshButton = (Button) r.findViewById(R.id.refreshButton);
		refreshButton.setOnClickListener(this);
		progressBar = (ProgressBar) r.findViewById(R.id.progressBar);

		accountView = (TextView) r.findViewById(R.id.account_message_tv);
		accountView.setOnClickListener(this);
		showCustomerInfo();
		return r;
	}

	/**
	 * Does nothing until onCreateView has set container, so an early broadcast is ignored.
	 */
	static void refreshAccount(MenuFrame menuFrame) {
		if (menuFrame.container != null) {
			menuFrame.container.removeAllViews();
			menuFrame.loadCustomer();
			menuFrame.showCustomerInfo();
		}
	}

	final void loadCustomer() {
		FileSave dataManager = FileSave.getInstance();
		// Null when no customer is cached, which makes showCustomerInfo show the login row.
		customer = ((CustomerDTO) dataManager.getCacheDataByName(CustomerDTO.class, new OperateDB(getActivity())));
	}

	/**
	 * Needs layoutInflater and refreshButton from onCreateView. With attachToRoot true, inflate
	 * returns container itself, so findViewById searches everything in container.
	 */
	final void showCustomerInfo() {
		if (customer != null) {
			View contentPanel = layoutInflater.inflate(R.layout.account_row, container, true);
			TextView account = (TextView) contentPanel.findViewById(R.id.account_tv);
			String idcard = customer.getPhoneNumber();
			refreshButton.setVisibility(View.VISIBLE);
			refreshButton.setEnabled(true);
			if (!StringUtil.isEmpty(idcard)) {
				// The phone number is formatted into the last_4_idnunmber string resource only
				// when it is non-empty.
				account.setText(getString(R.string.last_4_idnunmber, idcard));
			}
		} else {
			View contentPanel = layoutInflater.inflate(R.layout.account_input_row, container, true);
			LinearLayout clickableRow = (LinearLayout) contentPanel.findViewById(R.id.account_input_tv);
			refreshButton.setVisibility(View.GONE);
			clickableRow.setOnClickListener(this);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refreshButton:
			// Disabled until the reply rebuilds the row; showCustomerInfo enables it again when a
			// customer is cached.
			refreshButton.setEnabled(false);
			DataRequester dataRequester = new DataRequester(getActivity());
			dataRequester.requestRefresh(handler.obtainMessage(102), progressBar);
			break;
		case R.id.account_input_tv:
			Intent itn = new Intent(frame, ActivityLogin.class);
			startActivity(itn);
			break;
		case R.id.account_message_tv:
			Intent intent = new Intent(frame, ActivityMessageCenter.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Created with the fragment, before onCreate registers it.
	 */
	private BroadcastReceiver loginReceiver = new LoginReceiver(this);

	public void onResume() {
		super.onResume();
	}

	public void onDestroy() {
		super.onDestroy();

		getActivity().unregisterReceiver(loginReceiver);
		// Drops a pending 102 reply; MenuHandler also checks isAdded before rebuilding.
		handler.removeMessages(102);
	}

	/** 刷新完成后重建账户行 */
	private static class MenuHandler extends Handler {
		private final MenuFrame menu;

		MenuHandler(MenuFrame menu) {
			this.menu = menu;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 102 && menu.isAdded()) {
				refreshAccount(menu);
			}
		}
	}

	/** 登录或退出后重建账户行 */
	private static class LoginReceiver extends BroadcastReceiver {
		private final MenuFrame menu;

		LoginReceiver(MenuFrame menu) {
			this.menu = menu;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			refreshAccount(menu);
		}
	}
}
