/*
 * Shows one prepaid card, received as a serialized extra, as a page of three rows: bill details,
 * card description and trade records. onCreate reads the card and titles the page with its name
 * before initView wires the rows, so the card field is already set when any click arrives. onClick
 * routes each row: the two record rows open other screens with the card id, and the description
 * row opens a dialog built from the card's own text.
 */
package com.pelvato.Customer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.x.mymall.store.contract.dto.CustomerPrepaidCardDTO;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.R;

public class ActivityBillDetail extends BaseActivity {
	/** 卡信息 */
	private CustomerPrepaidCardDTO mCustomerPrepaidCardDTO;
	private TextView mCardBill;
	private TextView mCardDetailDescribe;
	private TextView mCardRecord;
	private DialogUtil mDialogUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra key is the DTO's class name, so a caller must put the card under that same
		// key, and the cast relies on it being this type.
		mCustomerPrepaidCardDTO = (CustomerPrepaidCardDTO) getIntent().getSerializableExtra(CustomerPrepaidCardDTO.class.getName());
		mTitle.setText(mCustomerPrepaidCardDTO.getName());
		mBack.setVisibility(View.VISIBLE);
		mDialogUtil=new DialogUtil(this);
		initView();
	}

	private void initView() {
		mCardBill=(TextView) findViewById(R.id.card_bill);
		// Each row gets its own icon on the left and the same arrow on the right; the zeros leave
		// the top and bottom empty.
		mCardBill.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_bill, 0, R.drawable.arrow_right_black, 0);
		mCardBill.setOnClickListener(this);
		mCardDetailDescribe=(TextView) findViewById(R.id.card_detail_desc);
		mCardDetailDescribe.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_detail_desc, 0, R.drawable.arrow_right_black, 0);
		mCardDetailDescribe.setOnClickListener(this);
		mCardRecord=(TextView) findViewById(R.id.card_record);
		mCardRecord.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_trade_record, 0, R.drawable.arrow_right_black, 0);
		mCardRecord.setOnClickListener(this);
		mCardBill.setText(R.string.bill_and_detail);
		mCardDetailDescribe.setText("会员卡说明");
		mCardRecord.setText("交易记录");
	}

	

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onFreshCalled() {
		super.onFreshCalled();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.card_bill:
			// An id of -1 makes the bill row do nothing, so no screen opens without a usable card
			// id; the record row below applies the same check.
			if (mCustomerPrepaidCardDTO.getId() != -1) {
				Intent intent = new Intent(this, ActivityBill.class);
				intent.putExtra("card_id", mCustomerPrepaidCardDTO.getId());
				startActivity(intent);
				// A slide-in animation replaces the default transition for the newly started
				// screen.
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				
			}
			break;
		case R.id.card_detail_desc:
			// The description is shown whatever the card id is, in a dialog with a single confirm
			// button.
			mDialogUtil.textDialog("会员卡说明", mCustomerPrepaidCardDTO.getDescription(), "确定");
			break;
		case R.id.card_record:
			if (mCustomerPrepaidCardDTO.getId() != -1) {
				Intent intent = new Intent(this, ActivityTradeList.class);
				intent.putExtra("card_id", mCustomerPrepaidCardDTO.getId());
				// Besides the card id, the trade list is given its title through the intent.
				intent.putExtra("title", "交易记录");
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void handleData(Message msg) {
	}

	@Override
	public int setLayout() {
		// This layout holds the card_bill, card_detail_desc and card_record views that initView
		// looks up.
		return R.layout.activity_card_bill_detail;
	}

}
