package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.store.contract.dto.CustomerCardExplainAndListDTO;
import com.x.mymall.store.contract.dto.CustomerCardListDTO;
import com.x.mymall.store.contract.service.CustomerCardService;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.CircleBitmapDisplayer;
import com.pelvato.CustomUtil.util.CommonAdapter.CommonSingleItemAdapter;
import com.pelvato.CustomUtil.util.CommonAdapter.CommonViewHolder;
import com.pelvato.CustomUtil.util.CommonAdapter.OnViewImp;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshBase;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.R;

import java.util.ArrayList;

/**
 * 
 * 获取会员卡列表
 *
 */
public class ActivityGetCard extends BaseActivity implements OnViewImp {
	private LinearLayout mContainerCardExplain;//会员卡说明
	private TextView mTvCardExplain;//会员卡说明内容
	private PullToRefreshListView mCardList;//会员卡列表

	private Dialog mProgress;
	/**
	 * Next page for load-more; it starts at 1 and only moves forward when a full page arrives,
	 * e.g. a reload returning 15 items leaves it at 2, so the next load-more asks for page 2.
	 */
	private int mPageIndex = 1;//当前页码
	/**
	 * A response with at least this many items is taken to mean more pages may follow; a shorter
	 * one marks the list as ended.
	 */
	private int mPageSize = 15;// 每页加载的条数
	/**
	 * Loads row logos, with default_vip_icon shown while loading and on failure.
	 */
	private DownLoadImage mDownLoadImage;//图片加载工具类

	/**
	 * Used by the image-loaded callback to draw the bitmap into the row's logo view.
	 */
	private CircleBitmapDisplayer circleBitmapDisplayer;//圆形图片工具类

	private CommonSingleItemAdapter mAdapter;//adapter

	private RelativeLayout mDefaultPage;//默认页布局
	private ImageView mDefaultImage;//默认页展示图
	private TextView mTvDefault;//默认页提示一
	private TextView mTvDefaultTwo;//默认页提示二

	private DialogUtil mDialogUtil;//DialogUtil

	/**
	 * 设置默认页信息
	 */
	private void setDefaultPageInfo(){
		// Views are looked up here, on the first empty or failed response, so mDefaultPage stays
		// null until then; the list callback null-checks it for that reason.
		mDefaultPage = (RelativeLayout) findViewById(R.id.common_default_page);
		mDefaultImage = (ImageView) findViewById(R.id.iv_default);
		mTvDefault = (TextView) findViewById(R.id.tv_default);
		mTvDefaultTwo = (TextView) findViewById(R.id.tv_default_two);
		mDefaultImage.setImageResource(R.drawable.default_page_many);
		mDefaultPage.setVisibility(View.VISIBLE);
		mTvDefaultTwo.setText("您所在的城市暂无推荐的卡，敬请期待");
	}

	/**
	 * Non-empty text shows the explanation block with that text; null or empty hides it.
	 */
	private void setContainerDataIsNull(String cardExplain){
		if(!StringUtil.isEmpty(cardExplain)){
			mContainerCardExplain.setVisibility(View.VISIBLE);
			mTvCardExplain.setText(cardExplain);
		}else{
			mContainerCardExplain.setVisibility(View.GONE);
		}
	}

	@Override
	public int setLayout() {
		// The flag is set alongside the layout id; the loading view from getLoadingView in
		// onCreate is taken down by removeLoadView in the first list callback.
		isNeedLoadView = true;
		return R.layout.activity_get_card_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getLoadingView();// loadimg
		
		mTitle.setText("会员卡推荐");
		mBack.setVisibility(View.VISIBLE);

		mDialogUtil = new DialogUtil(ActivityGetCard.this);
		// One progress dialog is created here and shown by every getCard call while a claim
		// request runs.
		mProgress = mDialogUtil.progressDialog("正在加载");

		circleBitmapDisplayer = new CircleBitmapDisplayer();
		mDownLoadImage = new DownLoadImage(ActivityGetCard.this,R.drawable.default_vip_icon,R.drawable.default_vip_icon,new CircleBitmapDisplayer());

		//外部容器
		mContainerCardExplain = (LinearLayout) findViewById(R.id.list_hint);
		mTvCardExplain = (TextView) findViewById(R.id.tv_card_explain);

		//会员卡列表
		mCardList = (PullToRefreshListView) findViewById(R.id.card_list);
		mCardList.setLoadMoreView(this, -1, null, null);
		// Starts with no data; each row of item_get_card is bound through this activity's
		// onViewImp.
		mAdapter = new CommonSingleItemAdapter<CustomerCardListDTO>(this, null, R.layout.item_get_card, this);
		mCardList.setAdapter(mAdapter);
		mCardList.setOnRefreshAndPullListener(new PullToRefreshBase.OnRefreshAndPullListener<ListView>() {
			@Override
			public void onRefreshAndPull(PullToRefreshBase<ListView> refreshView, boolean isDown) {
				// The current date and time, abbreviated, become the "last updated" label before
				// the request starts.
				String label = DateUtils.formatDateTime(ActivityGetCard.this,System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// isDown selects the mode: true reloads from page 1, false loads the next page.
				getListData(isDown);
			}
		});
		// Starts a refresh, whose listener runs getListData.
		mCardList.setRefreshing();
		mCardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 未领取的进入领卡详情，已拥有的进入会员卡详情
				CustomerCardListDTO cardListDTO = (CustomerCardListDTO) (parent.getAdapter()).getItem(position);
				// An unowned card opens the claim detail with the whole DTO under its class name
				// as the key; an owned card opens the card detail with only seller_id.
				if(!cardListDTO.getOwn()){
					Intent intent = new Intent(ActivityGetCard.this,ActivityGetCardDetail.class);
					intent.putExtra(CustomerCardListDTO.class.getName(), cardListDTO);
					startActivity(intent);
				}else{
					Intent intent = new Intent(ActivityGetCard.this,ActivityCardDetailInfo.class);
					intent.putExtra("seller_id", cardListDTO.getSellerId());
					startActivity(intent);
				}
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The list is reloaded on every resume, so rows show the server state again after
		// returning from a detail screen.
		mCardList.setRefreshing();
	}

	/**
	 * 列表数据获取
	 */
	private void getListData(final boolean isLoadDefault){
		this.startServiceRequest(new ServiceRequest<CustomerCardExplainAndListDTO>() {

			@Override
			public CustomerCardExplainAndListDTO process() {
				// A reload always asks for page 1, whatever mPageIndex holds; load-more uses the
				// stored index.
				int pageIndex = isLoadDefault?1:mPageIndex;
				return ServiceFactory.getInstance().getService(CustomerCardService.class).getNotHaveCardList(pageIndex, mPageSize);
			}

			@Override
			public void callback(CustomerCardExplainAndListDTO listDTO) {
				removeLoadView();
				// Stops the pull animation on success; the error path does the same.
				if(mCardList.isRefreshing()){
					mCardList.onRefreshComplete();
				}
				if(listDTO != null){
					// The cast requires the service to return an ArrayList.
					ArrayList<CustomerCardListDTO> cardList = (ArrayList<CustomerCardListDTO>) listDTO.getCardList();
					if(cardList != null && cardList.size() > 0){
						setContainerDataIsNull(listDTO.getCardExplain());//展示会员卡说明
						mCardList.setVisibility(View.VISIBLE);
						if (mDefaultPage != null) mDefaultPage.setVisibility(View.GONE);
						// With 15 or more items more pages may exist, so setIsEnd(false) is called
						// and the index advances; with, say, 9 items the list is marked ended and
						// the index stays as it is.
						if(cardList.size() >= mPageSize){
							// The reset before the increment makes a reload after several
							// load-mores leave the index at 2, not one past the old value.
							if(isLoadDefault){
								mPageIndex = 1;
							}
							mPageIndex ++;
							mCardList.setIsEnd(false);
						}else{
							mCardList.setIsEnd(true);
						}
						// A reload replaces the rows; a load-more clears the running flag and
						// appends.
						if(isLoadDefault){
							mAdapter.setData(cardList);
						}else{
							mCardList.setRunning(false);
							mAdapter.addData(cardList);
						}
					}else{
						// An empty first page swaps the list for the default page; an empty later
						// page only marks the end and keeps the rows already loaded.
						if(isLoadDefault){
							setContainerDataIsNull(null);//隐藏会员卡说明
							mCardList.setVisibility(View.GONE);
							setDefaultPageInfo();
						}else{
							mCardList.setIsEnd(true);
						}
					}
				}else{
					// A null response shows the default page in both modes.
					setDefaultPageInfo();
					setContainerDataIsNull(null);//隐藏会员卡说明
					mCardList.setVisibility(View.GONE);
				}
			}

			@Override
			public void error(Exception ex) {
				// On failure the pull animation is stopped, the fail view is shown and the
				// exception message is toasted.
				super.error(ex);
				if(mCardList.isRefreshing()){
					mCardList.onRefreshComplete();
				}
				getDataFailView();
				Toast.makeText(ActivityGetCard.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onViewImp(CommonViewHolder holder, Object object, int position) {
		// A null item leaves the row as it was.
		if(object != null){
			final CustomerCardListDTO cardListDTO = (CustomerCardListDTO) object;
			final String Url = cardListDTO.getCardImageUrl();
			final String name  = cardListDTO.getCardName();
			final ImageView imgSellerLogo = (ImageView) holder.getItemInnerView(R.id.img_seller_logo);
			final TextView tvImageLogo = (TextView) holder.getItemInnerView(R.id.tv_card_img);
			// The tag records which URL this row wants, so the async callbacks below can tell
			// whether the row was rebound to another card before the image arrived.
			imgSellerLogo.setTag(Url);
			if(!StringUtil.isEmpty(Url)){
				tvImageLogo.setVisibility(View.GONE);
				imgSellerLogo.setVisibility(View.VISIBLE);
				// The image is requested with ".small" appended to the card URL.
				mDownLoadImage.getBitmapFromUri(Url + ".small",new DownLoadImage.ImageLoadListener() {
					@Override
					public void imageLoadFailure(FailReason failReason) {
						// The row was rebound to another URL, so this result is dropped.
						if (!Url.equals(imgSellerLogo.getTag())) return;
						setTextImage(name, tvImageLogo, imgSellerLogo);
					}
					@Override
					public void imageLoaded(Bitmap loadedImage) {
						if (!Url.equals(imgSellerLogo.getTag())) return;
						circleBitmapDisplayer.displayWithShape(loadedImage, imgSellerLogo);
					}
				});
			}else{
				setTextImage(name, tvImageLogo, imgSellerLogo);
			}
			if(!StringUtil.isEmpty(name)){
				holder.setText(R.id.tv_seller_name, name);
			}else{
				holder.setText(R.id.tv_seller_name, "该会员卡暂无名称");
			}
			// A false authentication flag hides the certificate icon; true shows it.
			if(cardListDTO.getAuthentication() == false){
				holder.getItemInnerView(R.id.img_certificate).setVisibility(View.GONE);
			}else{
				holder.getItemInnerView(R.id.img_certificate).setVisibility(View.VISIBLE);
			}
			// 未领取的显示领取按钮，领取后显示已领取
			final Button btnGetCard = (Button) holder.getItemInnerView(R.id.btn_get_card);
			final LinearLayout linlayHave = (LinearLayout) holder.getItemInnerView(R.id.linlay_have);
			// An owned card hides the claim button and shows the owned marker; an unowned card
			// does the opposite.
			btnGetCard.setVisibility(cardListDTO.getOwn() ? View.GONE : View.VISIBLE);
			linlayHave.setVisibility(cardListDTO.getOwn() ? View.VISIBLE : View.GONE);
			// The listener is set again on every bind, so it always holds this row's current DTO
			// and views.
			btnGetCard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getCard(cardListDTO, cardListDTO.getSellerId(), btnGetCard, linlayHave);
				}
			});
		}
	}

	@Override
	public void handleData(Message msg) {
		
	}

	/**
	 * Claims the card for sellerId. Success flips the given row and sets the DTO's own flag, so
	 * later rebinds of that item keep the owned state.
	 */
	private void getCard(final CustomerCardListDTO cardListDTO, final Long sellerId,final Button btnGetCard,final LinearLayout linlayHave){
		// The dialog is shown only if it is not already visible.
		if(mProgress != null && !mProgress.isShowing()){
			mProgress.show();
		}
		this.startServiceRequest(new ServiceRequest<Void>() {

			@Override
			public Void process() {
				ServiceFactory.getInstance().getService(CustomerCardService.class).getPrepaidCardForCustomerInSeller(sellerId);
				return null;
			}

			@Override
			public void callback(Void result) {
				if(mProgress != null && mProgress.isShowing()){
					mProgress.dismiss();
				}
				btnGetCard.setVisibility(View.GONE);
				linlayHave.setVisibility(View.VISIBLE);
				// Without this, the claim button would come back the next time the row is rebound
				// from the same DTO.
				cardListDTO.setOwn(true);
				PrintUtils.toastShort(ActivityGetCard.this, "会员卡领取成功");
			}

			// On failure the dialog is closed and the message is toasted; the row is left
			// unchanged, so the claim button stays.
			@Override
			public void errorWithCode(Exception ex, int statusCode) {
				super.errorWithCode(ex, statusCode);
				if(mProgress != null && mProgress.isShowing()){
					mProgress.dismiss();
				}
				PrintUtils.toastShort(ActivityGetCard.this, ex.getMessage());
			}
		});
	}

	/**
	 * Shows the first character of the trimmed name in place of the logo, e.g. "  Tea" gives "T";
	 * an empty name gets a fixed character.
	 */
	private void setTextImage(String name,TextView tvImageLogo,ImageView imgSellerLogo){
		tvImageLogo.setVisibility(View.VISIBLE);
		imgSellerLogo.setVisibility(View.GONE);
		if(!StringUtil.isEmpty(name)){
			tvImageLogo.setText(String.valueOf(name.trim().charAt(0)));
		}else{
			tvImageLogo.setText("商");
		}
	}
}
