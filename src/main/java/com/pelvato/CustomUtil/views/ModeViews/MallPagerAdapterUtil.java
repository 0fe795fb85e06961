/*
 * Pager adapter whose pages are prebuilt ImageViews from a list shared with the caller. It
 * attaches those views as pages and turns a page tap into an item callback, using the item stored
 * in the view's tag.
 */
package com.pelvato.CustomUtil.views.ModeViews;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.x.mymall.marketingActivity.contract.dto.AppPageTemplateItemDTO;

import java.util.ArrayList;

public class MallPagerAdapterUtil extends PagerAdapter implements View.OnClickListener {

    private ArrayList<ImageView> imageViewList ;
    private ArrayList<AppPageTemplateItemDTO> mData;
    private ImpItemClickUtil mImpItemClick;

    public MallPagerAdapterUtil() {
    }


    public void setData(ArrayList<AppPageTemplateItemDTO> data) {
        mData = data;
    }

    public void setClick( ImpItemClickUtil click){
        mImpItemClick=click;
    }

    public void setImageList(  ArrayList<ImageView> listImage){
        imageViewList=listImage;
    }


    @Override
    public int getCount() {
        // Page count equals the list size, and is 0 when no list is set.
        if (imageViewList != null) {
            if (imageViewList.size() == 1) {
                return 1;
            } else {
                return imageViewList.size();
            }
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The page key object is the ImageView itself.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The prebuilt view may still belong to another parent, and a view can have only one
        // parent, so that parent is emptied before adding it; this removes every child of that
        // parent.
        ImageView oneImageView = imageViewList.get(position);
          oneImageView.setOnClickListener(this);
        ViewGroup mView  = (ViewGroup) oneImageView.getParent();
        if(mView !=null)
            mView.removeAllViews();
        container.addView(oneImageView);
        return oneImageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }

    @Override
    public void onClick(View v) {
        // Untagged views and a missing listener make a tap do nothing.
        if(v.getTag()!=null){
            if(mImpItemClick!=null){
                mImpItemClick.onModeClick((AppPageTemplateItemDTO)v.getTag());
            }
        }
    }
}
