/*
 * Lets the user pick one delivery address from a paged server list and hands it back to the caller
 * as an activity result. getListData loads pages of mPageSize through AppDeliverAddressService:
 * page 1 on a refresh, or mPageIndex on a load-more. The adapter then draws each row through
 * onViewImp. The caller may pass a "deliver_id" extra; while rows are bound, the matching address
 * is kept in mAddressDTO so that both the title-bar back and the Back key can return it unchanged.
 * Tapping a row returns that row instead, via toIntent. The add button and each row's edit button
 * open ActivityEditAddress, and onResume reloads page 1 on every return.
 */
package com.pelvato.Customer.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.x.mymall.account.contract.dto.DeliverAddressDTO;
import com.x.mymall.account.contract.service.AppDeliverAddressService;
import com.x.mymall.andrclient.ServiceFactory;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.CommonAdapter.CommonSingleItemAdapter;
import com.pelvato.CustomUtil.util.CommonAdapter.CommonViewHolder;
import com.pelvato.CustomUtil.util.CommonAdapter.OnViewImp;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshBase;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityAddressCheckList extends BaseActivity implements
        OnViewImp {

    private Context mContext;

    private PullToRefreshListView mLvAddress;

    private CommonSingleItemAdapter mAdapter;

    private Button mBtnAdd;

    /**
     * Next page to ask for on a load-more; a refresh always fetches page 1 and, when that page is
     * full, sets this to 2.
     */
    private int mPageIndex = 1;
    private int mPageSize = 20;

    /**
     * Id of the address the caller already had selected, or -1 when the "deliver_id" extra is
     * absent.
     */
    private long mDeliverId;
    /**
     * Set only in onViewImp when a row with mDeliverId is bound, so it stays null until that
     * address has been loaded and drawn; while it is null, going back returns no result.
     */
    private DeliverAddressDTO mAddressDTO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // 标题栏
        this.mTitle.setText("选择收货地址");
        this.mBack.setVisibility(View.VISIBLE);
        this.mBtnAdd = (Button) this.findViewById(R.id.btn_add_address);
        this.mBtnAdd.setVisibility(View.VISIBLE);
        // Starts with no data; rows arrive later from getListData via setData or addData, and each
        // one is drawn by onViewImp on this activity.
        mAdapter = new CommonSingleItemAdapter<DeliverAddressDTO>(this, null,
                R.layout.item_address_check_list, this);
        mLvAddress = (PullToRefreshListView) this
                .findViewById(R.id.list_address);
        mLvAddress.setLoadMoreView(mContext,
                -1, null, null);
        mLvAddress.setAdapter(mAdapter);
        mDeliverId = this.getIntent().getLongExtra("deliver_id", -1);
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 返回上一个Activity
                if (mDeliverId != -1 && mAddressDTO != null) {
                    toIntent(mAddressDTO);
                } else {
                    ActivityAddressCheckList.this.finish();
                }
            }
        });
        mBtnAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,
                        ActivityEditAddress.class);
                intent.putExtra("address_tag", "add");
                intent.putExtra("from", "address_list");
                ActivityAddressCheckList.this.startActivity(intent);
                ActivityAddressCheckList.this.overridePendingTransition(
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
                        // getListData treats true as "replace everything with page 1" and false as
                        // "append page mPageIndex".
                        getListData(isRefresh);
                    }
                });

        mLvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The item is read through the list's own adapter rather than mAdapter, so the
                // position is resolved by whatever adapter the ListView actually holds, such as a
                // wrapper around header views.
                DeliverAddressDTO deliverAddressDTO = (DeliverAddressDTO) parent
                        .getAdapter().getItem(position);
                toIntent(deliverAddressDTO);
            }
        });
        mLvAddress.setRefreshing();
    }

    private void toIntent(final DeliverAddressDTO deliverAddressDTO) {
        Intent intent = new Intent(mContext, ActivityDeliverGift.class);
        intent.putExtra("name", deliverAddressDTO.getName());
        intent.putExtra("number", deliverAddressDTO.getPhoneNumber());
        // The address text is the detail followed directly by the area with no separator, in the
        // same order the rows show it.
        intent.putExtra("address", deliverAddressDTO.getAddressDetail()
                + deliverAddressDTO.getAddressArea());
        intent.putExtra("latitude", deliverAddressDTO.getLatitude());
        intent.putExtra("longitude", deliverAddressDTO.getLongtitude());
        intent.putExtra("deliver_id", deliverAddressDTO.getId());
        // The whole DTO also travels under its class name, beside the single fields above.
        intent.putExtra(DeliverAddressDTO.class.getName(), deliverAddressDTO);
        // 将所选地址作为结果返回，并结束本页面
        ActivityAddressCheckList.this.setResult(RESULT_OK, intent);
        ActivityAddressCheckList.this.finish();
        // Called after finish so the closing uses the push-left animations.
        ActivityAddressCheckList.this.overridePendingTransition(
                R.anim.push_left_in, R.anim.push_left_out);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回上一个Activity
            if (mDeliverId != -1 && mAddressDTO != null) {
                toIntent(mAddressDTO);
            } else {
                finish();
            }
            return true;
        }
        // Back is handled above, returning the preselected address or closing without a result.
        // Other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 each time the screen comes back to the front, so an address added or
        // edited in ActivityEditAddress shows up here.
        getListData(true);
    }

    private void getListData(final boolean isRefresh) {
        startServiceRequest(new ServiceRequest<List<DeliverAddressDTO>>() {
            @Override
            public List<DeliverAddressDTO> process() {
                // A refresh asks for page 1 whatever mPageIndex holds.
                int index = isRefresh ? 1 : mPageIndex;
                List<DeliverAddressDTO> list = ServiceFactory.getInstance()
                        .getService(AppDeliverAddressService.class)
                        .getDeliverAddressList(index, mPageSize);
                return list;
            }

            @Override
            public void callback(List<DeliverAddressDTO> response) {
                // The pull spinner is stopped first so it ends on any result, empty or not.
                if (mLvAddress.isRefreshing()) {
                    mLvAddress.onRefreshComplete();
                }
                if (response != null && response.size() > 0) {
                    mLvAddress.setVisibility(View.VISIBLE);
                    // A full page means more may follow. With mPageSize 20: a refresh returning 20
                    // sets mPageIndex to 1 and then 2; a load-more returning 20 moves it to 3; a
                    // load-more returning 5 marks the end and leaves it at 3.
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
                        // The casts need the service to return ArrayList instances; any other List
                        // type throws ClassCastException here.
                        mAdapter.setData((ArrayList<DeliverAddressDTO>) response);
                    } else {
                        mLvAddress.setRunning(false);
                        mAdapter.addData((ArrayList<DeliverAddressDTO>) response);
                    }
                } else {
                    // An empty first page hides the list; an empty later page only marks the end
                    // and keeps the rows already shown.
                    if (isRefresh) {
                        mLvAddress.setVisibility(View.GONE);
                    } else {
                        mLvAddress.setIsEnd(true);
                    }
                }
            }

            @Override
            public void errorWithCode(Exception e, int errcode) {
                super.errorWithCode(e, errcode);
                // On failure the spinner is stopped and the exception message is shown, while
                // paging state and current rows stay as they were.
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
        // Null items return before anything is set, so the row keeps whatever it last showed.
        if (object == null) {
            return;
        }
        final DeliverAddressDTO addressDTO = (DeliverAddressDTO) object;
        holder.setText(R.id.tv_name, addressDTO.getName());
        holder.setText(R.id.tv_phone_number, addressDTO.getPhoneNumber());
        holder.setText(R.id.tv_address, addressDTO.getAddressDetail()
                + addressDTO.getAddressArea());
        final CheckBox cbDefault = (CheckBox) holder.getItemInnerView(R.id.cb_default);

        //设置button的点击事件
        holder.getItemInnerView(R.id.btn_edit).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The listener is set again on every bind, so it always carries this row's DTO
                // even when the view was last used for another address.
                Intent intent = new Intent(mContext,ActivityEditAddress.class);
                intent.putExtra(DeliverAddressDTO.class.getName(), addressDTO);
                intent.putExtra("address_tag", "edit");
                ActivityAddressCheckList.this.startActivity(intent);
                ActivityAddressCheckList.this.overridePendingTransition(
                        R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        // 勾选当前已选中的收货地址
        if (mDeliverId != -1 && mDeliverId == addressDTO.getId()) {
            // Binding is where the preselected address is found, so mAddressDTO holds the DTO with
            // this id that was drawn most recently.
            mAddressDTO = addressDTO;
            cbDefault.setChecked(true);
        } else {
            // Cleared explicitly because a reused row may still be checked from another address.
            cbDefault.setChecked(false);
        }

        // The default marker is set in both branches for the same reuse reason.
        if (addressDTO.getDefaultAddress()) {
            holder.getItemInnerView(R.id.tv_address_default).setVisibility(
                    View.VISIBLE);
        } else {
            holder.getItemInnerView(R.id.tv_address_default).setVisibility(
                    View.GONE);
        }
    }
}
