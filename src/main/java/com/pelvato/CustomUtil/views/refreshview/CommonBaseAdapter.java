/*
 * Backs a ListView with its own copy of the items and inflates one layout for every row. Each row
 * view keeps a ViewHolder in its tag, so a recycled row reuses the children it has already looked
 * up. Subclasses fill each row in convert.
 */
package com.pelvato.CustomUtil.views.refreshview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * CommonRefreshView 的通用适配器：每行用同一个布局，子类在 convert 里填行
 */
public abstract class CommonBaseAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final int mLayoutId;
    /**
     * setData copies the caller's elements into this list, so later changes to the caller's list
     * are not seen until setData is called again.
     */
    private final List<T> mData = new ArrayList<T>();

    public CommonBaseAdapter(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, T item);

    /**
     * 换成新的数据，传 null 时清空
     */
    public void setData(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids do not stay tied to an item across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing the parent with attach false applies the list's layout params without adding
            // the row yet.
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Relies on every recycled row having been created above with a ViewHolder tag.
            holder = (ViewHolder) convertView.getTag();
        }
        convert(holder, getItem(position));
        return convertView;
    }

}
