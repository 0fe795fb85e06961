/*
 * Pager adapter that builds one text page per item, with a title and an optional subtitle. Text
 * colour and size come from the item when they are set. Tapping a page reports the item stored in
 * its tag. setData must be called before the pager asks for a count.
 */
package com.pelvato.Customer.Views.ModeViews;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.x.mymall.marketingActivity.contract.dto.AppPageTemplateItemDTO;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.R;

import java.util.ArrayList;

/**
 * 垂直滚动文字条目的适配器
 * */
public class DirectionPagerAdapter extends PagerAdapter implements View.OnClickListener {
    private LayoutInflater mLayoutInflater;
    private ImpItemClick mImpItemClick;
    private ArrayList<AppPageTemplateItemDTO> mData;
    public DirectionPagerAdapter(Context context){
        mLayoutInflater=LayoutInflater.from(context);
    }

    public void setClick(ImpItemClick impItemClick)
    {
        this.mImpItemClick=impItemClick;
    }
    public void setData(ArrayList<AppPageTemplateItemDTO> data)
    {
        this.mData=data;
    }

    /**
     * The default result is POSITION_UNCHANGED, so notifyDataSetChanged does not rebuild pages
     * that already exist.
     */
    @Override
    public int getItemPosition(Object object)
    {
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        // Needs setData first; a null list throws here.
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return (view == o);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new page is inflated on every call, with no parent, so the layout's root params are
        // not applied.
        View convertView = mLayoutInflater.inflate(R.layout.item_mode_vertical_pager, null);
        TextView titleT=(TextView)convertView.findViewById(R.id.title);
        TextView subTitle=(TextView)convertView.findViewById(R.id.sub_title);
        AppPageTemplateItemDTO item=mData.get(position);
        // One shared listener serves every page and tells them apart by their tags.
        convertView.setOnClickListener(this);
        if(item!=null)
        {
            convertView.setTag(item);
        }
        if(!StringUtil.isEmpty(item.getTitle()))
        {
            titleT.setText(item.getTitle());
        }
        if(!StringUtil.isEmpty(item.getSubTitle()))
        {
            subTitle.setText(item.getSubTitle());
            subTitle.setVisibility(View.VISIBLE);
        }
        else
        {
            subTitle.setVisibility(View.GONE);
        }
        if(!StringUtil.isEmpty(item.getTitleColor()))
        {
            // Color.parseColor throws IllegalArgumentException for strings it cannot parse, such
            // as a missing leading '#'.
            titleT.setTextColor(Color.parseColor(item.getTitleColor()));
        }
        if(!StringUtil.isEmpty(item.getSubTitleColor()))
        {
            subTitle.setTextColor(Color.parseColor(item.getSubTitleColor()));
        }
        if(item.getTitleFontSize()!=null)
        {
            // TextView.setTextSize(float) treats the value as sp.
            titleT.setTextSize(item.getTitleFontSize());
        }
        if(item.getSubTitleFontSize()!=null)
        {
            subTitle.setTextSize(item.getSubTitleFontSize());
        }
        // The page view itself is the key object that isViewFromObject matches.
        container.addView(convertView);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        if(mImpItemClick!=null)
        {
            // Reports the tagged item, which may be null when the page had no item.
            mImpItemClick.onModeClick((AppPageTemplateItemDTO) view.getTag());
        }
    }
}
