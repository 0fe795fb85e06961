/*
 * Backs the batch-scan list. mData holds the scanned goods in scan order, mSelectedGoods holds the
 * ids that show a quantity, and mSelectedCount holds each id's quantity. addData is the scan path
 * and merges repeats by id; setData, setSelectedGoods and setSelectedCount replace the state
 * wholesale, storing the passed collections themselves. Rows are built in code rather than
 * inflated, and every change calls notifyDataSetChanged so the list redraws.
 */
package com.pelvato.CustomUtil.util.QRcode;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvato.CustomUtil.util.StringUtil;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderGoodsDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 批量扫码的商品列表：每行商品名、单价、数量。再次扫到同一商品时数量加一。
 */
class BatchScannListAdapter extends BaseAdapter {

    private final Activity mActivity;
    private ArrayList<ReceiptsOrderGoodsDTO> mData;
    /**
     * Only goods whose id is in this set show a quantity.
     */
    private HashSet<Long> mSelectedGoods = new HashSet<Long>();
    /**
     * Quantities may be fractional; a selected id without an entry counts as one.
     */
    private HashMap<Long, Double> mSelectedCount = new HashMap<Long, Double>();

    BatchScannListAdapter(Activity activity, ArrayList<ReceiptsOrderGoodsDTO> data) {
        mActivity = activity;
        // Null becomes an empty list, so getCount and addData never see null.
        mData = data != null ? data : new ArrayList<ReceiptsOrderGoodsDTO>();
    }

    void setData(ArrayList<ReceiptsOrderGoodsDTO> data) {
        mData = data != null ? data : new ArrayList<ReceiptsOrderGoodsDTO>();
        notifyDataSetChanged();
    }

    /**
     * 已在列表里的商品数量加一，否则加到列表末尾，数量为一
     */
    void addData(ReceiptsOrderGoodsDTO goods) {
        if (goods == null) {
            return;
        }
        Long id = goods.getId();
        boolean found = false;
        for (ReceiptsOrderGoodsDTO item : mData) {
            // Goods with a null id never match, so each such scan adds a new row.
            if (id != null && id.equals(item.getId())) {
                found = true;
                break;
            }
        }
        if (found) {
            // Example: an id with no recorded count goes from the default 1 to 2; one recorded as
            // 3 becomes 4.
            mSelectedCount.put(id, getCount(id) + 1);
        } else {
            mData.add(goods);
            // A null-id item gets a row but no count and is never selected, so its quantity column
            // stays blank.
            if (id != null) {
                mSelectedCount.put(id, 1d);
            }
        }
        if (id != null) {
            mSelectedGoods.add(id);
        }
        notifyDataSetChanged();
    }

    void setSelectedGoods(HashSet<Long> selectedGoods) {
        mSelectedGoods = selectedGoods != null ? selectedGoods : new HashSet<Long>();
        notifyDataSetChanged();
    }

    void setSelectedCount(HashMap<Long, Double> selectedCount) {
        mSelectedCount = selectedCount != null ? selectedCount : new HashMap<Long, Double>();
        notifyDataSetChanged();
    }

    /**
     * 没记数量的选中商品按一件算
     */
    private double getCount(Long id) {
        Double count = mSelectedCount.get(id);
        return count != null ? count : 1d;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ReceiptsOrderGoodsDTO getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(mActivity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    mActivity.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            holder = new Holder();
            holder.name = newText(row, 1f);
            holder.price = newText(row, 0f);
            holder.count = newText(row, 0f);
            // The left padding separates the quantity from the price.
            holder.count.setPadding(padding, 0, 0, 0);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }
        ReceiptsOrderGoodsDTO item = getItem(position);
        // Empty names show -- and a missing unit price shows 0.00.
        holder.name.setText(!StringUtil.isEmpty(item.getName()) ? item.getName() : "--");
        holder.price.setText("¥ " + (item.getUnitPrice() != null ? StringUtil.formatDouble(item.getUnitPrice()) : "0.00"));
        // Rows whose id is not in mSelectedGoods show an empty quantity, even though they are in
        // the list.
        boolean selected = item.getId() != null && mSelectedGoods.contains(item.getId());
        if (selected) {
            double count = getCount(item.getId());
            // Whole quantities print without decimals: 2.0 shows X2, while 1.5 shows X1.5.
            holder.count.setText("X" + (count == Math.floor(count) ? String.valueOf((long) count) : String.valueOf(count)));
        } else {
            holder.count.setText("");
        }
        return convertView;
    }

    private TextView newText(LinearLayout row, float weight) {
        TextView textView = new TextView(mActivity);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                weight > 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, weight);
        row.addView(textView, params);
        return textView;
    }

    private static class Holder {
        TextView name;
        TextView price;
        TextView count;
    }

}
