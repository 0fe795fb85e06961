/*
 * Shows the stores where a card, gift, goods item or expense card can be used. onCreate reads the
 * item ids and the Intent action, then picks one loader. The card, gift and goods loaders go
 * through NetService with a handler message whose what is 100, and handleData fills the list when
 * that message returns. The expense-card loader instead runs a ServiceRequest whose callback fills
 * the list itself. Both paths feed the same ApplyStoreAdapter into mList.
 */
package com.pelvato.Customer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.mall.contract.service.ExpenseCardService;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.ApplyStoreAdapter;
import com.pelvato.Customer.net.NetService;

import java.util.ArrayList;
import java.util.Collection;

public class ActivityApplyStore extends BaseActivity {
	
	/**
	 * onCreate compares these action strings with the Intent action to choose which id drives the
	 * store query.
	 */
	public static final String ACTION_CARD = "action_card";
	public static final String ACTION_GIFT = "action_gift";
	public static final String ACTION_GOODS = "action_goods";
	public static final String ACTION_EXPENSE = "action_expense";
	
	private ListView mList;
	
	private ApplyStoreAdapter mApplyStoreAdapter;
	
	private NetService mNetService;
	private ProgressBar mWaitProgress;
	
	
	
	/**
	 * Each id defaults to -1 when its extra is absent, and -1 means not supplied, so a loader runs
	 * only when its id is set.
	 */
	private long mCardId;
	private long mGiftId;
	private long mGoodsId;
	private long mExpenseId;
	private long mSellerId;
	private String mAction;

	@Override
	public void handleData(Message msg) {
		// 100 is the code each NetService loader gets through obtainMessage(100); arg1 0 means obj
		// is the ArrayList of stores, any other value means obj is the error text.
		if(msg.what == 100) {
			if(msg.arg1 == 0) {
				ArrayList<StoreDTO> data = (ArrayList<StoreDTO>) msg.obj;
				mApplyStoreAdapter.setData(data);
				mList.setAdapter(mApplyStoreAdapter);
			}else{
				Toast.makeText(this, (String)msg.obj, 0).show();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitle.setText(R.string.apply_store);
		mBack.setVisibility(View.VISIBLE);
		
		// The NetService loaders take this progress bar as a parameter, and the expense path shows
		// and hides it directly.
		mWaitProgress = (ProgressBar) findViewById(R.id.wait_progress);
		mNetService = new NetService(this);
		mApplyStoreAdapter = new ApplyStoreAdapter(this);
		
		Intent intent = getIntent();
		mCardId = intent.getLongExtra("card_id", -1);
		mGiftId = intent.getLongExtra("gift_id", -1);
		mGoodsId = intent.getLongExtra("goods_id", -1);
		mExpenseId = intent.getLongExtra("expense_card", -1);
		mSellerId = intent.getLongExtra("seller_id", -1);
		mAction = intent.getAction();
		initViews();
		
		// Load the stores depending on the kind of item; unknown actions fall back to the card id
		if(ACTION_CARD.equals(mAction)) {
			if(mCardId != -1) 
				getDataById(mCardId);
		}else if(ACTION_GIFT.equals(mAction)) {
			if(mGiftId != -1)
				getDataByGiftId(mGiftId);
		}else if(ACTION_GOODS.equals(mAction)) {
			if(mGoodsId != -1)
				getDataByGoodsId(mGoodsId);
		}else if(ACTION_EXPENSE.equals(mAction)) {
			// The expense query needs both the card id and the seller id; if either is -1 nothing
			// loads and the list stays empty.
			if(mExpenseId != -1 && mSellerId != -1)
				getDataByExpenseId(mExpenseId, mSellerId);
		}else {
			if(mCardId != -1) 
				getDataById(mCardId);
		}
		
	}
	
	private void initViews() {
		mList = (ListView) findViewById(R.id.store_list);
	}
	
	private void getDataById(long cardId) {
		mNetService.getStoreListByCardId(mHandler.obtainMessage(100), cardId, 
				mWaitProgress);
		
	}
	
	private void getDataByGiftId(long giftId) {
		mNetService.getStoreListByGiftId(mHandler.obtainMessage(100), giftId, 
				mWaitProgress);
	}

	private void getDataByGoodsId(long goodsId) {
		mNetService.getStoreListByGiftGoodsId(mHandler.obtainMessage(100), goodsId, 
				mWaitProgress);
	}
	
	private void getDataByExpenseId(final long expenseId, final long sellerId) {
		mWaitProgress.setVisibility(View.VISIBLE);
		// process does the remote lookup and copies the returned collection into an ArrayList,
		// which callback then receives.
		startServiceRequest(new ServiceRequest<ArrayList<StoreDTO>>() {

			@Override
			public ArrayList<StoreDTO> process() {
				ExpenseCardService expenseService = ServiceFactory.getInstance().getService(ExpenseCardService.class);
				Collection<StoreDTO> data = expenseService.getAllUserStoreForExpenseCard(expenseId, sellerId);
				return new ArrayList<StoreDTO>(data);
			}

			@Override
			public void callback(ArrayList<StoreDTO> data) {
				mWaitProgress.setVisibility(View.GONE);
				// A null or empty result leaves the list untouched, unlike handleData, which sets
				// whatever list arrives.
				if(data != null && data.size() > 0) {
					mApplyStoreAdapter.setData(data);
					mList.setAdapter(mApplyStoreAdapter);
				}
			}

			@Override
			public void error(Exception e) {
				super.error(e);
				// The spinner is hidden on failure as well, so it does not stay visible after an
				// error.
				mWaitProgress.setVisibility(View.GONE);
			}

		});
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public int setLayout() {
		return R.layout.activity_apply_store;
	}
	

}
