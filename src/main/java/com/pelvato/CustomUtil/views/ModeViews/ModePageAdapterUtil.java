/*
 * Serves a fixed list of prebuilt views to a ViewPager, one page per view. instantiateItem adds
 * the view to the pager and returns that view as the page key, isViewFromObject matches by
 * identity, and destroyItem removes it again. setData must be called before the pager asks for a
 * count.
 */
package com.pelvato.CustomUtil.views.ModeViews;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ModePageAdapterUtil extends PagerAdapter {

    private List<View> mListViews;
    private Context mContext;

    public ModePageAdapterUtil(Context context) {
        this.mContext = context;
    }

    public void setData(List<View> listView) {
        mListViews = listView;
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if setData has not yet supplied a list.
        return mListViews.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }

    @Override
    public void destroyItem(ViewGroup v, int position, Object o) {
        ViewPager pViewPager = (ViewPager) v;
        pViewPager.removeView(mListViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        ViewPager pViewPager = (ViewPager) view;
        pViewPager.addView(mListViews.get(position));
        return mListViews.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }


}
