/*
 * Store detail screen that works out a store id and seller id from a serialized StoreDTO extra,
 * from the intent URI, or from long extras, then loads the store's data and fills the page. When
 * the seller id is still unknown (-1), getStoreDto fetches the store first and chains into
 * getData; otherwise getData runs at once. getData's result fills the intro, name, banner,
 * address, hours, phone numbers, mall entry and the prepaid card and promotion lists. mStoreDTO is
 * written by both requests and read later by the click handlers for the QR code, the map and the
 * mall entry.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.store.contract.dto.StoreExDTO;
import com.x.mymall.store.contract.service.StoreService;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.CustomUtil.views.ListViewForScrollView;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.ExpenseActivityItemListAdapter;
import com.pelvato.Customer.adapter.ExpenseActivityListAdapter;
import com.pelvato.Customer.adapter.StorePageAdapter;
import com.pelvato.Customer.util.AppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 门店详情
public class ActivityStoreDetail extends BaseActivity {

	private Context mContext;

	private Dialog mProgress;

	private DialogUtil mDialogUtil;

	// 查看二维码
	String mCode;

	private LinearLayout mll_store_intro;// 门店介绍
	private TextView mTvStoreIntro;// 门店介绍
	private LinearLayout mll_store_go;// 进入门店
	private TextView mTvAddress;// 详细地址
	private TextView mTvOpenTime;// 营业时间

	private ImageView mIvPhone;//电话号码
	private ViewPager mBannerRL;// 图片轮播
	private TextView mStoreName;// 商铺名字
	private TextView mTvCurrentIndex;// 当前页数
	private TextView mTvTotalSize;// 总页数
	/**
	 * Filled by setViews, with the logo first and then each non-empty view image; it is appended
	 * to and never cleared, so every setViews call adds to the entries already there.
	 */
	private ArrayList<String> bannerImgs;// 轮播图路径
	private ImageView mStoreBanner;// 默认图
	private LinearLayout mContainerCount;// 当前页数和总页数 容器

	private ListViewForScrollView mPrepaidCardList;// 预付卡
	private LinearLayout mContainerPrepaid;// 预付卡容器

	private ListViewForScrollView mStoreActivityList;// 优惠活动
	private LinearLayout mContainerStore;// 优惠活动容器

	private ExpenseActivityListAdapter mPrepaidCardAdapter;
	private ExpenseActivityItemListAdapter mStoreActivityAdapter;

	/**
	 * Starts as the intent extra, is replaced by getStoreDto's result and then by the StoreDTO
	 * inside getData's result.
	 */
	private StoreDTO mStoreDTO; // 店铺信息

	public static final String STORE_ID = "store_id"; // 门店id
	public static final String SELLER_ID = "seller_id";// 门店的sellerId

	/**
	 * Null until setViews runs, so the phone click does nothing before store data has arrived.
	 */
	private String[] number;// 门店的电话号码

	@Override
	public int setLayout() {
		this.isNeedLoadView = true;
		return R.layout.activity_store_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with removeLoadView in getData's callback; the failure paths call getDataFailView
		// instead.
		this.getLoadingView();
		this.mContext = this;
		Intent intent = this.getIntent();
		mDialogUtil = new DialogUtil(this);
		mProgress = mDialogUtil.progressDialog("");
		this.bannerImgs = new ArrayList<String>();

		// Must run before the adapters are attached, because the list views are null until
		// initView finds them.
		initView();

		mPrepaidCardAdapter = new ExpenseActivityListAdapter(this.mContext);
		mStoreActivityAdapter = new ExpenseActivityItemListAdapter(this.mContext);
		mPrepaidCardList.setAdapter(mPrepaidCardAdapter);
		mStoreActivityList.setAdapter(mStoreActivityAdapter);

		// A serialized StoreDTO extra takes priority; the URI and the long extras are only checked
		// when it is absent.
		this.mStoreDTO = (StoreDTO) this.getIntent().getSerializableExtra(StoreDTO.class.getName());
		// -1 marks an unknown id; an unknown seller id sends the flow through getStoreDto.
		long storeId = -1L;
		long sellerId = -1L;
		if (this.mStoreDTO != null) {
			storeId = this.mStoreDTO.getId();
			sellerId = this.mStoreDTO.getSellerId();
		} else {

			// Only "storeid" is read from the URI, so sellerId stays -1; e.g. storeid "42" leads
			// to getStoreDto(42).
			Map<String, String> idMap = getUriId(intent.getData());

			if (idMap != null) {
				try {
					// A missing or non-numeric value throws NumberFormatException
					// (Long.valueOf(null) does too), so the toast shows and no request is made.
					storeId = Long.valueOf(idMap.get("storeid"));
				} catch (NumberFormatException e) {
					Toast.makeText(this, "参数异常", Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				// With no extras both ids stay -1, and getStoreDto(-1) is still requested.
				storeId = intent.getLongExtra(STORE_ID, -1);// 获取门店id
				sellerId = intent.getLongExtra(SELLER_ID, -1);// 获取sellerId
			}
		}
		if (sellerId == -1) {
			this.getStoreDto(storeId);
		} else {
			// The adapter gets the seller id before any list data reaches it.
			this.mPrepaidCardAdapter.setSellerId(sellerId);
			this.getData(sellerId, storeId);
		}
	}


	private void initView() {
		mTitle.setText("店详情");
		mBack.setVisibility(View.VISIBLE);
		mBtnFresh.setVisibility(View.VISIBLE);
		mBtnFresh.setBackgroundResource(R.drawable.icon_orange_qrcode);

		mStoreBanner = (ImageView) this.findViewById(R.id.store_img_banner);// 默认图片
		mStoreBanner.setOnClickListener(this);
		mll_store_intro = (LinearLayout) this.findViewById(R.id.ll_store_intro);// 门店介绍
		mll_store_go = (LinearLayout) this.findViewById(R.id.ll_go_store);// 进入门店
		mTvStoreIntro = (TextView) this.findViewById(R.id.tv_store_intro);// 门店介绍
		mTvAddress = (TextView) this.findViewById(R.id.tv_address);// 详细地址
		mTvAddress.setOnClickListener(this);
		mIvPhone = (ImageView) this.findViewById(R.id.iv_phone);// 商家电话
		mIvPhone.setOnClickListener(this);
		mTvOpenTime = (TextView) this.findViewById(R.id.tv_time);// 营业时间
		mStoreName = (TextView) this.findViewById(R.id.tv_store_name);// 门店名字
		mBannerRL = (ViewPager) this.findViewById(R.id.rl_banner);// 图片轮播
		mContainerCount = (LinearLayout) this.findViewById(R.id.container_count);// 当前页数和总页数
																					// 容器
		mTvCurrentIndex = (TextView) findViewById(R.id.tv_current_index);// 当前页数
		mTvTotalSize = (TextView) this.findViewById(R.id.tv_total_size);// 总页数

		mPrepaidCardList = (ListViewForScrollView) this.findViewById(R.id.prepaid_card_list);// 预付卡
		mContainerPrepaid = (LinearLayout) this.findViewById(R.id.container_prepaid_card);// 预付卡容器
		mStoreActivityList = (ListViewForScrollView) this.findViewById(R.id.store_list);// 优惠活动
		mContainerStore = (LinearLayout) this.findViewById(R.id.container_store);// 优惠活动容器
	}

	/** 异步任务 获取店铺信息 */
	private void getStoreDto(final long storeId) {
		// The callback keeps the fetched DTO, hands its seller id to the prepaid card adapter and
		// chains getData with the storeId passed in.
		this.startServiceRequest(new ServiceRequest<StoreDTO>() {

			@Override
			public StoreDTO process() {
				return ServiceFactory.getInstance().getService(StoreService.class).getStoreInfo(storeId);
			}

			@Override
			public void callback(StoreDTO result) {
				if (result != null) {
					mStoreDTO = result;
					mPrepaidCardAdapter.setSellerId(result.getSellerId());
					getData(result.getSellerId(), storeId);
				} else {
					getDataFailView();
				}
			}

			@Override
			public void error(Exception ex) {
				super.error(ex);
				// The toast appears only when an exception object is given, but the fail view is
				// shown either way.
				if (ex != null) {
					Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
				}
				getDataFailView();
			}
		});
	}

	/** 异步任务 获取店铺详细信息、预付卡和优惠活动 */
	private void getData(final Long sellerId, final Long storeId) {
		// A single request returns the store, its prepaid cards and its union promotions.
		this.startServiceRequest(new ServiceRequest<StoreExDTO>() {

			@Override
			public StoreExDTO process() {
				return ServiceFactory.getInstance().getService(StoreService.class).getStoreExInfo(sellerId, storeId);
			}

			@Override
			public void callback(StoreExDTO result) {
				// Runs for a null result too; in that case the loading view is removed and nothing
				// is filled in.
				removeLoadView();

				if (result != null) {
					if (result.getStoreDTO() != null) { // 门店
						// Replaces the earlier DTO with this copy, which the click handlers then
						// use.
						mStoreDTO = result.getStoreDTO();
						setViews(result.getStoreDTO());
					}

					// Each section is hidden when its list is null or empty and shown only when it
					// has items.
					if (result.getCustomerPrepaidCardDTO() != null && result.getCustomerPrepaidCardDTO().size() > 0) {// 预付卡
						mContainerPrepaid.setVisibility(View.VISIBLE);
						mPrepaidCardAdapter.setData((ArrayList) result.getCustomerPrepaidCardDTO());
					} else {
						mContainerPrepaid.setVisibility(View.GONE);
					}

					if (result.getUnionMarketingMeansDTOS() != null && result.getUnionMarketingMeansDTOS().size() > 0) {// 优惠活动
						mContainerStore.setVisibility(View.VISIBLE);
						mStoreActivityAdapter.setData((ArrayList) result.getUnionMarketingMeansDTOS());
					} else {
						mContainerStore.setVisibility(View.GONE);
					}

				}
			}

			@Override
			public void errorWithCode(Exception ex, int code) {
				// getData handles errors in errorWithCode, while getStoreDto uses error.
				super.errorWithCode(ex, code);
				getDataFailView();
			}
		});

	}

	/** 设置界面 */
	private void setViews(StoreDTO storeDTO) {

		if (storeDTO != null) {

			// 门店介绍
			String desc = storeDTO.getDescription();
			// Visibility follows whether a description exists, so an empty description hides the
			// whole intro row.
			if (!StringUtil.isEmpty(desc)) {// 门店介绍
				mll_store_intro.setVisibility(View.VISIBLE);
				mTvStoreIntro.setText(storeDTO.getDescription());
			} else {
				mll_store_intro.setVisibility(View.GONE);
			}

			// 门店名字
			String name = storeDTO.getName();
			mStoreName.setText(name);

			// 轮播图片
			// 选择 logo
			if (!StringUtil.isEmpty(storeDTO.getLogoImageUrl())) {
				bannerImgs.add(storeDTO.getLogoImageUrl());
			}
			if (storeDTO.getViewImageUrls() != null && storeDTO.getViewImageUrls().size() > 0) {
				// 选择 View
				List<String> viewImageUrls = storeDTO.getViewImageUrls();
				for (int i = 0; i < viewImageUrls.size(); i++) {
					if (!StringUtil.isEmpty(viewImageUrls.get(i))) {
						bannerImgs.add(viewImageUrls.get(i));
					}
				}
			}

			// bannerImgs is created in onCreate, so only the size check decides the branch: images
			// hide the placeholder and show the counter.
			if (bannerImgs != null && bannerImgs.size() > 0) {
				// 轮播几张图
				mStoreBanner.setVisibility(View.GONE);
				mContainerCount.setVisibility(View.VISIBLE);
				setViewPager(bannerImgs);
			} else {
				// 默认图
				mContainerCount.setVisibility(View.GONE);
				mStoreBanner.setVisibility(View.VISIBLE);
			}

			// 详细 地址
			String adder = storeDTO.getAddressDescription();
			if (StringUtil.isEmpty(adder)) {
				mTvAddress.setVisibility(View.GONE);
			} else {
				mTvAddress.setVisibility(View.VISIBLE);
				mTvAddress.setText(adder);
			}
			
			//门店电话
			number = AppUtil.convertNumber(storeDTO.getTelephoneNumber(), storeDTO.getMobilePhoneNumber());

			// 营业时间
			String time = storeDTO.getOpeningHours();
			if (!StringUtil.isEmpty(time)) {
				mTvOpenTime.setVisibility(View.VISIBLE);
				mTvOpenTime.setText("营业时间" + time);
			} else {
				mTvOpenTime.setVisibility(View.GONE);
			}
			
			//进入门店
			if(storeDTO.getIsOpenMall()){
				mll_store_go.setVisibility(View.VISIBLE);
				mll_store_go.setOnClickListener(this);
			}else{
				mll_store_go.setVisibility(View.GONE);
			}
		}

	}

	/*** 幻灯片 ***/
	private void setViewPager(final ArrayList<String> imageUrlList) {

		// The counter is 1-based: onPageSelected(2) shows "3", next to a total such as "/3".
		mTvCurrentIndex.setText("1");
		mTvTotalSize.setText("/" + imageUrlList.size());

		StorePageAdapter adapter = new StorePageAdapter(this, imageUrlList);
		mBannerRL.setAdapter(adapter);

		adapter.setOnStorePageClickListener(new StorePageAdapter.OnStorePageClickListener() {

			@Override
			public void onClick(String path) {
				// imageUrlList //图片资源
				// path // 触发当前图片
				Intent intent = new Intent(mContext, ActivityViewer.class);
				// The viewer gets the whole URL list and the clicked path, not an index.
				intent.putStringArrayListExtra("urls", imageUrlList);
				intent.putExtra("position", path);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});

		mBannerRL.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				mTvCurrentIndex.setText(String.valueOf(position + 1));
			}
		});

	}

	// 获取二维码有关
	private void createUriToShare(final long storeId) {
		// The progress dialog is dismissed in both callback and errorWithCode, so it does not stay
		// on screen after either.
		if (mProgress != null && !mProgress.isShowing()) {
			mProgress.show();
		}
		this.startServiceRequest(new ServiceRequest<String>() {

			@Override
			public String process() {
				return ServiceFactory.getInstance().getService(StoreService.class).getShareQrCodeUrl(storeId, null);
			}

			@Override
			public void callback(String result) {
				if (mProgress != null && mProgress.isShowing()) {
					mProgress.dismiss();
				}

				// An empty URL is stored but opens no dialog.
				mCode = result;
				if (!StringUtil.isEmpty(mCode)) {
					showQrcode(mCode);
				}
			}

			@Override
			public void errorWithCode(Exception ex, int code) {
				super.errorWithCode(ex, code);
				if (mProgress != null && mProgress.isShowing()) {
					mProgress.dismiss();
				}
				// Shows the exception message after the progress dialog has been closed.
				PrintUtils.toastShort(mContext, ex.getMessage());
			}
		});
	}

	private void showQrcode(String codeUrls) {
		// Both button callbacks only dismiss the dialog.
		mDialogUtil.showQrcodeDialog(this, codeUrls, "喜欢这家店么？分享给小伙伴吧", new DialogUtil.DialogOnBtnClickListener() {

			@Override
			public void onClick(Dialog dialog) {
				dialog.dismiss();
			}

			@Override
			public void onDismissClick() {

			}

			@Override
			public void onCodeManage(Dialog dialog) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void handleData(Message msg) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_back:
			this.finish();
			// Closing plays the left push animation, the reverse of the right push used when
			// screens open.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.btn_top_fresh:
			// 二维码
			if (mStoreDTO != null && mStoreDTO.getId() != null) {
				createUriToShare(mStoreDTO.getId());
			}
			break;
		case R.id.store_img_banner:
			// 没有图片时提示
			if (bannerImgs == null || bannerImgs.size() <= 0) {
				PrintUtils.toastShort(this, "没有图片");
			}
			break;
		case R.id.tv_address:
			//点击详细地址
			String add = mTvAddress.getText().toString().trim();
			if(!StringUtil.isEmpty(add)){
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Coordinates are used when both latitude and longitude are present; otherwise the
				// query falls back to the address text, e.g. "A St" gives "geo:0,0?q=A%20St".
				if(!StringUtil.isEmpty(mStoreDTO.getAddressLatitude())&&!StringUtil.isEmpty(mStoreDTO.getAddressLongitude())){
					intent.setData(Uri.parse("geo:"+mStoreDTO.getAddressLatitude()+","+mStoreDTO.getAddressLongitude()+"?q="));
				}else{
					intent.setData(Uri.parse("geo:" + 0 + "," + 0 + "?q=" + Uri.encode(add)));
				}
				// A chooser lets the user pick which map app handles the geo URI.
				startActivity(Intent.createChooser(intent, "选择地图应用"));
			}
			break;
		case R.id.iv_phone:
			//电话号码dialog
			if (number != null && number.length > 0) {
				// Dialog rows match the number array, so position selects the number to dial.
				mDialogUtil.tellPhoneDialog(number, "取消", new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Starting the activity throws when no app can dial, and the catch turns
						// that into a toast.
						try {
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number[position]));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						} catch (Exception e) {
							Toast.makeText(mContext, "没有找到可拨号的程序!", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
			break;
		case R.id.ll_go_store:
			//进入门店
			Intent intent=new Intent(this, ActivityShoppingDetail.class);
			// The DTO is passed under "intent_store_dto" only when present; the detail screen
			// still opens without it.
			if(mStoreDTO!=null){
				intent.putExtra("intent_store_dto", mStoreDTO);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		default:
			break;
		}
	}
}
