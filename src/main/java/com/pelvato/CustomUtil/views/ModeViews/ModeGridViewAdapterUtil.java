/*
 * Base adapter for a paged grid of icon buttons. setPageSize and setData copy one page's slice of
 * the items, and getView shows each item's title and image in a recycled cell. setPageSize has to
 * come first, because setData reads the page size when slicing; with the default size 0 the slice
 * is empty. The value given to setTag is stored separately and is not the tag that setData slices
 * by.
 */
package com.pelvato.CustomUtil.views.ModeViews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.x.mymall.marketingActivity.contract.dto.AppPageTemplateItemDTO;
import com.pelvato.CustomUtil.R;
import com.pelvato.CustomUtil.util.DownLoadImage;

import java.util.ArrayList;

public class ModeGridViewAdapterUtil extends BaseAdapter {

    private  Context mContext;
    private DownLoadImage mDownLoadImage;
    private ArrayList<AppPageTemplateItemDTO> mData;
    private int mTag;
    private int mPageSize;
    private LayoutInflater mInflater;

    public ModeGridViewAdapterUtil(Context context){
        mContext=context;
        mDownLoadImage=new DownLoadImage(context,R.drawable.white,R.drawable.white,null);
        mInflater=LayoutInflater.from(mContext);
    }

    /**
     * Copies items from tag*pageSize up to pageSize of them, stopping at the list end: pageSize 8
     * and tag 2 take indices 16 to 23, or 16 to 19 in a 20-item list. A new list is built on each
     * call, so the caller's list is not held.
     */
    public void setData(ArrayList<AppPageTemplateItemDTO> data,int tag){
        mData=new ArrayList<>();
        int position=tag*mPageSize;
        int limit=position+mPageSize;
        for(int i=position;i<data.size()&&i<limit;i++){
            mData.add(data.get(i));
        }
    }

    public void setPageSize(int size){
        mPageSize=size;
    }



    @Override
    public int getCount() {
        if (mData==null){
            return 0;
        }
        return mData.size();
    }

    public void setTag(int tag){
        this.mTag=tag;
    }

    public int getTag(){
        return mTag;
    }

    @Override
    public AppPageTemplateItemDTO getItem(int position) {
        if (mData==null){
            return null;
        }
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are inflated once and their child lookups cached in a ViewHolder on the view tag;
        // recycled views are only rebound.
        if(convertView==null){
            convertView = mInflater.inflate(R.layout.item_mode_gridview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.buttonTitle = (TextView) convertView.findViewById(R.id.mode_button_tv);
            viewHolder.ivButtonIcon = (ImageView) convertView.findViewById(R.id.mode_button_icon);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final AppPageTemplateItemDTO item=getItem(position);
        viewHolder.buttonTitle.setText(item.getTitle());
        mDownLoadImage.displayImage(item.getImageUrl(),viewHolder.ivButtonIcon ,null);
        return convertView;
    }

    private class ViewHolder{
        public TextView buttonTitle;
        public ImageView ivButtonIcon;
    }
}
