/*
 * Supplies a ViewPager with a fixed list of prebuilt page views, adding and removing each view as
 * the pager asks and returning the view itself as the page key. An optional data list runs
 * alongside the views, so a tap on page i passes that view and the i-th data item to the
 * registered click listener.
 */
package com.pelvato.Customer.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ActivityGuideAdapter<T> extends PagerAdapter{

    //界面列表
    private List<View> mListViews;
    private List<T> mData;
    private imGuideClick simGuideClick;

    public void setOnGuideClickListener(imGuideClick simGuideClick){
        this.simGuideClick = simGuideClick;
    }

    public ActivityGuideAdapter(List<View> mListViews) {
        this.mListViews = mListViews;
    }
    public ActivityGuideAdapter(List<View> mListViews,List<T> mData) {
        this.mListViews = mListViews;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mListViews.size();
    }// 返回数量

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView(mListViews.get(position));
    }// 销毁view对象

    /**
     * The click handler acts only when both the data list and the listener are set. The data list
     * must be at least as long as the view list, or tapping a later page fails in
     * mData.get(position).
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ((ViewPager)container).addView(mListViews.get(position));//添加页卡
        final View view = mListViews.get(position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData != null&&simGuideClick!=null) {
                    simGuideClick.onGuideClick(view, mData.get(position));
                }
            }
        });
        return mListViews.get(position);
    }// 返回view对象

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view==o;
    }// 判断是否由对象生成界面

    public interface imGuideClick<T>{
        void onGuideClick(View view , T data);
    }
}
