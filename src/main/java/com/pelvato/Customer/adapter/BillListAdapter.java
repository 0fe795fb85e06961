/*
 * Shows prepaid card bill entries, one row each, with the entry's type and change amount, its
 * time, and the card balance. setDatas replaces the list without refreshing, so callers must call
 * notifyDataSetChanged themselves. addData appends entries and refreshes.
 */
package com.pelvato.Customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.x.mymall.store.contract.dto.PrepaidCardBillsDTO;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.R;

import java.util.ArrayList;

/**
 * 储值卡账单列表 adapter
 */

public class BillListAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private ArrayList<PrepaidCardBillsDTO> mDatas;

    public BillListAdapter(Context context) {
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * 设置数据
     *
     * @param datas
     */
    public void setDatas(ArrayList<PrepaidCardBillsDTO> datas) {
        this.mDatas = datas;
    }

    /**
     * 添加数据
     *
     * @param datas
     */
    public void addData(ArrayList<PrepaidCardBillsDTO> datas) {
        // Appending needs an existing list: until setDatas has supplied one, added entries are
        // dropped silently.
        if (mDatas == null){
            return ;
        }
        this.mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (mDatas == null) ? 0 : mDatas.size();
    }

    @Override
    public PrepaidCardBillsDTO getItem(int position) {
        return (mDatas == null) ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (mDatas == null) ? -1 : mDatas.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_card_bill, null);
            viewHolder = new ViewHolder();
            viewHolder.operation_action = (TextView) convertView.findViewById(R.id.operation_action);//操作科目
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);//日期
            viewHolder.balance = (TextView) convertView.findViewById(R.id.balance);//余额
            viewHolder.operate_digit = (TextView) convertView.findViewById(R.id.operate_digit);//操作金额
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getItem returns null only when no list is set, and then getCount is zero, so rows are
        // not requested and data is non-null here.
        PrepaidCardBillsDTO data = getItem(position);
        String operationAction = data.getTypeName();//操作科目
        String operate_digit = "";//操作金额
        // The change amount goes straight after the type name with no separator, followed by 元.
        // Its sign and decimals are whatever StringUtil.formatDouble produces.
        operate_digit += StringUtil.formatDouble(data.getChangeBalance());
        viewHolder.operation_action.setText(operationAction + operate_digit + "元");
        viewHolder.time.setText(StringUtil.getStringDetailTime(data.getCreatedTime()));
        // The balance line shows the card balance stored on this entry, with a label before it and
        // 元 after it.
        viewHolder.balance.setText("卡内余额:" + StringUtil.formatDouble(data.getBalance()) + "元");
        return convertView;
    }

    /**
     * Holds the row's text views on the convertView tag so recycled rows skip the lookups.
     */
    class ViewHolder {
        public TextView operation_action;// 操作科目
        public TextView time;// 日期
        public TextView balance;// 余额
        public TextView operate_digit;//  操作金额
    }
}
