/*
 * Feeds receipt orders into list rows, one row per ReceiptsOrderDTO, showing the store name, store
 * logo, paid amount, creation time and status text. The caller supplies the list with setData or
 * appends pages with addData. getCount, getItem and getItemId all treat a missing list as empty.
 * Rows are recycled through a ViewHolder kept in each row's tag, and logos load asynchronously
 * through one shared DownLoadImage.
 */
package com.pelvato.Customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderDTO;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.R;
import com.pelvato.Customer.util.Constants;

import java.util.ArrayList;

public class TradeListAdapter extends BaseAdapter {

    private Context mContext;

    private ArrayList<ReceiptsOrderDTO> mDatas;

    private LayoutInflater mInflater;

    /**
     * Built once per adapter, with the default icon as both loading and failure image and a
     * 10-pixel corner rounding on every logo.
     */
    private DownLoadImage mDownLoadImage;

    public TradeListAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mDownLoadImage = new DownLoadImage(this.mContext, R.drawable.icon_default, R.drawable.icon_default, new RoundedBitmapDisplayer(10));
    }

    /**
     * Replaces the backing list by reference without notifying, so the list only redraws once the
     * caller triggers notifyDataSetChanged.
     */
    public void setData(ArrayList<ReceiptsOrderDTO> datas) {
        this.mDatas = datas;
    }

    /**
     * Appends a further page to the existing list and refreshes; before setData has supplied a
     * list, the new items are dropped.
     */
    public void addData(ArrayList<ReceiptsOrderDTO> list) {
        if (this.mDatas != null) {
            this.mDatas.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (this.mDatas == null) {
            return 0;
        }
        return this.mDatas.size();
    }

    @Override
    public ReceiptsOrderDTO getItem(int position) {
        if (this.mDatas == null) {
            return null;
        }
        return this.mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (this.mDatas == null) {
            return -1;
        }
        return this.mDatas.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its child views are looked up once; a recycled row reuses
        // the holder stored in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_trade_list, null);
            holder = new ViewHolder();
            holder.trade_icon = (ImageView) convertView.findViewById(R.id.trade_icon);
            holder.trade_name = (TextView) convertView.findViewById(R.id.trade_name);
            holder.operation_digit = (TextView) convertView.findViewById(R.id.operate_digit);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReceiptsOrderDTO item = getItem(position);
        // An empty name still clears the text, since a recycled row would otherwise keep the
        // previous order's store name.
        if (!StringUtil.isEmpty(item.getStoreName())) {
            holder.trade_name.setText(item.getStoreName());
        } else {
            holder.trade_name.setText("");
        }
        String iconUrl = item.getStoreLogoImageUrl();
        // The ".small" suffix is appended to the logo URL before loading; without a URL the
        // default icon is set directly, so a recycled row never keeps another store's logo.
        if (!StringUtil.isEmpty(iconUrl)) {
            mDownLoadImage.displayImage(iconUrl + ".small", holder.trade_icon, new ProgressBar(mContext));
        } else {
            holder.trade_icon.setImageResource(R.drawable.icon_default);
        }
        double actuallyAmount = item.getActuallyAmount();
        // Two decimals in the default locale, e.g. 12.5 becomes "12.50".
        holder.operation_digit.setText(String.format("%.2f", actuallyAmount));
        holder.time.setText(StringUtil.getStyleDetailTime(item.getCreatedTime()));
        holder.status.setText(Constants.getOrder(item.getStatus().byteValue()));
        return convertView;
    }

    class ViewHolder {
        public ImageView trade_icon;
        public TextView trade_name;
        public TextView operation_digit;
        public TextView time;
        public TextView status;
    }

}
