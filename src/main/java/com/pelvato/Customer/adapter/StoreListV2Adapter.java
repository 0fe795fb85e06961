/*
 * Binds stores into rows showing a logo, a name, a gift-token count, a discount and a shop-entry
 * area whose text and icon depend on whether the store has a mall. Tapping the token area stores
 * the store id in mSelectedId, shows the progress dialog and asks NetService for that store's gift
 * tokens, with mHandler as the reply target. mHandler dismisses the dialog and, when arg1 is 0 and
 * the list is not empty, opens the gift list with that store id; otherwise it shows a toast. Mall
 * entry taps go to OnShopEntryListenerV2.
 */
package com.pelvato.Customer.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.mall.contract.dto.MallGoodsDTO;
import com.x.mymall.store.contract.dto.CustomerGiftTokenDTO;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.R;
import com.pelvato.Customer.activities.ActivityFreeGiftList;
import com.pelvato.Customer.activities.ActivtyGiftList;
import com.pelvato.Customer.net.NetService;

import java.util.ArrayList;

public class StoreListV2Adapter extends BaseAdapter {
    /**
     * Each code selects one case in mHandler's switch, so they must stay distinct.
     */
    private static final int REQUEST_GIFTTOKEN_BY_STOREID = 119;
    private static final int REQUEST_POST_GIFTTOKEN_BY_STOREID = 125;
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<StoreDTO> mDatas;
    private DownLoadImage mDownLoadImage;
    /**
     * Set on a token-area click and read when the reply arrives, so a newer click replaces the id
     * the pending reply will use.
     */
    private long mSelectedId;
    private Dialog mProgress;
    /**
     * The progress dialog is created once in the constructor, shown on each click and dismissed by
     * whichever reply arrives.
     */
    private NetService mNetService;

    private OnShopEntryListenerV2 mListener;

    public StoreListV2Adapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        // icon_no_store fills both placeholder slots, and logos get a corner radius of 2.
        mDownLoadImage = new DownLoadImage(context, R.drawable.icon_no_store, R.drawable.icon_no_store, new RoundedBitmapDisplayer(2));
        mNetService = new NetService(mContext);
        mProgress = new DialogUtil(context).progressDialog("正在加载..");
    }


    /**
     * A null list is ignored and the previous one kept, and notifyDataSetChanged is not called
     * here.
     */
    public void setDatas(ArrayList<StoreDTO> datas) {
        if (datas != null) {
            this.mDatas = datas;
        }
    }

    public void setOnShopEntryListener(OnShopEntryListenerV2 listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        // With no list set, the adapter reports zero rows, a null item and id 0.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public StoreDTO getItem(int i) {
        return mDatas == null ? null : mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return mDatas == null ? 0 : mDatas.get(i).getId();
    }

    @Override
    public View getView(int i, View converView, ViewGroup parent) {
        ViewHolder holder = null;
        // New rows inflate item_store_list_v2 and cache their child views in a ViewHolder tag, and
        // recycled rows reuse that tag.
        if (converView == null) {
            converView = mInflater.inflate(R.layout.item_store_list_v2, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) converView.findViewById(R.id.store_icon);
            holder.tv_name = (TextView) converView.findViewById(R.id.store_name);
            holder.tv_gift_count = (TextView) converView.findViewById(R.id.tv_gift_count);
            holder.tv_discounted = (TextView) converView.findViewById(R.id.tv_discounted);
            holder.container_btn_option_one = (RelativeLayout) converView.findViewById(R.id.container_btn_option_one);
            holder.btn_shop_entry = (RelativeLayout) converView.findViewById(R.id.btn_shop_entry);
            holder.tv_shop_entry = (TextView) converView.findViewById(R.id.tv_shop_entry);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        final StoreDTO data = getItem(i);
        if (data != null && holder != null) {
            ProgressBar mProgressBar = new ProgressBar(mContext);
            mDownLoadImage.displayImage(data.getLogoImageUrl(), holder.icon, mProgressBar);
            holder.tv_name.setText(data.getName());

            // A count of 5 shows "5 张", while a null or non-positive count shows "0 张"; the
            // container gets this store as its tag in both cases.
            if (data.getGiftTokenCount() != null && data.getGiftTokenCount() > 0) {
                holder.tv_gift_count.setText(data.getGiftTokenCount() + " 张");
                holder.container_btn_option_one.setTag(data);
            } else {
                holder.tv_gift_count.setText("0 张");
            }
            holder.container_btn_option_one.setTag(data);
            // The container is clickable even at zero count, and a click always requests the token
            // list.
            holder.container_btn_option_one.setOnClickListener(mBottomListener);

            // The discount shows with one decimal, for example 7.5 as "7.5 折", and null or
            // non-positive values show no discount.
            if (data.getDiscount() != null && data.getDiscount() > 0) {
                holder.tv_discounted.setText(String.format("%.1f 折", data.getDiscount()));
            } else {
                holder.tv_discounted.setText("无折扣");
            }
            //开通商城需要回调
            if (data.getIsOpenMall()) {
                holder.tv_shop_entry.setText("进入宜商店");
                holder.tv_shop_entry.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_card_detail_store_has, 0, 0, 0);
                // A new listener is made on every bind and captures this row's data, so a recycled
                // row calls back with the store it now shows.
                holder.btn_shop_entry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onClick(data);
                        }
                    }
                });
            } else {
                holder.tv_shop_entry.setText("该店尚未开通宜商店");
                holder.tv_shop_entry.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_card_detail_store_none, 0, 0, 0);
                // recycled rows must not keep another store's entry listener
                holder.btn_shop_entry.setOnClickListener(null);
            }
        }
        return converView;
    }

    /**
     * Holds one row's looked-up views, including the clickable token container and the entry area.
     */
    class ViewHolder {
        public RelativeLayout container_btn_option_one;
        public TextView tv_gift_count;
        public TextView tv_discounted;
        public RelativeLayout btn_shop_entry;
        public TextView tv_shop_entry;

        //the other component
        public ImageView icon;
        public TextView tv_name;
    }

    /**
     * Shared by all rows: the view id picks the action and the view tag gives the store set in
     * getView.
     */
    public View.OnClickListener mBottomListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //the data of the current cilking
            StoreDTO btnData = (StoreDTO) v.getTag();
            switch (v.getId()) {
                case R.id.container_btn_option_one:    //券总数
                    if (mProgress != null) {
                        mProgress.show();
                    }
                    mSelectedId = btnData.getId();
                    // The reply is posted as REQUEST_POST_GIFTTOKEN_BY_STOREID, so it is handled
                    // by the second case of mHandler.
                    mNetService.getGiftTokenListById(mHandler.obtainMessage(REQUEST_POST_GIFTTOKEN_BY_STOREID), btnData.getId(), 1, 50, null);
                    break;
            }

        }
    };

    /**
     * Created without a Looper argument, so messages run on the creating thread's looper; arg1 0
     * means success, and otherwise obj holds the error text.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_GIFTTOKEN_BY_STOREID:
                    if (mProgress != null && mProgress.isShowing()) {
                        mProgress.dismiss();
                    }
                    if (msg.arg1 == 0) {
                        // Reads obj as a MallGoodsDTO list and opens the free-gift list, or an
                        // alert with one closing button when the list is empty.
                        ArrayList<MallGoodsDTO> datas = (ArrayList<MallGoodsDTO>) msg.obj;
                        if (datas != null && datas.size() != 0) {
                            //打开免费礼品列表
                            Intent intent = new Intent(mContext, ActivityFreeGiftList.class);
                            intent.putExtra(MallGoodsDTO.class.getName(), datas);
                            intent.putExtra("store_id", mSelectedId);
                            mContext.startActivity(intent);
                            ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        } else {
                            new DialogUtil(mContext).showAlertDialog("提示", "暂无免费礼品券", "知道啦", null, new DialogUtil.DialogAlertListener() {
                                @Override
                                public void onConfirmClick(Dialog dialog) {  //确定
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCancelClick(Dialog dialog) {
                                }

                                @Override
                                public void onCancel(DialogInterface dialog) {
                                }
                            });
                        }
                    } else {
                        Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Handles the token-area reply: a non-empty token list opens the gift list keyed
                // by the DTO class name, with mSelectedId as store_id.
                case REQUEST_POST_GIFTTOKEN_BY_STOREID:
                    if (mProgress != null && mProgress.isShowing()) {
                        mProgress.dismiss();
                    }
                    if (msg.arg1 == 0) {
                        ArrayList<CustomerGiftTokenDTO> datas = (ArrayList<CustomerGiftTokenDTO>) msg.obj;
                        if (datas != null && datas.size() > 0) {
                            Intent intent = new Intent(mContext, ActivtyGiftList.class);
                            intent.putExtra(CustomerGiftTokenDTO.class.getName(), datas);
                            intent.putExtra("store_id", mSelectedId);
                            mContext.startActivity(intent);
                            ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        } else {
                            // An empty or null token list on success gets a short toast, and no
                            // screen opens.
                            Toast.makeText(mContext, "暂无该店礼品券", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Failure replies carry the message in obj, which must be non-null for
                        // toString.
                        Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives the row's store when the entry area of a mall store is tapped.
     */
    public interface OnShopEntryListenerV2 {
        public void onClick(StoreDTO dto);
    }
}
