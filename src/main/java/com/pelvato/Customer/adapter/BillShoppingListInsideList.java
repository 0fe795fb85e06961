/*
 * Lists the goods of one mall order bill inside an outer list, showing the name, unit price and
 * quantity of each. A single type value set through setType applies to every row and decides how
 * the icon area looks, from a fixed drawable to a downloaded goods image. Taps on a row's root
 * layout pass that row's goods DTO to the listener set with setInsideItemClickListener. setData
 * does not refresh the list itself.
 */
package com.pelvato.Customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.x.mymall.mall.contract.dto.MallOrderGoodsDTO;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.R;

import java.util.List;

/**
 * 账单 商城列表适配器
 */

public class BillShoppingListInsideList extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private List<MallOrderGoodsDTO> mData;
    /**
     * Read in getView, where the values 1, 2, 3 and 4 each have a display branch. Any other value
     * leaves the icon views as the recycled row had them.
     */
    private int mType;//不同的商品种类，不同的显示形式

    private OnItemClickListen mListener;

    private DownLoadImage mDownLoadImage;

    public BillShoppingListInsideList(Context context) {
        this.mLayoutInflater = LayoutInflater.from(context);

        // Images are drawn with rounded corners of radius 3 through Universal Image Loader's
        // RoundedBitmapDisplayer. The same default drawable is passed for both image arguments.
        mDownLoadImage = new DownLoadImage(context, R.drawable.default_gift_card_loading, R.drawable.default_gift_card_loading,
                new RoundedBitmapDisplayer(3));  // 设置圆角
    }

    public void setData(List<MallOrderGoodsDTO> data) {
        this.mData = data;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public void setInsideItemClickListener(OnItemClickListen listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return (mData == null) ? 0 : mData.size();
    }

    @Override
    public MallOrderGoodsDTO getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mData == null ? -1 : mData.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_shopping_bill_list_inside_list, null);
            viewHolder = new ViewHolder();
            viewHolder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);//商品名称
            viewHolder.goods_balance = (TextView) convertView.findViewById(R.id.goods_balance);//商品金额
            viewHolder.goods_count = (TextView) convertView.findViewById(R.id.goods_count);//商品数量
            viewHolder.goods_icon = (ImageView) convertView.findViewById(R.id.goods_icon);//请求的图片
            viewHolder.free_icon = (ImageView) convertView.findViewById(R.id.free_icon);//彩云标志
            viewHolder.root_view = (RelativeLayout) convertView.findViewById(R.id.root_view);//根布局
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener created below keeps this row's goods.
        final MallOrderGoodsDTO data = getItem(position);
        viewHolder.goods_name.setText(data.getGoodsName());
        viewHolder.goods_balance.setText("¥ " + StringUtil.formatDouble(data.getUnitPrice()));
        viewHolder.goods_count.setText("× " + data.getQuantity());
        //根据类型设置icon
        if (mType == 1) {
            viewHolder.goods_icon.setImageResource(R.drawable.icon_save_money);
            viewHolder.free_icon.setVisibility(View.GONE);
        } else if (mType == 2) {
            mDownLoadImage.displayImage(data.getGoodsImageUrl(), viewHolder.goods_icon, null);
            viewHolder.free_icon.setVisibility(View.VISIBLE);
        } else if (mType == 3) {
            mDownLoadImage.displayImage(data.getGoodsImageUrl(), viewHolder.goods_icon, null);
            viewHolder.free_icon.setVisibility(View.GONE);
        }
        else if(mType ==4){
            viewHolder.goods_icon.setVisibility(View.GONE);
            viewHolder.free_icon.setVisibility(View.GONE);
            viewHolder.goods_name.setText("面额"+data.getGoodsName());
        }
        // A new listener is set on every bind, replacing the one from the row's earlier use, so a
        // recycled row reports its current goods. Nothing happens while no listener is registered.
        viewHolder.root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(data);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        public TextView goods_name;            //商品名称
        public TextView goods_balance;         //商品金额
        public TextView goods_count;           //商品数量
        public ImageView free_icon;            //彩云标志
        public ImageView goods_icon;           //请求的图片
        public RelativeLayout root_view;       // 根布局
    }

    public interface OnItemClickListen {
        void onClick(MallOrderGoodsDTO dto);
    }
}
