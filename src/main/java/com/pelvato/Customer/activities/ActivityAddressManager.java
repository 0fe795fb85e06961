/*
 * Lists the user's delivery addresses page by page and lets the user add, edit or delete them, or
 * choose the default one. getListData is called only from the pull-to-refresh listener, which
 * first checks the network. onCreate, onResume and the success paths of setDefaultAddress and
 * deleteAddressById call mLvAddress.setRefreshing rather than getListData. Rows are drawn by
 * onViewImp, whose checkbox and delete button start the default and delete server calls. Those two
 * calls share mProgress, and each success is followed by a reload so the list matches the server.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.x.mymall.account.contract.dto.DeliverAddressDTO;
import com.x.mymall.account.contract.service.AppDeliverAddressService;
import com.x.mymall.andrclient.ServiceFactory;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.CommonAdapter.CommonSingleItemAdapter;
import com.pelvato.CustomUtil.util.CommonAdapter.CommonViewHolder;
import com.pelvato.CustomUtil.util.CommonAdapter.OnViewImp;
import com.pelvato.CustomUtil.util.NetWorkUtil;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshBase;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityAddressManager extends BaseActivity implements OnViewImp {

    /**
     * Empty-state panel, shown instead of the list when there is no network or the first page
     * comes back empty.
     */
    private RelativeLayout mContainer_No_Address;

    private Context mContext;

    private PullToRefreshListView mLvAddress;
    /**
     * Text inside the empty-state panel; only the offline branch sets it.
     */
    private TextView mTvNoAddress;

    private CommonSingleItemAdapter mAdapter;

    private Button mBtnAdd;

    private DialogUtil mDialogUtil;

    /**
     * Built once in onCreate with an empty message and shared by the default and delete requests,
     * so whichever of them finishes first dismisses it.
     */
    private Dialog mProgress;

    /**
     * Next page for a load-more; the callback in getListData moves it after each full page.
     */
    private int mPageIndex = 1;
    private int mPageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mDialogUtil = new DialogUtil(this);
        mProgress = mDialogUtil.progressDialog("");

        // 标题栏
        this.mTitle.setText("管理收货地址");
        this.mBack.setVisibility(View.VISIBLE);
        mContainer_No_Address = (RelativeLayout) this.findViewById(R.id.container_no_address);
        mLvAddress = (PullToRefreshListView) this
                .findViewById(R.id.list_address);
        mLvAddress.setLoadMoreView(this,
                -1, null, null);
        mTvNoAddress = (TextView) this.findViewById(R.id.tv_no_address);
        this.mBtnAdd = (Button) this.findViewById(R.id.btn_add_address);
        this.mBtnAdd.setVisibility(View.VISIBLE);
        // Starts empty; onViewImp on this activity binds each row.
        mAdapter = new CommonSingleItemAdapter<DeliverAddressDTO>(this, null,
                R.layout.item_address_list, this);
        mLvAddress.setAdapter(mAdapter);
        mBtnAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityAddressManager.this,
                        ActivityEditAddress.class);
                intent.putExtra("address_tag", "add");
                intent.putExtra("from", "address_list");
                ActivityAddressManager.this.startActivity(intent);
                ActivityAddressManager.this.overridePendingTransition(
                        R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        mLvAddress
                .setOnRefreshAndPullListener(new PullToRefreshBase.OnRefreshAndPullListener<ListView>() {

                    @Override
                    public void onRefreshAndPull(
                            final PullToRefreshBase<ListView> refreshView,
                            final boolean isRefresh) {
                        String label = DateUtils.formatDateTime(mContext,
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);
                        // The network is checked before each load, so an offline pull never
                        // reaches the service.
                        if (NetWorkUtil
                                .isNetworkConnected(getApplicationContext())) {
                            getListData(isRefresh);
                        } else {
                            // Offline swaps the list for the empty panel with a network message,
                            // and ends the spinner so the pull does not stay open.
                            mContainer_No_Address.setVisibility(View.VISIBLE);
                            mLvAddress.setVisibility(View.GONE);
                            mTvNoAddress.setText("网络连接不可用");
                            if (mLvAddress.isRefreshing()) {
                                mLvAddress.onRefreshComplete();
                            }
                        }
                    }
                });
        mLvAddress.setRefreshing();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same refresh entry as a pull-down rather than calling getListData directly.
        mLvAddress.setRefreshing();
    }

    private void getListData(final boolean isRefresh) {
        startServiceRequest(new ServiceRequest<List<DeliverAddressDTO>>() {
            @Override
            public List<DeliverAddressDTO> process() {
                // A refresh fetches page 1; a load-more fetches mPageIndex, which the callback
                // below advanced after the last full page.
                int index = isRefresh ? 1 : mPageIndex;
                List<DeliverAddressDTO> list = ServiceFactory.getInstance()
                        .getService(AppDeliverAddressService.class)
                        .getDeliverAddressList(index, mPageSize);
                return list;
            }

            @Override
            public void callback(List<DeliverAddressDTO> response) {
                if (mLvAddress.isRefreshing()) {
                    mLvAddress.onRefreshComplete();
                }
                // Any rows at all hide the empty panel, whatever its text.
                if (response != null && response.size() > 0) {
                    mLvAddress.setVisibility(View.VISIBLE);
                    mContainer_No_Address.setVisibility(View.GONE);
                    // Worked example, page size 20: a refresh gets 20 and the index goes 1 then 2;
                    // a load-more gets 20 and it becomes 3; a load-more gets 7, the end flag is
                    // set and the index stays 3.
                    if (response.size() >= mPageSize) {
                        if (isRefresh) {
                            mPageIndex = 1;
                        }
                        mPageIndex++;
                        mLvAddress.setIsEnd(false);
                    } else {
                        mLvAddress.setIsEnd(true);
                    }
                    if (isRefresh) {
                        // setData replaces the rows after a refresh and addData appends a
                        // load-more page; both casts need the service to hand back an ArrayList.
                        mAdapter.setData((ArrayList<DeliverAddressDTO>) response);
                    } else {
                        mLvAddress.setRunning(false);
                        mAdapter.addData((ArrayList<DeliverAddressDTO>) response);
                    }
                } else {
                    // An empty refresh means no addresses at all, so the empty panel replaces the
                    // list; an empty load-more only ends paging.
                    if (isRefresh) {
                        mLvAddress.setVisibility(View.GONE);
                        mContainer_No_Address.setVisibility(View.VISIBLE);
                    } else {
                        mLvAddress.setIsEnd(true);
                    }
                }
            }

            @Override
            public void errorWithCode(Exception e, int errcode) {
                super.errorWithCode(e, errcode);
                // Errors end the spinner and show the message; rows, page index and end flag are
                // left unchanged.
                if (mLvAddress.isRefreshing()) {
                    mLvAddress.onRefreshComplete();
                }
                PrintUtils.toastShort(mContext, e.getMessage());
            }
        });
    }

    @Override
    public void handleData(Message msg) {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_address_manager;
    }

    @Override
    public void onViewImp(CommonViewHolder holder, Object object, int position) {
        // Null items return before anything is set, so the row keeps what it last showed.
        if (object == null) {
            return;
        }
        final DeliverAddressDTO addressDTO = (DeliverAddressDTO) object;
        holder.setText(R.id.tv_name, addressDTO.getName());
        holder.setText(R.id.tv_phone_number, addressDTO.getPhoneNumber());
        holder.setText(R.id.tv_address, addressDTO.getAddressDetail()
                + addressDTO.getAddressArea());
        final CheckBox checkbox = (CheckBox) holder.getItemInnerView(R.id.cb_default);
        // 默认地址的勾选框不可再点击
        checkbox.setOnCheckedChangeListener(null);
        // The old listener was removed just above so that these setChecked calls on a reused row
        // cannot fire a listener that holds another address's id and send a default request.
        if (!addressDTO.getDefaultAddress()) {
            checkbox.setChecked(false);
            checkbox.setEnabled(true);
            holder.getItemInnerView(R.id.tv_address_default).setVisibility(
                    View.GONE);
        } else {
            holder.getItemInnerView(R.id.tv_address_default).setVisibility(
                    View.VISIBLE);
            checkbox.setChecked(true);
            // Disabling the default's box stops the user from unchecking it; no unset-default call
            // exists in this screen.
            checkbox.setEnabled(false);
        }

        // Attached only after the bound state is set, so it fires only on user taps or on the
        // reset in setDefaultAddress's error path.
        checkbox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        // The box is disabled at once so further taps cannot send another request
                        // for this row while the first is running.
                        if (isChecked) {
                            checkbox.setEnabled(false);
                            setDefaultAddress(checkbox, addressDTO.getId());
                        } else {
                            // Reached when setDefaultAddress's error path unchecks the box,
                            // because this listener stays attached.
                            checkbox.setEnabled(true);
                        }
                    }
                });

        // Edit passes the whole DTO under its class name with the "edit" tag, whereas the add
        // button passes only "add" and a "from" value.
        holder.getItemInnerView(R.id.btn_edit).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(
                                ActivityAddressManager.this,
                                ActivityEditAddress.class);
                        intent.putExtra(
                                DeliverAddressDTO.class.getName(),
                                addressDTO);
                        intent.putExtra("address_tag", "edit");
                        ActivityAddressManager.this.startActivity(intent);
                        ActivityAddressManager.this
                                .overridePendingTransition(
                                        R.anim.push_right_in,
                                        R.anim.push_right_out);
                    }
                });

        holder.getItemInnerView(R.id.btn_delete).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The row stays in the list until the server call succeeds and the
                        // following refresh rebuilds the data.
                        deleteAddressById(addressDTO.getId());
                    }
                });

    }

    /**
     * Makes the address with this id the default on the server, then reloads the list through a
     * pull refresh. On error a toast with the exception message is shown, the box is unchecked
     * again, and the list is not reloaded.
     */
    private void setDefaultAddress(final CheckBox cb, final Long id) {
        // Shown only if not already up, so a request started while another runs reuses the same
        // dialog.
        if (mProgress != null && !mProgress.isShowing()) {
            mProgress.show();
        }
        startServiceRequest(new ServiceRequest<Void>() {
            @Override
            public Void process() {
                ServiceFactory
                        .getInstance()
                        .getService(AppDeliverAddressService.class)
                        .setDefaultDeliverAddress(id);
                return null;
            }

            @Override
            public void callback(Void response) {
                if (mProgress != null && mProgress.isShowing()) {
                    mProgress.dismiss();
                }
                // A reload is needed because the old default row still shows its checked, disabled
                // box and marker until it is rebound from server data.
                mLvAddress.setRefreshing();
            }

            @Override
            public void errorWithCode(Exception e, int errcode) {
                super.errorWithCode(e, errcode);
                if (mProgress != null && mProgress.isShowing()) {
                    mProgress.dismiss();
                }
                PrintUtils.toastShort(mContext, e.getMessage());
                // Unchecking fires the still-attached listener, which re-enables the box; the next
                // line sets the same state directly.
                cb.setChecked(false);
                cb.setEnabled(true);
            }
        });
    }

    /**
     * Removes the address with this id on the server and, on success, refreshes the list; on
     * failure it closes the dialog and shows the exception message in a toast.
     */
    private void deleteAddressById(final long deliverId) {
        if (mProgress != null && !mProgress.isShowing()) {
            mProgress.show();
        }

        startServiceRequest(new ServiceRequest<Void>() {
            @Override
            public Void process() {
                ServiceFactory.getInstance()
                        .getService(AppDeliverAddressService.class)
                        .delDeliverAddressById(deliverId);
                return null;
            }

            @Override
            public void callback(Void response) {
                if (mProgress != null && mProgress.isShowing()) {
                    mProgress.dismiss();
                }
                mLvAddress.setRefreshing();
            }

            @Override
            public void errorWithCode(Exception e, int errcode) {
                super.errorWithCode(e, errcode);
                if (mProgress != null && mProgress.isShowing()) {
                    mProgress.dismiss();
                }
                PrintUtils.toastShort(mContext, e.getMessage());
            }
        });
    }
}
