/*
 * Pay tab that shows the cached customer's id number and a button that opens CodeActivity as a pay
 * code screen. If no customer is cached, onCreate opens the login screen instead, and onCreateView
 * leaves the id field unset.
 */
package com.pelvato.Customer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.x.mymall.account.contract.dto.CustomerDTO;
import com.pelvato.Customer.R;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;

public class PayFragment extends BaseFragement {
	private TextView idNumberView;
	private Button payCodeButton;
	private CustomerDTO customer;
	private FileSave dataManager;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataManager = FileSave.getInstance();
		customer = ((CustomerDTO) dataManager.getCacheDataByName(CustomerDTO.class, new OperateDB(getActivity())));
		if (customer == null) {
			Intent intent = new Intent(getActivity(), ActivityLogin.class);
			// 268468224 is FLAG_ACTIVITY_NEW_TASK (0x10000000) plus FLAG_ACTIVITY_CLEAR_TASK
			// (0x8000), so login opens as a new task and the existing task is cleared.
			intent.addFlags(268468224);
			startActivity(intent);
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View container2 = inflater.inflate(R.layout.fragment_pay, null);

		idNumberView = (TextView) container2.findViewById(R.id.id_number);
		payCodeButton = (Button) container2.findViewById(R.id.pay_code);

		// without a stored customer the login screen has already been opened
		if (customer != null) {
			// Appending to a StringBuilder turns the id number into text, whatever its type.
			idNumberView.setText(new StringBuilder().append(customer.getIdNumber()).append("").toString());
		}
		payCodeButton.setOnClickListener(this);

		return container2;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.pay_code:
			intent = new Intent(getActivity(), CodeActivity.class);
			// CodeActivity gets fixed "id" and "title" extras and the
			// "com.pelvato.Customer.dynamic" action.
			intent.putExtra("id", "12345678");
			intent.putExtra("title", "支付码");
			intent.setAction("com.pelvato.Customer.dynamic");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.in_frombottom, R.anim.out_frombottom);
		default:
			break;
		}
	}

	/**
	 * The remaining overrides are empty; this tab has no messages, reload or resume work.
	 */
	@Override
	public final void handleMessage(Message msg) {
	}

	@Override
	public final void reload() {
	}

	@Override
	public void handleData(Message msg) {
	}

	@Override
	public void onMyResume() {
	}

}
