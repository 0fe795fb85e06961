/*
 * Shows a prepaid card from the wallet: its title, balance, description, verification icon and a
 * list of stores bound to the card, with entries to the bill, the seller's prepay page and a
 * payment code. onCreate takes the card id from a cardid link parameter, finishing the screen on a
 * missing or non-numeric value. Without a link it uses a CustomerPrepaidCardDTO or
 * CustomerPrepaidCardSimpleDTO extra instead and shows that card's fields at once. On every path
 * that does not finish early, it then starts WalletCardDetailRequest for that id. Store rows are
 * filled by bindStoreItem through storeAdapter, and onClick handles the expand toggle and the
 * three entry layouts.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.store.contract.dto.CustomerPrepaidCardDTO;
import com.x.mymall.store.contract.dto.CustomerPrepaidCardSimpleDTO;
import com.pelvato.CustomUtil.util.FormatUtil;
import com.pelvato.CustomUtil.util.adapter.ItemBinder;
import com.pelvato.CustomUtil.util.adapter.ItemListAdapter;
import com.pelvato.CustomUtil.util.adapter.ItemViewHolder;
import com.pelvato.CustomUtil.views.AlertDialogHelper;
import com.pelvato.CustomUtil.views.ListViewForScrollView;
import com.pelvato.Customer.R;
import com.pelvato.Customer.activities.PrepayCard.ActivityPrepayCardDetail2;

import java.util.Map;

/**
 * ItemBinder lets storeAdapter call bindStoreItem for each store row.
 */
public class ActivityWalletCardDetail extends BaseActivity implements ItemBinder{
	ListViewForScrollView storeList;
	ItemListAdapter storeAdapter;
	Dialog loadingDialog;
	Context context;
	private AlertDialogHelper dialogHelper;
	private TextView detailText,expandButton,balanceText;
	private ImageView expandArrow,cardIcon;
	private int expandState=0;//0收起，1展开
	private LinearLayout billLayout,prepayLayout,scanCodeLayout;
	
	private CustomerPrepaidCardSimpleDTO simpleCard;
	private CustomerPrepaidCardDTO prepaidCard;
	/**
	 * Card id taken from the link or a card extra; if neither supplies one, it keeps the field
	 * default of 0.
	 */
	private long cardId;
	/**
	 * Seller id, set only from a card extra and used by the prepay entry.
	 */
	private long sellerId;
	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		getLoadingView();
		context=this;
		dialogHelper=new AlertDialogHelper(this);
		loadingDialog=dialogHelper.createLoadingDialog("正在加载..");
		storeAdapter=new ItemListAdapter(context, R.layout.layout_walletcard_bindstore, this);
		
		Intent intent=getIntent();
		simpleCard=(CustomerPrepaidCardSimpleDTO) intent.getSerializableExtra(CustomerPrepaidCardSimpleDTO.class.getName());
		prepaidCard=(CustomerPrepaidCardDTO) intent.getSerializableExtra(CustomerPrepaidCardDTO.class.getName());
		mBack.setVisibility(View.VISIBLE);
		storeList=(ListViewForScrollView) findViewById(R.id.order_listview);
		balanceText=(TextView) findViewById(R.id.balance_text);
		expandButton=(TextView) findViewById(R.id.expand);
		detailText=(TextView) findViewById(R.id.detail_text);
		cardIcon=(ImageView) findViewById(R.id.card_icon);
		expandArrow=(ImageView) findViewById(R.id.expand_arrow);
		billLayout=(LinearLayout) findViewById(R.id.bill);
		prepayLayout=(LinearLayout) findViewById(R.id.prepay_layout);
		scanCodeLayout=(LinearLayout) findViewById(R.id.scan_code_layout);
		scanCodeLayout.setOnClickListener(this);
		billLayout.setOnClickListener(this);
		prepayLayout.setOnClickListener(this);
		expandButton.setOnClickListener(this);
		// A link parameter takes priority over the card extras; on that path the title, balance
		// and icon are not filled here.
		Map paramsMap=getUriId(intent.getData());
		if(paramsMap!=null)
		{
			String cardIdStr=(String) paramsMap.get("cardid");
			
			if(FormatUtil.isEmpty(cardIdStr))
			{
				Toast.makeText(this, "参数有误", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			else
			{
				try
				{
					cardId=Long.valueOf(cardIdStr);
				}
				catch(NumberFormatException e)
				{
					Toast.makeText(this, "参数有误", Toast.LENGTH_SHORT).show();
					finish();
					return;
				}
			}
		}
		else
		{
			// The full DTO is checked before the simple one, so the full one wins if both are
			// passed.
			if(prepaidCard!=null)
			{
				sellerId=prepaidCard.getSellerId();
				cardId=prepaidCard.getId();
				mTitle.setText(prepaidCard.getName());
				balanceText.setText("￥"+FormatUtil.formatAmount(prepaidCard.getBalance()));
				detailText.setText(prepaidCard.getDescription());
				if(prepaidCard.getIsAuthentication())
				{
					cardIcon.setImageDrawable(getResources().getDrawable(R.drawable.authentication_image));
				}
				else
				{
					cardIcon.setImageDrawable(getResources().getDrawable(R.drawable.un_authentication_image));
				}
				requestCardDetail(prepaidCard.getId().longValue());
			}
			else if(simpleCard!=null)
			{
				sellerId=simpleCard.getSellerId();
				cardId=simpleCard.getId();
				mTitle.setText(simpleCard.getName());
				balanceText.setText("￥"+FormatUtil.formatAmount(simpleCard.getBalance()));
				detailText.setText(simpleCard.getDescription());
				if(simpleCard.getIsAuthentication())
				{
					cardIcon.setImageDrawable(getResources().getDrawable(R.drawable.authentication_image));
				}
				else
				{
					cardIcon.setImageDrawable(getResources().getDrawable(R.drawable.un_authentication_image));
				}
			}
		}
		// Runs on every path that did not finish above, including when neither extra was passed,
		// in which case cardId is 0.
		requestCardDetail(cardId);
		
	}
	private void requestCardDetail(final long cardId)
	{
		// Each call builds a new request object bound to this activity.
		startServiceRequest(new WalletCardDetailRequest(this, cardId));
	}
	@Override
	public int setLayout()
	{
		// Flags use of the loading view that getLoadingView shows in onCreate.
		isNeedLoadView=true;
		return R.layout.layout_walletcard_detail;
	}
	@Override
	public void handleData(Message message)
	{
		
	}
	@Override
	public void bindStoreItem(ItemViewHolder holder, Object itemData,
			int position)
	{
		if(itemData!=null)
		{
			StoreDTO store=(StoreDTO) itemData;
			// Missing fields fall back to fixed texts: a default store name, "0" gifts, a
			// no-discount label and a no-address label.
			if(!FormatUtil.isEmpty(store.getName()))holder.setText(R.id.name_store, store.getName());
			else
			{
				holder.setText(R.id.name_store, "无名店");
			}
			if(store.getGiftTokenCount()!=null&&store.getGiftTokenCount()>0)
			{
				holder.setText(R.id.gift_count, String.valueOf(store.getGiftTokenCount()));
			}
			else
			{
				holder.setText(R.id.gift_count, "0");
			}
			if(store.getDiscount()!=null&&store.getDiscount()>0)
			{
				// A positive discount prints with one decimal, so 8.5 gives "8.5 折"; null or zero
				// uses the no-discount text.
				holder.setText(R.id.discount, String.format("%.1f 折", store.getDiscount()));
			}
			else
			{
				holder.setText(R.id.discount, "无折扣");
			}
			if(!FormatUtil.isEmpty(store.getAddressDescription()))
			{
				holder.setText(R.id.address, store.getAddressDescription());
			}
			else
			{
				holder.setText(R.id.address, "暂无地址");
			}
			// Open and closed malls get a different drawable, label and style on the indicator.
			if(store.getIsOpenMall())
			{
				holder.setDrawable(getResources().getDrawable(R.drawable.live_icon));
				holder.setText(R.id.tv_mall_indicator, "去商店");
				holder.setStyle(2131165246);
			}
			else
			{
				holder.setDrawable(getResources().getDrawable(R.drawable.not_open_mall));
				holder.setText(R.id.tv_mall_indicator, "暂未开通");
				holder.setStyle(2131165305);
			}
			// Each row's four click targets get listeners built with that row's store; they are
			// set on every bind, so they follow the item currently shown in the row.
			holder.getView(R.id.malllayout).setOnClickListener(new WalletStoreCodePayListener(this,store));
			holder.getView(R.id.walletcard_pay_text).setOnClickListener(new WalletStoreCardPayListener(this,store));
			holder.getView(R.id.walletcard_details).setOnClickListener(new WalletStoreDetailListener(this,store));
			holder.getView(R.id.mall_indicator_layout).setOnClickListener(new WalletStoreMallListener(this,store));
		}
		
	}
	
	@Override
	public void onClick(View v)
	{
		// The base handler runs first, then the id switch below.
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.expand:
			// expandState tracks the toggle: the arrow turns 180 degrees when the description
			// opens and back to 0 when it closes.
			if(expandState==0)
			{
				detailText.setVisibility(View.VISIBLE);
				expandState=1;
				expandArrow.setRotation(180);
			}
			else
			{
				detailText.setVisibility(View.GONE);
				expandState=0;
				expandArrow.setRotation(0);
			}
			break;
		case R.id.bill:
			// The bill screen receives the card id as card_id.
			if(cardId!=-1)
			{
				Intent intent=new Intent(this,ActivityBill.class);
				intent.putExtra("card_id", cardId);
				startActivity(intent);
				overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			}
			break;
		case R.id.prepay_layout:
			// sellerId is set only from a card extra, so on the link path it stays at its default
			// 0.
			ActivityPrepayCardDetail2.startDetail(this, sellerId);
			
			break;
		case R.id.scan_code_layout:
			// Opens CodeActivity with a title and a custom action string.
			Intent intent2=new Intent(this,CodeActivity.class);
			intent2.putExtra("title", "支付码");
			intent2.setAction("com.pelvato.Customer.dynamic");
			startActivity(intent2);
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			break;
		default:
			break;
		}
	}
}
