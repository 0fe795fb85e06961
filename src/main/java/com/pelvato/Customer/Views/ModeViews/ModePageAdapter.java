/*
 * Pager adapter over a list of views that are already built, one page per view. setData must be
 * called before the pager asks for a count. instantiateItem adds the page's view to the ViewPager
 * and returns that same view as the page key, which is why isViewFromObject compares by identity;
 * destroyItem removes the view again.
 */
package com.pelvato.Customer.Views.ModeViews;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * viewpage 的适配器
 */
public class ModePageAdapter extends PagerAdapter {

	private List<View> mListViews;
	private Context context;

	public ModePageAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<View> data) {
		this.mListViews = data;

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
