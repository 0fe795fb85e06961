/*
 * Shows a paged, optionally searchable list of the customer's goods tokens fetched from
 * MoreCustomerGiftService, with a local cached copy of the first page. A reload always asks for
 * page 1 and replaces the adapter data, while a load-more asks for mPageIndex and appends;
 * mPageIndex and mStrSearchName are the shared state that keep those requests consistent. Adapter
 * button callbacks lead to the QR code screen, the pre-select or cancel pre-select service calls,
 * the deliver-gift screen and the deliver-order cancel call. Each of the service calls on that
 * path shows the progress dialog before the request and reloads the list when it succeeds. When no
 * results come back, an empty-state page with a tap-to-reload label replaces the list.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.store.contract.dto.CustomerGiftTokenDTO;
import com.x.mymall.store.contract.service.AppDeliverOrderService;
import com.x.mymall.store.contract.service.MoreCustomerGiftService;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.NetWorkUtil;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshBase;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.BusinessTokenListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * The fragment is its own item-click, IME-action and text-change listener; it is also passed as
 * the click listener for the empty-state label, which is handled in onClick.
 */
public class BusinessTokenListFragment extends BaseFragement implements AdapterView.OnItemClickListener, TextView.OnEditorActionListener, TextWatcher {

    /**
     * Holds the page number the next load-more will request. A full page received on reload sets
     * it to 2, and each further full page increments it; a short page leaves it unchanged and
     * marks the list as ended.
     */
    private int mPageIndex = 1;
    /**
     * Doubles as the "full page" threshold: a response with at least this many items keeps
     * load-more enabled.
     */
    private int mPageSize = 20;
    private PullToRefreshListView mList;

    private FileSave mSave;
    /**
     * Set from the cached list's size in freshDataByTime; nothing in this class reads it.
     */
    private boolean isCacheNull;

    private BusinessTokenListAdapter mAdapter;
    private RelativeLayout mDefaultPage;
    private ImageView mDefaultImage;
    private TextView mTvDefault;
    private TextView mTvDefaultTwo;

    private Dialog mDialogProgress;
    private DialogUtil mDialogUtil;
    private RelativeLayout mContainerSearch;
    private EditText mEtSearch;

    private int filterType;
    private boolean isShowSearchContainer;
    /**
     * The search term used for every reload and load-more; null or empty means no filter. It only
     * changes on the IME search action or when the box is cleared.
     */
    private String mStrSearchName;

    @Override
    public void handleData(Message msg) {

    }

    /**
     * Uses getView(), so it may only run after onCreateView has returned a view. It looks the
     * views up again on each call and makes the empty-state page visible.
     */
    private void setDefaultPageInfo() {
        this.mDefaultPage = ((RelativeLayout) getView().findViewById(R.id.common_default_page));
        this.mDefaultImage = ((ImageView) getView().findViewById(R.id.iv_default));
        this.mTvDefault = ((TextView) getView().findViewById(R.id.tv_default));
        this.mTvDefaultTwo = ((TextView) getView().findViewById(R.id.tv_default_two));
        mDefaultImage.setImageResource(R.drawable.default_page_no_quan);
        mDefaultPage.setVisibility(View.VISIBLE);
        // With a search term the message names that term; otherwise it shows the generic "tap to
        // refresh" text.
        if (!StringUtil.isEmpty(mStrSearchName)) {
            mTvDefault.setText("还没有 \"" + mStrSearchName + "\" 相关的商品券");
        } else {
            mTvDefault.setText("暂无商品券,点击刷新");
        }
        // The click reaches onClick below, which reloads only when the network is connected.
        this.mTvDefault.setOnClickListener(this);
    }

    @Override
    public void onMyResume() {
        // Each resume puts the list back into its refreshing state, so returning to the fragment
        // refreshes it.
        mList.setRefreshing();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDialogUtil = new DialogUtil(getActivity());
        mDialogProgress = mDialogUtil.progressAnimDialog("正在努力加载数据...");
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments the search container stays hidden, because isShowSearchContainer
            // keeps its false default. filterType falls back to 1 whether the bundle is missing or
            // lacks the key.
            filterType = bundle.getInt("filterType", 1);
            isShowSearchContainer = bundle.getBoolean("is_show_search", false);
        } else {
            filterType = 1;
        }
        mSave = FileSave.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's root params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.activity_get_all_gift_list, null);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void freshDataByReceive() {
        // Always a full reload: page 1 with the current search term, replacing the list and
        // rewriting the cache.
        getListData(mStrSearchName, true);
    }

    // 初始化控件
    private void initViews(View view) {
        mContainerSearch = (RelativeLayout) view.findViewById(R.id.container_search);
        mEtSearch = (EditText) view.findViewById(R.id.et_search);
        // The editor and text listeners are only attached when the search box is shown. A hidden
        // box therefore never changes mStrSearchName.
        if (isShowSearchContainer) {
            mContainerSearch.setVisibility(View.VISIBLE);
            mEtSearch.setOnEditorActionListener(this);
            mEtSearch.addTextChangedListener(this);// 设置监听,搜索框清空时重新加载全部数据
        } else {
            mContainerSearch.setVisibility(View.GONE);
        }
        mList = (PullToRefreshListView) view.findViewById(R.id.gift_list);
        mList.setLoadMoreView(getActivity(), -1, null, null);
        mAdapter = new BusinessTokenListAdapter(getActivity());
        mList.setAdapter(mAdapter);
        mAdapter.setOnShowCodeListener(new BusinessTokenListAdapter.OnShowCodeListener() {

            @Override
            public void onClick(CustomerGiftTokenDTO mGiftTokenDTO) {
                // Converts the token's Long count to int through its decimal string and shows the
                // code directly, without the count dialog.
                showCode(Integer.valueOf(String.valueOf(mGiftTokenDTO.getGiftDefCount())), mGiftTokenDTO);
            }
        });
        mAdapter.setOnUsedGiftListener(new BusinessTokenListAdapter.OnUsedGiftClickListener() {

            @Override
            public void onClick(CustomerGiftTokenDTO mGiftTokenDTO, Button mBtnUsed) {
                // A token already pushed to the clerk is cancelled in one step, while an unpushed
                // one goes through the count dialog first.
                if (mGiftTokenDTO.isPreSelected()) {// 如果已经推送到营业员,点击按钮调用取消预选接口
                    cancelPushToClerk(mGiftTokenDTO.getGiftDefId(), mGiftTokenDTO.getStartDate());
                } else {// 如果没有推送到营业员,显示以下对话框
                    showPushWindow(mGiftTokenDTO);
                }
            }
        });
        mAdapter.setOnTransGiftListener(new BusinessTokenListAdapter.OnTransGiftClickListener() {

            @Override
            public void onClick(CustomerGiftTokenDTO mGiftTokenDTO, Button mBtnTrans) {
                Intent mIntent = new Intent(getActivity(), ActivityDeliverGift.class);
                mIntent.putExtra(CustomerGiftTokenDTO.class.getName(), mGiftTokenDTO);
                // Started on the activity, not the fragment, so the result for request 127 is
                // delivered to the activity's onActivityResult.
                getActivity().startActivityForResult(mIntent, 127);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        mAdapter.setOnCancelDeliverListener(new BusinessTokenListAdapter.OnCancelDeliverOrderListener() {

            @Override
            public void onClick(long giftId, int historyStatus, int targetStatus, Date startDate) {
                cancelDeliverOrder(giftId, historyStatus, targetStatus, startDate);
            }
        });
        mList.setOnItemClickListener(this);
        mList.setOnRefreshAndPullListener(new PullToRefreshBase.OnRefreshAndPullListener<ListView>() {
            @Override
            public void onRefreshAndPull(PullToRefreshBase<ListView> refreshView, boolean isPull) {
                // Formats the current time as an abbreviated date and time for the refresh header
                // before the request starts.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // isPull is passed straight through as isRefresh, so true reloads page 1 and false
                // appends the next page.
                getListData(mStrSearchName, isPull);
            }
        });
        // Offline start falls back to the cached list; freshDataByTime may still issue a request
        // if the cache is missing or stale.
        if (NetWorkUtil.isNetworkConnected(getActivity())) {
            mList.setRefreshing();
        } else {
            freshDataByTime();
        }
    }

    /**
     * Both status ints are narrowed to byte for the service call, so only values in -128..127
     * arrive unchanged.
     */
    private void cancelDeliverOrder(final long giftId, final int historyStatus, final int targetStatus, final Date startDate) {
        // Shows the progress dialog only if it is not already up, so overlapping requests do not
        // call show twice.
        if (mDialogProgress != null && !mDialogProgress.isShowing()) {
            mDialogProgress.show();
        }
        startServiceRequest(new ServiceRequest<Void>() {
            @Override
            public Void process() {
                ServiceFactory.getInstance().getService(AppDeliverOrderService.class).cancelDeliverByGiftId(giftId, (byte) historyStatus, (byte) targetStatus, startDate);
                return null;
            }

            @Override
            public void callback(Void mResult) {
                if (mDialogProgress != null && mDialogProgress.isShowing()) {
                    mDialogProgress.dismiss();
                }
                // A successful cancel refreshes the list so the token's new status is displayed;
                // on failure the list is left as is.
                mList.setRefreshing();
            }

            @Override
            public void errorWithCode(Exception e, int errorCode) {
                super.errorWithCode(e, errorCode);
                if (mDialogProgress != null && mDialogProgress.isShowing()) {
                    mDialogProgress.dismiss();
                }
            }
        });
    }

    // 底部弹出一个popupWindow
    private void showPushWindow(final CustomerGiftTokenDTO dto) {
        // The dialog's starting count is the token's own count when positive, else 1. For example,
        // a count of null or 0 opens at 1, and 3 opens at 3.
        int defaultCount = 1;
        Long giftDefCount = dto.getGiftDefCount();
        if (giftDefCount != null && giftDefCount > 0) {
            defaultCount = Integer.parseInt(String.valueOf(giftDefCount));
        }
        mDialogUtil.showBottomPopupWindow(dto.getName(), dto.getSellerName(), defaultCount, dto.isPreSelected(), "出示二维码", new DialogUtil.DialogClickOrLongListener() {
            @Override
            public void onCancel(Dialog mDialog) {
                mDialog.dismiss();
            }

            @Override
            public void onShowClick(Dialog dg, TextView tvCount) {
                dg.dismiss();
                // The count label's trimmed text must be a plain integer, since Integer.parseInt
                // throws otherwise.
                String strCount = tvCount.getText().toString().trim();
                int count = Integer.parseInt(strCount);
                showCode(count, dto);
            }

            @Override
            public void onPushClick(final Dialog dg, TextView tvCount) {
                dg.dismiss();
                String strCount = tvCount.getText().toString().trim();
                // The dialog is dismissed before the push request, so the progress dialog shown by
                // pushToClerk is the only one on screen.
                pushToClerk(dto.getGiftDefId(), Integer.parseInt(strCount), dto.getStartDate());
            }
        });
    }

    // 点击使用时,显示二维码
    private void showCode(int count, CustomerGiftTokenDTO dto) {
        // Passes the token's id, start date and seller id together with the chosen count. The
        // explicit action string is set on the same intent as the explicit CodeActivity target.
        Intent mIntent = new Intent(getActivity(), CodeActivity.class);
        mIntent.putExtra("gift_id", dto.getGiftDefId());
        mIntent.putExtra("gift_count", count);
        mIntent.putExtra("date", dto.getStartDate());
        mIntent.putExtra("seller_id", dto.getSellerId());
        mIntent.putExtra("title", "使用商品券");
        mIntent.putExtra("desc", "每分钟自动更新");
        mIntent.setAction("com.pelvato.Customer.goods_dynamic");
        // Unlike the deliver-gift path, this starts from the fragment, so the result for 127 is
        // routed to this fragment.
        startActivityForResult(mIntent, 127);
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    // 请求列表数据
    private void getListData(String strSearchName, boolean isLoad) {
        // Always uses mPageSize; the page number is chosen later in process() from isLoad.
        getCustomerGoodsTicketListApp(mPageSize, strSearchName, isLoad);
    }

    // 获取数据库本地数据
    private void freshDataByTime() {
        // The cache key is the DTO class name plus "goods", the same key the refresh callback
        // saves under.
        Map<Long, Serializable> map = mSave.getCacheDataAndTimeByName(CustomerGiftTokenDTO.class.getName() + "goods", new OperateDB(getActivity()));
        if (map != null) {
            Iterator<Map.Entry<Long, Serializable>> iterator = map.entrySet().iterator();
            long lastRefreshTime = System.currentTimeMillis();
            long saveTime = 0;
            ArrayList<CustomerGiftTokenDTO> datasCache = new ArrayList<>();
            // The loop keeps the last entry's save time and list, so with several entries only the
            // last one iterated is used.
            while (iterator.hasNext()) {
                Map.Entry<Long, Serializable> entry = iterator.next();
                saveTime = entry.getKey();
                datasCache = (ArrayList<CustomerGiftTokenDTO>) entry.getValue();
                if (datasCache != null && datasCache.size() > 0) {
                    isCacheNull = false;
                } else {
                    isCacheNull = true;
                }
            }
            // Stale after 60,000 ms. If the save was 90,000 ms ago, the cache is shown (when the
            // adapter is empty) and a reload follows. At 30,000 ms only the cache is shown. An
            // empty map leaves saveTime at 0, which always counts as stale.
            if (lastRefreshTime - saveTime > 60 * 1000) {
                // Cache only fills an empty adapter, so data already on screen is never
                // overwritten by older cached data.
                if (mAdapter.getDatas() == null || mAdapter.getDatas().size() == 0) {
                    setLocalData(datasCache);
                }
                getCustomerGoodsTicketListApp(mPageSize, mStrSearchName, true);
            } else {
                if (mAdapter.getDatas() == null || mAdapter.getDatas().size() == 0) {
                    setLocalData(datasCache);
                }
            }
        } else {
            // With no cache at all, a full reload is the only source of data.
            isCacheNull = true;
            getCustomerGoodsTicketListApp(mPageSize, mStrSearchName, true);
        }
    }

    /**
     * 请求接口方法
     *
     * @param isRefresh 如果为true,重新加载并替换列表数据,如果为false,追加到集合末尾
     */
    private void getCustomerGoodsTicketListApp(final int pageSize, final String strSearchName, final boolean isRefresh) {
        startServiceRequest(new ServiceRequest<ArrayList<CustomerGiftTokenDTO>>() {
            @Override
            public ArrayList<CustomerGiftTokenDTO> process() {
                MoreCustomerGiftService mMoreCustomerGiftService = ServiceFactory.getInstance().getService(MoreCustomerGiftService.class);
                // A refresh ignores mPageIndex and starts from page 1; the callback then resets
                // mPageIndex, so a reload discards earlier paging.
                int pageIndex = isRefresh ? 1 : mPageIndex;
                // Wraps the service's list in a new ArrayList to match the request's declared
                // result type.
                return new ArrayList<>(mMoreCustomerGiftService.getCustomerGoodsTicketListAppv2(strSearchName, pageIndex, pageSize));
            }

            @Override
            public void callback(ArrayList<CustomerGiftTokenDTO> mGiftList) {
                if (mDialogProgress != null && mDialogProgress.isShowing()) {
                    mDialogProgress.dismiss();
                }
                // Ends the pull-to-refresh animation whether the result is data or empty.
                if (mList.isRefreshing()) {
                    mList.onRefreshComplete();
                }
                if (mGiftList != null && mGiftList.size() > 0) {
                    if (mDefaultPage != null) {
                        mDefaultPage.setVisibility(View.GONE);
                    }
                    mList.setVisibility(View.VISIBLE);
                    // Example with mPageSize 20: a reload returning 20 items sets mPageIndex to 1
                    // then 2, so the next load-more asks for page 2. A reload returning 7 leaves
                    // mPageIndex alone and ends the list.
                    if (mGiftList.size() >= mPageSize) {
                        if (isRefresh) {
                            mPageIndex = 1;
                        }
                        mPageIndex++;
                        mList.setIsEnd(false);// 当返回数目不少于每页条数时,加载更多可用
                    } else {
                        mList.setIsEnd(true);
                    }
                    if (isRefresh) {// 当集合是重新加载的时候,每次进行清理
                        // Only reloads are cached, so the local copy always holds the first page
                        // for the current search, never appended pages.
                        mAdapter.setDatas(mGiftList);
                        // 查询成功后,保存一份到本地数据库
                        mSave.saveCacheFile(CustomerGiftTokenDTO.class.getName() + "goods", mGiftList, new OperateDB(BusinessTokenListFragment.this.getActivity()));
                    } else {
                        // Appended pages clear the list's running flag before the adapter grows.
                        mList.setRunning(false);
                        mAdapter.addDatas(mGiftList);
                    }
                } else {
                    // An empty reload hides the list for the empty-state page, while an empty
                    // load-more only disables further loading and keeps the rows already shown.
                    if (isRefresh) {
                        mList.setVisibility(View.GONE);
                        setDefaultPageInfo();
                    } else {
                        mList.setIsEnd(true);
                    }
                }
            }

            @Override
            public void errorWithCode(Exception e, int errorCode) {
                super.errorWithCode(e, errorCode);
                if (mDialogProgress != null && mDialogProgress.isShowing()) {
                    mDialogProgress.dismiss();
                }
                if (mList.isRefreshing()) {
                    mList.onRefreshComplete();
                }
                // Error code 55 is handled like an empty result: a reload shows the empty page,
                // an append marks the end. Every other error shows the exception message.
                if (errorCode == 55) {
                    if (isRefresh) {
                        mList.setVisibility(View.GONE);
                        setDefaultPageInfo();
                    } else {
                        mList.setIsEnd(true);
                    }
                } else {
                    // Any error other than 55 leaves the current list and paging state untouched
                    // and only shows the message.
                    Toast.makeText(BusinessTokenListFragment.this.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 取本地数据
    private void setLocalData(ArrayList<CustomerGiftTokenDTO> datas) {
        // A null or empty cache is ignored, so an empty adapter stays empty and no default page is
        // shown from here.
        if (datas != null && datas.size() > 0) {
            mAdapter.setDatas(datas);
            // The adapter is set on the list again after its data is replaced.
            mList.setAdapter(mAdapter);
        }
    }

    @Override
    public void freshDataCall() {
        mList.setRefreshing();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent mIntent = new Intent(getActivity(), ActivityGiftCardDetail.class);
        // The item is read from the parent's adapter, so position is resolved against the adapter
        // the AdapterView actually holds.
        CustomerGiftTokenDTO mGiftCard = (CustomerGiftTokenDTO) parent.getAdapter().getItem(position);
        mIntent.putExtra("titleName", "商品券详情");
        mIntent.putExtra("from_gift_list", true);
        if (NetWorkUtil.isNetworkConnected(getActivity())) {
            mIntent.putExtra(CustomerGiftTokenDTO.class.getName(), mGiftCard);
        } else {
            mIntent.putExtra(CustomerGiftTokenDTO.class.getName(), mGiftCard);
        }
        // Started from the fragment with request code 127, the same code the QR code screen uses.
        startActivityForResult(mIntent, 127);
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_default: {
                // Reload from the empty page only when connected; otherwise a toast is shown and
                // nothing is requested.
                if (NetWorkUtil.isNetworkConnected(getActivity())) {
                    getListData(mStrSearchName, true);
                    PrintUtils.toastShort(getActivity(), "玩命加载中...");
                } else {
                    PrintUtils.toastShort(getActivity(), "暂时无法连接到网络");
                }
                break;
            }
        }
    }

    // 将商品券预选到营业员前台接口
    private void pushToClerk(final Long giftDefId, final Integer giftDefCount, final Date date) {
        if (mDialogProgress != null && !mDialogProgress.isShowing()) {
            mDialogProgress.show();
        }
        startServiceRequest(new ServiceRequest<Void>() {
            @Override
            public Void process() {
                MoreCustomerGiftService mService = ServiceFactory.getInstance().getService(MoreCustomerGiftService.class);
                // Sends the count chosen in the bottom dialog as the pre-selected quantity for
                // that token and start date.
                mService.setPreSelectedMoreGiftToken1(giftDefId, giftDefCount, date);// 设置预选数量
                return null;
            }

            @Override
            public void callback(Void mResult) {
                if (mDialogProgress != null && mDialogProgress.isShowing()) {
                    mDialogProgress.dismiss();
                }
                // On success the list is reloaded from page 1 so the token's pre-selected state is
                // shown.
                getListData(mStrSearchName, true);
            }

            @Override
            public void error(Exception e) {
                super.error(e);
                if (mDialogProgress != null && mDialogProgress.isShowing()) {
                    mDialogProgress.dismiss();
                }
                // This request overrides error(Exception), not errorWithCode, so every failure
                // here shows the exception message.
                Toast.makeText(BusinessTokenListFragment.this.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    // 取消预选
    private void cancelPushToClerk(final Long giftDefId, final Date startDate) {
        if (mDialogProgress != null && !mDialogProgress.isShowing()) {
            mDialogProgress.show();
        }
        startServiceRequest(new ServiceRequest<Void>() {
            @Override
            public Void process() {
                MoreCustomerGiftService mService = ServiceFactory.getInstance().getService(MoreCustomerGiftService.class);
                // Cancels by token id and start date alone; no count is needed to undo the
                // pre-selection.
                mService.cancelPreSelectedMoreGiftToken1(giftDefId, startDate);
                return null;
            }

            @Override
            public void callback(Void mResult) {
                if (mDialogProgress != null && mDialogProgress.isShowing()) {
                    mDialogProgress.dismiss();
                }
                // A successful cancel reloads page 1, so the item's button reflects the cleared
                // pre-selection.
                getListData(mStrSearchName, true);
            }

            @Override
            public void error(Exception e) {
                super.error(e);
                if (mDialogProgress != null && mDialogProgress.isShowing()) {
                    mDialogProgress.dismiss();
                }
                Toast.makeText(BusinessTokenListFragment.this.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:// 搜索按钮
                // The search term is stored before the request, so later pulls and load-mores keep
                // using it.
                mStrSearchName = mEtSearch.getText().toString();
                getListData(mStrSearchName, true);
                // Returning true consumes the search action; any other IME action returns false
                // and is left to the default handling.
                return true;
            default:
                return false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only an emptied box triggers a reload. Typing new text does nothing until the search
        // action is pressed.
        if (StringUtil.isEmpty(s.toString())) {
            // The reload gets null directly, so clearing mStrSearchName afterwards does not affect
            // this request, only later ones.
            getListData(null, true);
            mStrSearchName = null;
        }
    }
}
