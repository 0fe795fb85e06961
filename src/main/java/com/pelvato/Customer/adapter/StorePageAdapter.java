/*
 * Pages through store images in a ViewPager, one new page per URL in the list given to the
 * constructor. Each page loads its URL through DownLoadImage or shows the default title image. A
 * tap passes that page's URL to the optional OnStorePageClickListener.
 */
package com.pelvato.Customer.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.R;

import java.util.ArrayList;

public class StorePageAdapter extends PagerAdapter {
    private LayoutInflater mInflater;
    private ArrayList<String> mData;
    private Activity mContext;
    private DownLoadImage mDownLoadImage;

    public interface OnStorePageClickListener {
        public void onClick(String url);
    }

    private OnStorePageClickListener mListener;

    public void setOnStorePageClickListener(OnStorePageClickListener mListener) {
        this.mListener = mListener;
    }

    public StorePageAdapter(Activity context, ArrayList<String> data) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        // A null or empty list leaves mData null, so getCount returns 0 and no page is built.
        if (data != null && data.size() > 0) {
            this.mData = data;
        }
        mDownLoadImage = new DownLoadImage(context, R.drawable.shop_default_title, R.drawable.shop_default_title, null);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The inherited result is POSITION_UNCHANGED, so notifyDataSetChanged does not rebuild
        // pages that already exist.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Each page is inflated fresh, with no reuse, and destroyItem removes it from the pager.
        View viewItme = mInflater.inflate(R.layout.item_little_page, null);
        ImageView mImage = (ImageView) viewItme.findViewById(R.id.iv_welcome);
        String url = mData.get(position);
        // An empty URL uses the default image directly, without a download.
        if (!StringUtil.isEmpty(url)) {
            mDownLoadImage.displayImage(url, mImage, new ProgressBar(mContext));
        } else {
            mImage.setImageResource(R.drawable.shop_default_title);
        }
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The URL is looked up by position at tap time, so an empty URL is passed on
                    // as it is.
                    mListener.onClick(mData.get(position));
                }
            }
        });
        ((ViewPager) container).addView(viewItme, 0);
        // The page view itself is the key object, which isViewFromObject compares against.
        return viewItme;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // A page matches only the object that instantiateItem returned for it.
        return arg0.equals(arg1);
    }
}
