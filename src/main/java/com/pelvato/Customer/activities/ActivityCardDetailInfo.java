/*
 * Shows the detail page of a card the customer already holds for one seller. onCreate gets the
 * seller id from a link query or an intent extra, then starts a batch of service requests whose
 * callbacks fill the header, the applicable-store list, the participating-store list and count,
 * the store categories and the activity banner. The participating-store list is paged. The filter
 * popup and the bottom-of-scroll touch handler both re-issue the list and count requests, and they
 * share mPageIndex, mPageSize, isScroll and the filter fields. Card colors from the detail
 * response are kept in fields so colorChangeToAlpha can switch the title between card colors and
 * plain white. A three-step guide overlay appears after the batch finishes until a preference flag
 * is saved.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.x.mymall.account.contract.dto.IndustryCategoryDTO;
import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.expenseCard.contract.dto.ExpenseCardStoreDTO;
import com.x.mymall.expenseCard.contract.dto.MarketingMeansDTO;
import com.x.mymall.expenseCard.contract.service.AppExpenseCardService;
import com.x.mymall.marketingMeans.contract.dto.MarketMeansDTO;
import com.x.mymall.marketingMeans.contract.dto.MarketingMeanGiftDTO;
import com.x.mymall.marketingMeans.contract.dto.MarketingMeansExDTO;
import com.x.mymall.marketingMeans.contract.service.AppMarketingMeansService;
import com.x.mymall.store.contract.dto.CustomerCardListDTO;
import com.x.mymall.store.contract.dto.CustomerGiftTokenDTO;
import com.x.mymall.store.contract.dto.PrepaidCardDiscountInfoDTO;
import com.x.mymall.store.contract.service.CustomerCardService;
import com.x.mymall.store.contract.service.StoreService;
import com.pelvato.CustomUtil.Data.IdAndData;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.CircleBitmapDisplayer;
import com.pelvato.CustomUtil.util.CommonAdapter.CommonSingleItemAdapter;
import com.pelvato.CustomUtil.util.CommonAdapter.CommonViewHolder;
import com.pelvato.CustomUtil.util.CommonAdapter.OnViewImp;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.util.PreferenceUtil;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.CustomTitleOfScrollView;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.CustomUtil.views.GuideView;
import com.pelvato.CustomUtil.views.ListViewForScrollView;
import com.pelvato.Customer.R;
import com.pelvato.Customer.activities.PrepayCard.ActivityPrepayListofMy;
import com.pelvato.Customer.adapter.CardActivityNewsAdapter;
import com.pelvato.Customer.util.ShareUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 购买过的卡的信息页
 */

public class ActivityCardDetailInfo extends BaseActivity implements OnViewImp, AdapterView.OnItemClickListener,
        CustomTitleOfScrollView.ColorChangeImp, View.OnTouchListener, CustomTitleOfScrollView.OnScrollListener {

    //头部(基本信息部分)
    private LinearLayout containerBalanceInfo;//余额信息的整个container，放指导依据
    private LinearLayout mContainerGetCode;//付款码
    private LinearLayout mContainerGuideBalance;//依据
    private LinearLayout containerDiscount;//折扣
    private LinearLayout containerCardRecharge;//储值
    private LinearLayout containerTicket;//券
    private LinearLayout containerExpenseBalanceInfo;//使用余额
    private LinearLayout containerCardShare;//分享
    private LinearLayout guideStore;//卡适用商家的引导部分
    private TextView expenseBalance;//余额
    private TextView vipBalance;//会员余额内容
    private TextView tvExpenseBalance;//余额
    private TextView tvVipBalance;//会员余额内容
    private ImageView imgCardDeclare;//卡说明
    private TextView discountAmount;//折扣
    private TextView tvTicketCount;//券
    private ImageView imgCertificate;//认证
    /**
     * Semi-transparent layer: it is made visible when the second guide step is clicked and hidden
     * again when the third step is clicked.
     */
    private View mViewTrans;
    //联盟店信息
    private LinearLayout containerStoreInfo;//店的整个container，用作跳转更多门店的根据
    private LinearLayout containerCardSend;//赠送
    private ListViewForScrollView storeList;//店列表
    private TextView tvApplyStore;//可使用门店
    //联盟信息
    private LinearLayout containerLeagueInfo;//联盟的container，
    private TextView tvLeagueStore;//联盟店top
    private RelativeLayout mIvLeagueNull;//联盟没数据时显示
    private ListViewForScrollView leagueList;//联盟列表
    //虚线和实线
    private View mDashLine;//虚线
    private View mStrokeLine;//实线

    //设置标题部分
    private ImageView tvBackNew;
    private TextView btnRightNew;
    private ImageView imgRightNew;
    private TextView tvTitle;
    private View titleDriver;//标题下的分割线
    private ImageView imgCardLogo;
    private TextView tvImageLogo;


    //除通用的主体部分，菜单也放在这个activity中
    private RelativeLayout rlTitle;//标题
    private CustomTitleOfScrollView scrollview;
    private LinearLayout mParentLayout;//外面容器添加菜单
    /**
     * Created and registered only once, in onResume. Because the field stays non-null afterwards,
     * later resumes do not stack extra listeners on the same tree observer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    /**
     * Default ARGB background for the balance header and the top-state title. It is replaced only
     * when the card detail supplies a non-empty color string.
     */
    int backgroundColor = 0xffcca56e;
    /**
     * Default ARGB text color. fillColor overwrites it together with mTextColor whenever the card
     * supplies a text color string.
     */
    int textColor = 0xffffffff;
    /**
     * Raw text color string kept so colorChangeToAlpha can parse it again. It stays null when the
     * card gives none, and the int textColor is used then.
     */
    private String mTextColor;

    private Context mContext;
    /**
     * -1 means no seller id could be resolved. Click handlers that open seller-specific screens
     * check for this value first.
     */
    private long mSellerId;
    /**
     * Set only when the card detail has at least one discount entry. The discount click passes the
     * whole list on as a Serializable extra.
     */
    private List<PrepaidCardDiscountInfoDTO> discountInfoDTOs;
    /**
     * Gift tokens from the card detail. The list size is shown as the ticket count, and a
     * non-empty list is required before the ticket list screen opens.
     */
    private List<CustomerGiftTokenDTO> mGiftList;
    private CustomerCardListDTO mCustomerCardListDTO;
    /**
     * Store categories for the type filter. The category callback sets it to null on an empty
     * result, and initPopupWindow receives it as it is.
     */
    private List<IndustryCategoryDTO> mIndustryCategoryDTOList;
    /**
     * All new-customer and card-sale activities. The first one is summarized by setNewsInfo, and
     * the whole list is shown by dialogActivityNews.
     */
    private List<MarketingMeansExDTO> marketingMeansExDTOList;
    /**
     * Draws the downloaded card logo into imgCardLogo as a round image inside the image-load
     * callback of setViews.
     */
    private CircleBitmapDisplayer circleBitmapDisplayer;
    private DownLoadImage mDownLoadImage;
    /**
     * Built lazily by setGuideView. A non-null guideView1 also keeps allRequestOver from building
     * and showing the guide a second time.
     */
    private GuideView guideView1, guideView2, guideView3;
    private String mCardName;//卡的名字

    /**
     * Created in onCreate but not shown there. It is shown when a filter item is picked and
     * dismissed by the list request's callback or error.
     */
    private Dialog mProgress;
    private DialogUtil mDialogUtil;

    //界面相关适配器
    private CommonSingleItemAdapter mApplyStoreAdapter;//适用门店
    private CommonSingleItemAdapter mLeagueAdapter;//储值账户活动商户list

    //筛选相关
    private PopupWindow mPopupWindow;//筛选
    private RelativeLayout mContainerScreen, mContainerSort, mContainerType;//筛选条件
    private TextView mTvScreenName, mTvSortName, mTvTypeName;//筛选的项
    private LinearLayout mllScreenTop;//筛选的top
    private PopupWindow mPopupScreen, mPopupSort, mPopupType;//筛选的内容
    /**
     * Last count returned by getLeagueStoreCount, or null when none came back. It is passed to the
     * filter popup.
     */
    private Integer mStoreCount;//商户的个数
    //筛选内容
    private int mSortId = 1;//排序方式的id
    private String sortName = "离我最近";//排序方式
    private String screenName = "全部";//是否打折
    /**
     * Kept in step with mDiscountId by the popup handler: id 1 goes with false and any other id is
     * stored as 2 with true.
     */
    private boolean mIsDiscount = false;//是否打折
    private String typeName = "全部类型";//所属类型
    /**
     * -1 means every type. Both league requests translate it into a null typeId before calling the
     * service.
     */
    private Integer mTypeId = -1;//所属类型id默认不传为-1
    private Integer mDiscountId = 1;//是否打折的id

    //新的活动
    private ImageView mIvActivityNew;
    private TextView mTvActivityName;
    private TextView mTvActivityCount;
    private RelativeLayout mContainerActivityNew;

    //loadMore
    private ProgressBar mProgressLoadMore;
    private TextView mtvLoadMore;
    private RelativeLayout mContainerLoadMore;
    /**
     * True only after the last page came back full (mPageSize rows). onTouch needs it to be true
     * before it requests the next page.
     */
    private boolean isScroll = false;
    /**
     * Next page number to request when loading more. It starts at 1 and is reset to 1 whenever a
     * refresh returns a full page.
     */
    private int mPageIndex = 1; //列表请求页码
    /**
     * Rows per page. A response with at least this many rows is taken to mean that more pages may
     * exist.
     */
    private int mPageSize = 15; //一页请求数量

    /**
     * 根据传入的颜色控制界面
     * @param backgroundColor
     * @param textColor
     */
    private void fillColor(String backgroundColor, String textColor) {

        // A null or empty string keeps the current value, so the field defaults apply when the
        // card gives no colors. A non-empty string that Color.parseColor cannot read throws
        // IllegalArgumentException, and nothing here catches it.
        if (!StringUtil.isEmpty(backgroundColor)) {
            this.backgroundColor = Color.parseColor(backgroundColor);
        }

        if (!StringUtil.isEmpty(textColor)) {
            this.mTextColor = textColor;
            this.textColor = Color.parseColor(textColor);
        }

        // Applies the resolved pair to the balance header, the balance and ticket texts, the title
        // texts and the activity banner texts, so they all match the card.
        containerBalanceInfo.setBackgroundColor(this.backgroundColor);
        tvExpenseBalance.setTextColor(this.textColor);
        expenseBalance.setTextColor(this.textColor);
        tvVipBalance.setTextColor(this.textColor);
        vipBalance.setTextColor(this.textColor);
        tvTicketCount.setTextColor(this.textColor);
        discountAmount.setTextColor(this.textColor);
        //标题部分
        tvTitle.setTextColor(this.textColor);
        btnRightNew.setTextColor(this.textColor);
        mTvActivityCount.setTextColor(this.textColor);
        mTvActivityName.setTextColor(this.textColor);
        //虚线
        GradientDrawable drawable = (GradientDrawable) mDashLine.getBackground().mutate();
        // GradientDrawable.setStroke(width, color, dashWidth, dashGap) draws a 1-pixel dashed
        // border in the card text color, with 8-pixel dashes and 10-pixel gaps.
        drawable.setStroke(1, this.textColor, 8.0F, 10.0F);
        mStrokeLine.setBackgroundColor(this.textColor);

    }

    @Override
    public int setLayout() {
        // Sets the inherited isNeedLoadView flag before returning the content layout id to the
        // base class.
        isNeedLoadView = true;
        return R.layout.activity_card_detail_info;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views and adapters are set up before the seller id is resolved, because the request
        // callbacks write into leagueList, storeList and the header views. The loading view is
        // shown first and is removed in allRequestOver.
        super.onCreate(savedInstanceState);
        getLoadingView();//显示正在加载
        mContext = this;
        initViews();
        mDialogUtil = new DialogUtil(mContext);
        // The dialog is only created here. It is shown later, when a filter choice triggers a
        // reload of the league list.
        mProgress = mDialogUtil.progressAnimDialog("正在载入...");
        circleBitmapDisplayer = new CircleBitmapDisplayer();
        mDownLoadImage = new DownLoadImage(mContext, R.drawable.default_vip_icon, R.drawable.default_vip_icon,
                new CircleBitmapDisplayer());
        //联盟店的适配器初始化
        mLeagueAdapter = new CommonSingleItemAdapter<ExpenseCardStoreDTO>(mContext, null,
                R.layout.item_apply_store_v2, this);
        //商家信息初始化适配器
        mApplyStoreAdapter = new CommonSingleItemAdapter<StoreDTO>(mContext, null, R.layout.item_card_apply_store, this);
        leagueList.setAdapter(mLeagueAdapter);

        //获取其它的参数
        Intent intent = getIntent();
        // A non-null map from getUriId makes the "sellerid" entry the source of the id. Otherwise
        // the "seller_id" long extra is used, with -1 when it is absent.
        Map<String, String> urlId = getUriId(intent.getData());
        if (urlId != null) {
            try {
                String sellerid = urlId.get("sellerid");//统一的id
                if (!StringUtil.isEmpty(sellerid)) {
                    // Long.valueOf throws NumberFormatException for text that is not a plain long.
                    // The catch below then shows a toast, closes the screen and returns, so no
                    // request starts and no scroll listeners are attached.
                    mSellerId = Long.valueOf(sellerid);

                }
            } catch (NumberFormatException e) {
                Toast.makeText(this, "参数有误,无法加载页面", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

        } else {
            mSellerId = intent.getLongExtra("seller_id", -1);
        }
        // -1 here means the intent extra was missing. Only a resolved id starts the request batch;
        // otherwise a toast is shown and the activity finishes.
        if (mSellerId != -1) {
            startbatchServiceRequest();
        } else {
            PrintUtils.toastShort(this, "程序异常");
            finish();
        }
        // onTouch drives loading more league pages when a drag ends at the bottom, and onScroll
        // keeps the filter bar pinned while scrolling.
        scrollview.setOnTouchListener(this);
        scrollview.setOnScrollListener(this);
    }

    /**
     * 设置引导界面
     */
    private void setGuideView() {
        // Builds three chained overlays. Clicking the first hides it and shows the second;
        // clicking the second shows the third and reveals mViewTrans. All three fields must be
        // assigned before guideView1 is shown, because each click handler refers to the next
        // field.
        ImageView guideBalanceView = new ImageView(this);
        guideBalanceView.setImageResource(R.drawable.guide_balance);
        guideBalanceView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        guideView1 = GuideView.Builder.newInstance(this).setTargetView(mContainerGuideBalance).
                setCustomGuideView(guideBalanceView).setDirction(GuideView.Direction.BOTTOM).
                setOffset(20, 150).setShape(GuideView.MyShape.RECTANGULAR).setRadius(10).setBgColor(
                getResources().getColor(R.color.trans_black_90_percent)).
                setOnclickListener(new GuideView.OnClickCallback() {

                    @Override
                    public void onClickedGuideView() {
                        guideView1.hide();
                        guideView2.show();
                    }
                }).
                build();

        ImageView cardRechargeView = new ImageView(this);
        cardRechargeView.setImageResource(R.drawable.guide_buy_card);
        cardRechargeView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        guideView2 = GuideView.Builder.newInstance(this).setTargetView(containerCardRecharge).
                setCustomGuideView(cardRechargeView).setDirction(GuideView.Direction.BOTTOM).
                setOffset(0, 100).setShape(GuideView.MyShape.RECTANGULAR).setRadius(10).setBgColor(
                getResources().getColor(R.color.trans_black_90_percent)).
                setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        guideView2.hide();
                        guideView3.show();
                        mViewTrans.setVisibility(View.VISIBLE);
                    }
                }).
                build();

        ImageView cardStoreView = new ImageView(this);
        cardStoreView.setImageResource(R.drawable.guide_card_final);
        cardStoreView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        guideView3 = GuideView.Builder.newInstance(this).setTargetView(guideStore).
                setCustomGuideView(cardStoreView).setDirction(GuideView.Direction.TOP).
                setShape(GuideView.MyShape.RECTANGULAR).setRadius(10).setOffset(0, 300).
                setBgColor(getResources().getColor(R.color.trans_black_90_percent)).
                setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        // The flag is saved only on the last step. If the user leaves earlier, the
                        // guide is built and shown again the next time the activity is created and
                        // its batch finishes.
                        PreferenceUtil.getInstance(ActivityCardDetailInfo.this).
                                save("isFirst_cardDetail", true);
                        guideView3.hide();
                        mViewTrans.setVisibility(View.GONE);
                    }
                }).
                build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers a listener that calls onScroll with the current scroll offset after every
        // layout pass. This lays the filter bar out again when list contents change height, even
        // without a scroll event.
        ViewTreeObserver vto = mParentLayout.getViewTreeObserver();
        if (mGlobalLayoutListener == null) {
            mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    onScroll(scrollview.getScrollY());
                }
            };
            vto.addOnGlobalLayoutListener(mGlobalLayoutListener);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return from a stopped state re-runs the whole request batch. The league list is
        // therefore reloaded from page 1 and replaces the adapter data, and the header balances
        // are refilled.
        startbatchServiceRequest();
    }

    /**
     * 得到联盟的数据
     * @return
     */
    private ServiceRequest getLeagueStoreListData(final boolean isRefresh) {
        // Returns a request for one page of participating stores under the current filters.
        // isRefresh=true asks for page 1 and replaces the adapter data; false asks for mPageIndex
        // and appends. Trace with mPageSize 15: a refresh returns 15 rows, so mPageIndex is reset
        // to 1 then raised to 2 and isScroll becomes true. A load-more then asks for page 2; if
        // that returns 7 rows, isScroll turns false and "没有更多了" is shown.
        return new ServiceRequest<ArrayList<ExpenseCardStoreDTO>>() {
            @Override
            public ArrayList<ExpenseCardStoreDTO> process() {
                AppExpenseCardService expenseCardService = ServiceFactory.getInstance()
                        .getService(AppExpenseCardService.class);
                int start;
                // The filter fields and mPageIndex are read inside process, so their values at run
                // time are used, not the values when the request was built.
                if (!isRefresh) {
                    start = mPageIndex;
                } else {
                    start = 1;
                }
                Integer typeId;
                // The type filter's default of -1 is sent as null, so the service receives no type
                // restriction.
                if (mTypeId == -1) {
                    typeId = null;
                } else {
                    typeId = mTypeId;
                }
                // Copying into a new ArrayList gives the callback the ArrayList type that the
                // request is declared with.
                return new ArrayList<ExpenseCardStoreDTO>(expenseCardService.
                        getExpenseCardStoreListByIsDiscount_V2(mSellerId, null, null, start, mPageSize,
                                mIsDiscount, mSortId, typeId));
            }

            @Override
            public void callback(ArrayList<ExpenseCardStoreDTO> result) {
                // Dismisses the progress dialog that the filter popup showed before it started
                // this request.
                if (mProgress != null && mProgress.isShowing()) {
                    mProgress.dismiss();
                }
                // The filter bar labels are refreshed on every response, so they show the names
                // chosen in the popup.
                setTopViewWords();
                // An empty page on refresh shows the empty placeholder and hides the list and the
                // load-more row. An empty page on load-more keeps the rows already shown and only
                // stops further paging.
                if (result == null || result.size() <= 0) {
                    isScroll = false;
                    if (isRefresh) {
                        mIvLeagueNull.setVisibility(View.VISIBLE);
                        leagueList.setVisibility(View.GONE);
                        mContainerLoadMore.setVisibility(View.GONE);
                    }
                    return;
                }
                leagueList.setVisibility(View.VISIBLE);
                mContainerLoadMore.setVisibility(View.VISIBLE);
                mIvLeagueNull.setVisibility(View.GONE);
                // A full page means more rows may exist, so paging stays enabled. A short page
                // disables paging and hides the load-more spinner.
                if (result.size() >= mPageSize) {
                    isScroll = true;
                    mtvLoadMore.setText("上拉加载更多");
                    // The reset before the increment makes the next load-more after any refresh
                    // ask for page 2, whatever page was reached before.
                    if (isRefresh) {
                        mPageIndex = 1;
                    }
                    mPageIndex += 1;
                } else {
                    isScroll = false;
                    mtvLoadMore.setText("没有更多了");
                    mProgressLoadMore.setVisibility(View.GONE);
                }
                if (isRefresh) {
                    mLeagueAdapter.setData(result);
                } else {
                    mLeagueAdapter.addData(result);
                }
            }

            @Override
            public void error(Exception e) {
                // After the base handling, the error path dismisses the progress dialog, shows the
                // failure view and shows the exception message as a toast.
                super.error(e);
                if (mProgress != null && mProgress.isShowing()) {
                    mProgress.dismiss();
                }
                getDataFailView();
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            }


        };

    }

    /**
     * 获得联盟商家数目
     * @return
     */
    private ServiceRequest getLeagueStoreCount() {
        // Returns a request for the number of participating stores under the current type and
        // discount filters; the sort choice is not sent. The count becomes part of the league
        // section title and is kept in mStoreCount for the popup.
        return new ServiceRequest<Integer>() {
            @Override
            public Integer process() {
                AppExpenseCardService expenseCardService = ServiceFactory.getInstance()
                        .getService(AppExpenseCardService.class);
                Integer typeId;
                if (mTypeId == -1) {
                    typeId = null;
                } else {
                    typeId = mTypeId;
                }
                return expenseCardService.getExpenseCardStoreListCountByIsDiscount_v2(mSellerId, null, typeId,
                        null, mIsDiscount);
            }

            @Override
            public void callback(Integer data) {
                // A null count clears mStoreCount and shows the title without a number, for
                // example "储值账户活动商户" instead of "储值账户活动商户(12)".
                if (data != null) {
                    mStoreCount = data;
                    tvLeagueStore.setText("储值账户活动商户(" + data + ")");
                } else {
                    mStoreCount = null;
                    tvLeagueStore.setText("储值账户活动商户");
                }

            }

            @Override
            public void errorWithCode(Exception e, int errorCode) {
                // A failure shows the generic failure view and the exception message, the same way
                // the other requests in the batch do.
                super.errorWithCode(e, errorCode);
                getDataFailView();
                PrintUtils.toastShort(mContext, e.getMessage());
            }
        };
    }

    /**
     * 设置筛选条件
     */
    private void setTopViewWords() {
        // Copies the three filter names into the bar above the league list. It is called from the
        // list callback after each filter change.
        mTvScreenName.setText(screenName);
        mTvSortName.setText(sortName);
        mTvTypeName.setText(typeName);

    }

    @Override
    protected List<ServiceRequest> batchServiceRequest() {
        // Builds six independent requests. Each callback writes only its own views and fields. The
        // category list and store count are read later, when the filter popup opens, rather than
        // by another request.
        List<ServiceRequest> requests = new ArrayList<ServiceRequest>();
        //基本信息
        requests.add(new ServiceRequest<CustomerCardListDTO>() {
            @Override
            public CustomerCardListDTO process() {
                CustomerCardService cardService = ServiceFactory.getInstance().
                        getService(CustomerCardService.class);
                // Loads the card detail for this seller. A successful non-null result drives
                // setViews, which fills the header, the title and the colors.
                return cardService.getCardDetail(mSellerId);
            }

            @Override
            public void callback(CustomerCardListDTO data) {
                // A null detail is treated as unusable, so the screen shows a toast and closes
                // instead of showing empty balances.
                if (data != null) {
                    setViews(data);
                } else {
                    PrintUtils.toastShort(mContext, "程序异常");
                    finish();
                }
            }

            @Override
            public void errorWithCode(Exception e, int errorCode) {
                super.errorWithCode(e, errorCode);
                // The redirect passes the same seller id and finishes this screen, so going back
                // from the next screen does not return here. Any other error code shows the
                // failure view and a toast.
                if (errorCode == 70001) {//没有对应的卡信息,跳入获取卡的信息的界面
                    Intent intent = new Intent(mContext, ActivityGetCardDetail.class);
                    intent.putExtra("seller_id", mSellerId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
                    finish();
                } else {
                    getDataFailView();
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Built with isRefresh=true, so the first page replaces any earlier rows, including when
        // the batch is re-run from onRestart.
        requests.add(getLeagueStoreListData(true));//联盟
        //商家信息
        requests.add(new ServiceRequest<ArrayList<StoreDTO>>() {
            @Override
            public ArrayList<StoreDTO> process() {
                CustomerCardService cardService = ServiceFactory.getInstance().
                        getService(CustomerCardService.class);
                return new ArrayList<StoreDTO>(cardService.
                        getStoreListBySellerAndSearch(mSellerId, null, 1, 1));
            }

            @Override
            public void callback(ArrayList<StoreDTO> data) {
                // The applicable-store section is hidden entirely when the seller has no stores to
                // list.
                if (data == null || data.size() <= 0) {
                    containerStoreInfo.setVisibility(View.GONE);
                    return;
                } else {
                    containerStoreInfo.setVisibility(View.VISIBLE);
                    // The adapter receives its data before it is attached to storeList, so the
                    // list draws populated rows on its first layout.
                    mApplyStoreAdapter.setData(data);
                    storeList.setAdapter(mApplyStoreAdapter);
                }
            }

            @Override
            public void error(Exception e) {
                super.error(e);
                getDataFailView();
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        requests.add(getLeagueStoreCount());//联盟的商家数目
        //商家类型
        requests.add(new ServiceRequest<List<IndustryCategoryDTO>>() {
            @Override
            public List<IndustryCategoryDTO> process() {
                StoreService storeService = ServiceFactory.getInstance().getService(StoreService.class);
                // Loads the store categories that the type filter popup (tag 1) offers.
                return storeService.getStoreCategoryDTOList();
            }

            @Override
            public void callback(List<IndustryCategoryDTO> result) {
                // Stores null on an empty result. The type popup then receives null, not an empty
                // list.
                if (result == null || result.size() <= 0) {
                    mIndustryCategoryDTOList = null;
                    return;
                }
                mIndustryCategoryDTOList = result;

            }

            @Override
            public void errorWithCode(Exception e, int errorCode) {
                super.errorWithCode(e, errorCode);
                getDataFailView();
                PrintUtils.toastShort(mContext, e.getMessage());
            }
        });
        //活动
        requests.add(new ServiceRequest<List<MarketingMeansExDTO>>() {
            @Override
            public List<MarketingMeansExDTO> process() {
                AppMarketingMeansService marketingMeanService = ServiceFactory.getInstance().
                        getService(AppMarketingMeansService.class);
                // Wrapping in an ArrayList here is what allows dialogActivityNews to cast the
                // stored list to ArrayList later.
                return new ArrayList<>(marketingMeanService.getNewCustomerAndSaleCardMarketing(mSellerId));
            }

            @Override
            public void callback(List<MarketingMeansExDTO> result) {
                // With no activities, the banner is hidden and the list is cleared, so tapping the
                // banner area opens nothing.
                if (result == null || result.size() <= 0) {
                    mContainerActivityNew.setVisibility(View.GONE);
                    marketingMeansExDTOList = null;
                    return;
                }
                marketingMeansExDTOList = result;
                mContainerActivityNew.setVisibility(View.VISIBLE);
                // The banner shows the number of activities and a text summary of only the first
                // one, for example "3个活动" for three.
                mTvActivityCount.setText(result.size() + "个活动");
                setNewsInfo(result.get(0));
            }

            @Override
            public void errorWithCode(Exception e, int errorCode) {
                super.errorWithCode(e, errorCode);
                getDataFailView();
                PrintUtils.toastShort(mContext, e.getMessage());

            }
        });

        return requests;
    }

    /**
     * 初始化上方弹出框
     * @param dtos
     * @param tag 1:表明点击的为类型 2:为排序 3:为筛选
     */
    private void initPopupWindow(List<IndustryCategoryDTO> dtos, int tag) {
        // Each call builds a new popup and replaces mPopupWindow. The current filter state is
        // passed in so the popup can mark the current choice. Picking an item updates the filter
        // that tag selects (1 type, 2 sort, 3 discount), then reloads page 1 of the league list
        // and the count. Example: tag 3 with an item whose intId is 2 sets mDiscountId 2,
        // mIsDiscount true and screenName to that item's text.
        mPopupWindow = mDialogUtil.popupWindowDialogScreen(scrollview, dtos, tag, mStoreCount,
                typeName, sortName, screenName, mTypeId, mSortId, mDiscountId,
                new DialogUtil.OnPopupScreenItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id, int tag) {
                        // Popup items are IdAndData entries; intId is the filter id and data is
                        // the label shown in the bar.
                        IdAndData itemC = (IdAndData) parent.getAdapter().getItem(position);
                        if (tag == 1) {
                            mTypeId = itemC.intId;
                            typeName = itemC.data;
                        } else if (tag == 2) {
                            mSortId = itemC.intId;
                            sortName = itemC.data;
                        } else if (tag == 3) {
                            //id为1时不打折,其它为打折
                            if (itemC.intId == 1) {
                                mIsDiscount = false;
                                mDiscountId = 1;
                            } else {
                                mDiscountId = 2;
                                mIsDiscount = true;
                            }
                            screenName = itemC.data;
                        }
                        // Shown here and dismissed by the list request's callback or error. The
                        // isShowing check avoids showing it twice.
                        if (mProgress != null && !mProgress.isShowing()) {
                            mProgress.show();
                        }
                        //联盟店
                        startServiceRequest(getLeagueStoreListData(true));
                        //联盟商户数目
                        startServiceRequest(getLeagueStoreCount());
                        // Dismissing triggers the dismiss listener below, which undoes what
                        // setmPopupWindow changed when it opened the popup.
                        mPopupWindow.dismiss();
                    }
                });
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {//跳到最顶部,防止菜单吸附功能
                // Scrolls to the top, shows the league section again and restores the top-state
                // title colors. This reverses the hiding and recoloring done when the popup
                // opened.
                scrollview.fullScroll(ScrollView.FOCUS_UP);
                containerLeagueInfo.setVisibility(View.VISIBLE);
                colorChangeToAlpha(true);
            }
        });
    }

    /**
     * 设置新人专享信息和赠
     * @param data
     */
    private void setNewsInfo(MarketingMeansExDTO data) {
        // Only market types 1 and 3 produce text; any other type leaves the banner text as it was.
        // Example for type 1 with no gift list and a means detail with cash 10.0 and discount 8.5:
        // the text becomes "新会员专享礼包（返利余额10.0元、会员折扣8.5折）；".
        if (data.getMarketType() == 1) {//为新人专享
            mIvActivityNew.setBackgroundResource(R.drawable.icon_new);
            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append("新会员专享礼包");
            List<MarketingMeanGiftDTO> giftList = data.getMarketingMeanGiftDTOs();
            MarketMeansDTO meansDTO = data.getMeansDetail();
            if (giftList != null || meansDTO != null) {
                strBuffer.append("（");
                // Gifts are listed as name*count and joined with "、", so two gifts read like
                // "A*2、B*1".
                if (giftList != null && giftList.size() > 0) {
                    for (int i = 0; i < giftList.size(); i++) {
                        strBuffer.append(giftList.get(i).getGiftDefName() + "*" + giftList.get(i).getGiftDefCount());
                        if (i < giftList.size() - 1) {
                            strBuffer.append("、");
                        }
                    }
                }
                if (meansDTO != null) {
                    Double cashAmount = meansDTO.getCashAmount();
                    Double discountCount = meansDTO.getDiscountCount();
                    if (cashAmount != null) {
                        strBuffer.append("返利余额" + cashAmount + "元");
                        // The discount part needs the "、" separator only when a cash part already
                        // comes before it. On its own it starts without one.
                        if (discountCount != null) {
                            strBuffer.append("、会员折扣" + discountCount + "折");
                        }
                    } else if (discountCount != null) {
                        strBuffer.append("会员折扣" + discountCount + "折");
                    }
                }
                strBuffer.append("）");
            }
            // Every summary ends with a full-width semicolon, whatever branch produced it.
            mTvActivityName.setText(strBuffer.append("；").toString());
        } else if (data.getMarketType().intValue() == 3) {//购卡赠送
            mIvActivityNew.setBackgroundResource(R.drawable.zeng);
            StringBuffer strBuffer = new StringBuffer();
            //添加购卡单笔金额叙述
            Double statisfyAmount = data.getStatisfyAmount();
            // The purchase threshold is mentioned only for a positive amount. A null or zero
            // amount starts the sentence directly with the gift clause.
            if (statisfyAmount != null && statisfyAmount > 0) {
                strBuffer.append("购卡单笔金额" + data.getStatisfyAmount() + " 元以上");
            }
            //添加赠送信息叙述
            List<MarketingMeanGiftDTO> giftList = data.getMarketingMeanGiftDTOs();
            if (giftList != null && giftList.size() > 0) {//赠送的礼品信息
                // The gift clause names the store from the activity itself, which may differ from
                // the card name shown in the title.
                strBuffer.append("，即赠【" + data.getStoreName() + "】的");
                for (int i = 0; i < giftList.size(); i++) {
                    strBuffer.append(giftList.get(i).getGiftDefName() + "*" + giftList.get(i).getGiftDefCount());
                    if (i < giftList.size() - 1) {
                        strBuffer.append("、");
                    }
                }
            }
            mTvActivityName.setText(strBuffer.append("；").toString());
        }

    }

    @Override
    protected void allRequestOver() {
        super.allRequestOver();
        // The guide is built only when the first-visit flag is unset and guideView1 is still null.
        // A batch re-run from onRestart therefore does not stack a second set of overlays.
        removeLoadView();//移除加载界面
        if (!PreferenceUtil.getInstance(this).getBoolean("isFirst_cardDetail", false) && guideView1 == null) {//第一次进入卡的详情,引导信息
            setGuideView();
            guideView1.show();
        }
    }

    @Override
    protected void allRequestException() {
        super.allRequestException();
    }

    /**
     * 用卡名的首字代替卡的图片
     * @param text
     */
    private void setTextImage(String text) {
        // Fallback logo, used when the card has no image URL or the image download fails. It shows
        // the first character of the trimmed name, for example "Alpha Card" gives "A", or "商" for
        // an empty name.
        tvImageLogo.setVisibility(View.VISIBLE);
        imgCardLogo.setVisibility(View.GONE);
        if (!StringUtil.isEmpty(text)) {
            char t = text.trim().charAt(0);
            String circle = String.valueOf(t);
            tvImageLogo.setText(circle);
        } else {
            tvImageLogo.setText("商");
        }
    }

    /**
     * 设置界面
     */
    private void setViews(final CustomerCardListDTO data) {
        // The DTO is kept for the share, card-description and activity-dialog clicks, which read
        // it after this call.
        mCustomerCardListDTO = data;
        if (data.getAuthentication()) {//若认证
            imgCertificate.setVisibility(View.VISIBLE);
        } else {
            imgCertificate.setVisibility(View.GONE);
        }

        mCardName = data.getCardName();
        if (!StringUtil.isEmpty(data.getCardImageUrl())) {
            tvImageLogo.setVisibility(View.GONE);
            imgCardLogo.setVisibility(View.VISIBLE);
            // The ".small" suffix is appended to the stored URL, as the store rows also do for
            // logos. On failure the text logo replaces the image, so one of the two logo views is
            // always shown.
            mDownLoadImage.getBitmapFromUri((data.getCardImageUrl() + ".small"), new DownLoadImage.ImageLoadListener() {
                @Override
                public void imageLoaded(Bitmap loadedImage) {
                    circleBitmapDisplayer.displayWithShape(loadedImage, imgCardLogo);
                }

                @Override
                public void imageLoadFailure(FailReason failReason) {
                    setTextImage(data.getCardName());
                }
            });
        } else {
            setTextImage(data.getCardName());
        }
        //fill color
        fillColor(data.getBackGroundColor(), data.getTextColor());

        //填入信息
        if (!StringUtil.isEmpty(data.getCardName())) {
            tvTitle.setText(data.getCardName());
        } else {
            tvTitle.setText("商");
        }

        mGiftList = data.getCustomerGiftTokenDTOs();
        if (mGiftList != null && mGiftList.size() > 0) {
            tvTicketCount.setText(String.valueOf(mGiftList.size()));
        } else {
            tvTicketCount.setText("0");
        }
        //折扣
        if (data.getDiscountInfoDTOs() != null && data.getDiscountInfoDTOs().size() > 0) {
            // Shows the lowest discount value among all entries. For example, entries 9.5, 8.0 and
            // 8.8 display "8.0折起".
            discountInfoDTOs = data.getDiscountInfoDTOs();
            double discount = discountInfoDTOs.get(0).getDiscount();
            for (int i = 0; i < discountInfoDTOs.size(); i++) {
                if (discount > discountInfoDTOs.get(i).getDiscount()) {
                    discount = discountInfoDTOs.get(i).getDiscount();
                }
            }
            discountAmount.setText(String.valueOf(discount) + "折起");
        } else {
            discountAmount.setText("无");
        }
        //充值卡余额
        expenseBalance.setText("¥" + StringUtil.formatDouble(data.getExpenseBalance()));
        //会员余额
        vipBalance.setText("¥" + StringUtil.formatDouble(data.getVipCardBalance()));
        // The store count is optional. The label gets a number in brackets only when the detail
        // provides one.
        if (mCustomerCardListDTO.getStoreCount() != null) {
            tvApplyStore.setText("适用门店(" + mCustomerCardListDTO.getStoreCount() + ")");
        } else {
            tvApplyStore.setText("适用门店");
        }

    }

    /**
     * 初始化界面
     */

    private void initViews() {
        // The title bar is handed to the custom scroll view, and further down this activity
        // registers as its color-change, scroll and touch listener.
        scrollview = (CustomTitleOfScrollView) findViewById(R.id.scrollview);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        scrollview.setView(rlTitle);
        scrollview.setType(1);
        mViewTrans = findViewById(R.id.view_trans);
        mDashLine = findViewById(R.id.dash_line);
        mStrokeLine = findViewById(R.id.stroke_line);
        //标题
        imgCardLogo = (ImageView) findViewById(R.id.img_card_logo);
        tvImageLogo = (TextView) findViewById(R.id.tv_img_card);

        //基本信息1
        containerBalanceInfo = (LinearLayout) findViewById(R.id.container_balance_info);
        mContainerGetCode = (LinearLayout) findViewById(R.id.btn_get_code);
        mContainerGuideBalance = (LinearLayout) findViewById(R.id.guide_balance);
        tvExpenseBalance = (TextView) findViewById(R.id.tv_expense_balance);
        expenseBalance = (TextView) findViewById(R.id.expense_balance);
        tvVipBalance = (TextView) findViewById(R.id.tv_vip_balance);
        vipBalance = (TextView) findViewById(R.id.vip_balance);

        imgCardDeclare = (ImageView) findViewById(R.id.img_card_declare);
        containerTicket = (LinearLayout) findViewById(R.id.container_ticket);
        tvTicketCount = (TextView) findViewById(R.id.tv_ticket_count);
        containerDiscount = (LinearLayout) findViewById(R.id.container_discount);
        discountAmount = (TextView) findViewById(R.id.discount_amount);
        containerCardRecharge = (LinearLayout) findViewById(R.id.container_card_recharge);
        containerExpenseBalanceInfo = (LinearLayout) findViewById(R.id.container_expense_balance);
        containerCardSend = (LinearLayout) findViewById(R.id.container_card_send);
        containerStoreInfo = (LinearLayout) findViewById(R.id.container_store_info);
        containerCardShare = (LinearLayout) findViewById(R.id.container_card_share);
        storeList = (ListViewForScrollView) findViewById(R.id.store_list);
        containerLeagueInfo = (LinearLayout) findViewById(R.id.container_league_info);
        guideStore = (LinearLayout) findViewById(R.id.guide_store);
        tvLeagueStore = (TextView) findViewById(R.id.tv_league_top);
        tvApplyStore = (TextView) findViewById(R.id.tv_apply_store);
        leagueList = (ListViewForScrollView) findViewById(R.id.league_list);
        //set title
        tvBackNew = (ImageView) findViewById(R.id.tv_back_new);
        mIvLeagueNull = (RelativeLayout) findViewById(R.id.iv_league_null);
        imgRightNew = (ImageView) findViewById(R.id.img_right_new);
        btnRightNew = (TextView) findViewById(R.id.btn_right_new);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        titleDriver = findViewById(R.id.driver_title);
        imgCertificate = (ImageView) findViewById(R.id.img_certificate);
        //筛选
        mContainerScreen = (RelativeLayout) findViewById(R.id.container_list_screen_top);
        mContainerSort = (RelativeLayout) findViewById(R.id.container_list_sort_top);
        mContainerType = (RelativeLayout) findViewById(R.id.container_list_type_top);
        mTvScreenName = (TextView) findViewById(R.id.tv_screen_name_top);
        mTvSortName = (TextView) findViewById(R.id.tv_sort_name_top);
        mTvTypeName = (TextView) findViewById(R.id.tv_type_name_top);
        //loadMore
        mtvLoadMore = (TextView) findViewById(R.id.tv_load_more);
        //新的活动
        mTvActivityName = (TextView) findViewById(R.id.tv_activity_new);
        mTvActivityCount = (TextView) findViewById(R.id.tv_activity_count);
        //loadMore
        mProgressLoadMore = (ProgressBar) findViewById(R.id.load_progress);
        mllScreenTop = (LinearLayout) findViewById(R.id.container_screen_top);
        mParentLayout = (LinearLayout) findViewById(R.id.parent_layout);
        mContainerLoadMore = (RelativeLayout) findViewById(R.id.container_load_more);
        mContainerActivityNew = (RelativeLayout) findViewById(R.id.container_activity_new);
        mIvActivityNew = (ImageView) findViewById(R.id.iv_new);
        // The filter bar is visible from the start. Its vertical position is set afterwards by
        // onScroll, through the scroll listener and the global layout listener.
        mllScreenTop.setVisibility(View.VISIBLE);
        // All these views share the onClick below, which tells them apart by view id.
        mContainerActivityNew.setOnClickListener(this);
        btnRightNew.setOnClickListener(this);
        tvBackNew.setOnClickListener(this);
        tvLeagueStore.setOnClickListener(this);
        tvApplyStore.setOnClickListener(this);
        imgCardDeclare.setOnClickListener(this);
        containerTicket.setOnClickListener(this);
        containerDiscount.setOnClickListener(this);
        containerCardRecharge.setOnClickListener(this);
        containerCardSend.setOnClickListener(this);
        leagueList.setOnItemClickListener(this);
        storeList.setOnItemClickListener(this);
        scrollview.setColorChangeListener(this);
        containerStoreInfo.setOnClickListener(this);
        containerLeagueInfo.setOnClickListener(this);
        containerExpenseBalanceInfo.setOnClickListener(this);
        containerCardShare.setOnClickListener(this);
        mContainerGetCode.setOnClickListener(this);
        //筛选条件
        mContainerSort.setOnClickListener(this);
        mContainerScreen.setOnClickListener(this);
        mContainerType.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_back_new:
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            // The payment-code screen receives only a title and an action string; the seller id is
            // checked but not passed to it.
            case R.id.btn_get_code://付款码
                if (mSellerId != -1) {
                    Intent codeIntent = new Intent(mContext, CodeActivity.class);
                    codeIntent.putExtra("title", "付款码");
                    codeIntent.setAction("com.pelvato.Customer.dynamic");
                    startActivity(codeIntent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                break;
            case R.id.btn_right_new://点击交易记录
                if (mSellerId != -1) {
                    Intent billIntent = new Intent(mContext, ActivityCardBillRecord.class);
                    billIntent.putExtra("seller_id", mSellerId);
                    startActivity(billIntent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                break;
            case R.id.container_discount://折扣详情
                // Opens the discount list only when the card detail delivered discount entries,
                // and shows a toast otherwise.
                if (discountInfoDTOs != null && discountInfoDTOs.size() > 0) {
                    Intent discountIntent = new Intent(mContext, ActivityDiscountList.class);
                    discountIntent.putExtra(PrepaidCardDiscountInfoDTO.class.getName(), (Serializable) discountInfoDTOs);
                    startActivity(discountIntent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } else {
                    PrintUtils.toastShort(mContext, "暂无任何折扣信息");
                }
                break;
            case R.id.container_card_send://赠送
                // Send and recharge need the card name, which arrives only with the card detail.
                // Taps before that response do nothing.
                if (mSellerId != -1 && !StringUtil.isEmpty(mCardName)) {
                    ActivityPrepayListofMy.actionActivityPrepayListofMy(mContext, mSellerId, 2, 2, mCardName, 2);
                }
                break;
            case R.id.container_card_recharge://储值
                if (mSellerId != -1 && !StringUtil.isEmpty(mCardName)) {
                    ActivitySavingPrepayCardMoney.actionActivitySavingPrepayCardMoney(ActivityCardDetailInfo.this, -1, mSellerId, mCardName);
                }
                break;
            case R.id.container_ticket://点击券的详情
                // The gift list is passed as a Serializable extra under the DTO class name, so the
                // receiving screen must read it with that key.
                if (mGiftList != null && mGiftList.size() > 0) {
                    Intent intent = new Intent(mContext, ActivtyGiftList.class);
                    intent.putExtra(CustomerGiftTokenDTO.class.getName(), (Serializable) mGiftList);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } else {
                    PrintUtils.toastShort(mContext, "暂无任何券");
                }
                break;
            case R.id.container_card_share://分享
                // Sharing uses the title, charge URL, description and image URL from the card
                // detail, so it does nothing until that response arrives.
                if (mCustomerCardListDTO != null) {
                    ShareUtil.showShareCrad(mContext, mCustomerCardListDTO.getShareTitle(),
                            mCustomerCardListDTO.getShareChargeUrl(),
                            mCustomerCardListDTO.getShareDesc(), mCustomerCardListDTO.getCardImageUrl(), false);
                }
                break;
            case R.id.img_card_declare://说明
                if (mCustomerCardListDTO != null) {
                    if (!StringUtil.isEmpty(mCustomerCardListDTO.getCardDescribe())) {
                        mDialogUtil.showBalanceExplainPopupWindow(mContext, "卡说明", mCustomerCardListDTO.getCardDescribe());
                    } else {
                        PrintUtils.toastShort(mContext, "暂无任何说明");
                    }
                } else {
                    PrintUtils.toastShort(mContext, "暂无任何说明");
                }
                break;
            case R.id.container_expense_balance://充值
                ActivityPrepayListofMy.actionActivityPrepayListofMy(mContext, mSellerId, 2, 2, mCardName, 1);
                break;

            //筛选
            case R.id.container_list_screen_top:
                setmPopupWindow(3);
                break;
            case R.id.container_list_sort_top:
                setmPopupWindow(2);
                break;
            case R.id.container_list_type_top:
                setmPopupWindow(1);
                break;
            case R.id.container_store_info://所有门店
                // The more-stores screen gets the seller id and a tag of 0.
                if (mSellerId != -1) {
                    Intent intent = new Intent(mContext, ActivityMoreStore.class);
                    intent.putExtra("seller_id", mSellerId);
                    intent.putExtra("tag", 0);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                break;
            case R.id.container_activity_new:
                // A non-empty activity list exists only after the activities callback succeeded.
                // The dialog title comes from the stored card detail.
                if (marketingMeansExDTOList != null && marketingMeansExDTOList.size() > 0) {
                    Dialog activityDialog = dialogActivityNews(mContext, mCustomerCardListDTO.getCardName(), marketingMeansExDTOList);
                    activityDialog.show();
                }
                break;
            default:
                break;

        }
    }

    /**
     * 设置筛选条件的btn，和初始化popupWindow
     * @param tag
     */
    private void setmPopupWindow(int tag) {
        // The popup is rebuilt on every tap, so it always reflects the latest categories, count
        // and filter choices.
        initPopupWindow(mIndustryCategoryDTOList, tag);
        if (mPopupWindow != null) {
            mPopupWindow.showAsDropDown(rlTitle);
            mPopupWindow.update();
            // While the popup is open, the league section is hidden and the title switches to its
            // white scrolled state. The popup's dismiss listener restores both.
            containerLeagueInfo.setVisibility(View.GONE);
            colorChangeToAlpha(false);
        }
    }

    public Dialog dialogActivityNews(Context context, String titleStr, List<MarketingMeansExDTO> meansExDTOs) {

        // Builds a full-screen translucent dialog that lists every activity under the card name.
        // The close icon dismisses it, and the caller decides when to show it.
        View dialogLayout = LayoutInflater.from(mContext).inflate(R.layout.popwindow_activity_new, null);
        final Dialog lDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        lDialog.setContentView(dialogLayout);
        ListView mListView = (ListView) dialogLayout.findViewById(R.id.news_list);
        TextView tvCardName = (TextView) dialogLayout.findViewById(R.id.tv_card_name);
        CardActivityNewsAdapter cardActivityNewsAdapter = new CardActivityNewsAdapter(context);
        tvCardName.setText(titleStr);
        if (meansExDTOs != null && meansExDTOs.size() > 0) {
            mListView.setAdapter(cardActivityNewsAdapter);
            // The cast holds for the list from the activities callback, because that callback
            // stores a new ArrayList.
            cardActivityNewsAdapter.setData((ArrayList<MarketingMeansExDTO>) meansExDTOs);
        }
        dialogLayout.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
            }
        });
        return lDialog;
    }

    @Override
    public void handleData(Message msg) {

    }

    @Override
    public void onViewImp(CommonViewHolder holder, Object entiry, int position) {
        // Both list adapters call this binder, so rows are told apart by the runtime type of the
        // item. A null item leaves the row unchanged.
        if (entiry != null) {
            if (entiry instanceof ExpenseCardStoreDTO) {
                setExpenseCardStoreDTO(holder, (ExpenseCardStoreDTO) entiry);
            } else if (entiry instanceof StoreDTO) {
                setStoreDTO(holder, (StoreDTO) entiry);
            }
        }
    }

    /**
     * Binds an applicable-store row with a logo, name and address, using a default icon or " --"
     * when a value is missing. The go-store control reflects whether the store's mall is open.
     */
    private void setStoreDTO(CommonViewHolder holder, final StoreDTO data) {
        //logo url
        if (!StringUtil.isEmpty(data.getLogoImageUrl())) {
            holder.setImageByUrlOptions(R.id.iv_store_logo,
                    data.getLogoImageUrl() + ".small", R.drawable.icon_store_default);
        } else {
            holder.setImageResource(R.id.iv_store_logo, R.drawable.icon_store_default);
        }
        //商家名字
        if (!StringUtil.isEmpty(data.getName())) {
            holder.setText(R.id.tv_store_name, data.getName());
        } else {
            holder.setText(R.id.tv_store_name, " --");
        }
        //商家地址
        if (!StringUtil.isEmpty(data.getAddressDescription())) {
            holder.setText(R.id.tv_store_address, data.getAddressDescription());
        } else {
            holder.setText(R.id.tv_store_address, " --");
        }
        if (data.getIsOpenMall()) {
            holder.setImageDrawable(R.id.iv_go_store, getResources().getDrawable(R.drawable.go_store));
            holder.setText(R.id.tv_go_store, "去宜商店");
            holder.setTextColor(R.id.tv_go_store, getResources().getColor(R.color.orange));
        } else {
            holder.setImageDrawable(R.id.iv_go_store, getResources().getDrawable(R.drawable.close_store));
            holder.setText(R.id.tv_go_store, "暂未开通");
            holder.setTextColor(R.id.tv_go_store, getResources().getColor(R.color.color_cccccc));
        }
        // The listener is replaced on every bind, so a reused row always acts on the item it
        // currently shows. The click opens the shopping detail only for stores with an open mall.
        holder.getItemInnerView(R.id.ll_go_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getIsOpenMall()) {
                    Intent goStoreIntent = new Intent(mContext, ActivityShoppingDetail.class);
                    goStoreIntent.putExtra("intent_store_dto", data);
                    startActivity(goStoreIntent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            }
        });
        // The row's bottom line is hidden for every applicable-store row.
        holder.getItemInnerView(R.id.view_line_bottom).setVisibility(View.GONE);
    }

    /**
     * 充值卡联盟店设置
     * @param holder
     * @param data
     */
    private void setExpenseCardStoreDTO(CommonViewHolder holder, ExpenseCardStoreDTO data) {
        //logo url
        if (!StringUtil.isEmpty(data.getLogoUrl())) {
            // Binds a participating-store row. Each optional block is shown only when both its
            // flag and its text are present, and hidden otherwise. Both outcomes are set
            // explicitly so a reused row does not keep the previous item's visibility.
            holder.setImageByUrlOptions(R.id.iv_store_logo,
                    data.getLogoUrl() + ".small", R.drawable.icon_store_default);
        } else {
            holder.setImageResource(R.id.iv_store_logo, R.drawable.icon_store_default);
        }
        //商家名字
        if (!StringUtil.isEmpty(data.getStoreName())) {
            holder.setText(R.id.tv_store_name, data.getStoreName());
        } else {
            holder.setText(R.id.tv_store_name, "无名店");
        }
        //商家地址
        if (!StringUtil.isEmpty(data.getStoreAddress())) {
            holder.setText(R.id.tv_store_address, data.getStoreAddress());
        } else {
            holder.setText(R.id.tv_store_address, "地址不详");
        }
        //商家距离
        if (!StringUtil.isEmpty(data.getDistance())) {
            holder.setText(R.id.tv_store_distance, data.getDistance());
        } else {
            // An empty string is set instead of leaving the view alone, so a reused row does not
            // show another store's distance.
            holder.setText(R.id.tv_store_distance, "");
        }
        //活动信息
        MarketingMeansDTO meansDTO = data.getMarketingMeansDTO();
        if (meansDTO != null) {
            // The activity date line needs both a start and an end date. The dates are formatted
            // by StringUtil.getPointStringDayTime.
            if (meansDTO.getStartDate() != null && meansDTO.getEndDate() != null) {
                holder.getItemInnerView(R.id.tv_active_time).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_active_time, "活动日期 " + StringUtil.getPointStringDayTime(meansDTO.getStartDate()) + " 至 "
                        + StringUtil.getPointStringDayTime(meansDTO.getEndDate()));
            } else {
                holder.getItemInnerView(R.id.tv_active_time).setVisibility(View.GONE);
            }
            //折扣信息
            if (meansDTO.isDiscount()) {
                if (!StringUtil.isEmpty(meansDTO.getDiscountStr())) {
                    holder.getItemInnerView(R.id.ll_zhe).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_zhe, meansDTO.getDiscountStr());
                } else {
                    holder.getItemInnerView(R.id.ll_zhe).setVisibility(View.GONE);
                }
            } else {
                holder.getItemInnerView(R.id.ll_zhe).setVisibility(View.GONE);
            }

            //赠送信息
            if (!StringUtil.isEmpty(meansDTO.getDiscription())) {
                if (!StringUtil.isEmpty(meansDTO.getDiscription())) {
                    holder.getItemInnerView(R.id.ll_favorable).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_favorable, meansDTO.getDiscription());
                } else {
                    holder.getItemInnerView(R.id.ll_favorable).setVisibility(View.GONE);
                }
            } else {
                holder.getItemInnerView(R.id.ll_favorable).setVisibility(View.GONE);
            }

            //返利信息
            if (meansDTO.isCashBackFlag()) {
                if (!StringUtil.isEmpty(meansDTO.getCashBackStr())) {
                    holder.getItemInnerView(R.id.ll_give).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_give, meansDTO.getCashBackStr());
                } else {
                    holder.getItemInnerView(R.id.ll_give).setVisibility(View.GONE);
                }
            } else {
                holder.getItemInnerView(R.id.ll_give).setVisibility(View.GONE);
            }
        } else {
            // Without marketing data, all four activity blocks are hidden.
            holder.getItemInnerView(R.id.tv_active_time).setVisibility(View.GONE);
            holder.getItemInnerView(R.id.ll_favorable).setVisibility(View.GONE);
            holder.getItemInnerView(R.id.ll_give).setVisibility(View.GONE);
            holder.getItemInnerView(R.id.ll_zhe).setVisibility(View.GONE);
        }
        holder.getItemInnerView(R.id.view_line_bottom).setVisibility(View.GONE);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items are read back from the adapter by list id. League rows supply storeId and
        // sellerId, while store rows supply id and sellerId.
        switch (parent.getId()) {
            case R.id.league_list:
                ExpenseCardStoreDTO dto = (ExpenseCardStoreDTO) parent.getAdapter().getItem(position);
                toStoreDetail(dto.getStoreId(), dto.getSellerId());
                break;
            case R.id.store_list:
                StoreDTO aStoreDTO = (StoreDTO) parent.getAdapter().getItem(position);
                toStoreDetail(aStoreDTO.getId(), aStoreDTO.getSellerId());
                break;
            default:
                break;
        }
    }

    private void toStoreDetail(long storeId, long sellerId) {
        // Opens the store detail screen with the row's own seller id, which may differ from
        // mSellerId for participating stores.
        Intent intent = new Intent(mContext, ActivityStoreDetail.class);
        intent.putExtra("store_id", storeId);
        intent.putExtra("seller_id", sellerId);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void colorChangeToAlpha(boolean isRealTop) {//在接近顶部的时候改变背景颜色
        // false gives the plain scrolled style: white bar, black text and icons, divider visible.
        // true restores the card colors. mTextColor is parsed again when it is set; otherwise the
        // int textColor, still at its default, is used.
        if (!isRealTop) {
            titleDriver.setVisibility(View.VISIBLE);
            rlTitle.setBackgroundResource(R.color.white);
            tvTitle.setTextColor(getResources().getColor(R.color.black));
            btnRightNew.setTextColor(getResources().getColor(R.color.black));
            imgRightNew.setImageResource(R.drawable.icon_bill_black);
            tvBackNew.setImageResource(R.drawable.arrow_back_black);
        } else {
            if (!StringUtil.isEmpty(mTextColor)) {
                tvTitle.setTextColor(Color.parseColor(mTextColor));
                btnRightNew.setTextColor(Color.parseColor(mTextColor));
            } else {
                tvTitle.setTextColor(textColor);
                btnRightNew.setTextColor(textColor);
            }
            rlTitle.setBackgroundColor(backgroundColor);
            titleDriver.setVisibility(View.GONE);
            tvBackNew.setImageResource(R.drawable.arrow_back);
            imgRightNew.setImageResource(R.drawable.icon_bill_white);
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // When the finger lifts, loading more starts if the content's measured height is at most
        // scrollY plus the view height. Example: content 3000, view 1200 and scrollY 1800 give
        // 3000 ≤ 3000, so the next page is requested.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                View contentView = ((ScrollView) view).getChildAt(0);
                if (contentView.getMeasuredHeight() <= view.getScrollY() + view.getHeight()) {
                    //滑到底部时加载下一页
                    if (isScroll) {
                        // isScroll is cleared before the request, so further lifts at the bottom
                        // do not queue the same page again. The list callback sets it back only
                        // when the new page is full.
                        isScroll = false;
                        mtvLoadMore.setText("正在加载");
                        mProgressLoadMore.setVisibility(View.VISIBLE);
                        startServiceRequest(getLeagueStoreListData(false));
                        startServiceRequest(getLeagueStoreCount());
                    }
                }
                break;
            default:
                break;
        }
        // Returning false leaves the touch to the scroll view, so scrolling and flinging still
        // work.
        return false;
    }

    @Override
    public void onScroll(int y) {
        // The bar's y is clamped to at least the two getTop values added together minus the title
        // height. Example: 900 + 40 − 120 = 820, so scrollY 300 gives 820 and scrollY 1000 gives
        // 1000. The bar is then laid out at that y with its own width and height.
        y = Math.max(y, containerLeagueInfo.getTop() + guideStore.getTop() - rlTitle.getHeight());
        mllScreenTop.layout(0, y, mllScreenTop.getWidth(), y + mllScreenTop.getHeight());

    }
}
