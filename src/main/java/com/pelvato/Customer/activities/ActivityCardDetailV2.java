/*
 * Shows one prepaid member card: its name, balance, expiry, store count, record list and whether
 * unfinished trades exist. It links to bill detail, recharge, store application, the trade list,
 * the full prepay list and the pay code screen. The card either arrives whole in the intent or is
 * fetched by store, simple card or card_id. Each fetch reports back to handleData under its own
 * message id. Once a card is known, the record list and the unfinished trade list are requested,
 * and their replies come back through the same handler.
 */
package com.pelvato.Customer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.store.contract.dto.CustomerPrepaidCardDTO;
import com.x.mymall.store.contract.dto.CustomerPrepaidCardSimpleDTO;
import com.pelvato.CustomUtil.util.FormatUtil;
import com.pelvato.CustomUtil.util.ListViewUtil;
import com.pelvato.CustomUtil.views.AlertDialogHelper;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.PrepayListAdapter;
import com.pelvato.Customer.service.PrepaidCardService;
import com.pelvato.Customer.activities.PrepayCard.ActivityPrepayListofMy;

import java.util.ArrayList;

public class ActivityCardDetailV2 extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Taken from the "type" extra. The see-all click uses it to choose the list source: 1 uses
	 * simpleCard, while 2 or 3 use sellerId.
	 */
	int type;
	private int transType;
	/**
	 * -1 means no card id is known yet; the apply entry refuses to open while it is -1.
	 */
	private long cardId = -1;
	private String action;
	private String imageUrl;
	private TextView unfinishedTitle;
	TextView prepayTitle, prepayArrow;
	private View unfinishedDivider, prepayView, applyView;
	private LinearLayout billLayout, emptyLayout, payCodeLayout;
	private TextView nameText, expiryText, applyTitle,
			rechargeText, countText;
	TextView balanceText;
	private View blankView, dividerView;

	/**
	 * Null until a card arrives from the intent or a fetch; the click handlers check it before
	 * using it.
	 */
	private CustomerPrepaidCardDTO card;
	private PrepaidCardService cardService;
	private ListView listView;
	private AlertDialogHelper dialog;
	private PrepayListAdapter adapter;
	CustomerPrepaidCardDTO initialCard;
	CustomerPrepaidCardSimpleDTO simpleCard;
	private StoreDTO store;
	int sellerId;

	/**
	 * The reply arrives in handleData as id_prepayRecordList, with mWaitProgress handed to the
	 * service.
	 */
	private void loadRecordList(long cardId2) {
		cardService.getStoreList(mHandler.obtainMessage(id_prepayRecordList),
				cardId2, mWaitProgress);
	}

	/**
	 * Dereferences card, so it must only be called after card has been set.
	 */
	private void loadTradeList() {
		cardService.getWaitDoneTrades(mHandler.obtainMessage(id_tradeList),card.getId());
	}

	/**
	 * The balance goes through FormatUtil.formatMoney. A null expiry date is shown as "无" rather
	 * than being formatted.
	 */
	private void showCard(CustomerPrepaidCardDTO card) {
		nameText.setText(card.getName());
		balanceText.setText("会员卡余额 ￥" + FormatUtil.formatMoney(card.getBalance()));
		countText.setText(card.getInStoreCount() + "");
		if (card.getExpiryDate() != null)
			expiryText
					.setText("余额有效期: " + FormatUtil.formatDate(card.getExpiryDate()));
		else
			expiryText.setText("余额有效期: " + "无");
	}

	/**
	 * The title and its divider are always shown or hidden together.
	 */
	private void setTradeSectionVisible(boolean show) {
		if (show) {
			unfinishedTitle.setVisibility(View.VISIBLE);
			unfinishedDivider.setVisibility(View.VISIBLE);
		} else {
			unfinishedTitle.setVisibility(View.GONE);
			unfinishedDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * Distinct what values let this single handler route the three asynchronous replies.
	 */
	private static final int id_baseData = 100;
	private static final int id_prepayRecordList = 119;
	private static final int id_tradeList = 125;

	@Override
	public void handleData(Message msg) {
		// For every id, arg1 == 0 means success and obj holds the payload; otherwise obj holds the
		// error, which is shown as text.
		switch (msg.what) {
		case id_baseData:
			if (msg.arg1 == 0) {
				removeLoadView();
				card = (CustomerPrepaidCardDTO) msg.obj;
				// A successful reply carrying a null card is treated as bad data, and the screen
				// closes.
				if (card != null) {
					cardId = card.getId();
					mTitle.setText(card.getName());
					mTitle.setTextColor(getApplication().getResources()
							.getColorStateList(R.color.font_orange));
					// The card fields are set before loadTradeList, because that call reads
					// card.getId().
					loadRecordList(cardId);
					showCard(card);
					loadTradeList();
				} else {
					Toast.makeText(this, "数据异常！", Toast.LENGTH_SHORT).show();
					finish();
				}
			} else {
				getDataFailView();
				Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
			}
			break;
		case id_prepayRecordList:
			if (msg.arg1 == 0) {
				// A null or empty list shows the empty layout instead of the list.
				ArrayList lst = (ArrayList) msg.obj;
				if (lst != null && lst.size() > 0) {
					emptyLayout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					adapter.setData(lst);
					listView.setAdapter(adapter);
					// The list height is recomputed from its items after the adapter is set, so
					// every row is laid out.
					ListViewUtil.setListViewHeightBasedOnChildren(listView);
				} else {
					emptyLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			} else {
				Toast.makeText(this, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case id_tradeList:
			if (msg.arg1 == 0) {
				ArrayList lst = (ArrayList) msg.obj;
				if (lst != null && lst.size() > 0) {
					setTradeSectionVisible(true);
				} else {
					setTradeSectionVisible(false);
				}
			} else {
				// A failed trade request hides the section, just as an empty result does.
				setTradeSectionVisible(false);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first for every click, including ids not matched below.
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.cardDetail_billLayout:
			// The full card DTO is passed on, so bill detail needs a loaded card, not just an id.
			if (card != null) {
				intent = new Intent(this, ActivityBillDetail.class);
				intent.putExtra(CustomerPrepaidCardDTO.class.getName(), card);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			} else {
				Toast.makeText(this, "请等待加载完成!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.cardDetail_unfinishedTitle:
			intent = new Intent(this, ActivityTradeList.class);
			intent.setAction("com.pelvato.Customer.wait_for_done");
			intent.putExtra("card_id", cardId);
			startActivity(intent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;
		case R.id.savingMoney:
			if (card != null) {
				// Recharge opens only when the card allows it; otherwise a notice dialog is shown.
				if (card.getIsCanRecharge()) {
					intent = new Intent(this, ActivitySavingMoney.class);
					intent.putExtra("card_id", card.getId());
					startActivity(intent);
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				} else {
					dialog.showDialog("提示", "该商家暂未开通储值功能", "确定", null,
							new RechargeDialogCallback(this));
				}
			} else {
				Toast.makeText(this, "请等待加载完成!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.cardDetail_goto_applyLayout:
			// This checks cardId rather than card, so it can open as soon as an id came from the
			// intent, before details load.
			if (cardId != -1) {
				intent = new Intent(this, ActivityApplyStore.class);
				intent.putExtra("card_id", cardId);
				intent.setAction("action_card");
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			} else {
				Toast.makeText(this, "请等待加载完成!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.cardDetail_seeAll:
			// Type 1 passes simpleCard as it came from the intent. Types 2 and 3 need the loaded
			// card for its name. Any other type does nothing.
			if (type == 1)
				ActivityPrepayListofMy.startWithCard(this, simpleCard,
						2, type, transType);
			else if (type == 2 || type == 3) {
				if (card != null)
					ActivityPrepayListofMy.startWithSeller(this, sellerId,
							2, type, this.card.getName(), transType);
				else
					Toast.makeText(this, "请等待加载完成!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.payCodeLayout:
			intent = new Intent(this, CodeActivity.class);
			intent.putExtra("id", "12345678");
			intent.putExtra("title", "支付码");
			intent.setAction("com.pelvato.Customer.dynamic");
			startActivity(intent);
			this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();

		getLoadingView();
		action = intent.getAction();
		// Missing extras default to -1.
		transType = intent.getIntExtra("trans", -1);
		type = intent.getIntExtra("type", -1);
		sellerId = intent.getIntExtra("seller_id", -1);
		
		initialCard = (CustomerPrepaidCardDTO) intent
				.getSerializableExtra(CustomerPrepaidCardDTO.class.getName());
		store = (StoreDTO) intent
				.getSerializableExtra(StoreDTO.class.getName());
		simpleCard = (CustomerPrepaidCardSimpleDTO) intent
				.getSerializableExtra(CustomerPrepaidCardSimpleDTO.class
						.getName());
		mBack.setVisibility(View.VISIBLE);
		cardService = new PrepaidCardService(this);
		dialog = new AlertDialogHelper(this);
		// This is replaced by initialCard's id below when a full card was passed in.
		cardId = intent.getLongExtra("card_id", -1);
		adapter = new PrepayListAdapter(this);
		adapter.setCallback(new TradeItemCallback(this));

		billLayout = (LinearLayout) findViewById(R.id.cardDetail_billLayout);
		billLayout.setOnClickListener(this);
		balanceText = (TextView) findViewById(R.id.cards_item_balance);
		applyView = findViewById(R.id.cardDetail_goto_applyLayout);
		applyTitle = (TextView) applyView.findViewById(R.id.base_item_title);
		countText = (TextView) applyView.findViewById(R.id.base_item_arrow);
		nameText = (TextView) findViewById(R.id.cards_item_name);
		applyTitle
				.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ico_discount2, 0, 0, 0);
		countText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_checkout, 0);
		applyView.setOnClickListener(this);
		rechargeText = (TextView) findViewById(R.id.savingMoney);
		rechargeText.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.card_blue, 0, R.drawable.user_checkout, 0);
		rechargeText.setText("会员卡充值");
		rechargeText.setOnClickListener(this);
		blankView = findViewById(R.id.vw_cardDetail_blank);
		expiryText = (TextView) findViewById(R.id.cards_item_expiredDate);
		// The expiry line starts hidden; showCard sets its text without changing visibility.
		expiryText.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.cardDetail_listview);
		listView.setOnItemClickListener(this);
		applyTitle.setText(R.string.store_applyBusiness);
		payCodeLayout = (LinearLayout) findViewById(R.id.payCodeLayout);
		payCodeLayout.setOnClickListener(this);
		emptyLayout = (LinearLayout) findViewById(R.id.llyt_cardDetail_emptyPrepayList);
		// ------------------------------------------------------------
		unfinishedTitle = (TextView) findViewById(R.id.cardDetail_unfinishedTitle);
		unfinishedTitle.setText("未完成的交易");
		unfinishedTitle
				.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ico_wait, 0, R.drawable.user_checkout, 0);
		unfinishedTitle.setOnClickListener(this);
		unfinishedDivider = findViewById(R.id.vw_cardDetail_divider2);
		dividerView = findViewById(2131099790);
		prepayView = findViewById(R.id.cardDetail_seeAll);
		prepayTitle = (TextView) prepayView.findViewById(R.id.base_item_title);
		prepayArrow = (TextView) prepayView.findViewById(R.id.base_item_arrow);
		prepayView.setOnClickListener(this);
		prepayTitle
				.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_deposit,
						0, 0, 0);
		prepayArrow.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.user_checkout, 0);
		// The trade section stays hidden until a non-empty trade list arrives.
		setTradeSectionVisible(false);
		// The card source is chosen in this order: full card, store, simple card, then card_id. If
		// none is present, nothing is fetched and the loading view stays.
		if (initialCard != null) {
			// The data is already at hand, so the loading view is removed at once, without waiting
			// for a fetch.
			removeLoadView();
			cardId = initialCard.getId();
			card = initialCard;
			imageUrl = intent.getStringExtra("img");
			mTitle.setText(initialCard.getName());
			mTitle.setTextColor(getApplication().getResources()
					.getColorStateList(R.color.font_orange));

			showCard(initialCard);
			loadRecordList(cardId);
			loadTradeList();
		} else {
			if (store != null) {
				imageUrl = store.getLogoImageUrl();
				// This local sellerId shadows the intent field; the card is fetched by the store's
				// own id.
				long sellerId = store.getId();
				cardService.getCardByStore(
						mHandler.obtainMessage(id_baseData),
						sellerId, null);
			} else {
				if(simpleCard!=null||cardId!=-1){
					// A simple card's id takes precedence over the card_id extra.
					long cId = simpleCard != null ? simpleCard.getId() : cardId;
					cardService.getCardDetail(
							mHandler.obtainMessage(id_baseData), cId);
				}
				
			}
		}
	}

	@Override
	public int setLayout() {
		isNeedLoadView = true;
		return R.layout.activity_cardsdetail_v2;
	}

	@Override
	protected void onFreshCalled() {
		super.onFreshCalled();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Items of the record list adapter are StoreDTO objects. Both the DTO and its id are
		// passed to the store detail screen.
		StoreDTO store = (StoreDTO) parent.getAdapter().getItem(position);
		Intent intent = new Intent(this, ActivityStoreDetail_v2.class);
		intent.putExtra(StoreDTO.class.getName(), store);
		intent.putExtra("storeId", store.getId());
		startActivity(intent);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume, not just the first, starts both service requests again, the first one
		// using the current type.
		LoadTypeRequest typeReq = new LoadTypeRequest(this, type);
		startServiceRequest(typeReq);
		LoadCardRequest cardReq = new LoadCardRequest(this);
		startServiceRequest(cardReq);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
