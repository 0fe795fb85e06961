/*
 * Shows a seller's prepaid card bill records for a date range in a pull-to-refresh list, loaded
 * one page at a time. The seller id and dates come from the fragment arguments, and setDate can
 * change the range later. Every load goes through getListData, which asks AssetService for one
 * page and then either replaces the adapter data on a refresh or appends it on load-more.
 * mPageIndex is shared between requests and callbacks to track the next page to fetch. An empty
 * first page swaps the list for a default page whose text reloads on tap, and rows with a balance
 * and order type 1 or 2 open a detail screen.
 */
package com.pelvato.Customer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.store.contract.dto.PrepaidCardBillsDTO;
import com.x.mymall.store.contract.service.AssetService;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.CommonAdapter.CommonSingleItemAdapter;
import com.pelvato.CustomUtil.util.CommonAdapter.CommonViewHolder;
import com.pelvato.CustomUtil.util.CommonAdapter.OnViewImp;
import com.pelvato.CustomUtil.util.NetWorkUtil;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshBase;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.R;

import java.util.ArrayList;
import java.util.Date;

public class FragementVipRecordList extends BaseFragement  implements OnViewImp{
    private PullToRefreshListView mList;
    private CommonSingleItemAdapter mAdapter;
    private long mSellerId;//门店id
    /**
     * Next page to request on load-more, since a refresh always asks for page 1; it starts at 1
     * and moves forward only after a full page arrives.
     */
    private int mPageIndex = 1;
    /**
     * Page size sent to the server; a reply with at least this many rows means more pages may
     * follow.
     */
    private int mPageSize = 20;
    private RelativeLayout mDefaultPage;
    private ImageView mDefaultImage;
    private TextView mTvDefault;
    private TextView mTvDefaultTwo;
    /**
     * Date range sent with every request; it stays null until it is set from the arguments or by
     * setDate.
     */
    private Date mStartDate = null;
    private Date mEndDate = null;

    /**
     * Looks the default-page views up in the fragment's view on each call, so it needs getView()
     * to be non-null, that is, after onCreateView. It also registers this fragment as the click
     * listener of the default text, which onClick treats as a reload.
     */
    private void setDefaultPageInfo(int visibility) {
        mDefaultPage = (RelativeLayout) getView().findViewById(R.id.common_default_page);
        mDefaultImage = (ImageView) getView().findViewById(R.id.iv_default);
        mTvDefault = (TextView) getView().findViewById(R.id.tv_default);
        mTvDefaultTwo = (TextView) getView().findViewById(R.id.tv_default_two);
        mDefaultPage.setVisibility(visibility);
        mDefaultImage.setImageResource(R.drawable.default_page_many);
        mTvDefault.setText("暂无记录，点击刷新");
        mTvDefault.setOnClickListener(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_card_bill_list,null);
        // The value is -1 when no seller id was passed, and every load path checks for -1 and
        // refuses to request.
        mSellerId = getArguments().getLong("sellerId",-1);
        mStartDate = ((Date) getArguments().getSerializable("start_date"));
        mEndDate = ((Date) getArguments().getSerializable("end_date"));
        initViews(view);
        return view;
    }
    //更新日期并刷新列表
    public void setDate(Date start_date,Date end_date){
        mStartDate = start_date;
        mEndDate = end_date;
        // Before initViews has run there is no list, so the new dates are only stored for the next
        // load.
        if (mList!=null){
            mList.setRefreshing();
        }
    }

    private void initViews(View view) {
        mList = (PullToRefreshListView) view.findViewById(R.id.card_bill_list);
        mList.setLoadMoreView(getActivity(), -1, null, null);//初始化加载更多
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PrepaidCardBillsDTO info = (PrepaidCardBillsDTO)parent.getAdapter().getItem(position);
                // Only rows with a balance navigate. Order type 2 also needs a trade number, which
                // it passes as order_number to the mall bill detail, while type 1 opens the trade
                // detail with seller_id -1. Other rows do nothing on tap.
                if (info.getBalance()!=null){
                    if(info.getOrderType()==2){
                        if(!StringUtil.isEmpty(info.getTradeNo())){
                            Intent intent=new Intent(getActivity(), ActivityMallBillDetail.class);
                            intent.putExtra("order_number", info.getTradeNo());
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        }
                    }else if (info.getOrderType()==1){
                        Intent intent=new Intent(getActivity(), ActivityNewTradeDetail.class);
                        intent.putExtra("trade_no", info.getTradeNo());
                        intent.putExtra("seller_id",-1);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

                    }
                }
            }
        });
        mList.setOnRefreshAndPullListener(new PullToRefreshBase.OnRefreshAndPullListener<ListView>() {
            @Override
            public void onRefreshAndPull(PullToRefreshBase<ListView> tPullToRefreshBase,boolean isRefresh) {
                // Stamps the current time as the last-updated label before loading.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                tPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // isRefresh is passed straight through, so this one listener serves both a full
                // reload and fetching the next page. Without a seller id there is nothing to load,
                // so the host activity is closed.
                if (mSellerId != -1) {
                    getListData(mSellerId,isRefresh);
                }else {
                    PrintUtils.toastShort(getActivity(), "程序异常");
                    getActivity().finish();
                }
            }
        });
        // The adapter starts with no data, and its rows are filled by this fragment's onViewImp.
        mAdapter = new CommonSingleItemAdapter<PrepaidCardBillsDTO>(getActivity(), null, R.layout.item_card_bill_list, this);
        mList.setAdapter(mAdapter);
        // Enters the refreshing state so the first page is fetched through the refresh listener
        // above.
        mList.setRefreshing();
    }

    /**
     * 获取会员卡账单列表
     */

    private void getListData(final long sellerId, final boolean isRefresh){
        startServiceRequest(new ServiceRequest<ArrayList<PrepaidCardBillsDTO>>() {
            @Override
            public ArrayList<PrepaidCardBillsDTO> process() {
                AssetService service = ServiceFactory.getInstance().getService(
                        AssetService.class);
                // A refresh ignores mPageIndex and asks for page 1, while load-more uses the
                // stored index.
                int pageIndex = !isRefresh ? mPageIndex : 1;
                return new ArrayList<PrepaidCardBillsDTO> (service.getPrepaidCardBillListBySellerId(sellerId ,mStartDate, mEndDate, pageIndex, mPageSize));
            }
            @Override
            public void callback( ArrayList<PrepaidCardBillsDTO> resp) {
                // Ends the pull animation before looking at the result, so it stops whether or not
                // rows arrived.
                if(mList.isRefreshing())mList.onRefreshComplete();
                if (resp != null && resp.size() > 0) {
                    mList.setVisibility(View.VISIBLE);
                    setDefaultPageInfo(View.GONE);
                    // Example with page size 20: a refresh returning 20 rows resets the index to 1
                    // and then increments it to 2, so the next load-more requests page 2. A
                    // load-more returning 20 rows then moves it to 3. Fewer than 20 rows marks the
                    // end and leaves the index unchanged.
                    if(resp.size() >= mPageSize) {
                        if (isRefresh) {
                            mPageIndex = 1;
                        }
                        mPageIndex++;
                        mList.setIsEnd(false);
                    } else  {
                        mList.setIsEnd(true);
                    }
                    // A refresh replaces all rows, while load-more clears the running flag and
                    // appends.
                    if (isRefresh) {
                        mAdapter.setData(resp);
                    } else {
                        mList.setRunning(false);
                        mAdapter.addData(resp);
                    }
                } else {
                    // No rows on a refresh means the range is empty, so the default page replaces
                    // the list. On load-more it only marks the end and keeps the rows already
                    // shown.
                    if (isRefresh) {
                        mList.setVisibility(View.GONE);
                        setDefaultPageInfo(View.VISIBLE);
                    } else {
                        mList.setIsEnd(true);
                    }
                }
            }

            @Override
            public void error(Exception e) {
                super.error(e);
                // Stops the refresh animation so the list can be pulled again after a failed
                // request.
                if(mList.isRefreshing())mList.onRefreshComplete();
                if (e != null) {
                    Toast.makeText(getActivity(), e.toString(),
                            Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(getActivity(), "服务端或网络异常",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both reload paths below request page 1 and so replace the rows already shown.
        int id = v.getId();
        if (id == R.id.btn_fresh) {//顶部刷新
            if (mSellerId != -1) {
                getListData(mSellerId,true);
            }else {
                PrintUtils.toastShort(getActivity(), "程序异常");
            }

        } else if (id == R.id.tv_default) {//中间default 刷新
            // The default-page reload checks connectivity first and requests only when a network
            // is present.
            if (NetWorkUtil.isNetworkConnected(getActivity())) {
                //从网络获取
                if (mSellerId != -1) {
                    getListData(mSellerId,true);
                }else {
                    PrintUtils.toastShort(getActivity(), "程序异常");
                }
                PrintUtils.toastShort(getActivity(), "玩命加载中...");
            } else {
                PrintUtils.toastShort(getActivity(), "暂时无法连接到网络");
            }
        }
    }
    @Override
    public void onViewImp(CommonViewHolder viewHolder, Object obj, int position) {
        if (obj != null) {
            PrepaidCardBillsDTO info = (PrepaidCardBillsDTO)obj;
            // Falls back to a fixed label when the type name is empty.
            if (!StringUtil.isEmpty(info.getTypeName())) {
                viewHolder.setText(R.id.tv_record_name, info.getTypeName());
            }else {
                viewHolder.setText(R.id.tv_record_name, "会员");
            }

            if (info.getBalance()!=null){
                viewHolder.setVisible(R.id.tv_total_balance,false);
                viewHolder.setText(R.id.tv_total_balance, "余额¥" + StringUtil.formatDouble(info.getBalance()));
            }else {
                viewHolder.setVisible(R.id.tv_total_balance,true);
            }

            if (info.getChangeBalance()!=null){
                // Positive changes get an explicit plus sign; zero and negative values are shown
                // as formatDouble returns them, and a missing change shows 0.00.
                if (info.getChangeBalance()>0){
                    viewHolder.setText(R.id.tv_record_amount, "+" + StringUtil.formatDouble(info.getChangeBalance()));
                }else {
                    viewHolder.setText(R.id.tv_record_amount, StringUtil.formatDouble(info.getChangeBalance()));
                }
            }else {
                viewHolder.setText(R.id.tv_record_amount, "0.00" );
            }
            if (info.getCreatedTime()!=null){
                viewHolder.setText(R.id.tv_record_time,  StringUtil.getStyleDetailTime(info.getCreatedTime()));
            }else {
                viewHolder.setText(R.id.tv_record_time,  "" );
            }
            int type = info.getOrderType();

            // The arrow follows the same order type and balance conditions that the item click
            // handler checks before navigating.
            if ((type==1||type==2)&&info.getBalance()!=null){
                viewHolder.getItemInnerView(R.id.iv_arrow).setVisibility(View.VISIBLE);
            }else {
                viewHolder.getItemInnerView(R.id.iv_arrow).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onMyResume() {

    }

    @Override
    public void handleData(Message msg) {
    }
}
