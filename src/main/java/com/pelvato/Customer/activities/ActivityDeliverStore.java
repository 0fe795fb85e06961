/*
 * Lists the stores that can deliver a given gift to a given address, page by page, and returns the
 * tapped store to the caller. The address, seller id, current store id and gift id arrive as
 * Intent extras. A pull-to-refresh listener fetches page 1 on refresh, or the page in mPageIndex
 * on load-more, through the delivery-address service. mPageIndex advances only when a full page
 * comes back. Tapping a row sets RESULT_OK with the store's seller id, store id and name and
 * finishes; ActivityDeliverGift reads these under request code 127.
 */
package com.pelvato.Customer.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.x.mymall.account.contract.dto.DeliverAddressDTO;
import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.account.contract.service.AppDeliverAddressService;
import com.x.mymall.andrclient.ServiceFactory;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.CommonAdapter.CommonSingleItemAdapter;
import com.pelvato.CustomUtil.util.CommonAdapter.CommonViewHolder;
import com.pelvato.CustomUtil.util.CommonAdapter.OnViewImp;
import com.pelvato.CustomUtil.util.NetWorkUtil;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshBase;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * description： 配送门店
 */

public class ActivityDeliverStore extends BaseActivity implements OnViewImp {
    private RelativeLayout mContainer_No_Address;
    private TextView mTvNoAddress;
    private Button mBtnAdd;
    private PullToRefreshListView mListStore;

    private Context mContext;
    private CommonSingleItemAdapter mAdapter;

    /**
     * mPageIndex is the page the next load-more requests. mPageSize is both the request size and
     * the threshold for deciding that more pages may exist.
     */
    private int mPageIndex = 1, mPageSize = 15;
    /**
     * Read from the Intent, and -1 when an extra is missing; mStoreId decides which row is drawn
     * checked.
     */
    private long mStoreId, mSellerId, mGiftId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mTitle.setText("选择配送门店");
        mTitle.setVisibility(View.VISIBLE);
        mBack.setVisibility(View.VISIBLE);

        mBtnAdd = (Button) findViewById(R.id.btn_add_address);
        // The add button from the shared address layout is hidden on this screen.
        mBtnAdd.setVisibility(View.GONE);
        mContainer_No_Address = (RelativeLayout) findViewById(R.id.container_no_address);
        mTvNoAddress = (TextView) findViewById(R.id.tv_no_address);
        mListStore = (PullToRefreshListView) findViewById(R.id.list_address);

        // Declared final so the refresh listener below can capture it.
        final DeliverAddressDTO deliverAddressDTO = (DeliverAddressDTO) getIntent().getSerializableExtra(DeliverAddressDTO.class.getName());
        mSellerId = getIntent().getLongExtra("seller_id", -1);
        mStoreId = getIntent().getLongExtra("store_id", -1);
        mGiftId = getIntent().getLongExtra("gift_id", -1);

        mAdapter = new CommonSingleItemAdapter<StoreDTO>(this, null, R.layout.item_deliver_store_list, this);
        mListStore.setAdapter(mAdapter);
        mListStore.setLoadMoreView(this, -1, null, null);
        mListStore.setOnRefreshAndPullListener(new PullToRefreshBase.OnRefreshAndPullListener<ListView>() {
            @Override
            public void onRefreshAndPull(PullToRefreshBase<ListView> ptrView, boolean isRefresh) {
                if (NetWorkUtil.isNetworkConnected(getApplicationContext())) {
                    // Without an address or a seller id, no request is made.
                    if (deliverAddressDTO != null && mSellerId != -1) {
                        getStoreList(deliverAddressDTO, mSellerId, isRefresh);
                    }
                } else {
                    // When offline, the list is swapped for the empty-state text and any running
                    // refresh is ended.
                    mContainer_No_Address.setVisibility(View.VISIBLE);
                    mListStore.setVisibility(View.GONE);
                    mTvNoAddress.setText("网络连接不可用");
                    if (mListStore.isRefreshing()) {
                        mListStore.onRefreshComplete();
                    }
                }
            }
        });
        // Triggers the first load through the listener above, as a refresh.
        mListStore.setRefreshing();
        mListStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StoreDTO dto = (StoreDTO) parent.getAdapter().getItem(position);
                Intent intent = new Intent(mContext, ActivityDeliverGift.class);
                intent.putExtra("seller_id", dto.getSellerId());
                intent.putExtra("store_id", dto.getId());
                intent.putExtra("store_name", dto.getName());
                // setResult hands these extras to the caller's onActivityResult; the class named
                // in the Intent is not started.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void handleData(Message msg) {

    }

    @Override
    public int setLayout() {
        // Reuses the address-manager layout; its empty-state container and text view show this
        // screen's messages.
        return R.layout.activity_address_manager;
    }

    private void getStoreList(DeliverAddressDTO deliverAddressDTO, final long sellerId, final boolean isRefresh) {
        final DeliverAddressDTO deliverAddressDTO1 = deliverAddressDTO;
        startServiceRequest(new ServiceRequest<List<StoreDTO>>() {
            @Override
            public List<StoreDTO> process() {
                // A refresh always asks for page 1; a load-more asks for mPageIndex.
                int page = 1;
                if (!isRefresh) {
                    page = mPageIndex;
                }
                return ServiceFactory.getInstance().getService(AppDeliverAddressService.class)
                        .getAbleDeliverStoreList(deliverAddressDTO1, sellerId, mGiftId, page, mPageSize);
            }

            @Override
            public void callback(List<StoreDTO> data) {
                if (mListStore.isRefreshing()) {
                    mListStore.onRefreshComplete();
                }
                if (data != null && data.size() > 0) {
                    mListStore.setVisibility(View.VISIBLE);
                    mContainer_No_Address.setVisibility(View.GONE);
                    // A full page means more may exist. With page size 15, a refresh returning 15
                    // rows resets mPageIndex to 1 and advances it to 2, and load-more stays
                    // enabled. A later load-more returning 9 rows marks the end without advancing
                    // the page.
                    if (data.size() >= mPageSize) {
                        if (isRefresh) {
                            mPageIndex = 1;
                        }
                        mPageIndex++;
                        mListStore.setIsEnd(false);
                    } else {
                        mListStore.setIsEnd(true);
                    }
                    // A refresh replaces the rows; a load-more appends them and clears the list's
                    // running flag.
                    if (isRefresh) {
                        mAdapter.setData((ArrayList) data);
                    } else {
                        mListStore.setRunning(false);
                        mAdapter.addData((ArrayList) data);
                    }
                } else {
                    // An empty refresh shows the empty-state message, while an empty load-more
                    // only marks the end.
                    if (isRefresh) {
                        mListStore.setVisibility(View.GONE);
                        mContainer_No_Address.setVisibility(View.VISIBLE);
                        mTvNoAddress.setText("暂无更多门店");
                    } else {
                        mListStore.setIsEnd(true);
                    }
                }
            }

            @Override
            public void errorWithCode(Exception e, int statusCode) {
                // Ends any running refresh and toasts the message; the rows already loaded stay in
                // place.
                super.errorWithCode(e, statusCode);
                if (mListStore.isRefreshing()) {
                    mListStore.onRefreshComplete();
                }
                PrintUtils.toastShort(mContext, e.getMessage());
            }
        });
    }

    @Override
    public void onViewImp(CommonViewHolder viewHolder, Object data, int position) {
        if (data != null) {
            StoreDTO dto = (StoreDTO) data;
            viewHolder.setText(R.id.tv_store_name, dto.getName());
            viewHolder.setText(R.id.tv_store_distance, dto.getDistanceDescription());
            viewHolder.setText(R.id.tv_address, dto.getAddressDescription());
            // 判断是否被选中
            CheckBox mCheck = (CheckBox) viewHolder.getItemInnerView(R.id.cb_checked);
            // The checkbox reflects the store id passed in, so the previously chosen store appears
            // checked; with -1, every row is unchecked.
            if (mStoreId != -1 && mStoreId == dto.getId()) {
                mCheck.setChecked(true);
            } else {
                mCheck.setChecked(false);
            }
        }
    }
}
