/*
 * Shows a paged, pull-to-refresh list of one seller's stores in one of two modes chosen by the
 * "tag" intent extra. Tag 0 lists stores from CustomerCardService; any other tag lists
 * expense-card stores from AppExpenseCardService and adds sort and filter popups. Both loaders
 * share the search text, page counters, progress dialog and list view. A refresh always asks for
 * page 1 and replaces the adapter data, while load-more asks for mPageIndex and appends. The
 * search box, the popups and the pull gesture all call the loader for the current mode, and both
 * adapters bind rows through onViewImp.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.expenseCard.contract.dto.ExpenseCardStoreDTO;
import com.x.mymall.expenseCard.contract.dto.MarketingMeansDTO;
import com.x.mymall.expenseCard.contract.service.AppExpenseCardService;
import com.x.mymall.store.contract.service.CustomerCardService;
import com.pelvato.CustomUtil.Data.IdAndData;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.CommonAdapter.CommonSingleItemAdapter;
import com.pelvato.CustomUtil.util.CommonAdapter.CommonViewHolder;
import com.pelvato.CustomUtil.util.CommonAdapter.OnViewImp;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshBase;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.R;

import java.util.ArrayList;

/**
 * 「更多门店」界面
 */
public class ActivityMoreStore extends BaseActivity implements TextView.OnEditorActionListener, TextWatcher, OnViewImp
{

    /**
     * Seller id read from the "seller_id" extra and sent with every request; -1 means the extra
     * was missing, and onCreate then finishes the activity.
     */
    private Long mSellerId;
    private EditText mEtSearch;
    /**
     * Current search text, set by the search box and reused by pull-to-refresh and popup reloads;
     * it stays null until the user types or searches.
     */
    private String mStrSearchName;
    /**
     * Adapter for the expense-card mode (tag other than 0); its rows are bound by onViewImp.
     */
    private CommonSingleItemAdapter mLeagueStoreAdapter;
    /**
     * Adapter for the tag 0 mode; its items are StoreDTO objects, also bound by onViewImp.
     */
    private CommonSingleItemAdapter mApplyStoreAdapter;
    private PullToRefreshListView mList;
    /**
     * Progress dialog shown before reloads triggered by search or popups, and dismissed in both
     * the callback and the error path of each loader.
     */
    private Dialog mProgress;
    private DialogUtil mDialogUtil;
    private RelativeLayout mContainerError;
    private RelativeLayout mDefaultPage;
    private ImageView mDefaultImage;
    private TextView mTvDefault;
    private TextView mTvDefaultTwo;
    private RelativeLayout mContainerScreen ;
    private RelativeLayout mContainerSort;

    private PopupWindow mPopupSort;
    private PopupWindow mPopupScreen;
    private TextView mTvScreenName;
    private TextView mTvSortName;
    /**
     * Sent as the last argument of the expense-card request; the values 1 and 2 match the two sort
     * popup entries.
     */
    private int mSortId = 1; //记录排序id
    /**
     * This label and screenName are written to the top bar by setTopViewWords only after an
     * expense-card response returns, not when an option is picked.
     */
    private String sortName = "离我最近";
    private String screenName = "全部";
    /**
     * Sent as the discount-only argument of the expense-card request; popup id 0 clears it and any
     * other id sets it.
     */
    private boolean mIsDiscount = false;//记录筛选条件：是否仅显示优惠
    /**
     * Next page to request on load-more; a refresh resets it to 1, and it then moves up by one
     * only when a full page comes back.
     */
    private int mPageIndex = 1;
    /**
     * A response shorter than this marks the list as ended, so no further load-more is expected.
     */
    private int mPageSize = 15;
    private LinearLayout mLinearTopQuery;
    /**
     * Mode switch read from the "tag" extra: 0 selects the apply-store mode, and any other value,
     * including the -1 default, selects the expense-card mode.
     */
    private int tag;

    @Override
    public int setLayout() {
        // Sets the base class flag isNeedLoadView before handing back the layout id; each
        // successful loader callback calls removeLoadView.
        isNeedLoadView = true;
        return R.layout.activity_more_store;
    }


    /**
     * 默认页面信息
     */
    private void setDefaultPageInfo()
    {
        // Called only after a refresh returns no rows; the views are looked up on every call and
        // the page is made visible.
        mDefaultPage = (RelativeLayout) findViewById(R.id.common_default_page);
        mDefaultImage = (ImageView) findViewById(R.id.iv_default);
        mTvDefault = (TextView) findViewById(R.id.tv_default);
        mTvDefaultTwo = (TextView) findViewById(R.id.tv_default_two);
        mDefaultImage.setImageResource(R.drawable.default_page_many);
        mDefaultPage.setVisibility(View.VISIBLE);
        // The first line names the search term when one is set, and otherwise shows a generic
        // no-match message.
        if (!StringUtil.isEmpty(mStrSearchName))
        {
            mTvDefault.setText("没有找到符合 \"" + mStrSearchName + "\" 的门店");
        }
        else
        {
            mTvDefault.setText("暂无符合条件的门店");
        }
        mTvDefaultTwo.setText("亲，商家太懒了，还没有活动上新哦～");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLoadingView();
        // initView must run before the mode branch below, because that branch assigns an adapter
        // to mList.
        initView();
        mDialogUtil = new DialogUtil(ActivityMoreStore.this);
        // Built once here and reused by every reload.
        mProgress = mDialogUtil.progressAnimDialog("正在载入...");
        mSellerId = getIntent().getLongExtra("seller_id", -1);
        tag = getIntent().getIntExtra("tag", -1);
        // A missing seller id shows a toast and finishes, returning before any listener is
        // attached or any load starts.
        if(mSellerId != -1){
            if(tag == 0){
                mTitle.setText("适用门店");
                mList.setAdapter(mApplyStoreAdapter);
                mLinearTopQuery.setVisibility(View.GONE);
            }else {
                mTitle.setText("储值账户活动商户");
                mList.setAdapter(mLeagueStoreAdapter);
                mLinearTopQuery.setVisibility(View.VISIBLE);
            }
        }else {
            PrintUtils.toastShort(this, "程序异常");
            finish();
            return;
        }
        // Stamps the current date and time as the last-updated label, then calls the loader for
        // the current mode. The refresh flag from the list chooses between reloading page 1 and
        // appending the next page.
        mList.setOnRefreshAndPullListener(new PullToRefreshBase.OnRefreshAndPullListener<ListView>() {
            @Override
            public void onRefreshAndPull(PullToRefreshBase<ListView> refreshView, boolean refresh) {
                String label= DateUtils.formatDateTime(ActivityMoreStore.this,System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if(tag == 0){
                    getApplyStoreListData(mStrSearchName,refresh);
                }else {
                    getLeagueStoreListData(mStrSearchName,refresh);
                }
            }
        });

        // The item type matches the mode. In tag 0 the item is a StoreDTO whose own id is the
        // store id; otherwise it is an ExpenseCardStoreDTO that carries the store id separately.
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(tag == 0){//适用店铺
                    StoreDTO item = (StoreDTO) parent.getAdapter().getItem(position);
                    toStoreDetail(item.getId(), item.getSellerId());
                }else{//账户活动商户
                    ExpenseCardStoreDTO item = (ExpenseCardStoreDTO) parent.getAdapter().getItem(position);
                    toStoreDetail(item.getStoreId(), item.getSellerId());
                }
            }
        });
        // Puts the list into its refreshing state; there is no other load call in onCreate, so the
        // first data comes through the pull listener above.
        mList.setRefreshing();
    }

    /**
     * 排序弹框
     */
    private void initPopupSort() {
        // Rebuilt on every click of the sort bar. Picking an entry stores its id and label, shows
        // the progress dialog, reloads the expense-card list from page 1 with the current search
        // text, and closes the popup.
        ArrayList<IdAndData> list = new ArrayList<>();
        list.add(new IdAndData(1, "离我最近"));
        list.add(new IdAndData(2, "折扣最高"));
        mPopupSort = mDialogUtil.popupWindowDialog(mContainerSort, null, list, new DialogUtil.OnPopupItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IdAndData item = (IdAndData) parent.getAdapter().getItem(position);
                mSortId = item.intId;
                sortName = item.data;
                if(mProgress!=null && !mProgress.isShowing())
                {
                    mProgress.show();
                }
                getLeagueStoreListData(mStrSearchName, true);
                mPopupSort.dismiss();
            }

        });
    }

    private void initPopupScreen() {
        // Same flow as the sort popup, but it sets the discount-only flag and the filter label
        // instead of the sort id.
        ArrayList<IdAndData> list = new ArrayList<>();
        list.add(new IdAndData(0, "全部"));
        list.add(new IdAndData(1, "仅显示优惠"));
        mPopupScreen = mDialogUtil.popupWindowDialog(mContainerScreen, null, list, new DialogUtil.OnPopupItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IdAndData item = (IdAndData) parent.getAdapter().getItem(position);
                if(item.intId == 0){
                    mIsDiscount = false;
                }else {
                    mIsDiscount = true;
                }
                screenName = item.data;
                if(mProgress!=null && !mProgress.isShowing())
                {
                    mProgress.show();
                }
                getLeagueStoreListData(mStrSearchName, true);
                mPopupScreen.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // Each click builds a fresh popup, then shows it as a drop-down under its own bar;
            // update() applies the popup's current settings after it is shown.
            case R.id.container_list_sort:
                initPopupSort();
                if (mPopupSort != null){
                    mPopupSort.showAsDropDown(mContainerSort);
                    mPopupSort.update();
                }
                break;
            case R.id.container_list_screen:
                initPopupScreen();
                if (mPopupScreen != null){
                    mPopupScreen.showAsDropDown(mContainerScreen);
                    mPopupScreen.update();
                }
                break;
        }
    }

    /**
     * Opens the store detail screen with the store and seller ids as long extras, using a
     * push-right transition.
     */
    private void toStoreDetail(long storeId, long sellerId)
    {
        Intent intent = new Intent(ActivityMoreStore.this, ActivityStoreDetail.class);
        intent.putExtra("store_id", storeId);
        intent.putExtra("seller_id", sellerId);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Expense-card loader. process() runs the service call, then callback() or error() updates the
     * views. The search text comes in as a parameter, while the seller id, filter and sort are
     * read from fields when the request runs.
     */
    private void getLeagueStoreListData(final String strSearchName, final boolean isRefresh)
    {
        startServiceRequest(new ServiceRequest<ArrayList<ExpenseCardStoreDTO>>()
        {
            @Override
            public ArrayList<ExpenseCardStoreDTO> process()
            {
                AppExpenseCardService service = ServiceFactory.getInstance().getService(AppExpenseCardService.class);
                // A refresh asks for page 1 whatever mPageIndex holds; load-more asks for the
                // stored next page.
                int pageIndex = isRefresh ? 1 : mPageIndex;
                return new ArrayList<ExpenseCardStoreDTO>(service
                        .getExpenseCardStoreListByIsDiscount(mSellerId, strSearchName, pageIndex, mPageSize, mIsDiscount,mSortId));
            }

            @Override
            public void callback(ArrayList<ExpenseCardStoreDTO> list)
            {
                // The loading view, progress dialog and refresh spinner are cleared before any
                // data handling, so they end whether or not rows came back.
                removeLoadView();
                if (mProgress != null && mProgress.isShowing())
                {
                    mProgress.dismiss();
                }
                if (mList.isRefreshing())
                {
                    mList.onRefreshComplete();
                }
                // Updates the top-bar labels so they show the sort and filter that produced this
                // response.
                setTopViewWords();
                if (list != null && list.size() > 0)
                {
                    mContainerError.setVisibility(View.GONE);
                    if (mDefaultPage != null)
                    {
                        mDefaultPage.setVisibility(View.GONE);
                    }
                    mList.setVisibility(View.VISIBLE);

                    // A full page means more rows may exist. With a page size of 15: a refresh
                    // that returns 15 sets the index to 1, then 2; a load-more of page 2 that
                    // returns 15 moves it to 3; a return of 9 marks the end and leaves the index
                    // unchanged.
                    if (list.size() >= mPageSize)
                    {
                        if (isRefresh)
                        {
                            mPageIndex = 1;
                        }
                        ++mPageIndex;
                        mList.setIsEnd(false);
                    }
                    else
                    {
                        mList.setIsEnd(true);
                    }

                    // A refresh replaces the adapter data; load-more clears the list's running
                    // flag and appends.
                    if (isRefresh)
                    {
                        mLeagueStoreAdapter.setData(list);
                    }
                    else
                    {
                        mList.setRunning(false);
                        mLeagueStoreAdapter.addData(list);
                    }
                }
                else
                {
                    // An empty refresh hides the list and shows the empty page, while an empty
                    // load-more only marks the end and keeps the rows already loaded.
                    if (isRefresh)
                    {
                        mList.setVisibility(View.GONE);
                        setDefaultPageInfo();
                    }
                    else
                    {
                        mList.setIsEnd(true);
                    }
                }
            }

            @Override
            public void error(Exception e)
            {
                // After the base error handling, stops the spinner and dialog, shows the failure
                // view and toasts the exception message; the adapter data and mPageIndex stay as
                // they were.
                super.error(e);

                if (mList.isRefreshing())
                {
                    mList.onRefreshComplete();
                }

                if (mProgress != null && mProgress.isShowing())
                {
                    mProgress.dismiss();
                }

                getDataFailView();
                Toast.makeText(ActivityMoreStore.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Copies the current filter and sort labels into the top bar.
     */
    private void setTopViewWords() {
        mTvScreenName.setText(screenName);
        mTvSortName.setText(sortName);
    }
    /**
     * Apply-store loader for tag 0. It follows the same paging, empty and error rules as the
     * expense-card loader, but sends no sort or filter and leaves the top-bar labels alone.
     */
    private void getApplyStoreListData(final String strSearchName, final boolean isRefresh) {
        startServiceRequest(new ServiceRequest<ArrayList<StoreDTO>>()
        {
            @Override
            public ArrayList<StoreDTO> process()
            {
                CustomerCardService service = ServiceFactory.getInstance().getService(CustomerCardService.class);
                // A refresh asks for page 1; load-more asks for mPageIndex.
                int pageIndex = isRefresh ? 1 : mPageIndex;
                return new ArrayList<StoreDTO>(service
                        .getStoreListBySellerAndSearch(mSellerId, strSearchName, pageIndex, mPageSize));
            }

            @Override
            public void callback(ArrayList<StoreDTO> list)
            {
                removeLoadView();
                if (mProgress != null && mProgress.isShowing())
                {
                    mProgress.dismiss();
                }

                if (mList.isRefreshing())
                {
                    mList.onRefreshComplete();
                }

                if (list != null && list.size() > 0)
                {
                    mContainerError.setVisibility(View.GONE);
                    if (mDefaultPage != null)
                    {
                        mDefaultPage.setVisibility(View.GONE);
                    }
                    mList.setVisibility(View.VISIBLE);

                    // Same page rule as the other loader: only a full page of mPageSize rows
                    // advances mPageIndex and keeps load-more open.
                    if (list.size() >= mPageSize)
                    {
                        if (isRefresh)
                        {
                            mPageIndex = 1;
                        }
                        ++mPageIndex;
                        mList.setIsEnd(false);
                    }
                    else
                    {
                        mList.setIsEnd(true);
                    }

                    if (isRefresh)
                    {
                        mApplyStoreAdapter.setData(list);
                    }
                    else
                    {
                        mList.setRunning(false);
                        mApplyStoreAdapter.addData(list);
                    }
                }
                else
                {
                    // An empty refresh swaps the list for the empty page; an empty load-more just
                    // ends paging.
                    if (isRefresh)
                    {
                        mList.setVisibility(View.GONE);
                        setDefaultPageInfo();
                    }
                    else
                    {
                        mList.setIsEnd(true);
                    }
                }
            }

            @Override
            public void error(Exception e)
            {
                super.error(e);

                if (mList.isRefreshing())
                {
                    mList.onRefreshComplete();
                }

                if (mProgress != null && mProgress.isShowing())
                {
                    mProgress.dismiss();
                }

                getDataFailView();
                Toast.makeText(ActivityMoreStore.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void handleData(Message msg) {

    }

    private void initView() {
        // Looks up the views, builds both adapters with no data and this activity as row binder,
        // and wires the search box and the two top bars to this activity's listeners.
        mBack.setVisibility(View.VISIBLE);
        mLinearTopQuery = (LinearLayout) findViewById(R.id.container_top_query);
        mContainerError = (RelativeLayout) findViewById(R.id.container_error);
        mContainerScreen = (RelativeLayout) findViewById(R.id.container_list_screen);
        mContainerSort = (RelativeLayout) findViewById(R.id.container_list_sort);
        mTvScreenName = (TextView) findViewById(R.id.tv_screen_name);
        mTvSortName = (TextView) findViewById(R.id.tv_sort_name);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mList = (PullToRefreshListView) findViewById(R.id.store_list);
        mList.setLoadMoreView(ActivityMoreStore.this, -1, null, null);
        // Each mode uses its own row layout, but both adapters call back into onViewImp.
        mApplyStoreAdapter = new CommonSingleItemAdapter<>(this, null, R.layout.item_card_apply_store, this);
        mLeagueStoreAdapter = new CommonSingleItemAdapter<>(this, null, R.layout.item_apply_store_v2, this);
        mEtSearch.setOnEditorActionListener(this);
        mEtSearch.addTextChangedListener(this);
        mContainerSort.setOnClickListener(this);
        mContainerScreen.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    /**
     * Reacts only when the box becomes empty: it reloads the full list from page 1 with the empty
     * string. Non-empty text waits for the search key.
     */
    @Override
    public void afterTextChanged(Editable s)
    {
        String text = mEtSearch.getText().toString();
        mStrSearchName = text;
        if (text.length() == 0)
        {
            if (mProgress != null && !mProgress.isShowing())
            {
                mProgress.show();
            }
            if(tag == 0){
                getApplyStoreListData(text, true);
            }else {
                getLeagueStoreListData(text, true);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // Handles only the search action. Text under 30 characters reloads page 1 and returns true
        // to consume the event; 30 or more shows a toast and returns false. For example, a
        // 29-character query loads, and a 30-character one does not.
        if (actionId == EditorInfo.IME_ACTION_SEARCH)
        {
            String text = mEtSearch.getText().toString();
            // The search field is updated before the length check, so later pulls and popup
            // reloads reuse this text.
            mStrSearchName = text;

            if (text.length() < 30)
            {
                if (mProgress != null && !mProgress.isShowing())
                {
                    mProgress.show();
                }
                if(tag == 0) {
                    getApplyStoreListData(text, true);
                }else {
                    getLeagueStoreListData(text, true);
                }
                return true;
            }
            else
            {
                Toast.makeText(ActivityMoreStore.this, "长度不能大于30", Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    @Override
    public void onViewImp(CommonViewHolder holder, Object obj, int position) {
        if (obj != null){
            if (obj instanceof ExpenseCardStoreDTO) {
                setExpenseCardStoreDTO(holder, (ExpenseCardStoreDTO) obj);
            } else if (obj instanceof StoreDTO) {
                setStoreDTO(holder, (StoreDTO) obj);
            }
        }
    }

    /**
     * Fills an expense-card row, with a placeholder for each missing logo, name, address or
     * distance, and shows each marketing section only when its data is present.
     */
    private void setExpenseCardStoreDTO(CommonViewHolder holder, final ExpenseCardStoreDTO dto) {
        //店铺头像
        if (!StringUtil.isEmpty(dto.getLogoUrl())) {
            // Appends ".small" to the logo URL; an empty URL falls back to the default store icon.
            holder.setImageByUrlOptions(R.id.iv_store_logo, dto.getLogoUrl() + ".small", R.drawable.icon_store_default);
        } else {
            holder.setImageResource(R.id.iv_store_logo, R.drawable.icon_store_default);
        }

        //店铺名称
        if (!StringUtil.isEmpty(dto.getStoreName())) {
            holder.setText(R.id.tv_store_name, dto.getStoreName());
        } else {
            holder.setText(R.id.tv_store_name, "无名店");
        }

        //店铺地址
        if (!StringUtil.isEmpty(dto.getStoreAddress())) {
            holder.setText(R.id.tv_store_address, dto.getStoreAddress());
        } else {
            holder.setText(R.id.tv_store_address, "地址不详");
        }

        //门店距离
        if (!StringUtil.isEmpty(dto.getDistance())) {
            holder.setText(R.id.tv_store_distance, dto.getDistance());
        } else {
            holder.setText(R.id.tv_store_distance, "");
        }
        // With no marketing object, all four marketing sections are hidden; otherwise every branch
        // below sets each section's visibility either way.
        MarketingMeansDTO marketingMeansDTO = dto.getMarketingMeansDTO();
        if (marketingMeansDTO != null) {

            //活动日期
            if (marketingMeansDTO.getStartDate() != null && marketingMeansDTO.getEndDate() != null) {
                holder.getItemInnerView(R.id.tv_active_time).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_active_time, "活动日期 " + StringUtil.getPointStringDayTime(marketingMeansDTO.getStartDate()) + " 至 " + StringUtil.getPointStringDayTime(marketingMeansDTO.getEndDate()));
            } else {
                holder.getItemInnerView(R.id.tv_active_time).setVisibility(View.GONE);
            }

            // The discount badge needs both the discount flag and a non-empty discount string.
            if(marketingMeansDTO.isDiscount()){
                if (!StringUtil.isEmpty(marketingMeansDTO.getDiscountStr())) {
                    holder.getItemInnerView(R.id.ll_zhe).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_zhe, marketingMeansDTO.getDiscountStr());
                }else {
                    holder.getItemInnerView(R.id.ll_zhe).setVisibility(View.GONE);
                }
            }else {
                holder.getItemInnerView(R.id.ll_zhe).setVisibility(View.GONE);
            }

            //活动信息
            if (!StringUtil.isEmpty(marketingMeansDTO.getDiscription())) {
                if (!StringUtil.isEmpty(marketingMeansDTO.getDiscription())) {
                    holder.getItemInnerView(R.id.ll_favorable).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_favorable, marketingMeansDTO.getDiscription());
                }else {
                    holder.getItemInnerView(R.id.ll_favorable).setVisibility(View.GONE);
                }
            }else {
                holder.getItemInnerView(R.id.ll_favorable).setVisibility(View.GONE);
            }

            //赠送描述
            if (marketingMeansDTO.isCashBackFlag()) {
                if (!StringUtil.isEmpty(marketingMeansDTO.getCashBackStr())) {
                    holder.getItemInnerView(R.id.ll_give).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_give, marketingMeansDTO.getCashBackStr());

                }else {
                    holder.getItemInnerView(R.id.ll_give).setVisibility(View.GONE);
                }
            }else {
                holder.getItemInnerView(R.id.ll_give).setVisibility(View.GONE);
            }
        }else {
            holder.getItemInnerView(R.id.tv_active_time).setVisibility(View.GONE);
            holder.getItemInnerView(R.id.ll_favorable).setVisibility(View.GONE);
            holder.getItemInnerView(R.id.ll_give).setVisibility(View.GONE);
            holder.getItemInnerView(R.id.ll_zhe).setVisibility(View.GONE);
        }
        // Both binders hide the top divider line for every row.
        holder.getItemInnerView(R.id.view_line_top).setVisibility(View.GONE);

    }

    /**
     * Fills an apply-store row with " --" for a missing name or address, and styles the
     * go-to-store button by whether the mall is open.
     */
    private void setStoreDTO(CommonViewHolder holder, final StoreDTO dto) {

        //店铺头像
        if (!StringUtil.isEmpty(dto.getLogoImageUrl())) {
            holder.setImageByUrlOptions(R.id.iv_store_logo, dto.getLogoImageUrl() + ".small", R.drawable.icon_store_default);
        } else {
            holder.setImageResource(R.id.iv_store_logo, R.drawable.icon_store_default);
        }
        //店铺名称
        if (!StringUtil.isEmpty(dto.getName())) {
            holder.setText(R.id.tv_store_name, dto.getName());
        } else {
            holder.setText(R.id.tv_store_name, " --");
        }

        //店铺地址
        if (!StringUtil.isEmpty(dto.getAddressDescription())) {
            holder.setText(R.id.tv_store_address, dto.getAddressDescription());
        } else {
            holder.setText(R.id.tv_store_address, " --");
        }
        // The open flag chooses the icon, label and text color of the go-to-store button.
        if (dto.getIsOpenMall()){
            holder.setImageDrawable(R.id.iv_go_store, getResources().getDrawable(R.drawable.go_store));
            holder.setText(R.id.tv_go_store, "去宜商店");
            holder.setTextColor(R.id.tv_go_store, getResources().getColor(R.color.orange));
        } else {
            holder.setImageDrawable(R.id.iv_go_store, getResources().getDrawable(R.drawable.close_store));
            holder.setText(R.id.tv_go_store, "暂未开通");
            holder.setTextColor(R.id.tv_go_store, getResources().getColor(R.color.color_cccccc));
        }

        // A new listener is attached on every bind and checks the open flag again at click time,
        // so a tap on a closed store does nothing.
        holder.getItemInnerView(R.id.ll_go_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dto.getIsOpenMall()){
                    Intent intent = new Intent(ActivityMoreStore.this,ActivityShoppingDetail.class);
                    // Passes the whole StoreDTO as the "intent_store_dto" extra to the shopping
                    // detail screen.
                    intent.putExtra("intent_store_dto",dto);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            }
        });
        holder.getItemInnerView(R.id.view_line_top).setVisibility(View.GONE);
    }
}
