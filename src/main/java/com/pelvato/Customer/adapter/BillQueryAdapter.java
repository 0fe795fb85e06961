/*
 * Backs a bill query list that reports no rows: getCount returns zero, getItem returns null and
 * setData takes no data, so a list bound to it shows nothing. getView inflates the bill row layout
 * and caches its subviews in a holder, but fills in no text or image.
 */
package com.pelvato.Customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvato.Customer.R;

/**
 * 账单查询Adapter
 */
public class BillQueryAdapter extends BaseAdapter {
    public LayoutInflater mInflater;

    public void setData() {
    }

    public BillQueryAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null)
        {
            convertView=mInflater.inflate(R.layout.item_bill_query,null);
            viewHolder=new ViewHolder();
            viewHolder.bill_name = (TextView) convertView.findViewById(R.id.bill_name);
            viewHolder.bill_icon = (ImageView) convertView.findViewById(R.id.icon_bill);
            viewHolder.bill_time = (TextView) convertView.findViewById(R.id.bill_time);
            viewHolder.bill_status = (TextView) convertView.findViewById(R.id.bill_status);
            viewHolder.bill_value = (TextView) convertView.findViewById(R.id.bill_value);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder=(ViewHolder)convertView.getTag();
        }
        return convertView;
    }


    /**
     * Row subviews for name, icon, time, status and amount, kept on the row's tag so a recycled
     * row skips the lookups.
     */
    class ViewHolder {
        public TextView bill_name;//账单名称
        public ImageView bill_icon;//icon
        public TextView bill_time;//时间
        public TextView bill_status;//退货中/已赠送/已消费
        public TextView bill_value;//消费金额
    }
}
