/*
 * Pages a ViewPager through a caller-supplied list of ready-made views. instantiateItem attaches
 * the view at the position and returns that same view as the page key, isViewFromObject matches by
 * identity, and destroyItem detaches it again. setData must be called before the pager asks for a
 * count.
 */
package com.pelvato.Customer.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPageAdapter extends PagerAdapter {

    private List<View> mListViews;

    public void setData(List<View> list) {
        this.mListViews = list;
    }

    @Override
    public int getCount() {
        return mListViews.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(mListViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(mListViews.get(position));
        return mListViews.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
