/*
 * Shows one merchant's card: a header with name, logo, certification mark and description, the
 * newest promotions, and a paged list of the stores that accept the card, with sort, type and
 * discount filters. onCreate takes the seller id from either a card object or a bare id in the
 * Intent and starts one batch of requests built by batchServiceRequest. Each request's callback
 * writes its result into fields and views. The filter popups and the bottom-of-scroll touch
 * handler restart only the store list and store count requests, which read shared fields such as
 * mSortId, mTypeId, mIsDiscount and mPageIndex, so those fields must be set before a request is
 * created. The floating filter bar is moved on every scroll and every layout pass through
 * onScroll.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.expenseCard.contract.dto.ExpenseCardStoreDTO;
import com.x.mymall.expenseCard.contract.dto.MarketingMeansDTO;
import com.x.mymall.expenseCard.contract.service.AppExpenseCardService;
import com.x.mymall.marketingMeans.contract.dto.MarketMeansDTO;
import com.x.mymall.marketingMeans.contract.dto.MarketingMeanGiftDTO;
import com.x.mymall.marketingMeans.contract.dto.MarketingMeansExDTO;
import com.x.mymall.marketingMeans.contract.service.AppMarketingMeansService;
import com.x.mymall.store.contract.dto.CustomerCardListDTO;
import com.x.mymall.store.contract.service.CustomerCardService;
import com.x.mymall.store.contract.service.StoreService;
import com.pelvato.CustomUtil.Data.IdAndData;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.CircleBitmapDisplayer;
import com.pelvato.CustomUtil.util.CommonAdapter.CommonSingleItemAdapter;
import com.pelvato.CustomUtil.util.CommonAdapter.CommonViewHolder;
import com.pelvato.CustomUtil.util.CommonAdapter.OnViewImp;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.CustomUtil.views.ListViewForScrollView;
import com.pelvato.CustomUtil.views.SuspendScrollView;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.CardActivityNewsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the row binder for the store list adapter (onViewImp), the touch listener that detects
 * the bottom of the scroll, the scroll listener that pins the filter bar, and the item click
 * handler that opens a store.
 */
public class ActivityGetCardDetail extends BaseActivity implements OnViewImp, View.OnTouchListener, SuspendScrollView.OnScrollListener, AdapterView.OnItemClickListener {

    private SuspendScrollView mScrollView;
    private ImageView mImgLogo;
    private ImageView mImgCertificate;
    private TextView mCardName;
    private TextView mTvLogo;
    private Context mContext;
    private ListViewForScrollView mLeagueList;
    private CommonSingleItemAdapter mLeagueAdapter;
    private DialogUtil mDialogUtil;
    /**
     * Intent extra key for a bare seller id; onCreate reads it only when no card object was
     * passed.
     */
    public static final String SELLER_ID = "seller_id";
    /**
     * Promotions from the last fetch, or null when there were none; while null, clicks on the
     * promotions row do nothing.
     */
    private List<MarketingMeansExDTO> marketingMeansExDTOList;
    /**
     * Seller whose card and stores are shown; -1 comes from a missing extra and also blocks the
     * claim button.
     */
    private Long mSellerId;
    /**
     * Card on screen, either passed in or fetched by seller id; setCardInfo replaces it.
     */
    private CustomerCardListDTO mCardListDTO;
    private TextView mtvLoadMore;
    private RelativeLayout mContainerLoadMore;
    private RelativeLayout mIvLeagueNull;
    private Dialog mProgress;
    private ProgressBar mProgressLoadMore;
    private TextView mTvSortName;
    private TextView mTvScreenName;
    private TextView mTvTypeName;
    /**
     * Sort option id sent to the store list service; 1 matches the first entry built in
     * initPopupSort, and sortName holds the matching label.
     */
    private int mSortId = 1;
    private String sortName = "离我最近";
    private String screenName = "全部";
    /**
     * Discount filter sent to both the list call and the count call; the screen popup keeps it in
     * step with mDiscountId.
     */
    private boolean mIsDiscount = false;
    private String typeName = "全部类型";
    /**
     * Industry type filter; -1 is the all-types entry and goes to the service as null.
     */
    private Integer mTypeId = -1;
    private PopupWindow mPopupSort;
    private PopupWindow mPopupScreen;
    private TextView mTvListCount;
    /**
     * Latest store count, or null when the service returned none; each popup receives it when it
     * is built.
     */
    private Integer mStoreCount;
    private RelativeLayout mContainerSort;
    private RelativeLayout mContainerScreen;
    private DownLoadImage mDownLoadImage;
    private CircleBitmapDisplayer circleBitmapDisplayer;
    private LinearLayout mContainerCardInfo;
    /**
     * Selected entry of the screen popup: 1 for all stores, 2 for discounts only.
     */
    private Integer mDiscountId = 1;
    private TextView mTvActivityCount;
    /**
     * Industry categories that fill the type popup; null after an empty fetch, which leaves only
     * the all-types entry.
     */
    private List<IndustryCategoryDTO> mIndustryCategoryDTOList;
    private LinearLayout mStoreInfo;
    private PopupWindow mPopupType;
    private RelativeLayout mContainerType;
    /**
     * Card description for the explanation popup; when it is empty, a toast appears instead.
     */
    private String mCardDescribe;
    private TextView mTvActivityName;
    private LinearLayout mContainerActivityNew;
    private LinearLayout mllScreenTop;
    private RelativeLayout mContainerTitle;
    private ImageView mIvActivityNew;
    private LinearLayout mViewSpace;
    /**
     * True only after the last page came back full, so that lifting the finger at the bottom may
     * request another page; it is cleared as soon as a load starts.
     */
    private boolean isScroll = false;
    /**
     * Set when a load-more page comes back empty and cleared when a refresh comes back empty.
     */
    private boolean isSpace = false;
    /**
     * Page number for the next load-more request; a full first page leaves it at 2.
     */
    private int mPageIndex = 1;
    /**
     * Rows asked for per page, and also the test for the end of the list: a page with fewer rows
     * than this stops paging.
     */
    private int mPageSize = 15;
    /**
     * Picks the batch contents: 1 when the card came in the Intent, 2 when only the seller id did
     * and the card must be fetched.
     */
    private int tag = 1;

    @Override
    public int setLayout() {
        // Sets the inherited isNeedLoadView flag before handing back the layout id.
        isNeedLoadView = true;
        return R.layout.activity_get_card_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLoadingView();
        mBack.setVisibility(View.VISIBLE);
        mContext = this;
        Intent intent = getIntent();
        // The card object is stored under its class name as the extra key; it is absent when the
        // caller passed only a seller id.
        mCardListDTO = (CustomerCardListDTO) intent.getSerializableExtra(CustomerCardListDTO.class.getName());
        // Views must be bound before setCardInfo writes into them.
        initView();
        if (mCardListDTO != null) {
            setCardInfo(mCardListDTO);
            // A card without a seller id still fills the header but starts no requests, so the
            // store list and promotions stay empty.
            if (mCardListDTO.getSellerId() != null) {
                mSellerId = mCardListDTO.getSellerId();
                // The card is already known, so the batch leaves out the card fetch.
                tag = 1;
                startbatchServiceRequest();
            }
        } else {
            // getLongExtra returns -1 when the extra is missing, and -1 is the failure case tested
            // below.
            mSellerId = intent.getLongExtra(SELLER_ID, -1);
            if (mSellerId != -1) {
                // Only the seller id is known, so the batch also fetches the card.
                tag = 2;
                startbatchServiceRequest();
            } else {
                getDataFailView();
                PrintUtils.toastShort(mContext, "参数异常");
            }
        }
    }

    @Override
    protected List<ServiceRequest> batchServiceRequest() {
        // The requests capture nothing up front; each one reads mSellerId, the filter fields and
        // tag as they stand at that moment.
        List<ServiceRequest> sr = new ArrayList<ServiceRequest>();
        if (tag == 2) {
            // In the seller-id route only: fetch the card and fill the header, or show the fail
            // view and a toast when none comes back.
            sr.add(new ServiceRequest<CustomerCardListDTO>() {
                @Override
                public CustomerCardListDTO process() {
                    return ServiceFactory.getInstance().getService(CustomerCardService.class).getNoHaveCardBySellerId(mSellerId);
                }

                @Override
                public void callback(CustomerCardListDTO customerCardListDTO) {
                    if (customerCardListDTO != null) {
                        setCardInfo(customerCardListDTO);
                    } else {
                        getDataFailView();
                        PrintUtils.toastShort(mContext, "数据异常");
                    }
                }

                @Override
                public void errorWithCode(Exception ex, int code) {
                    super.errorWithCode(ex, code);
                    getDataFailView();
                    PrintUtils.toastShort(mContext, ex.getMessage());
                }
            });
        }
        // First page of stores under the current filters; true makes the callback replace rows and
        // reset paging.
        sr.add(getLeagueStoreListData(true));
        sr.add(getLeagueStoreCount());
        // Industry categories for the type popup; nothing on screen changes until that popup is
        // opened.
        sr.add(new ServiceRequest<List<IndustryCategoryDTO>>() {
            @Override
            public List<IndustryCategoryDTO> process() {
                return ServiceFactory.getInstance().getService(StoreService.class).getStoreCategoryDTOList();
            }

            @Override
            public void callback(List<IndustryCategoryDTO> industryCategoryDTOList) {
                if (industryCategoryDTOList != null && industryCategoryDTOList.size() > 0) {
                    mIndustryCategoryDTOList = industryCategoryDTOList;
                } else {
                    mIndustryCategoryDTOList = null;
                }
            }

            @Override
            public void errorWithCode(Exception ex, int code) {
                super.errorWithCode(ex, code);
                getDataFailView();
                PrintUtils.toastShort(mContext, ex.getMessage());
            }
        });
        // New-customer and card-sale promotions for the seller; a non-empty list shows the
        // promotions row with its count and a summary of the first item, and an empty one hides
        // the row.
        sr.add(new ServiceRequest<List<MarketingMeansExDTO>>() {
            @Override
            public List<MarketingMeansExDTO> process() {
                AppMarketingMeansService service = ServiceFactory.getInstance().getService(AppMarketingMeansService.class);
                // The service result is wrapped in an ArrayList to match the declared result type
                // of this request.
                return new ArrayList<>(service.getNewCustomerAndSaleCardMarketing(mSellerId));
            }

            @Override
            public void callback(List<MarketingMeansExDTO> dtoList) {
                if (dtoList != null && dtoList.size() > 0) {
                    marketingMeansExDTOList = dtoList;
                    mContainerActivityNew.setVisibility(View.VISIBLE);
                    mTvActivityCount.setText(dtoList.size() + "个活动");
                    setNewsInfo(dtoList.get(0));
                } else {
                    marketingMeansExDTOList = null;
                    mContainerActivityNew.setVisibility(View.GONE);
                }
            }

            @Override
            public void errorWithCode(Exception ex, int code) {
                super.errorWithCode(ex, code);
                getDataFailView();
                PrintUtils.toastShort(mContext, ex.getMessage());
            }
        });
        return sr;
    }

    /**
     * Writes a one-line summary and an icon for one promotion. Only market types 1 and 3 are
     * handled; for any other type the previous text and icon stay as they were.
     */
    private void setNewsInfo(MarketingMeansExDTO newsInfo) {
        if (newsInfo.getMarketType() == 1) {
            mIvActivityNew.setBackgroundResource(R.drawable.icon_new);
            StringBuffer content = new StringBuffer();
            content.append("新会员专享礼包");
            int i = 0;
            List<MarketingMeanGiftDTO> marketingMeanGiftDTOs = newsInfo.getMarketingMeanGiftDTOs();
            MarketMeansDTO marketMeansDTO = newsInfo.getMeansDetail();
            // The part in brackets is added when a gift list or a means detail is present.
            if (marketingMeanGiftDTOs != null || marketMeansDTO != null) {
                content.append("（");
                // Example: gifts A with count 2 and B with count 1, cash 50.0 and discount 8.5
                // give "新会员专享礼包（A*2、B*1返利余额50.0元、会员折扣8.5折）；". The separator "、" goes only between
                // gifts and before a discount that follows a cash amount.
                if (marketingMeanGiftDTOs != null && marketingMeanGiftDTOs.size() > 0) {
                    for (i = 0; i < marketingMeanGiftDTOs.size(); i++) {
                        content.append(marketingMeanGiftDTOs.get(i).getGiftDefName() + "*" + marketingMeanGiftDTOs.get(i).getGiftDefCount());
                        if (i < marketingMeanGiftDTOs.size() - 1) {
                            content.append("、");
                        }
                    }
                }
                if (marketMeansDTO != null) {
                    Double cashAmount = marketMeansDTO.getCashAmount();
                    Double discountCount = marketMeansDTO.getDiscountCount();
                    // The discount part gets a leading separator only when a cash part came before
                    // it.
                    if (cashAmount != null) {
                        content.append("返利余额" + cashAmount + "元");
                        if (discountCount != null) {
                            content.append("、会员折扣" + discountCount + "折");
                        }
                    } else {
                        if (discountCount != null) {
                            content.append("会员折扣" + discountCount + "折");
                        }
                    }
                }
                content.append("）");
            }
            content.append("；");
            mTvActivityName.setText(content.toString());
        } else if (newsInfo.getMarketType() == 3) {
            mIvActivityNew.setBackgroundResource(R.drawable.zeng);
            StringBuffer content = new StringBuffer();
            // Example: threshold 100.0, store S, first gift G with count 2 and limit 1 give
            // "购卡单笔金额100.0 元以上，即赠【S】的“G”券2张（当日多次消费仅赠送1次）；". Only the first gift in the list is
            // used.
            Double statisfyAmount = newsInfo.getStatisfyAmount();
            // A null or zero threshold leaves out the amount clause, so the text then starts with
            // the gift clause.
            if (statisfyAmount != null && statisfyAmount > 0) {
                content.append("购卡单笔金额" + newsInfo.getStatisfyAmount() + " 元以上");
            }
            List<MarketingMeanGiftDTO> giftDTOList = newsInfo.getMarketingMeanGiftDTOs();
            if (giftDTOList != null && giftDTOList.size() > 0) {
                MarketingMeanGiftDTO giftDTO = giftDTOList.get(0);
                content.append("，即赠【" + newsInfo.getStoreName() + "】的“" + giftDTO.getGiftDefName() + "”券" + giftDTO.getGiftDefCount() + "张");
                if (newsInfo.getGiftTokenLimit() != null && newsInfo.getGiftTokenLimit() > 0) {
                    content.append("（当日多次消费仅赠送" + newsInfo.getGiftTokenLimit() + "次）");
                }
            }
            content.append("；");
            mTvActivityName.setText(content.toString());
        }
    }

    /**
     * Counts the stores that match the current type and discount filters; the sort choice is not
     * sent because it does not change the count. A null count shows the heading without a number.
     */
    private ServiceRequest getLeagueStoreCount() {
        return new ServiceRequest<Integer>() {

            @Override
            public Integer process() {
                AppExpenseCardService expenseCardService = ServiceFactory.getInstance().getService(AppExpenseCardService.class);
                // -1 stands for all types, which the service receives as null.
                Integer service_typeId = mTypeId == -1 ? null : mTypeId;
                return expenseCardService.getExpenseCardStoreListCountByIsDiscount_v2(mSellerId,null,service_typeId,null,mIsDiscount);
            }

            @Override
            public void callback(Integer integer) {
                if (integer != null) {
                    mStoreCount = integer;
                    mTvListCount.setText("适用门店(" + integer + ")");
                } else {
                    mStoreCount = null;
                    mTvListCount.setText("适用门店");
                }
            }

            @Override
            public void errorWithCode(Exception ex, int code) {
                super.errorWithCode(ex, code);
                getDataFailView();
                PrintUtils.toastShort(mContext, ex.getMessage());
            }
        };
    }

    @Override
    protected void allRequestOver() {
        // When the whole batch is over, the loading view is removed.
        super.allRequestOver();
        removeLoadView();
    }

    @Override
    protected void allRequestException() {
        // When the batch fails, the fail view replaces the content.
        super.allRequestException();
        getDataFailView();
    }

    /**
     * With isRefresh true, page 1 is requested and its rows replace the adapter's rows. With
     * false, mPageIndex is requested and its rows are appended.
     */
    private ServiceRequest getLeagueStoreListData(boolean isRefresh) {
        return new ServiceRequest<ArrayList<ExpenseCardStoreDTO>>() {
            @Override
            public ArrayList<ExpenseCardStoreDTO> process() {
                AppExpenseCardService service = ServiceFactory.getInstance().getService(AppExpenseCardService.class);
                final int start = !isRefresh ? mPageIndex : 1;
                Integer service_typeId = mTypeId == -1 ? null : mTypeId;
                return new ArrayList<>(service.getExpenseCardStoreListByIsDiscount_V2(mSellerId, null, null, start, mPageSize,mIsDiscount,mSortId,service_typeId));
            }


            @Override
            public void callback(ArrayList<ExpenseCardStoreDTO> expenseCardStoreDTOList) {
                // Closes the progress dialog that a popup choice opened, and copies the chosen
                // filter names into the filter bar labels.
                removeLoadView();
                if (mProgress != null && mProgress.isShowing()) {
                    mProgress.dismiss();
                }
                mTvScreenName.setText(screenName);
                mTvSortName.setText(sortName);
                mTvTypeName.setText(typeName);
                if (expenseCardStoreDTOList != null && expenseCardStoreDTOList.size() > 0) {
                    mLeagueList.setVisibility(View.VISIBLE);
                    mContainerLoadMore.setVisibility(View.VISIBLE);
                    mIvLeagueNull.setVisibility(View.GONE);
                    // Trace with page size 15: a refresh returning 15 rows sets mPageIndex to 1,
                    // raises it to 2 and sets isScroll true; a load-more returning 15 rows moves
                    // it to 3; one returning 7 rows sets isScroll false and shows the end label.
                    if (expenseCardStoreDTOList.size() >= mPageSize) {
                        isScroll = true;
                        mtvLoadMore.setText("上拉加载更多");
                        if (isRefresh) {
                            mPageIndex = 1;
                        }
                        mPageIndex++;
                    } else {
                        isScroll = false;
                        mtvLoadMore.setText("没有更多了");
                        mProgressLoadMore.setVisibility(View.GONE);
                    }
                    if (isRefresh) {
                        mLeagueAdapter.setData((ArrayList<ExpenseCardStoreDTO>) expenseCardStoreDTOList);
                    } else {
                        mLeagueAdapter.addData((ArrayList<ExpenseCardStoreDTO>) expenseCardStoreDTOList);
                    }
                } else {
                    // An empty refresh hides the list and shows the empty placeholder. An empty
                    // load-more keeps the rows already shown and only stops further paging.
                    isScroll = false;
                    if (isRefresh) {
                        isSpace = false;
                        mIvLeagueNull.setVisibility(View.VISIBLE);
                        mLeagueList.setVisibility(View.GONE);
                        mContainerLoadMore.setVisibility(View.GONE);
                    } else {
                        isSpace = true;
                    }
                }
            }

            // This request overrides error rather than errorWithCode. It closes the progress
            // dialog, shows the fail view and toasts the exception message.
            @Override
            public void error(Exception ex) {
                super.error(ex);
                if (mProgress != null && mProgress.isShowing()) {
                    mProgress.dismiss();
                }
                getDataFailView();
                Toast.makeText(mContext, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Binds views, creates the adapter with this activity as row binder, and wires the listeners.
     * The adapter starts with no data; rows arrive with the first store list callback.
     */
    private void initView() {
        mDialogUtil = new DialogUtil(this);
        mProgress = mDialogUtil.progressDialog("正在加载");
        circleBitmapDisplayer = new CircleBitmapDisplayer();
        // The logo loader uses default_vip_icon both as placeholder and as the image shown on
        // failure.
        mDownLoadImage = new DownLoadImage(this, R.drawable.default_vip_icon, R.drawable.default_vip_icon, new CircleBitmapDisplayer());
        mScrollView=(SuspendScrollView) findViewById(R.id.scrollview);
        mImgLogo = (ImageView) findViewById(R.id.img_seller_logo);
        mTvLogo = (TextView) findViewById(R.id.tv_card_img);
        mCardName = (TextView) findViewById(R.id.tv_seller_name);
        mImgCertificate = (ImageView) findViewById(R.id.img_certificate);
        mLeagueList = (ListViewForScrollView) findViewById(R.id.league_list);
        mTvScreenName = ((TextView) findViewById(R.id.tv_screen_name_top));
        mTvSortName = ((TextView) findViewById(R.id.tv_sort_name_top));
        mTvTypeName = ((TextView) findViewById(R.id.tv_type_name_top));
        mContainerLoadMore = (RelativeLayout) findViewById(R.id.container_load_more);
        mIvLeagueNull = (RelativeLayout) findViewById(R.id.iv_league_null);
        mProgressLoadMore = (ProgressBar) findViewById(R.id.load_progress);
        mtvLoadMore = (TextView) findViewById(R.id.tv_load_more);
        mTvListCount = (TextView) findViewById(R.id.tv_league_top);
        mContainerCardInfo = (LinearLayout) findViewById(R.id.container_card_info);
        mStoreInfo = (LinearLayout) findViewById(R.id.guide_store);
        mViewSpace = (LinearLayout) findViewById(R.id.view_ll);
        mllScreenTop = (LinearLayout) findViewById(R.id.container_screen_top);
        mContainerScreen = (RelativeLayout) findViewById(R.id.container_list_screen_top);
        mContainerSort = (RelativeLayout) findViewById(R.id.container_list_sort_top);
        mContainerType = (RelativeLayout) findViewById(R.id.container_list_type_top);
        mContainerTitle = ((RelativeLayout) findViewById(R.id.container_title));
        mIvActivityNew = ((ImageView) findViewById(R.id.iv_new));
        mTvActivityName = ((TextView) findViewById(R.id.tv_activity_new));
        mTvActivityCount = ((TextView) findViewById(R.id.tv_activity_count));
        mContainerActivityNew = ((LinearLayout) findViewById(R.id.container_activity_new));
        mllScreenTop.setVisibility(View.VISIBLE);
        mLeagueAdapter = new CommonSingleItemAdapter<ExpenseCardStoreDTO>(mContext, null, R.layout.item_apply_store_v2, this);
        mLeagueList.setAdapter(mLeagueAdapter);
        mLeagueList.setOnItemClickListener(this);
        mScrollView.setOnTouchListener(this);
        mScrollView.setOnScrollListener(this);
        findViewById(R.id.btn_get_code).setOnClickListener(this);
        findViewById(R.id.img_card_declare).setOnClickListener(this);
        findViewById(R.id.container_activity_new).setOnClickListener(this);
        findViewById(R.id.container_list_type_top).setOnClickListener(this);
        findViewById(R.id.container_list_sort_top).setOnClickListener(this);
        findViewById(R.id.container_list_screen_top).setOnClickListener(this);
        // A layout pass can put the filter bar back at its layout position. Running onScroll with
        // the current offset after every global layout puts it back where it is pinned.
        findViewById(R.id.parent_layout).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onScroll(mScrollView.getScrollY());   //重新定位悬浮筛选栏
            }
        });

    }

    /**
     * Rebuilt on each open so that the popup gets the current count, labels and selected sort id.
     */
    private void initPopupSort() {
        ArrayList<IdAndData> sortData = new ArrayList<>();
        sortData.add(new IdAndData(1, "离我最近"));
        sortData.add(new IdAndData(2, "折扣最高"));
        mPopupSort = mDialogUtil.popupWindowDialogFillLine(mContext, mContainerSort, mStoreCount, typeName, sortName, screenName, sortData, mSortId, new DialogUtil.OnPopupItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sort state is updated before the requests are made because they read mSortId
                // when they run. The list then refreshes from page 1 and the count is fetched
                // again.
                IdAndData data = (IdAndData) parent.getAdapter().getItem(position);
                mSortId = data.intId;
                sortName = data.data;
                if (mProgress != null && (!mProgress.isShowing())) {
                    mProgress.show();
                }
                startServiceRequest(getLeagueStoreListData(true));
                startServiceRequest(getLeagueStoreCount());
                mPopupSort.dismiss();
            }
        });
        // On dismiss the tab turns white again, the scroll returns to the top and the store info
        // block reappears, undoing what onClick did when the popup opened.
        mPopupSort.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mContainerSort.setBackgroundColor(getResources().getColor(R.color.white));
                mScrollView.scrollTo(0, 0);
                mStoreInfo.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The type popup starts with the all-types entry (-1), followed by one entry per fetched
     * category, with each id narrowed from Long by intValue.
     */
    private void initPopupType() {
        ArrayList<IdAndData> typeData = new ArrayList<>();
        typeData.add(new IdAndData(-1, "全部类型"));
        if (mIndustryCategoryDTOList != null && mIndustryCategoryDTOList.size() > 0) {
            for (IndustryCategoryDTO s : mIndustryCategoryDTOList) {
                typeData.add(new IdAndData(s.getId().intValue(), s.getName()));
            }
        }
        mPopupType = mDialogUtil.popupWindowDialogFillLine(mContext, mContainerType, mStoreCount, typeName, sortName, screenName, typeData, mTypeId, new DialogUtil.OnPopupItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IdAndData data = (IdAndData) parent.getAdapter().getItem(position);
                // As in the sort popup, state is set before the requests that read it.
                mTypeId = data.intId;
                typeName = data.data;
                if (mProgress != null && (!mProgress.isShowing())) {
                    mProgress.show();
                }
                startServiceRequest(getLeagueStoreListData(true));
                startServiceRequest(getLeagueStoreCount());
                mPopupType.dismiss();
            }
        });
        mPopupType.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mContainerType.setBackgroundColor(getResources().getColor(R.color.white));
                mScrollView.scrollTo(0, 0);
                mStoreInfo.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Two fixed entries; the choice sets both mIsDiscount and mDiscountId before the list and
     * count are fetched again.
     */
    private void initPopupScreen() {
        ArrayList<IdAndData> screenData = new ArrayList<>();
        screenData.add(new IdAndData(1, "全部"));
        screenData.add(new IdAndData(2, "仅显示优惠"));
        mPopupScreen = mDialogUtil.popupWindowDialogFillLine(mContext, mContainerScreen, mStoreCount, typeName, sortName, screenName, screenData, mDiscountId, new DialogUtil.OnPopupItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IdAndData data = (IdAndData) parent.getAdapter().getItem(position);
                // Any id other than 1 is treated as discounts only.
                if (data.intId == 1) {
                    mIsDiscount = false;
                    mDiscountId = 1;
                } else {
                    mDiscountId = 2;
                    mIsDiscount = true;
                }
                screenName = data.data;
                if (mProgress != null && (!mProgress.isShowing())) {
                    mProgress.show();
                }
                startServiceRequest(getLeagueStoreListData(true));
                startServiceRequest(getLeagueStoreCount());
                mPopupScreen.dismiss();
            }
        });
        mPopupScreen.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mContainerScreen.setBackgroundColor(getResources().getColor(R.color.white));
                mScrollView.scrollTo(0, 0);
                mStoreInfo.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Covers the claim button, the promotions row, the three filter tabs and the description
        // icon; other ids go only to the base class.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_get_code://马上领取
                // The card name is read from the header text, so the claim does nothing until
                // setCardInfo has filled it.
                String cardName = mCardName.getText().toString().trim();
                if (mSellerId != null && mSellerId != -1 && (!StringUtil.isEmpty(cardName))) {
                    // Passes -1L as the first argument, along with the seller id and card name.
                    ActivitySavingPrepayCardMoney.actionActivitySavingPrepayCardMoney(this, -1L, mSellerId, cardName);
                }
                break;
            case R.id.container_activity_new://最新活动
                // The promotions dialog opens only when the last fetch found promotions.
                if (marketingMeansExDTOList != null && marketingMeansExDTOList.size() > 0) {
                    dialogActivityNews(mContext, mCardListDTO.getCardName(), marketingMeansExDTOList).show();
                }
                break;
            case R.id.container_list_screen_top:
                // Each tab case highlights its own tab, whitens the other two, drops the popup
                // below the title and hides the store info block until the popup is dismissed.
                initPopupScreen();
                if (mPopupScreen != null) {
                    mContainerScreen.setBackgroundColor(getResources().getColor(R.color.message_divider_line));
                    mContainerSort.setBackgroundColor(getResources().getColor(R.color.white));
                    mContainerType.setBackgroundColor(getResources().getColor(R.color.white));
                    mPopupScreen.showAsDropDown(mTitle);
                    mPopupScreen.update();
                    mStoreInfo.setVisibility(View.GONE);
                }
                break;
            case R.id.container_list_sort_top:
                initPopupSort();
                if (mPopupSort != null) {
                    mContainerSort.setBackgroundColor(getResources().getColor(R.color.message_divider_line));
                    mContainerScreen.setBackgroundColor(getResources().getColor(R.color.white));
                    mContainerType.setBackgroundColor(getResources().getColor(R.color.white));
                    mPopupSort.showAsDropDown(mTitle);
                    mPopupSort.update();
                    mStoreInfo.setVisibility(View.GONE);
                }
                break;
            case R.id.container_list_type_top:
                initPopupType();
                if (mPopupType != null) {
                    mContainerType.setBackgroundColor(getResources().getColor(R.color.message_divider_line));
                    mContainerScreen.setBackgroundColor(getResources().getColor(R.color.white));
                    mContainerSort.setBackgroundColor(getResources().getColor(R.color.white));
                    mPopupType.showAsDropDown(mTitle);
                    mPopupType.update();
                    mStoreInfo.setVisibility(View.GONE);
                }
                break;
            case R.id.img_card_declare://说明
                if (!StringUtil.isEmpty(mCardDescribe)) {
                    mDialogUtil.showBalanceExplainPopupWindow(mContext, "卡说明", mCardDescribe);
                } else {
                    PrintUtils.toastShort(mContext, "暂无任何说明");
                }
                break;
        }
    }

    /**
     * Builds, but does not show, a full-screen translucent dialog that lists promotions under the
     * card name; the caller must call show. The adapter is attached only for a non-empty list, and
     * the close icon dismisses the dialog.
     */
    public Dialog dialogActivityNews(Context context, String cardName, List<MarketingMeansExDTO> marketingMeansExDTOList) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popwindow_activity_new, null);
        final Dialog lDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        lDialog.setContentView(view);
        ListView newsList = (ListView) view.findViewById(R.id.news_list);
        TextView mCardNameTextView = (TextView) view.findViewById(R.id.tv_card_name);
        CardActivityNewsAdapter newsAdapter = new CardActivityNewsAdapter(context);
        mCardNameTextView.setText(cardName);
        if (marketingMeansExDTOList != null && marketingMeansExDTOList.size() > 0) {
            newsList.setAdapter(newsAdapter);
            newsAdapter.setData((ArrayList<MarketingMeansExDTO>) marketingMeansExDTOList);
        }
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
            }
        });

        return lDialog;
    }

    /**
     * Stores the card, puts its name in the header and title bar, shows the certification mark
     * unless authentication is explicitly false (null also shows it), and then loads the logo.
     */
    private void setCardInfo(final CustomerCardListDTO cardInfo) {
        mCardListDTO = cardInfo;
        mCardDescribe = cardInfo.getCardDescribe();
        mCardName.setText(cardInfo.getCardName());
        mTitle.setText(cardInfo.getCardName());
        Boolean authentication = cardInfo.getAuthentication();
        if (authentication != null && authentication == false) {
            mImgCertificate.setVisibility(View.GONE);
        } else {
            mImgCertificate.setVisibility(View.VISIBLE);
        }
        String cardImgUrl = cardInfo.getCardImageUrl();
        if ((!StringUtil.isEmpty(cardImgUrl))) {
            mTvLogo.setVisibility(View.GONE);
            mImgLogo.setVisibility(View.VISIBLE);
            // The logo is requested with ".small" appended; on failure the text logo takes its
            // place.
            mDownLoadImage.getBitmapFromUri(cardImgUrl + ".small", new DownLoadImage.ImageLoadListener() {
                @Override
                public void imageLoaded(Bitmap bitmap) {
                    circleBitmapDisplayer.displayWithShape(bitmap, mImgLogo);
                }

                @Override
                public void imageLoadFailure(FailReason failReason) {
                    setTextImage(cardInfo.getCardName(), mTvLogo, mImgLogo);
                }
            });
        } else {
            setTextImage(cardInfo.getCardName(), mTvLogo, mImgLogo);
        }
    }

    /**
     * Text logo: the first character of the trimmed name, so "  Tea House" gives "T", or "商" when
     * the name is empty. The image view is hidden so that only the text shows.
     */
    private void setTextImage(String cardName, TextView mTvLogo, ImageView mImgLogo) {
        mTvLogo.setVisibility(View.VISIBLE);
        mImgLogo.setVisibility(View.GONE);
        if (!StringUtil.isEmpty(cardName)) {
            mTvLogo.setText(String.valueOf(cardName.trim().charAt(0)));
        } else {
            mTvLogo.setText("商");
        }
    }

    /**
     * Binds one store row, with text fallbacks for a missing name, address or distance. Each of
     * the four promotion blocks is shown only when its flag and text are present, and all are
     * hidden without marketing data. Rows are reused, so every branch sets visibility in both
     * directions.
     */
    @Override
    public void onViewImp(CommonViewHolder holder, Object data, int position) {
        if (data != null) {
            ExpenseCardStoreDTO resultsBean = (ExpenseCardStoreDTO) data;
            if (!StringUtil.isEmpty(resultsBean.getLogoUrl())) {
                holder.setImageByUrlOptions(R.id.iv_store_logo, resultsBean.getLogoUrl() + ".small", R.drawable.icon_store_default);
            } else {
                holder.setImageResource(R.id.iv_store_logo, R.drawable.icon_store_default);
            }
            if (!StringUtil.isEmpty(resultsBean.getStoreName())) {
                holder.setText(R.id.tv_store_name, resultsBean.getStoreName());
            } else {
                holder.setText(R.id.tv_store_name, "无名店");
            }
            if (!StringUtil.isEmpty(resultsBean.getStoreAddress())) {
                holder.setText(R.id.tv_store_address, resultsBean.getStoreAddress());
            } else {
                holder.setText(R.id.tv_store_address, "地址不详");
            }
            if (!StringUtil.isEmpty(resultsBean.getDistance())) {
                holder.setText(R.id.tv_store_distance, resultsBean.getDistance());
            } else {
                holder.setText(R.id.tv_store_distance, "");
            }
            MarketingMeansDTO mMarketingMeansDTO = resultsBean.getMarketingMeansDTO();
            if (mMarketingMeansDTO != null) {
                // The date line needs both a start date and an end date.
                if (mMarketingMeansDTO.getStartDate() != null && mMarketingMeansDTO.getEndDate() != null) {
                    holder.getItemInnerView(R.id.tv_active_time).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_active_time, "活动日期 " + StringUtil.getPointStringDayTime(mMarketingMeansDTO.getStartDate()) + " 至 " + StringUtil.getPointStringDayTime(mMarketingMeansDTO.getEndDate()));
                } else {
                    holder.getItemInnerView(R.id.tv_active_time).setVisibility(View.GONE);
                }
                if (mMarketingMeansDTO.isDiscount()) {
                    if (!StringUtil.isEmpty(mMarketingMeansDTO.getDiscountStr())) {
                        holder.getItemInnerView(R.id.ll_zhe).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_zhe, mMarketingMeansDTO.getDiscountStr());
                    } else {
                        holder.getItemInnerView(R.id.ll_zhe).setVisibility(View.GONE);
                    }
                } else {
                    holder.getItemInnerView(R.id.ll_zhe).setVisibility(View.GONE);
                }
                if (!StringUtil.isEmpty(mMarketingMeansDTO.getDiscription())) {
                    if (!StringUtil.isEmpty(mMarketingMeansDTO.getDiscription())) {
                        holder.getItemInnerView(R.id.ll_favorable).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_favorable, mMarketingMeansDTO.getDiscription());
                    } else {
                        holder.getItemInnerView(R.id.ll_favorable).setVisibility(View.GONE);
                    }
                } else {
                    holder.getItemInnerView(R.id.ll_favorable).setVisibility(View.GONE);
                }
                if (mMarketingMeansDTO.isCashBackFlag()) {
                    if (!StringUtil.isEmpty(mMarketingMeansDTO.getCashBackStr())) {
                        holder.getItemInnerView(R.id.ll_give).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_give, mMarketingMeansDTO.getCashBackStr());
                    } else {
                        holder.getItemInnerView(R.id.ll_give).setVisibility(View.GONE);
                    }
                } else {
                    holder.getItemInnerView(R.id.ll_give).setVisibility(View.GONE);
                }
            } else {
                holder.getItemInnerView(R.id.tv_active_time).setVisibility(View.GONE);
                holder.getItemInnerView(R.id.ll_favorable).setVisibility(View.GONE);
                holder.getItemInnerView(R.id.ll_give).setVisibility(View.GONE);
                holder.getItemInnerView(R.id.ll_zhe).setVisibility(View.GONE);
            }
            // The bottom divider is hidden on every row.
            holder.getItemInnerView(R.id.view_line_bottom).setVisibility(View.GONE);
        }
    }


    /**
     * No messages are handled here.
     */
    @Override
    public void handleData(Message msg) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ScrollView scrollView = ((ScrollView) v);
            // A lifted finger at the very bottom starts the next page. For a child 3000 tall, a
            // view 1200 tall and scrollY 1800, 3000 <= 1800 + 1200 holds. isScroll is false while
            // a page is loading or a short or empty page has ended the list, which stops repeated
            // requests.
            if ((scrollView.getChildAt(0).getMeasuredHeight() <= v.getScrollY() + v.getHeight()) && isScroll) {
                isScroll = false;
                mtvLoadMore.setText("正在加载");
                mProgressLoadMore.setVisibility(View.VISIBLE);
                startServiceRequest(getLeagueStoreListData(false));
                // The store count is fetched again along with the next page.
                startServiceRequest(getLeagueStoreCount());
            }
            // Returning false lets the scroll view handle the touch itself, so scrolling and
            // flinging keep working.
            return false;
        }
        return false;
    }

    /**
     * Pins the filter bar: it sits at the top of the store info block until the scroll passes that
     * point, then it follows the scroll offset. With the block at 600, scrollY 200 places the bar
     * at 600 and scrollY 900 places it at 900.
     */
    @Override
    public void onScroll(int scrollY) {
        int top = Math.max(scrollY, mStoreInfo.getTop());
        mllScreenTop.layout(0, top, mllScreenTop.getWidth(), top + mllScreenTop.getHeight());
    }

    /**
     * Opens the detail of the tapped store, passing its store and seller ids under "store_id" and
     * "seller_id" with a slide animation.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExpenseCardStoreDTO cardStoreDTO = (ExpenseCardStoreDTO) parent.getAdapter().getItem(position);
        Intent intent = new Intent(this, ActivityStoreDetail.class);
        intent.putExtra("store_id", cardStoreDTO.getStoreId());
        intent.putExtra("seller_id", cardStoreDTO.getSellerId());
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
