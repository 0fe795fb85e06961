/*
 * Shows a list of vouchers handed over by the launching intent, using the title bar fields from
 * BaseActivity and the layout named by setLayout.
 */
package com.pelvato.Customer.activities;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.x.mymall.store.contract.dto.CustomerVoucherDTO;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.VoucherAdapter;

import java.util.ArrayList;

public class ActivityVoucher extends BaseActivity {
	private ListView voucherList;
	private VoucherAdapter voucherAdapter;
	private ArrayList vouchers;

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitle.setText("礼品券");
		mBack.setVisibility(View.VISIBLE);
		voucherAdapter = new VoucherAdapter(this);
		// The intent must carry a bundle extra "data" holding a serializable list stored under the
		// CustomerVoucherDTO class name.
		vouchers = (ArrayList) (getIntent().getBundleExtra("data")).getSerializable(CustomerVoucherDTO.class.getName());
		voucherList = (ListView) findViewById(R.id.groupOrderList);
		voucherAdapter.setData(vouchers);
		voucherList.setAdapter(voucherAdapter);
	}

	public void handleData(Message msg) {

	}

	@Override
	public int setLayout() {
		// Reuses the group order layout, which supplies the groupOrderList view found in onCreate.
		return R.layout.activity_group_order;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
