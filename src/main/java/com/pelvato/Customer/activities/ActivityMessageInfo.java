package com.pelvato.Customer.activities;

import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.x.mymall.account.contract.dto.CustomerMessageDTO;
import com.x.mymall.account.contract.service.AppCustomerMessageService;
import com.x.mymall.andrclient.ServiceFactory;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshBase;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.MessageInfoAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivityMessageInfo extends BaseActivity {
    public static final String SELLER_ID = "seller_id";

    private PullToRefreshListView mMessageList;
    private long mSellerId;

    private MessageInfoAdapter mAdapter;
    private TextView mNoneMsg;

    private int mPageSize = 15;
    private int mPageIndex = 1;
    @Override
    public void handleData(Message msg) {

    }

    @Override
    public int setLayout() {
        isNeedLoadView = true;
        return R.layout.activity_message_center;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitle.setText("消息中心");
        mBack.setVisibility(View.VISIBLE);
        mSellerId = getIntent().getLongExtra(SELLER_ID, -1);
        initViews();
        mMessageList.setRefreshing();
    }

    private void getMsgData(final boolean isRefresh){
        startServiceRequest(new ServiceRequest<List<CustomerMessageDTO>>() {
            @Override
            public List<CustomerMessageDTO> process() {
                int index;
                // A refresh always asks for page 1. A load-more asks for the page stored by the
                // last full response.
                if (isRefresh) {
                    index = 1;
                } else {
                    index = mPageIndex;
                }
                AppCustomerMessageService e = ServiceFactory.getInstance().getService(AppCustomerMessageService.class);
                // The seller id is narrowed to int before the call. If the extra was absent, -1 is
                // sent. The result is copied into a new list.
                return new ArrayList<>(e.getCustomerMessageByExample(Integer.valueOf((int) mSellerId), index, mPageSize));
            }

            @Override
            public void callback(List<CustomerMessageDTO> msgDtos) {
                // Only the refresh path removes the loading view requested in setLayout.
                if (isRefresh){
                    removeLoadView();
                }
                if (mMessageList.isRefreshing()) {
                    mMessageList.onRefreshComplete();
                }

                if (msgDtos != null && msgDtos.size() > 0) {
                    mNoneMsg.setVisibility(View.GONE);
                    mMessageList.setVisibility(View.VISIBLE);

                    // A full page means more may follow. On refresh the index restarts at 1 and
                    // then advances, so with a page size of 15 a full first page sets the next
                    // request to page 2. A full load-more from page 2 moves it to 3. A short page
                    // leaves the index alone and marks the list as ended.
                    if (msgDtos.size() >= mPageSize) {
                        if (isRefresh) {
                            mPageIndex = 1;
                        }
                        mPageIndex += 1;
                        mMessageList.setIsEnd(false);
                    } else {
                        mMessageList.setIsEnd(true);
                    }


                    if (isRefresh) {
                        // A refresh replaces the adapter contents, while load-more appends. Each
                        // gets its own copy of the page.
                        mAdapter.setDatas(new ArrayList<CustomerMessageDTO>(msgDtos));
                    } else {
                        mMessageList.setRunning(false);
                        mAdapter.addData(new ArrayList<CustomerMessageDTO>(msgDtos));
                    }
                } else {
                    if (isRefresh){
                        mNoneMsg.setVisibility(View.VISIBLE);
                        mMessageList.setVisibility(View.GONE);
                    }else{
                        mMessageList.setIsEnd(true);
                    }
                }
            }

            @Override
            public void errorWithCode(Exception x, int errorCode) {
                super.errorWithCode(x, errorCode);
                if (mMessageList.isRefreshing()) {
                    mMessageList.onRefreshComplete();
                }
                if (!isRefresh) {
                    mMessageList.setRunning(false);
                }
                // A failed load shows the failure view and also toasts the exception message.
                getDataFailView();
                PrintUtils.toastShort(ActivityMessageInfo.this, x.getMessage());
            }
        });
    }

    private void initViews() {
        mNoneMsg = (TextView) findViewById(R.id.none_message);
        mMessageList = (PullToRefreshListView) findViewById(R.id.list_message);

        mAdapter = new MessageInfoAdapter(this);
        mMessageList.setAdapter(mAdapter);
        mMessageList.setLoadMoreView(this, -1, null, null);
        mMessageList.setOnRefreshAndPullListener(new PullToRefreshBase.OnRefreshAndPullListener<ListView>() {
            @Override
            public void onRefreshAndPull(PullToRefreshBase<ListView> refreshView, boolean isRefresh) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE |
                                DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                getMsgData(isRefresh);
            }
        });
        // Both a row click and the adapter's read button go through setIsRead, so they share the
        // same unread check.
        mMessageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final CustomerMessageDTO item = (CustomerMessageDTO) parent.getAdapter().getItem(position);
                ImageView isReadView = (ImageView) view.findViewById(R.id.iv_read);
                setIsRead(item.getStatus(), item.getId().intValue(), isReadView,item);
            }
        });
        mAdapter.setOnIsReadClick(new MessageInfoAdapter.OnIsReadClick() {
            @Override
            public void onIsReadClick(final Integer status, final Long messageId, final ImageView isRead, final CustomerMessageDTO dto) {
                // The message id is narrowed to int for the service call.
                setIsRead(status, messageId.intValue(), isRead, dto);
            }
        });
    }

    private void setIsRead(final Integer status, final Integer messageId, final ImageView isRead, final CustomerMessageDTO dto) {
        // Only unread (0) messages cause a request, so repeated clicks on a read message send
        // nothing.
        if (status == 0) {
            startServiceRequest(new ServiceRequest<Void>() {
                @Override
                public Void process() {
                    AppCustomerMessageService e = ServiceFactory.getInstance().getService(AppCustomerMessageService.class);
                    e.setCustomerMessageStatus(messageId);
                    return null;
                }

                @Override
                public void callback(Void input) {
                    // The local DTO and the indicator change only after the server call succeeds.
                    // On failure the message stays unread and can be retried.
                    dto.setStatus(1);
                    isRead.setVisibility(View.GONE);
                }

                @Override
                public void errorWithCode(Exception x, int errorCode) {
                    super.errorWithCode(x, errorCode);
                    PrintUtils.toastShort(ActivityMessageInfo.this, x.getMessage());
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onFreshCalled() {
        super.onFreshCalled();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
