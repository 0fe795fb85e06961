/*
 * Binds a list of StoreDTO stores into rows, each showing a logo, a name, three action buttons
 * and, for stores with a mall, a shop-entry button. The coupon and balance buttons share one click
 * listener. It reads the row's StoreDTO from the button tag, shows the progress dialog and starts
 * a NetService request. NetService hands its reply back as a Message to mHandler. mHandler closes
 * the dialog and treats arg1 of 0 as success: it then opens a gift list, a free-gift list or the
 * card details, and otherwise shows the text in obj as a toast. mSelectedId carries the store id
 * from the coupon click to its reply, and shop-entry clicks go to OnShopEntryListener instead.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.mall.contract.dto.MallGoodsDTO;
import com.x.mymall.store.contract.dto.CustomerGiftTokenDTO;
import com.x.mymall.store.contract.dto.CustomerPrepaidCardDTO;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.R;
import com.pelvato.Customer.activities.ActivityCardDetailInfo;
import com.pelvato.Customer.activities.ActivityFreeGiftList;
import com.pelvato.Customer.activities.ActivtyGiftList;
import com.pelvato.Customer.net.NetService;

import java.util.ArrayList;

public class StoreListAdapter extends BaseAdapter {
    /**
     * These codes become Message.what values, and handleMessage switches on them, so each must
     * differ from the others in this class.
     */
    private static final int REQUEST_CARD_INFO_OVER = 100;
    private static final int REQUEST_MALL_GOODS_BY_STOREID = 108;
    private static final int REQUEST_GIFTTOKEN_BY_STOREID = 119;
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<StoreDTO> mDatas;
    private DownLoadImage mDownLoadImage;
    /**
     * Holds the store id of the last coupon click until its reply arrives; only one id is kept, so
     * a newer click replaces it.
     */
    private long mSelectedId;
    /**
     * One dialog is built here and reused: each click shows it, and each handled reply dismisses
     * it only if it is still showing.
     */
    private Dialog mProgress;
    private NetService mNetService;

    private OnShopEntryListener mListener;

    public StoreListAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        // The watermark icon fills both placeholder slots, and logos are drawn with a corner
        // radius of 2 by RoundedBitmapDisplayer.
        mDownLoadImage = new DownLoadImage(context, R.drawable.icon_water_mark, R.drawable.icon_water_mark, new RoundedBitmapDisplayer(2));
        mNetService = new NetService(mContext);
        mProgress = new DialogUtil(context).progressDialog("正在加载..");
    }

    public void setOnShopEntryListener(OnShopEntryListener listener) {
        this.mListener = listener;
    }

    /**
     * A null list is ignored and the previous one is kept; this method does not call
     * notifyDataSetChanged itself.
     */
    public void setDatas(ArrayList<StoreDTO> datas) {
        if (datas != null) {
            this.mDatas = datas;
        }
    }

    //添加更多数据
    public void addDatas(ArrayList<StoreDTO> datas) {
        // Appends only after setDatas has supplied a list, and before that the new items are
        // dropped; the list given to setDatas is the one that grows, since it is stored without
        // copying.
        if (this.mDatas != null) {
            this.mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Before any list is set, the adapter reports zero rows, a null item and id 0.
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
        // Rows are recycled: views are inflated and looked up only for a new row and kept in a
        // ViewHolder tag, which recycled rows then reuse.
        if (converView == null) {
            converView = mInflater.inflate(R.layout.item_store_list, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) converView.findViewById(R.id.store_icon);
            holder.tv_name = (TextView) converView.findViewById(R.id.store_name);
            holder.btn_option_left = (Button) converView.findViewById(R.id.btn_option_one);
            holder.btn_option_center = (Button) converView.findViewById(R.id.btn_option_two);
            holder.btn_option_right = (Button) converView.findViewById(R.id.btn_option_three);
            holder.btn_shop_entry = (Button) converView.findViewById(R.id.btn_shop_entry);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        // Every value below is set again on each call, because a recycled row still shows the
        // previous store.
        final StoreDTO data = getItem(i);
        if (data != null && holder != null) {
            ProgressBar mProgressBar = new ProgressBar(mContext);
            mDownLoadImage.displayImage(data.getLogoImageUrl(), holder.icon, mProgressBar);
            holder.tv_name.setText(data.getName());
            // A count of 3, for example, reads 券(3); zero or less offers free coupons instead, and
            // the click listener branches on the same test.
            if (data.getGiftTokenCount() > 0) {
                holder.btn_option_left.setText("券(" + data.getGiftTokenCount() + ")");
            } else {
                holder.btn_option_left.setText("免费领券");
            }
            holder.btn_option_left.setOnClickListener(mBottomListener);
            // The tag gives this row's store to the shared mBottomListener, which receives no
            // position of its own.
            holder.btn_option_left.setTag(data);
            //余额
            if (data.getExpenseCardBalance() != null) {
                // A null balance shows a fixed 0.00 instead of going through formatDouble.
                holder.btn_option_right.setText("可用余额:\u00A5" + StringUtil.formatDouble(data.getExpenseCardBalance()));
            } else {
                holder.btn_option_right.setText("可用余额:\u00A50.00");
            }
            holder.btn_option_right.setOnClickListener(mBottomListener);
            holder.btn_option_right.setTag(data);

            // Shows the discount with one decimal, so 8.0 gives "8.0 折卡"; a null or non-positive
            // discount shows no discount.
            if (data.getDiscount() != null && data.getDiscount() > 0) {
                holder.btn_option_center.setText(String.format("%.1f 折卡", data.getDiscount()));
            } else {
                holder.btn_option_center.setText("无折扣");
            }
            holder.btn_option_center.setOnClickListener(mBottomListener);
            holder.btn_option_center.setTag(data);
            //开通商城需要回调
            if (data.getIsOpenMall()) {
                holder.btn_shop_entry.setVisibility(View.VISIBLE);
                holder.btn_shop_entry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onClick(data);
                        }
                    }
                });
            } else {
                holder.btn_shop_entry.setVisibility(View.GONE);
            }
        }
        return converView;
    }

    /**
     * Caches the looked-up child views of one row so that rebinding skips findViewById.
     */
    class ViewHolder {
        public Button btn_option_left;
        public Button btn_option_right;
        public Button btn_option_center;
        public Button btn_shop_entry;
        //the other component
        public ImageView icon;
        public TextView tv_name;
    }

    /**
     * Shared by all rows: the clicked view's id picks the action, and its tag, set in getView
     * before each use, gives the store.
     */
    public View.OnClickListener mBottomListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //the data of the current cilking
            StoreDTO btnData = (StoreDTO) v.getTag();

            switch (v.getId()) {
                case R.id.btn_option_one:    //number of the coupons
                    // The dialog stays up until mHandler receives the matching reply message.
                    if (mProgress != null) {
                        mProgress.show();
                    }
                    mSelectedId = btnData.getId();
                    //券总数
                    if (btnData.getGiftTokenCount() > 0) {
                        mNetService.getGiftTokenListById(mHandler.obtainMessage(REQUEST_GIFTTOKEN_BY_STOREID), btnData.getId(), 1, 50, null);
                    } else {  //免费领取
                        getGiftForFree(btnData.getId());
                    }
                    break;

                case R.id.btn_option_three: //the balance
                    if (mProgress != null) {
                        mProgress.show();
                    }
                    // The whole StoreDTO goes with the card request, and this path leaves
                    // mSelectedId as it was, because the card reply brings its own seller id.
                    mNetService.getPrepaidCardInfo2(mHandler.obtainMessage(REQUEST_CARD_INFO_OVER), btnData, null);
                    break;
                case R.id.btn_option_two:   //the discounts
                    break;
            }

        }
    };

    /**
     * 获取免费的礼品
     *
     * @param storeId
     */
    private void getGiftForFree(long storeId) {
        // The reply arrives as REQUEST_MALL_GOODS_BY_STOREID and opens the free-gift list or an
        // alert.
        mNetService.getGiftListForFree(mHandler.obtainMessage(REQUEST_MALL_GOODS_BY_STOREID), storeId, 1, 15, null);
    }

    /**
     * Built without a Looper argument, so it runs on the looper of the thread that creates the
     * adapter. Each reply carries arg1 0 on success, with obj holding either the payload or an
     * error text for the toast.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_CARD_INFO_OVER:   //the cardInfo
                    if (mProgress != null && mProgress.isShowing()) {
                        mProgress.dismiss();
                    }
                    if (msg.arg1 == 0) {
                        // A successful reply with no card object gets a short toast instead of
                        // opening the details.
                        CustomerPrepaidCardDTO cardDTO = (CustomerPrepaidCardDTO) msg.obj;
                        if (cardDTO != null) {
                            Intent intent = new Intent(mContext, ActivityCardDetailInfo.class);
                            // The card detail screen receives the card's seller id, not the store
                            // id.
                            intent.putExtra("seller_id", cardDTO.getSellerId());
                            mContext.startActivity(intent);
                            ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        } else {
                            Toast.makeText(mContext, "还没有卡!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;

                case REQUEST_GIFTTOKEN_BY_STOREID:
                    if (mProgress != null && mProgress.isShowing()) {
                        mProgress.dismiss();
                    }
                    if (msg.arg1 == 0) {
                        ArrayList<CustomerGiftTokenDTO> datas = (ArrayList<CustomerGiftTokenDTO>) msg.obj;
                        // A null or empty token list on success only closes the dialog, with no
                        // message.
                        if (datas != null && datas.size() > 0) {
                            //打开礼品列表
                            Intent intent = new Intent(mContext, ActivtyGiftList.class);
                            // The list goes in under the DTO class name as its key, and
                            // mSelectedId goes in as store_id.
                            intent.putExtra(CustomerGiftTokenDTO.class.getName(), datas);
                            intent.putExtra("store_id", mSelectedId);
                            mContext.startActivity(intent);
                            ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        }
                    } else {
                        Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case REQUEST_MALL_GOODS_BY_STOREID:
                    if (mProgress != null && mProgress.isShowing()) {
                        mProgress.dismiss();
                    }
                    if (msg.arg1 == 0) {
                        ArrayList<MallGoodsDTO> datas = (ArrayList<MallGoodsDTO>) msg.obj;
                        // An empty free-gift list shows an alert whose single button closes it,
                        // and its cancel callbacks do nothing.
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
                default:
                    break;
            }
        }
    };

    /**
     * Invoked with the row's store when a mall store's entry button is tapped.
     */
    public interface OnShopEntryListener {
        public void onClick(StoreDTO dto);
    }
}
