/*
 * Shows one store's detail screen: name, description, image pager, address, phone numbers, opening
 * hours, a mall entry, a gift list and card lists. onCreate wires the views and then takes one of
 * two paths: a StoreDTO passed in the Intent is bound at once with bindStore and the four requests
 * from batchServiceRequest are started, or a store id is read from the link or the Intent and a
 * single load request is started. In the allRequestOver hook the code decides which card sections
 * and the content area stay visible, then removes the loading view. Taps are routed through
 * onClick, which switches on the view id, and through onItemClick for the gift list; they open
 * other screens, dialogs, or map and share choosers.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.mall.contract.dto.MallGoodsDTO;
import com.x.mymall.store.contract.dto.CustomerPrepaidCardDTO;
import com.x.mymall.store.contract.dto.ExpenseCardListDTO;
import com.pelvato.CustomUtil.util.FormatUtil;
import com.pelvato.CustomUtil.util.ImageLoader;
import com.pelvato.CustomUtil.util.ImageLoaderConfig;
import com.pelvato.CustomUtil.util.ToastUtil;
import com.pelvato.CustomUtil.util.adapter.ItemBinder;
import com.pelvato.CustomUtil.util.adapter.ItemListAdapter;
import com.pelvato.CustomUtil.util.adapter.ItemViewHolder;
import com.pelvato.CustomUtil.views.AlertDialogHelper;
import com.pelvato.CustomUtil.views.ListViewForScrollView;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.StoreGiftAdapter;
import com.pelvato.Customer.adapter.StorePageAdapter;
import com.pelvato.Customer.adapter.StorePrepaidCardAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ItemBinder lets the expense card adapter call back into bindStoreItem, because this activity
 * passes itself to ItemListAdapter; OnItemClickListener serves the gift list.
 */
public class ActivityStoreDetail_v2 extends BaseActivity implements AdapterView.OnItemClickListener, ItemBinder
{

	StoreDTO store;
	private ImageLoader imageLoader;
	private ImageView placeholderImage;
	private LinearLayout descriptionLayout,mallButtonLayout,pageIndicatorLayout;
	private TextView nameText,descriptionText,phoneText,openingHoursText,addressText;
	private ListViewForScrollView expenseCardList;
	ListViewForScrollView giftList,prepaidCardListView;
	CustomerPrepaidCardDTO prepaidCard;
	ItemListAdapter expenseCardAdapter;
	StorePrepaidCardAdapter prepaidCardAdapter;
	
	/**
	 * Image addresses for the pager, with the logo first and then the non-empty view images; only
	 * bindStore fills it, and the placeholder click checks it.
	 */
	private ArrayList imageUrls;
	/**
	 * Numbers offered in the call dialog: the comma-split telephone entries followed by the mobile
	 * number; it stays null when the store has neither.
	 */
	String[] phoneNumbers;
	private ImageView callIcon;
	/**
	 * Store id parsed from the link or the Intent when no StoreDTO was passed; -1 means no id was
	 * given.
	 */
	private long sellerId;
	TableLayout giftTable;

	StoreGiftAdapter giftAdapter;
	private ViewPager imagePager;
	private TextView totalPageText;
	TextView currentPageText;
	LinearLayout prepaidCardLayout;
	ArrayList prepaidCards;
	Dialog loadingDialog;
	TextView prepaidCardNameText;
	AlertDialogHelper actionDialog;
	
	private LinearLayout contentLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The loading view shown here is taken down by removeLoadView in allRequestOver.
		this.getLoadingView();
		
		mBack.setVisibility(View.VISIBLE);
		mTitle.setText("店详情");
		Intent intent=getIntent();	
		imageLoader=new ImageLoader(this, R.drawable.image_placeholder, R.drawable.image_placeholder, new ImageLoaderConfig());
		actionDialog=new AlertDialogHelper(this);
		imageUrls=new ArrayList();
		store=(StoreDTO) getIntent().getSerializableExtra(StoreDTO.class.getName());
		expenseCardAdapter=new ItemListAdapter(this, R.layout.layout_shoppingdetail_expensecard_item, this);
		prepaidCardAdapter=new StorePrepaidCardAdapter(this);
		giftAdapter=new StoreGiftAdapter(this);
		// prepaidCard and prepaidCards start out non-null; allRequestOver picks section visibility
		// from whether each one is null at that time.
		prepaidCard=new CustomerPrepaidCardDTO();
		prepaidCards=new ArrayList();
		placeholderImage=(ImageView) findViewById(R.id.place_holder_image);
		contentLayout=(LinearLayout) findViewById(R.id.content);
		descriptionLayout=(LinearLayout) findViewById(R.id.descriptionLayout);
		mallButtonLayout=(LinearLayout) findViewById(R.id.malllayout);
		descriptionText=(TextView) findViewById(R.id.description_text);
		prepaidCardLayout=(LinearLayout) findViewById(R.id.prepaidcard);
		addressText=(TextView) findViewById(R.id.address_text);
		// The address, call icon, gift table and placeholder image all share this activity's
		// onClick, which tells them apart by view id.
		addressText.setOnClickListener(this);
		phoneText=(TextView) findViewById(R.id.phonetext);
		callIcon=(ImageView) findViewById(R.id.callicon);
		callIcon.setOnClickListener(this);
		openingHoursText=(TextView) findViewById(R.id.openinghours);
		nameText=(TextView) findViewById(R.id.name_store);
		expenseCardList=(ListViewForScrollView) findViewById(R.id.expensecard_listview);
		giftList=(ListViewForScrollView) findViewById(R.id.giftList);
		giftList.setOnItemClickListener(this);
		prepaidCardListView=(ListViewForScrollView) findViewById(R.id.prepaidcard_listview);
		mBtnFresh.setVisibility(View.VISIBLE);
		mBtnFresh.setBackgroundResource(R.drawable.bg_bt_top_titlebar_refmall);
		prepaidCardNameText=(TextView) findViewById(R.id.card_name);
		giftTable=(TableLayout) findViewById(R.id.gift_table);
		giftTable.setOnClickListener(this);
		placeholderImage.setOnClickListener(this);
		
		imagePager=(ViewPager) findViewById(R.id.prepay_detail_viewpager);
		//设置图片区高度为屏幕宽度
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) this.placeholderImage.getLayoutParams();
		// Making the height equal to the screen width gives a square image area; for example, a
		// 1080 px wide screen gives a 1080 x 1080 px area.
		params.height=this.getResources().getDisplayMetrics().widthPixels;
		placeholderImage.setLayoutParams(params);
		
		pageIndicatorLayout=(LinearLayout) findViewById(R.id.page_indicator_view);
		currentPageText=(TextView) findViewById(R.id.program_detail_current_page_text);
		totalPageText=(TextView) findViewById(R.id.program_detail_total_page_text);
		if(store!=null)
		{//店铺信息已随Intent传入
			
			bindStore(store);
			// The batch is started only on this path; the id path below relies on a single
			// StoreDetailLoadRequest instead.
			startbatchServiceRequest();
		}
		else
		{//从链接参数或Intent中取店铺id
			// A link with a storeid query value takes priority over the store_id extra.
			Map paramsMap=getUriId(intent.getData());
			
			if(paramsMap!=null)
			{
				try
				{
					// A missing storeid gives a null string here, and Long.valueOf also rejects
					// that with NumberFormatException, so the toast covers both an absent value
					// and a non-numeric one such as "abc".
					sellerId=Long.valueOf((String) paramsMap.get("storeid"));
				} catch (NumberFormatException e)
				{
					Toast.makeText(this, "参数异常", Toast.LENGTH_SHORT).show();
					// Returning here skips the request and the adapter setup below.
					return;
				}
				
				
			}
			else
			{
				sellerId=intent.getLongExtra("store_id", -1);
			}
			// With no id from either source, the value is -1 and nothing is requested.
			if(sellerId!=-1)
			{
				startServiceRequest(new StoreDetailLoadRequest(this, sellerId));
			}
			
		}
		expenseCardList.setAdapter(expenseCardAdapter);
		prepaidCardListView.setAdapter(prepaidCardAdapter);
		giftList.setAdapter(giftAdapter);
		giftAdapter.setGiftListener(new StoreDetailGiftListener(this));
		
		
	}

	
	@Override
	public void handleData(Message msg)
	{
		
	}

	@Override
	public int setLayout()
	{
		isNeedLoadView=true;
		return R.layout.layout_shoppingdetail;
	}
	
	@Override
	protected void allRequestException()
	{
		super.allRequestException();
		this.getDataFailView();
	}
	@Override
	protected void allRequestOver()
	{
		super.allRequestOver();
		// The content layout is hidden only when both prepaidCards and prepaidCard are null; each
		// of the other three cases shows the content plus whichever card sections have data.
		if(prepaidCards!=null&&prepaidCard!=null) {
			prepaidCardLayout.setVisibility(View.VISIBLE);
			expenseCardList.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.VISIBLE);
		} else if(prepaidCards!=null&&prepaidCard==null) { //只有 消费卡
			expenseCardList.setVisibility(View.VISIBLE);
			prepaidCardLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
		} else if(prepaidCards==null&&prepaidCard!=null) { //只有 预付卡
			prepaidCardLayout.setVisibility(View.VISIBLE);
			expenseCardList.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
		} else {
			//都没有
			prepaidCardLayout.setVisibility(View.GONE);
			expenseCardList.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
		}

		// This runs after every branch, so the loading view is removed even when no card section
		// is shown.
		removeLoadView();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.title_back:
			this.finish();
			this.overridePendingTransition(R.anim.back_in, R.anim.back_out);
			break;
		
		case R.id.place_holder_image:
			// This only reports that there are no images; when images exist, bindStore has already
			// hidden the placeholder.
			if(imageUrls==null||imageUrls.size()<=0)
			{
				ToastUtil.show(this, "没有图片");
			}
			break;
		case R.id.gift_table:
			// Guards against the store field still being null, as on the id path before any store
			// has been bound.
			if (store == null) {
				Toast.makeText(this, "请等待加载完成", Toast.LENGTH_SHORT).show();
				break;
			}
			Intent giftIntent=new Intent(this,ActivityFreeGiftList.class);
			// The gift list screen receives the goods held by giftAdapter together with the store
			// id.
			giftIntent.putExtra(MallGoodsDTO.class.getName(), giftAdapter.getGoods());
			giftIntent.putExtra("store_id", store.getId());
			startActivity(giftIntent);
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			break;
			
		// bindStore attaches this click listener only when the store's mall is open.
		case R.id.malllayout:
			Intent intent1=new Intent(this,ActivityShoppingDetail.class);
			intent1.putExtra("intent_store_dto", store);
			startActivity(intent1);
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			break;
		case R.id.share:
			// Both the store and its id are required, because the id goes into the shared link.
			if (store == null || store.getId() == null) {	
				Toast.makeText(this, "请等待加载完成", Toast.LENGTH_SHORT).show();
				break;				
			}
			String url = "http://www.store-share.example/getApp.html";			
			String storeid = String.valueOf(store.getId().longValue());
			String action = "shopapp://follow.store?storeid="+storeid;
			String contentUrl = Uri.parse(url).buildUpon()   
					.appendQueryParameter("action", action).build().toString();
			String title = "喜欢这家店么？分享给小伙伴吧";
			actionDialog.showShareDialog(this, contentUrl, title,
					new StoreDetailShareListener(this)); 		
			
			break;
		
		case R.id.address_text:
			String addressCon=addressText.getText().toString().trim();
			Intent intent3 = new Intent(this,ActivityCardDetailV2.class);
			// An empty address does nothing; otherwise the geo URI with 0,0 coordinates carries
			// the encoded address as a q search for the chosen map app, with spaces becoming %20
			// for example.
			if(!FormatUtil.isEmpty(addressCon))
			{
			Intent navigationIntent = new Intent(Intent.ACTION_VIEW);
			navigationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			navigationIntent.setData(Uri.parse("geo:0,0?q="+Uri.encode(addressCon)));
			startActivity(Intent.createChooser(navigationIntent, "选择地图应用"));
			}
			break;
		
		case R.id.callicon:
			// Only the first entry is checked; the dialog lists every entry of phoneNumbers, and
			// StoreDetailCallListener receives the choice.
			if(phoneNumbers!=null&&!FormatUtil.isEmpty(phoneNumbers[0]))
			{
			actionDialog.showListDialog("拨打电话", phoneNumbers, "取消", new StoreDetailCallListener(this));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		// The item is read from the clicked list's adapter; a null item does nothing.
		MallGoodsDTO giftGoods = (MallGoodsDTO) parent.getAdapter().getItem(position);
		if(giftGoods!=null)
		{
			Intent intent=new Intent(this, ActivityShoppingGiftDetail.class);
			intent.putExtra(MallGoodsDTO.class.getName(), giftGoods);
			intent.putExtra("is_free", false);
			// Opens the gift detail with is_free set to false and request code 132.
			startActivityForResult(intent, 132);
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
		}
	}
    
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	return super.onKeyDown(keyCode, event);
    }

	@Override
	public void bindStoreItem(ItemViewHolder holder, Object itemData, int position)
	{
		// Rows hold ExpenseCardListDTO items; an empty name writes a blank string, so card_name is
		// written on every bind.
		if(itemData!=null)
		{
			ExpenseCardListDTO expenseCard=(ExpenseCardListDTO) itemData;
			if(!FormatUtil.isEmpty(expenseCard.getExpenseCardName()))holder.setText(R.id.card_name, expenseCard.getExpenseCardName());
			else  holder.setText(R.id.card_name, "");
		}
		
	}

	//显示加载框并按id发起请求
	void requestWithLoading(long id)
	{
		// The dialog is shown only if one exists; the request by id starts either way.
		if(loadingDialog!=null)
		{
			loadingDialog.show();
		}
		startServiceRequest(new StoreDetailIdRequest(this, id));
	}

	//显示或隐藏赠品区
	void setGiftVisible(boolean visible)
	{
		if(visible)
		{
			giftList.setVisibility(View.VISIBLE);
			giftTable.setVisibility(View.VISIBLE);
		}
		else
		{
			giftList.setVisibility(View.GONE);
			giftTable.setVisibility(View.GONE);
		}
	}

	//切换当前显示的预付卡
	void changePrepaidCard(CustomerPrepaidCardDTO card)
	{
		// Keeping the card as the layout's tag means the current card can be read back from
		// prepaidCardLayout.
		prepaidCardLayout.setTag(card);
		prepaidCardNameText.setText(card.getName());
	}
	
	//绑定店铺信息
		final void bindStore(StoreDTO store)
		  {
			  
			// A null store leaves every view untouched.
			if(store!=null){
				if(!FormatUtil.isEmpty(store.getDescription()))
					{
						descriptionLayout.setVisibility(View.VISIBLE);
						descriptionText.setText(store.getDescription());
					}
					else
					{
						descriptionLayout.setVisibility(View.GONE);
					}
					nameText.setText(store.getName());
					
					//只收集非空的图片地址
				    if(!FormatUtil.isEmpty(store.getLogoImageUrl()))imageUrls.add(store.getLogoImageUrl());
					if(store.getViewImageUrls()!=null&&store.getViewImageUrls().length>0)
					{
						String[] viewImageUrls=store.getViewImageUrls();
						for(int i=0;i<viewImageUrls.length;i++)
						{
							if(!FormatUtil.isEmpty(viewImageUrls[i]))imageUrls.add(viewImageUrls[i]);
						}
					}
					// The pager path sets the current page text to "1" and the total to "/" plus
					// the count, for example "/3" for three images.
					if(imageUrls!=null&&imageUrls.size()>0)
					{
						placeholderImage.setVisibility(View.GONE);
						pageIndicatorLayout.setVisibility(View.VISIBLE);
						
						ArrayList imageList= imageUrls;
						currentPageText.setText("1");
						
						totalPageText.setText("/"+imageList.size());
						StorePageAdapter adapter = new StorePageAdapter(this,
							imageList);
						imagePager.setAdapter(adapter);
						adapter.setOnImageClickListener(new StoreImageClickListener(this,imageList));
						imagePager.setOnPageChangeListener(new StoreImagePageChangeListener(this));
					}
					else
					{
						pageIndicatorLayout.setVisibility(View.GONE);
						placeholderImage.setVisibility(View.VISIBLE);
					}
					
					String addressDes = store.getAddressDescription();
					if(FormatUtil.isEmpty(addressDes))
					{
						addressText.setVisibility(View.GONE);
					}
					else
					{
						addressText.setVisibility(View.VISIBLE);
						addressText.setText(addressDes);
					}
					String telephoneNumber = store.getTelephoneNumber();
					
					String mobilePhoneNumber = store.getMobilePhoneNumber();
					// For example, telephone "111,222" and mobile "333" give phoneNumbers
					// {"111","222","333"} and the text "111,222,333"; mobile only gives {"333"};
					// with neither, phoneNumbers is left as it was and a no-phone message is
					// shown.
					if(FormatUtil.isEmpty(telephoneNumber)&&FormatUtil.isEmpty(mobilePhoneNumber))
					{
						phoneText.setText("该店铺暂时没有设置电话");
					}
					else
					{
						if(!FormatUtil.isEmpty(telephoneNumber))
						{
							phoneNumbers=telephoneNumber.split(",");	
						}
						if(!FormatUtil.isEmpty(mobilePhoneNumber))
						{
							if(phoneNumbers==null)
							{
								phoneNumbers=new String[0];
							}
							// The array grows by one: the old entries are copied in order and the
							// mobile number goes in the last slot; the empty array created above
							// covers the mobile-only case.
							String[] oldPhoneNmber=phoneNumbers.clone();
							phoneNumbers=new String[phoneNumbers.length+1];
							for(int i=0;i<=oldPhoneNmber.length-1;i++)
							{
								phoneNumbers[i]=oldPhoneNmber[i];
							}
							phoneNumbers[phoneNumbers.length-1]=mobilePhoneNumber;
						}
						// The displayed text joins the raw telephone string and the mobile number,
						// with a comma only when both exist.
						StringBuffer phoneCon = new StringBuffer();
						if(!FormatUtil.isEmpty(telephoneNumber))
						{
						 phoneCon.append(telephoneNumber);
						}
						if(!FormatUtil.isEmpty(mobilePhoneNumber))
						{
							if(!FormatUtil.isEmpty(telephoneNumber))
								{	
							phoneCon.append(",");
								phoneCon.append(mobilePhoneNumber);
								}
								else phoneCon.append(mobilePhoneNumber);
						}
						phoneText.setText(phoneCon.toString());
					}
					
					String openinghours=store.getOpeningHours();
					// Only null hides the hours; an empty string still shows the label prefix with
					// nothing after it.
					if(openinghours!=null)
					{
						openingHoursText.setVisibility(View.VISIBLE);
						openingHoursText.setText("营业时间"+openinghours);
					}
					else
					{
						openingHoursText.setVisibility(View.GONE);
					}
					// The mall entry gets its click listener only here, so a closed mall leaves it
					// hidden and without a listener.
					if(store.getIsOpenMall())
					{
						mallButtonLayout.setVisibility(View.VISIBLE);
						mallButtonLayout.setOnClickListener(this);
					}
					else
					{
						mallButtonLayout.setVisibility(View.GONE);
					}
			}
		}

	@Override
	protected List batchServiceRequest()
	{
		// Returns the four requests in this order; startbatchServiceRequest is called only when a
		// StoreDTO came with the Intent.
		List list=new ArrayList();
		list.add(new StoreDetailFirstRequest(this));
		list.add(new StoreDetailSecondRequest(this));
		list.add(new StoreDetailThirdRequest(this));
		list.add(new StoreDetailFourthRequest(this));
		return list;
	}
}
