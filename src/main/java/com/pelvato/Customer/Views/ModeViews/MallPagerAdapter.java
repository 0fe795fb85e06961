/*
 * Pager adapter over a prebuilt list of ImageViews. It re-attaches each existing view as its page
 * rather than creating one, and detaches it again when the page is destroyed. Tapping a page
 * reports the item stored in that view's tag.
 */
package com.pelvato.Customer.Views.ModeViews;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.x.mymall.marketingActivity.contract.dto.AppPageTemplateItemDTO;

import java.util.ArrayList;

/**
 * 广告轮播条的适配器
 * */
public class MallPagerAdapter extends PagerAdapter implements View.OnClickListener {

    private ArrayList<ImageView> imageViewList;
    private ArrayList<AppPageTemplateItemDTO> mData;
    private ImpItemClick mImpItemClick;

    public void setData(ArrayList<AppPageTemplateItemDTO> data)
    {
        this.mData=data;
    }
    public void setClick(ImpItemClick impItemClick)
    {
        this.mImpItemClick=impItemClick;
    }
    public MallPagerAdapter()
    {

    }
    public void setImageList(ArrayList<ImageView> imageViewList)
    {
        this.imageViewList=imageViewList;
    }
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return (view == o);
    }

    @Override
    public int getCount() {
        if (imageViewList != null) {
            // The count is the list size, or 0 before any list is set.
            return imageViewList.size() == 1 ? 1 : imageViewList.size();
        }
        return 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((ImageView) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        ImageView imageView = imageViewList.get(position);
        imageView.setOnClickListener(this);
        //从父容器里 剔除掉自己
        ViewGroup parent = (ViewGroup) imageView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        //添加自己到父容器里
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void onClick(View view) {
        // Nothing is reported when the view has no tag or no listener is set.
        if (view.getTag() != null && mImpItemClick != null) {
            mImpItemClick.onModeClick((AppPageTemplateItemDTO) view.getTag());
        }
    }
}
