/*
 * Shows the customer's gift tokens in a pull-to-refresh list that is paged from
 * MoreCustomerGiftService. The list can be filtered by name, falls back to a default page when
 * empty, and uses a cached copy of the first page when the device is offline. initViews wires the
 * listeners; the refresh listener, the retry text, the search box and resume all go through
 * getListData, which loads page 1 on a refresh or the next page otherwise. The shared fields
 * mPageIndex, mStrSearchName, isCacheNull and mDialogProgress carry paging, filter, cache and
 * progress state between these calls. The use button on a row either cancels a pre-selection or
 * opens a popup that pre-selects the gift for the clerk or shows a QR code, and both service calls
 * reload page 1 on success.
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
 * The three listener roles are split as follows: a row tap opens the gift detail, the keyboard
 * search action runs a filtered query, and the text watcher drops the filter once the field is
 * emptied.
 */
public class GiftTokenListFragment extends BaseFragement implements AdapterView.OnItemClickListener, TextView.OnEditorActionListener, TextWatcher {

    private PullToRefreshListView mList;
    private BusinessTokenListAdapter mAdapter;
    private FileSave mSave;
    /**
     * Set by freshDataByTime from the cached first page, and read only when a request fails with
     * error code 55 to decide whether the default page must replace the list.
     */
    private boolean isCacheNull;
    private DialogUtil mDialogUtil;
    private Dialog mDialogProgress;
    private RelativeLayout mDefaultPage;
    private ImageView mDefaultImage;
    private TextView mTvDefault;
    private TextView mTvDefaultTwo;
    /**
     * Next page number that a load-more request asks for; a refresh ignores it and always requests
     * page 1.
     */
    private int mPageIndex = 1;
    /**
     * A response shorter than this marks the end of the list, so no further load-more is offered.
     */
    private int mPageSize = 20;
    /**
     * True from onCreate until onCreateView returns, so onMyResume does not start a second load
     * while the first view is still being built.
     */
    private boolean isInit;
    private RelativeLayout mContainerSearch;
    private EditText mEtSearch;
    /**
     * A null or empty value means no filter; every list request passes it, so refreshes and
     * load-more pages keep the current search.
     */
    private String mStrSearchName;
    private boolean isShowSearchContainer;

    /**
     * Uses getView(), so it may only run after the view exists; the message names the search term
     * when one is active, and the text doubles as a retry button handled in onClick.
     */
    private void setDefaultPageInfo() {
        mDefaultPage = (RelativeLayout) getView().findViewById(R.id.common_default_page);
        mDefaultImage = (ImageView) getView().findViewById(R.id.iv_default);
        mTvDefault = (TextView) getView().findViewById(R.id.tv_default);
        mTvDefaultTwo = (TextView) getView().findViewById(R.id.tv_default_two);
        mDefaultPage.setVisibility(View.VISIBLE);
        mDefaultImage.setImageResource(R.drawable.default_page_no_quan);
        if (!StringUtil.isEmpty(mStrSearchName)) {
            mTvDefault.setText("还没有 \"" + mStrSearchName + "\" 相关的礼品券");
        } else {
            mTvDefault.setText("暂无礼品券,点击刷新");
        }
        mTvDefault.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDialogUtil = new DialogUtil(getActivity());
        // One progress dialog is created here and reused by every request; each callback dismisses
        // it only if it is showing.
        mDialogProgress = mDialogUtil.progressAnimDialog("正在努力加载数据...");
        mSave = FileSave.getInstance();
        // The fragment must be created with arguments, because a null result from getArguments()
        // would throw here.
        isShowSearchContainer = getArguments().getBoolean("is_show_search", false);
        isInit = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.activity_get_all_gift_list, null);
        initViews(myView);
        isInit = false;
        return myView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void freshDataByReceive() {
        getListData(mStrSearchName, true);
    }

    private void initViews(View myView) {
        mContainerSearch = (RelativeLayout) myView.findViewById(R.id.container_search);
        mEtSearch = (EditText) myView.findViewById(R.id.et_search);
        if (isShowSearchContainer) {
            mContainerSearch.setVisibility(View.VISIBLE);
            mEtSearch.setOnEditorActionListener(this);
            mEtSearch.addTextChangedListener(this);
        } else {
            mContainerSearch.setVisibility(View.GONE);
        }
        mList = (PullToRefreshListView) myView.findViewById(R.id.gift_list);
        mList.setLoadMoreView(getActivity(), -1, null, null);
        mAdapter = new BusinessTokenListAdapter(getActivity());
        mAdapter.setOnUsedGiftListener(new BusinessTokenListAdapter.OnUsedGiftClickListener() {

            @Override
            public void onClick(final CustomerGiftTokenDTO gift, Button button) {
                // The same button toggles state: a gift that is already pre-selected is cancelled
                // directly, and any other gift opens the popup.
                if (gift.isPreSelected()) {
                    cancelPushToClerk(gift.getGiftDefId(), gift.getStartDate());
                } else {
                    showPushWindow(gift);
                }
            }
        });

        mList.setOnRefreshAndPullListener(new PullToRefreshBase.OnRefreshAndPullListener<ListView>() {

            @Override
            public void onRefreshAndPull(PullToRefreshBase<ListView> refreshView, boolean isFresh) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // isFresh separates a pull-down, which reloads page 1, from a pull-up, which
                // appends the next page.
                getListData(mStrSearchName, isFresh);

            }
        });

        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);

        // When online, the list starts a refresh; when offline, cached data is shown instead, and
        // a request is still made if that cache is over a minute old.
        if (NetWorkUtil.isNetworkConnected(getActivity())) {
            mList.setRefreshing();
        } else {
            freshDataByTime();
        }
    }

    private void showPushWindow(final CustomerGiftTokenDTO gift) {
        // A null or non-positive count falls back to 1, so a gift with count 3 passes 3 and one
        // with null passes 1.
        Long giftDefCount = gift.getGiftDefCount();
        int count = 1;
        if (giftDefCount != null && giftDefCount > 0) {
            count = Integer.parseInt(String.valueOf(giftDefCount));
        }
        mDialogUtil.showBottomPopupWindow(gift.getName(), gift.getSellerName(), count,
                gift.isPreSelected(), "出示二维码", new DialogUtil.DialogClickOrLongListener() {
                    @Override
                    public void onPushClick(Dialog dialog, TextView tvCount) {
                        dialog.dismiss();
                        // The count is read back from the popup's text view, so it must hold only
                        // digits or parseInt throws.
                        String count = tvCount.getText().toString().trim();
                        pushToClerk(gift.getGiftDefId(), Integer.parseInt(count), gift.getStartDate());
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onShowClick(Dialog dialog, TextView tvCount) {
                        dialog.dismiss();
                        String count = tvCount.getText().toString().trim();
                        Intent intent = new Intent(getActivity(), CodeActivity.class);
                        intent.putExtra("gift_id", gift.getGiftDefId());
                        intent.putExtra("gift_count", Integer.parseInt(count));
                        intent.putExtra("seller_id", gift.getSellerId());
                        intent.putExtra("date", gift.getStartDate());
                        intent.putExtra("title", "使用礼品券");
                        intent.putExtra("desc", "给收银员扫一扫使用礼品券");
                        intent.setAction("com.pelvato.Customer.goods_dynamic");
                        // The QR screen is started with request code 127, the same code used by
                        // the detail screen in onItemClick.
                        startActivityForResult(intent, 127);
                        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                });
    }

    private void getListData(String giftName, boolean isFresh) {
        getCustomerGiftTokenListApp(giftName, isFresh);
    }

    private void getCustomerGiftTokenListApp(final String giftName, final boolean isFresh) {
        startServiceRequest(new ServiceRequest<ArrayList<CustomerGiftTokenDTO>>() {
            @Override
            public ArrayList<CustomerGiftTokenDTO> process() {

                MoreCustomerGiftService server = ServiceFactory.getInstance().getService(MoreCustomerGiftService.class);
                // Values are read when the background task runs, so a refresh always asks for page
                // 1 while load-more uses the current mPageIndex.
                int pageIndex = isFresh ? 1 : mPageIndex;

                return new ArrayList<CustomerGiftTokenDTO>(server.getCustomerGiftTokenListAppv2(giftName, pageIndex, mPageSize));
            }

            @Override
            public void callback(ArrayList<CustomerGiftTokenDTO> result) {
                // Dismissed unconditionally if showing, since list loads may follow a push or
                // cancel that opened the dialog.
                if (mDialogProgress != null && mDialogProgress.isShowing()) {
                    mDialogProgress.dismiss();
                }

                if (mList.isRefreshing()) {
                    mList.onRefreshComplete();
                }

                if (result != null && result.size() > 0) {
                    // 隐藏缺省页
                    if (mDefaultPage != null) {
                        mDefaultPage.setVisibility(View.GONE);
                    }
                    mList.setVisibility(View.VISIBLE);

                    // With a page size of 20, a refresh returning 20 items resets the index to 1
                    // and then increments it to 2, so the next pull-up asks for page 2; a later
                    // page of 7 items sets the end flag and leaves the index unchanged.
                    if (result.size() >= mPageSize) {
                        if (isFresh) {
                            // 下拉刷新
                            mPageIndex = 1;
                        }
                        mPageIndex++;
                        mList.setIsEnd(false);
                    } else {
                        mList.setIsEnd(true);
                    }

                    if (isFresh) {
                        // 下拉刷新
                        mAdapter.setDatas(result);
                        // Only a refreshed first page is cached, under the DTO class name and with
                        // whatever filter was active; freshDataByTime reads it back later.
                        mSave.saveCacheFile(CustomerGiftTokenDTO.class
                                .getName(), result, new OperateDB(getActivity()));
                    } else {
                        // 上拉加载更多
                        mList.setRunning(false);
                        setAddListData(result);
                    }
                    
                } else {
                    // An empty refresh hides the list and shows the default page, but the adapter
                    // keeps its old items; an empty load-more only marks the end.
                    if (isFresh) {
                        // 下拉刷新
                        mList.setVisibility(View.GONE);
                        setDefaultPageInfo();
                    } else {
                        // 上拉加载更多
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

                // Error code 55 is silent unless the cache was empty, in which case the default
                // page is shown; any other code shows the exception message as a toast.
                if (errorCode == 55) {
                    if (isCacheNull) {
                        mList.setVisibility(View.GONE);
                        setDefaultPageInfo();
                        return;
                    }
                } else {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void freshDataByTime() {
        // The map's keys are save times and its values are cached lists; the loop keeps the last
        // entry's time and list and sets isCacheNull from that list.
        Map<Long, Serializable> map = mSave.getCacheDataAndTimeByName(CustomerGiftTokenDTO.class, new OperateDB(getActivity()));
        if (map != null) {
            Iterator<Map.Entry<Long, Serializable>> it = map.entrySet().iterator();
            long curTime = System.currentTimeMillis();
            long saveTime = 0;
            ArrayList<CustomerGiftTokenDTO> list = new ArrayList<CustomerGiftTokenDTO>();
            while (it.hasNext()) {
                Map.Entry<Long, Serializable> entry = it.next();
                saveTime = entry.getKey();
                list = (ArrayList<CustomerGiftTokenDTO>) entry.getValue();
                if (list != null && list.size() > 0) {
                    isCacheNull = false;
                } else {
                    isCacheNull = true;
                }
            }

            // 1 * 60 * 1000 is 60000 ms, so a cache saved 90 seconds ago is shown if the adapter
            // is empty and a page-1 request is also sent, while one saved 30 seconds ago is only
            // shown; an empty map leaves saveTime at 0 and always triggers the request.
            if (curTime - saveTime > 1 * 60 * 1000) {
                if (mAdapter.getDatas() == null || mAdapter.getDatas().size() == 0) {
                    setLocalData(list);
                }
                getCustomerGiftTokenListApp(mStrSearchName, true);
            } else {
                if (mAdapter.getDatas() == null || mAdapter.getDatas().size() == 0) {
                    setLocalData(list);
                }
            }
        } else {
            // With no cache at all, the empty flag is set first so that an error-55 response shows
            // the default page.
            isCacheNull = true;
            getCustomerGiftTokenListApp(mStrSearchName, true);
        }
    }

    /**
     * A null or empty list is ignored so an empty cache never clears rows already shown.
     */
    private void setLocalData(ArrayList<CustomerGiftTokenDTO> giftList) {
        if (giftList != null && giftList.size() > 0) {
            mAdapter.setDatas(giftList);
            mList.setAdapter(mAdapter);
        }
    }

    private void setListData(ArrayList<CustomerGiftTokenDTO> giftList) {
        mAdapter.setDatas(giftList);
        mList.setAdapter(mAdapter);
    }

    private void setAddListData(ArrayList<CustomerGiftTokenDTO> giftList) {
        mAdapter.addDatas(giftList);
    }

    @Override
    public void handleData(Message msg) {
    }

    @Override
    public void freshDataCall() {
        getListData(mStrSearchName, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Online, only the ids are passed so the detail screen can load fresh data; offline, the
        // cached DTO itself is passed under its class name.
        CustomerGiftTokenDTO gift = (CustomerGiftTokenDTO) parent.getAdapter().getItem(position);
        Intent giftcard = new Intent(getActivity(), ActivityGiftCardDetail.class);
        giftcard.putExtra("titleName", "礼品券详情");
        giftcard.putExtra("from_gift_list", true);
        if (NetWorkUtil.isNetworkConnected(getActivity())) {
            giftcard.putExtra("gift_id", gift.getId());
            giftcard.putExtra("gift_def_id", gift.getGiftDefId());
        } else {
            giftcard.putExtra(CustomerGiftTokenDTO.class.getName(), gift);
        }
        startActivityForResult(giftcard, 127);
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onMyResume() {
        // After the first view is built, every resume reloads page 1 with the current filter.
        if (!isInit) {
            getListData(mStrSearchName, true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.tv_default: {
            // The retry text only sends a request when a network is available, otherwise it just
            // tells the user there is no connection.
            if (NetWorkUtil.isNetworkConnected(getActivity())) {
                getListData(mStrSearchName, true);
                PrintUtils.toastShort(getActivity(), "玩命加载中...");
            } else {
                PrintUtils.toastShort(getActivity(), "暂时无法连接到网络");
            }
        }
            break;
        default:
            break;
        }
    }

    /**
     * Marks the chosen quantity of a gift definition as pre-selected for the clerk; on success
     * page 1 is reloaded so the row's button reflects the new state, and on failure the message is
     * shown as a toast.
     */
    private void pushToClerk(final Long giftDefId, final Integer giftDefCount, final Date date) {
        if (null != mDialogProgress && !mDialogProgress.isShowing()) {
            mDialogProgress.show();
        }
        startServiceRequest(new ServiceRequest<Void>() {

            @Override
            public Void process() {
                MoreCustomerGiftService service = ServiceFactory.getInstance().getService(MoreCustomerGiftService.class);
                service.setPreSelectedMoreGiftToken1(giftDefId, giftDefCount, date);
                return null;
            }

            @Override
            public void callback(Void result) {
                if (null != mDialogProgress && mDialogProgress.isShowing()) {
                    mDialogProgress.dismiss();
                }
                getListData(mStrSearchName, true);
            }

            @Override
            public void errorWithCode(Exception e, int errorCode) {
                super.errorWithCode(e, errorCode);
                if (null != mDialogProgress && mDialogProgress.isShowing()) {
                    mDialogProgress.dismiss();
                }
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Undoes the pre-selection for the gift definition and start date, then reloads page 1 the
     * same way pushToClerk does.
     */
    private void cancelPushToClerk(final Long giftDefId, final Date date) {
        if (null != mDialogProgress && !mDialogProgress.isShowing()) {
            mDialogProgress.show();
        }
        startServiceRequest(new ServiceRequest<Void>() {

            @Override
            public Void process() {
                MoreCustomerGiftService service = ServiceFactory.getInstance().getService(MoreCustomerGiftService.class);
                service.cancelPreSelectedMoreGiftToken1(giftDefId, date);
                return null;
            }

            @Override
            public void callback(Void result) {
                if (null != mDialogProgress && mDialogProgress.isShowing()) {
                    mDialogProgress.dismiss();
                }
                getListData(mStrSearchName, true);
            }

            @Override
            public void errorWithCode(Exception e, int errorCode) {
                super.errorWithCode(e, errorCode);
                if (null != mDialogProgress && mDialogProgress.isShowing()) {
                    mDialogProgress.dismiss();
                }
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard search action triggers a query; the term is stored before loading so
        // later refreshes and pages keep it, and returning true consumes the action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            mStrSearchName = mEtSearch.getText().toString();
            getListData(mStrSearchName, true);
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Emptying the box reloads the unfiltered list; the request receives null directly, so
        // clearing mStrSearchName afterwards does not affect it.
        if (StringUtil.isEmpty(s.toString())) {
            getListData(null, true);
            mStrSearchName = null;
        }
    }
}
