/*
 * Backs a list view with an ArrayList of items and one row layout id. getView takes a
 * CommonViewHolder for the recycled or new row, looks up the item, passes both to the subclass's
 * convertLogic and returns the holder's root view. setData and addData change the held list and
 * refresh the attached view through notifyDataSetChanged.
 */
package com.pelvato.CustomUtil.util.CommonAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class CommonBaseAdapter<T> extends BaseAdapter {
    /**
     * Held by reference and may be null; getCount and getItem both read a null list as empty.
     */
    private ArrayList<T> mData;
    public Context mContext;
    private int mLayoutId;

    public CommonBaseAdapter(Context context , int layoutId, ArrayList<T> data) {
        mLayoutId = layoutId;
        mContext = context;
        mData = data;
    }

    /**
     * A null argument installs a new empty list; any other argument itself becomes the held list,
     * and the view is refreshed in both cases.
     */
    public void setData(ArrayList<T> data) {
        if (data != null) {
            if (mData == null) {
                mData = new ArrayList<>();
            }
            mData = data;
        } else {
            mData = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    /**
     * Null input is ignored. Items are appended into the currently held list, which is the
     * caller's own list object when one was given.
     */
    public void addData(ArrayList<T> data) {
        if (data != null) {
            if (mData == null) {
                mData = new ArrayList<>();
            }
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return isNull(mData) ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        // An out-of-range position throws from ArrayList.get.
        return isNull(mData) ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getViewHolder(mContext, convertView, parent, mLayoutId,
                position);
        T item = getItem(position);
        convertLogic(holder, item, position);
        return holder.getContentView();
    }

    public abstract void convertLogic(CommonViewHolder holder, T item, int position);

    public boolean isNull(Object o) {
        return o == null;
    }
}
