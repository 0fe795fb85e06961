/*
 * Shows one shopper's stored-value cards for a single seller in one of two modes: valid cards
 * (mType 2) or invalid cards (mType 1). In the valid mode, mTrans 1 makes a plain list that opens
 * card details and links to the invalid list, and mTrans 2 lets the user pick one card and give it
 * to a friend by number. The seller id comes from the passed CustomerPrepaidCardSimpleDTO when
 * mFrom is 1, or from the seller_id extra when mFrom is 2 or 3. Pages of 20 are fetched through
 * startServiceRequest and bound row by row in onViewImp. Giving a card goes through
 * dialogPickContact, an optional contact pick, submitFriendNumber, and then the gift record page.
 */
package com.pelvato.Customer.activities.PrepayCard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.mall.contract.dto.CustomerExpenseCardDTO;
import com.x.mymall.mall.contract.service.ExpenseCardService;
import com.x.mymall.store.contract.dto.CustomerPrepaidCardSimpleDTO;
import com.pelvato.CustomUtil.Data.IdAndData;
import com.pelvato.CustomUtil.Data.SimpleContact;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.CircleBitmapDisplayer;
import com.pelvato.CustomUtil.util.CommonAdapter.CommonSingleItemAdapter;
import com.pelvato.CustomUtil.util.CommonAdapter.CommonViewHolder;
import com.pelvato.CustomUtil.util.CommonAdapter.OnViewImp;
import com.pelvato.CustomUtil.util.CommonUtil;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.util.ImageUtil;
import com.pelvato.CustomUtil.util.NetWorkUtil;
import com.pelvato.CustomUtil.util.PhoneUtil;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshBase;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.R;
import com.pelvato.Customer.activities.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值卡我的卡列表页
 */
public class ActivityPrepayListofMy extends BaseActivity implements OnViewImp, AdapterView.OnItemClickListener {

    /**
     * 无效储值卡
     */
    public final static int TYPE_USELESS_ACTION = 1;
    /**
     * 有效储值卡
     */
    public final static int TYPE_USE_ACTION = 2;
    /**
     * Store card from the first launcher; it is the seller-id source when mFrom is 1 and stays
     * null when the activity comes from the seller-id launcher.
     */
    private CustomerPrepaidCardSimpleDTO mCustomerPrepaidCardSimpleDTO = null;

    private RelativeLayout mDefaultPage;
    private ImageView mDefaultImage;
    private TextView mTvDefault;
    private TextView mTvDefaultTwo;
    /**
     * mPageIndex is the next page to ask for on a pull-up load; mPageSize is both the request size
     * and the threshold that decides whether more pages may exist.
     */
    private int mPageIndex = 1, mPageSize = 20;
    /**
     * Id of the card picked for giving in mTrans 2 mode; -1 until a row is tapped, and
     * submitFriendNumber sends whatever value it holds.
     */
    private long checkedItemId = -1;
    /**
     * Reassigned every time dialogPickContact builds a dialog, so the contact-picker result is
     * written into the most recently opened dialog's field.
     */
    private EditText mPhoneNumberEd;

    private CommonSingleItemAdapter mAdapter;

    private PullToRefreshListView mList;
    private RelativeLayout topTotalMoney, rlList;
    private TextView mTotalMoney;

    private Button btnSend;
    /**
     * TYPE_USE_ACTION or TYPE_USELESS_ACTION from the "type" extra; -1 when it is missing, in
     * which case neither list is loaded.
     */
    private int mType;
    /**
     * Caller kind: 1 means the seller id is read from mCustomerPrepaidCardSimpleDTO, 2 or 3 means
     * mSellerId is used; any other value makes valid-list loads and navigation do nothing.
     */
    private int mFrom;
    /**
     * -1 doubles as "no seller", and each loader returns null early instead of querying with it.
     */
    private long mSellerId = -1;
    private LinearLayout mLookupRl;
    private TextView mTvRight;

    private DialogUtil mDialogUtil;
    private Dialog mProgress, mSelectNumbers;
    /**
     * 1 selects the plain card list with detail navigation, 2 selects the gift mode with radio
     * buttons, a send button and a record link.
     */
    private int mTrans;
    private String mCardName;
    private ImageUtil mImageUtil;
    private DownLoadImage mDownLoadImage;
    private Context mContext;

    /**
     * 可以转赠储值卡和详情页调用
     *
     * @param context
     * @param dto
     * @param type
     */
    public static void actionActivityPrepayListofMy(Activity context, CustomerPrepaidCardSimpleDTO dto, int type, int from, int trans) {
        // Builds the launch Intent for callers that hold the store DTO; the extra keys must match
        // the ones initPre reads.
        Intent intent = new Intent(context, ActivityPrepayListofMy.class);
        intent.putExtra("store_dto", dto);
        intent.putExtra("type", type);
        intent.putExtra("from", from);
        intent.putExtra("trans", trans);
        context.startActivity(intent);
        // Called after startActivity so the slide-in animation applies to this launch.
        context.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * 有效储值卡转赠调用
     *
     * @param context
     * @param sellerId
     * @param type
     * @param from
     * @param cardName
     * @param trans
     */
    public static void actionActivityPrepayListofMy(Context context, long sellerId, int type, int from, String cardName, int trans) {
        // Launch variant for callers that know only the seller id; context must actually be an
        // Activity because it is cast for the transition call below, and "store_dto" is left unset
        // here.
        Intent intent = new Intent(context, ActivityPrepayListofMy.class);
        intent.putExtra("seller_id", sellerId);
        intent.putExtra("type", type);
        intent.putExtra("from", from);
        intent.putExtra("trans", trans);
        intent.putExtra("card_name", cardName);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public int setLayout() {
        this.isNeedLoadView = true;
        return R.layout.activity_prepay_listofmy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPre();
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initPre() {
        getLoadingView();
        // mContext is set before the DialogUtil, progress dialog and image loader are built,
        // because each of them takes it.
        mContext = this;
        mDialogUtil = new DialogUtil(mContext);
        mProgress = mDialogUtil.progressAnimDialog("正在处理");
        mDownLoadImage = new DownLoadImage(mContext, R.drawable.prepay_default_card, R.drawable.prepay_default_card, new CircleBitmapDisplayer());
        mBack.setVisibility(View.VISIBLE);

        //获取充值卡页面传过来的数据
        Intent intent = getIntent();
        // Missing extras fall back to null or -1, and those values steer later code into its
        // "nothing to load" branches.
        mCustomerPrepaidCardSimpleDTO = (CustomerPrepaidCardSimpleDTO) intent.getSerializableExtra("store_dto");
        mType = intent.getIntExtra("type", -1);
        mFrom = intent.getIntExtra("from", -1);
        mTrans = intent.getIntExtra("trans", -1);
        mCardName = intent.getStringExtra("card_name");
        mSellerId = intent.getLongExtra("seller_id", -1);
        mImageUtil = new ImageUtil();
    }

    private void initView() {
        // initView runs after initPre because the switch below depends on mType and mTrans, which
        // are read there.
        topTotalMoney = (RelativeLayout) findViewById(R.id.rl_flag1);
        mDefaultPage = (RelativeLayout) findViewById(R.id.rl_default_error);
        mDefaultImage = (ImageView) findViewById(R.id.iv_default);
        mTvDefault = (TextView) findViewById(R.id.tv_default);
        mTvDefaultTwo = (TextView) findViewById(R.id.tv_default_two);
        mTotalMoney = (TextView) findViewById(R.id.tv_total_money);
        btnSend = (Button) findViewById(R.id.btn_send);
        mList = (PullToRefreshListView) findViewById(R.id.listview);
        // Sets up the load-more footer that the paging code drives through setIsEnd and
        // setRunning.
        mList.setLoadMoreView(mContext, -1, null, null);
        rlList = (RelativeLayout) findViewById(R.id.ll_list);
        mLookupRl = (LinearLayout) findViewById(R.id.ll_flag1);
        // The invalid-cards link row; onClick opens a second copy of this activity in
        // TYPE_USELESS_ACTION mode.
        mLookupRl.setOnClickListener(this);

        //设置title, 设置提交按钮是否显示
        switch (mType) {
            case TYPE_USE_ACTION: //有效卡列表
                topTotalMoney.setVisibility(View.GONE);
                // Gift mode starts with a grey, unclickable send button, and it becomes orange and
                // clickable only when onViewImp binds the checked row.
                if (mTrans == 1) {
                    btnSend.setVisibility(View.GONE);
                    mTitle.setText("卡列表");
                    mLookupRl.setVisibility(View.VISIBLE);
                } else if (mTrans == 2) {
                    mLookupRl.setVisibility(View.GONE);
                    mTitle.setText("送给朋友");
                    btnSend.setVisibility(View.VISIBLE);
                    btnSend.setBackgroundColor(getResources().getColor(R.color.color_999999));
                    btnSend.setClickable(false);
                    // The record link is looked up only in gift mode, so mTvRight stays null in
                    // every other mode.
                    mTvRight = (TextView) findViewById(R.id.tv_other);
                    mTvRight.setVisibility(View.VISIBLE);
                    mTvRight.setText("转赠记录");
                    mTvRight.setOnClickListener(this);
                }
                break;
            case TYPE_USELESS_ACTION:
                btnSend.setVisibility(View.GONE);
                break;
        }

        // The adapter is created here, before initData starts any request, because the request
        // callbacks call mAdapter.setData and addData.
        addListenerForList();
        getAdapter();
        mList.setAdapter(mAdapter);
    }

    private void getAdapter() {
        // Starts with no data; rows arrive through setData on a top load and addData on a pull-up
        // load, and each row is bound by onViewImp.
        mAdapter = new CommonSingleItemAdapter<CustomerExpenseCardDTO>(mContext, null, R.layout.item_prepay_card, this);
    }

    private void initData() {
        // The first load is always a top load, which requests page 1.
        switch (mType) {
            case TYPE_USELESS_ACTION:
                getPrepayUselessListData(true);
                break;
            case TYPE_USE_ACTION:
                getPrepayUseListData(true);
                break;
        }
    }

    /**
     * 刷新加载更多
     */
    private void addListenerForList() {
        mList.setOnRefreshAndPullListener(new PullToRefreshBase.OnRefreshAndPullListener<ListView>() {

            @Override
            public void onRefreshAndPull(PullToRefreshBase<ListView> refreshView, boolean isPulldown) {
                // Stamps the pull header with the current time before reloading.
                String label = DateUtils
                        .formatDateTime(mContext,
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                // isPulldown true reloads from page 1; false asks for mPageIndex, the page after
                // the last full one.
                switch (mType) {
                    case TYPE_USELESS_ACTION:
                        getPrepayUselessListData(isPulldown);
                        break;
                    case TYPE_USE_ACTION:
                        getPrepayUseListData(isPulldown);
                        break;
                }
            }
        });
        mList.setOnItemClickListener(this);
    }

    @Override
    public void onViewImp(CommonViewHolder holder, Object item, int position) {
        // Fills one card row: number, expiry date, balance (¥0.00 when absent), card image or
        // default, and then the controls for the current mode.
        if (item != null) {
            CustomerExpenseCardDTO dto = (CustomerExpenseCardDTO) item;
            if (!StringUtil.isEmpty(dto.getCardNo())) {
                holder.setText(R.id.tv_number, dto.getCardNo());
            } else {
                holder.setText(R.id.tv_number, "编号: 无");
            }
            if (dto.getExpiryDate() != null) {
                holder.setText(R.id.tv_data, "有效期至: " + StringUtil.getPointStringDayTime(dto.getExpiryDate()));
            } else {
                holder.setText(R.id.tv_data, "有效期至: 无");
            }
            if (dto.getBalance() != null) {
                // The balance label's background is set to alpha 51 out of 255 in both branches,
                // about 20% opacity.
                holder.getItemInnerView(R.id.tv_prepay_money).getBackground().setAlpha(51);
                holder.setText(R.id.tv_prepay_money, "¥" + StringUtil.formatDouble(dto.getBalance()));
            } else {
                holder.getItemInnerView(R.id.tv_prepay_money).getBackground().setAlpha(51);
                holder.setText(R.id.tv_prepay_money, "¥" + "0.00");
            }
            if (!StringUtil.isEmpty(dto.getExpenseCardImage())) {
                mDownLoadImage.displayImage(dto.getExpenseCardImage(), (ImageView) holder.getItemInnerView(R.id.iv_prepay_card), null);
            } else {
                ((ImageView) holder.getItemInnerView(R.id.iv_prepay_card)).setImageResource(R.drawable.prepay_default_card);
            }
            //判断点击类型
            switch (mType) {
                case TYPE_USE_ACTION:
                    // Only gift mode shows the radio button; a row is checked when its id equals
                    // checkedItemId, so at most one row appears chosen after each
                    // notifyDataSetChanged.
                    if (mTrans == 2) {
                        holder.getItemInnerView(R.id.rb_send).setVisibility(View.VISIBLE);
                        if (checkedItemId == dto.getId()) {
                            holder.setRadioButtonIsChecked(R.id.rb_send, true);
                            // Binding the checked row is also what enables the send button and
                            // attaches its click listener, so the button works only after a card
                            // has been picked.
                            btnSend.setVisibility(View.VISIBLE);
                            btnSend.setBackgroundColor(getResources().getColor(R.color.orange));
                            btnSend.setClickable(true);
                            btnSend.setOnClickListener(this);
                        } else {
                            holder.setRadioButtonIsChecked(R.id.rb_send, false);
                        }
                    } else {
                        holder.getItemInnerView(R.id.rb_send).setVisibility(View.GONE);
                    }

                    break;
                case TYPE_USELESS_ACTION:
                    // Invalid cards get a covering layer and a stamp: card type 2 shows the
                    // used-up mark and card type 3 shows the expired mark.
                    holder.getItemInnerView(R.id.fl_covering).setVisibility(View.VISIBLE);
                    if (dto.getCardType() != null) {
                        if (dto.getCardType() == 2) { //已使用完
                            holder.getItemInnerView(R.id.iv_use_up).setVisibility(View.VISIBLE);
                        } else if (dto.getCardType() == 3) { //已过期
                            holder.getItemInnerView(R.id.iv_overdue).setVisibility(View.VISIBLE);
                        }
                    } else {  //无
                        // A row with no card type hides both stamps.
                        holder.getItemInnerView(R.id.iv_use_up).setVisibility(View.GONE);
                        holder.getItemInnerView(R.id.iv_overdue).setVisibility(View.GONE);
                    }
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The base class gets every click first; the cases below handle only this screen's ids.
        super.onClick(v);
        switch (v.getId()) {
            // Retry reloads whichever list the current mode shows, starting again from page 1.
            case R.id.btn_fresh: //刷新
                if (mType == TYPE_USELESS_ACTION) {
                    getPrepayUselessListData(true);
                } else {
                    getPrepayUseListData(true);
                }
                break;
            case R.id.btn_send: //转送好友
                // Opens the number dialog, which acts on the card stored in checkedItemId.
                dialogPickContact("转送朋友");
                break;
            case R.id.ll_flag1:
                // Opens the invalid-card list for the same seller, passing mFrom and mTrans on so
                // the new screen resolves the seller the same way.
                if (mFrom == 1) {
                    ActivityPrepayListofMy.actionActivityPrepayListofMy(this, mCustomerPrepaidCardSimpleDTO, TYPE_USELESS_ACTION, mFrom, mTrans);
                } else if (mFrom == 2 || mFrom == 3) {
                    ActivityPrepayListofMy.actionActivityPrepayListofMy(this, mSellerId, TYPE_USELESS_ACTION, mFrom, mCardName, mTrans);
                }
                break;

            case R.id.tv_default:
                // The empty or failed-page hint reloads only when the device reports a connection;
                // otherwise it just shows a toast.
                if (NetWorkUtil.isNetworkConnected(this)) {
                    if (mType == TYPE_USELESS_ACTION) {
                        getPrepayUselessListData(true);
                    } else {
                        getPrepayUseListData(true);
                    }
                    PrintUtils.toastShort(this, "玩命加载中...");
                } else {
                    PrintUtils.toastShort(this, "暂时无法连接到网络");
                }
                break;
            //转赠记录
            case R.id.tv_other:
                // Opens the gift record page with the seller source that matches mFrom.
                if (mFrom == 1) {
                    //转赠
                    ActivityPrepayPresentRecord.actionActivityPrepayPresentRecord(mContext, mCustomerPrepaidCardSimpleDTO, mFrom);
                } else if (mFrom == 2 || mFrom == 3) {
                    //我的卡
                    ActivityPrepayPresentRecord.actionActivityPrepayPresentRecord(mContext, mSellerId, mFrom, mCardName);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a row either opens card details or, in gift mode, selects the card; nothing
        // happens when the adapter returns null for the position.
        switch (mType) {
            case TYPE_USELESS_ACTION:
                if (parent.getAdapter().getItem(position) != null) {
                    CustomerExpenseCardDTO item = (CustomerExpenseCardDTO) parent.getAdapter().getItem(position);
                    //点卡列表进去
                    if (mTrans == 1) {
                        if (mFrom == 1) {
                            //转赠
                            ActivityPrepayCardDetail.actionActivityPrepayCardDetail(mContext, item, mCustomerPrepaidCardSimpleDTO, mFrom);
                        } else if (mFrom == 2 || mFrom == 3) {
                            //我的卡
                            ActivityPrepayCardDetail.actionActivityPrepayCardDetail(mContext, item, mSellerId, mFrom, mCardName);
                        }
                    }
                }

                break;
            case TYPE_USE_ACTION:
                if (parent.getAdapter().getItem(position) != null) {
                    CustomerExpenseCardDTO item = (CustomerExpenseCardDTO) parent.getAdapter().getItem(position);
                    //转赠送好友
                    if (mTrans == 2) {
                        // Selecting only stores the id and rebinds the rows; onViewImp then checks
                        // the radio button and turns the send button on.
                        checkedItemId = item.getId();
                        mAdapter.notifyDataSetChanged();
                        //点卡列表进去
                    } else if (mTrans == 1) {
                        if (mFrom == 1) {
                            //转赠
                            ActivityPrepayCardDetail.actionActivityPrepayCardDetail(mContext, item, mCustomerPrepaidCardSimpleDTO, mFrom);
                        } else if (mFrom == 2 || mFrom == 3) {
                            //我的卡
                            ActivityPrepayCardDetail.actionActivityPrepayCardDetail(mContext, item, mSellerId, mFrom, mCardName);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Fetches one card entity by id and toasts the error message when the fetch fails; its
     * callback leaves the result unused.
     */
    private void getPrepayDetailDto(final long storeCardId) {

        startServiceRequest(new ServiceRequest<CustomerExpenseCardDTO>() {

            @Override
            public CustomerExpenseCardDTO process() {
                return ServiceFactory.getInstance()
                        .getService(ExpenseCardService.class)
                        .getCustomerExpenseCardEntity(storeCardId);
            }

            @Override
            public void callback(CustomerExpenseCardDTO t) {
            }

            @Override
            public void error(Exception e) {
                super.error(e);
                PrintUtils.toastShort(mContext, e.getMessage());
            }
        });
    }

    /**
     * Loads one page of valid cards; isTop true requests page 1 and replaces the list, false
     * requests mPageIndex and appends to it.
     */
    private void getPrepayUseListData(final boolean isTop) {
        startServiceRequest(new ServiceRequest<ArrayList<CustomerExpenseCardDTO>>() {

            @Override
            public ArrayList<CustomerExpenseCardDTO> process() {
                ExpenseCardService service = ServiceFactory.getInstance().getService(ExpenseCardService.class);
                // pageIndex is computed inside process, so a pull-up uses the mPageIndex value
                // left by the last full page.
                int pageIndex = isTop ? 1 : mPageIndex;
                // Returns null when there is no seller to query, and callback then treats the
                // result as an empty page.
                if (mFrom == 1) {
                    if (mCustomerPrepaidCardSimpleDTO == null) {
                        return null;
                    }
                    return (ArrayList<CustomerExpenseCardDTO>) service.getCustomerExpenseCardValidList(mCustomerPrepaidCardSimpleDTO.getSellerId(), pageIndex, mPageSize);
                } else if (mFrom == 2 || mFrom == 3) {
                    if (mSellerId == -1) {
                        return null;
                    }
                    return (ArrayList<CustomerExpenseCardDTO>) service.getCustomerExpenseCardValidList(mSellerId, pageIndex, mPageSize);
                }
                return null;

            }

            @Override
            public void callback(ArrayList<CustomerExpenseCardDTO> t) {
                // Hides the base loading view and ends any pull-refresh animation before the
                // result is applied.
                hideView();
                if (mList.isRefreshing()) {
                    mList.onRefreshComplete();
                }
                if (t != null && t.size() > 0) {
                    mDefaultPage.setVisibility(View.GONE);
                    rlList.setVisibility(View.VISIBLE);
                    if (mDefaultPage != null) {
                        mDefaultPage.setVisibility(View.GONE);
                    }
                    mList.setVisibility(View.VISIBLE);
                    // A full page of 20 means more may follow. On a top load mPageIndex is reset
                    // to 1 and then becomes 2, so the next pull-up asks for page 2. A short page
                    // of 7 marks the end and leaves mPageIndex unchanged.
                    if (t.size() >= mPageSize) {
                        if (isTop) {
                            mPageIndex = 1;
                        }
                        mPageIndex++;
                        mList.setIsEnd(false);
                    } else {
                        mList.setIsEnd(true);
                    }
                    if (isTop) {
                        mAdapter.setData(t);
                    } else {
                        mList.setRunning(false);
                        mAdapter.addData(t);
                    }
                } else {
                    // An empty top load swaps the list for the default page; an empty pull-up only
                    // marks the end of the list.
                    if (isTop) {
                        mList.setVisibility(View.GONE);
                        setDefaultPageInfo();
                    } else {
                        mList.setIsEnd(true);
                    }
                }
            }

            @Override
            public void error(Exception e) {
                // Stops the refresh animation, shows the base failure view, and toasts the
                // exception message.
                super.error(e);
                if (mList.isRefreshing()) {
                    mList.onRefreshComplete();
                }
                getDataFailView();
                PrintUtils.toastShort(mContext, e.getMessage());
            }
        });
    }

    /**
     * Loads one page of invalid cards with the same paging rules as getPrepayUseListData, plus a
     * title that shows a count.
     */
    private void getPrepayUselessListData(final boolean isTop) {
        startServiceRequest(new ServiceRequest<ArrayList<CustomerExpenseCardDTO>>() {

            @Override
            public ArrayList<CustomerExpenseCardDTO> process() {

                ExpenseCardService service = ServiceFactory.getInstance().getService(ExpenseCardService.class);
                int pageIndex = isTop ? 1 : mPageIndex;
                // Starts from mSellerId and uses the DTO's seller id only when mFrom is 1 and that
                // id is non-null; otherwise the -1 check below ends the request.
                long sellerId = mSellerId;
                //从储值卡页面进入时只传了店家信息，店家id取自其中
                if (mFrom == 1 && mCustomerPrepaidCardSimpleDTO != null) {
                    Long dtoSellerId = mCustomerPrepaidCardSimpleDTO.getSellerId();
                    if (dtoSellerId != null) {
                        sellerId = dtoSellerId;
                    }
                }
                if (sellerId == -1) {
                    return null;
                }
                return (ArrayList<CustomerExpenseCardDTO>) service.getCustomerExpenseCardNullityList(sellerId, pageIndex, mPageSize);
            }

            @Override
            public void callback(ArrayList<CustomerExpenseCardDTO> t) {
                hideView();
                if (mList.isRefreshing()) {
                    mList.onRefreshComplete();
                }
                if (t != null && t.size() > 0) {
                    //设置title
                    mTitle.setText("无效储值卡" + " (" + t.size() + ")");
                    rlList.setVisibility(View.VISIBLE);
                    if (mDefaultPage != null) {
                        mDefaultPage.setVisibility(View.GONE);
                    }
                    mList.setVisibility(View.VISIBLE);
                    if (t.size() >= mPageSize) {
                        if (isTop) {
                            mPageIndex = 1;
                        }
                        mPageIndex++;
                        mList.setIsEnd(false);

                    } else {
                        mList.setIsEnd(true);
                    }
                    if (isTop) {
                        mAdapter.setData(t);
                    } else {
                        mList.setRunning(false);
                        mAdapter.addData(t);
                    }
                } else {
                    if (isTop) {
                        // On an empty top load the title drops the count and the default page is
                        // shown.
                        mTitle.setText("无效储值卡");
                        mList.setVisibility(View.GONE);
                        setDefaultPageInfo();
                    } else {
                        mList.setIsEnd(true);
                    }
                }
            }


            @Override
            public void error(Exception e) {
                super.error(e);
                if (mList.isRefreshing()) {
                    mList.onRefreshComplete();
                }
                getDataFailView();
                PrintUtils.toastShort(mContext, e.getMessage());
            }
        });
    }

    /**
     * 设置提示,默认值
     */
    private void setDefaultPageInfo() {
        // Shows the empty-state page in place of the list, with the image and text for the current
        // mode; the hint text is wired to the reload case in onClick.
        mDefaultPage.setVisibility(View.VISIBLE);
        rlList.setVisibility(View.GONE);
        switch (mType) {
            case TYPE_USE_ACTION:
                mDefaultImage.setImageResource(R.drawable.prepay_defalut_page_card);
                mTvDefault.setText("亲，目前您还没有储值卡哦,点击刷新");
                break;
            case TYPE_USELESS_ACTION:
                mDefaultImage.setImageResource(R.drawable.prepay_defalut_page_no_card);
                mTvDefault.setText("亲，还没有过期的储值卡哦，点击刷新");
                mTvDefaultTwo.setText("这里会显示您过期的储值卡");
                break;
        }
        // Makes the hint text clickable so that the tv_default case in onClick can retry.
        mTvDefault.setOnClickListener(this);
    }

    /**
     * 获取储值卡总金额（TotalPrice）
     */
    private void getPrepayInfo() {
        // Fetches the seller's total balance; the result list is read as a Double amount at index
        // 0 and an Integer card count at index 1.
        startServiceRequest(new ServiceRequest<List<Object>>() {

            @Override
            public List<Object> process() {
                ExpenseCardService service = ServiceFactory.getInstance().getService(ExpenseCardService.class);
                // The seller id is chosen with the same mFrom rule used by the valid-card loader.
                if (mFrom == 1) {
                    if (mCustomerPrepaidCardSimpleDTO == null) {
                        return null;
                    }
                    return service.getTotalAmount(mCustomerPrepaidCardSimpleDTO.getSellerId());
                } else if (mFrom == 2 || mFrom == 3) {
                    if (mSellerId == -1) {
                        return null;
                    }
                    return service.getTotalAmount(mSellerId);
                }

                return null;
            }

            @Override
            public void callback(List<Object> t) {
                if (t != null && t.size() > 0) {
                    double amount = (Double) t.get(0);
                    int countsNum = (Integer) t.get(1);
                    // The total is shown only when both the amount and the count are positive. The
                    // banner is hidden when the amount is 0 or below, or when nothing comes back.
                    // A positive amount with a count of 0 leaves the banner as it is.
                    if (amount > 0 && countsNum > 0) {
                        mTotalMoney.setText(StringUtil.formatDouble(amount));
                    } else {
                        if (amount <= 0) {
                            topTotalMoney.setVisibility(View.GONE);
                        }
                    }
                } else {
                    topTotalMoney.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(Exception e) {
                super.error(e);
            }
        });
    }

    /**
     * 输入或从通讯录选取号码，转赠储值卡
     *
     * @param title
     * @return
     */
    public Dialog dialogPickContact(String title) {
        // Builds a dimmed, title-less dialog where the user types or picks a recipient number; it
        // resizes for the soft keyboard.
        final Dialog lDialog = new Dialog(ActivityPrepayListofMy.this, android.R.style.Theme_Translucent_NoTitleBar);
        WindowManager.LayoutParams lp = lDialog.getWindow().getAttributes();
        lp.dimAmount = 0.4f;
        lDialog.getWindow().setAttributes(lp);
        lDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        lDialog.setContentView(R.layout.dialog_prepay_detail);
        TextView alert_title = (TextView) lDialog.findViewById(R.id.alert_title);
        alert_title.setText(title);
        mPhoneNumberEd = (EditText) lDialog.findViewById(R.id.user_number);
        Button btnConfirm = (Button) lDialog.findViewById(R.id.btn_confirm);
        Button btnCancel = (Button) lDialog.findViewById(R.id.btn_cancel);
        ImageView selectContact = (ImageView) lDialog.findViewById(R.id.select_contact);
        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Validation: an empty input asks for a number, and fewer than 5 characters is
                // rejected. Inputs of 11 or more characters must pass the mainland mobile check.
                // For example, "12345" passes straight to confirmation, while "12345678901" must
                // satisfy isMobilePhoneInChina.
                final String mPhoneNumberEdStr = mPhoneNumberEd.getText().toString();
                if (!StringUtil.isEmpty(mPhoneNumberEdStr)) {
                    if (mPhoneNumberEdStr.length() < 5) { //输入过短
                        PrintUtils.toastShort(mContext, "输入不正确");
                        return;
                    } else if (mPhoneNumberEdStr.length() >= 11) {
                        if (!StringUtil.isMobilePhoneInChina(mPhoneNumberEdStr)) {
                            PrintUtils.toastShort(mContext, "请输入正确手机号");
                            return;
                        }
                    }
                    String message = "确定转赠到 " + mPhoneNumberEdStr + "吗?";
                    // A confirmation dialog comes next. onClickOkModify submits the gift, and
                    // onClickOkAdd clears the number field and closes only the confirmation
                    // dialog.
                    mDialogUtil.showDialogOfOrderSetting(-11, message, 10, new DialogUtil.OrderSettingDilogListener() {

                        @Override
                        public void onClickOkModify(Dialog dialog, EditText seat_total) {
                            // Both this dialog and the confirmation dialog are passed on so
                            // submitFriendNumber can close them once it starts.
                            submitFriendNumber(mPhoneNumberEdStr, lDialog, dialog);

                        }

                        @Override
                        public void onClickOkAdd(Dialog dialog, EditText seat_add_num, EditText seat_total) {
                            mPhoneNumberEd.setText("");
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    PrintUtils.toastShort(mContext, "请先输入宜店号或手机号");
                }

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                lDialog.dismiss();
            }
        });

        selectContact.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //选取联系人，取得号码
                Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(i, 122);
            }
        });

        lDialog.show();
        return lDialog;
    }

    /**
     * Sends the gift of checkedItemId to the given number. Both dialogs close and the progress
     * dialog shows before the request starts, so after a failure the user has to reopen the number
     * dialog.
     */
    private void submitFriendNumber(final String number, final Dialog contactDialog, final Dialog confirmDialog) {

        mProgress.show();

        contactDialog.dismiss();
        confirmDialog.dismiss();
        startServiceRequest(new ServiceRequest<CustomerExpenseCardDTO>() {

            @Override
            public CustomerExpenseCardDTO process() {
                return ServiceFactory.getInstance()
                        .getService(ExpenseCardService.class)
                        .cardPresentedFriend(checkedItemId, number);
            }

            @Override
            public void callback(CustomerExpenseCardDTO t) {
                // On success the progress dialog is hidden and a notice appears; its OK button
                // opens the gift record page for the matching seller source and then finishes this
                // screen.
                if (mProgress != null && mProgress.isShowing()) {
                    mProgress.dismiss();
                }

                mDialogUtil.showDialogOfPrepay(-10, null, "提示", "转赠成功！", false, true, new DialogUtil.PrepayListenerOne() {
                    @Override
                    public void onClickOk(Dialog dialog) {
                        dialog.dismiss();
                        //弹出转赠记录页面
                        if (mFrom == 1) {
                            //转赠
                            ActivityPrepayPresentRecord.actionActivityPrepayPresentRecord(mContext, mCustomerPrepaidCardSimpleDTO, mFrom);
                        } else if (mFrom == 2 || mFrom == 3) {
                            //我的卡
                            ActivityPrepayPresentRecord.actionActivityPrepayPresentRecord(mContext, mSellerId, mFrom, mCardName);
                        }
                        // Finishing removes this screen, whose list still shows the card that was
                        // just given away.
                        finish();
                    }
                });
            }

            @Override
            public void error(Exception e) {
                super.error(e);
                // On failure the progress dialog is closed and the service's message is shown;
                // checkedItemId stays set, so the send button remains active for another try.
                if (mProgress != null && mProgress.isShowing()) {
                    mProgress.dismiss();
                }
                PrintUtils.toastShort(mContext, e.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 122:
                //取得联系人返回结果判断
                if (data != null) {
                    Uri uri = data.getData();
                    SimpleContact contact = CommonUtil.getContact(this, uri);
                    // A contact with several numbers opens a bottom chooser, one number fills the
                    // field directly, and a missing contact or one with no numbers shows a toast.
                    if (contact != null && contact.numbers.size() > 1) {
                        ArrayList<IdAndData> numberInfos = new ArrayList<IdAndData>();
                        for (String number : contact.numbers) {
                            // Each number is wrapped with id 0; the chooser reads back only the
                            // data text.
                            numberInfos.add(new IdAndData(0, number));
                        }
                        mSelectNumbers = mDialogUtil.showBottomDialog("请选择 " + contact.contactName + " 的号码", numberInfos, "取消", new DialogUtil.OnListItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                //关闭号码选择框
                                mSelectNumbers.dismiss();
                                IdAndData item = (IdAndData) parent.getAdapter().getItem(position);
                                // The chosen number is formatted before it is placed in the field,
                                // and the dialog's length and mobile checks then run on the
                                // formatted text.
                                mPhoneNumberEd.setText(PhoneUtil.formatNumber(item.data));
                            }
                        });
                    } else if (contact != null && contact.numbers.size() == 1) {
                        mPhoneNumberEd.setText(PhoneUtil.formatNumber(contact.numbers.get(0)));
                    } else {
                        Toast.makeText(ActivityPrepayListofMy.this, "联系人无号码!", Toast.LENGTH_SHORT).show();
                    }

                }
        }
    }

    @Override
    public void handleData(Message msg) {

    }
}
