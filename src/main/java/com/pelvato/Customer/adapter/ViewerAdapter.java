/*
 * Backs a swipeable image viewer whose pages are PhotoView items, filled either from in-memory
 * bitmaps or from image URLs. The constructor fixes the mode once: a non-null bitmap list wins,
 * otherwise the URL list is used. Each page is inflated fresh in instantiateItem, returned as its
 * own key and removed in destroyItem.
 */
package com.pelvato.Customer.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.dragImage.PhotoView;
import com.pelvato.Customer.R;

import java.util.ArrayList;

public class ViewerAdapter extends PagerAdapter {

    private Activity mContext;

    private LayoutInflater mInflater;

    /**
     * True when pages load from mSData, false when they show bitmaps from mBData; getCount and
     * instantiateItem both branch on it.
     */
    private boolean isUrl;

    private ArrayList<Bitmap> mBData;

    private ArrayList<String> mSData;

    private DownLoadImage mDownLoadImage;


    public ViewerAdapter(Activity context, ArrayList<Bitmap> list, ArrayList<String> urls) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        if (list != null) {
            mBData = list;
            isUrl = false;
        } else if (urls != null) {
            mSData = urls;
            isUrl = true;
        }
        // Uses the default icon as both the loading and the failure image.
        this.mDownLoadImage = new DownLoadImage(mContext, R.drawable.icon_default, R.drawable.icon_default, null);
    }

    @Override
    public int getCount() {
        if (isUrl) {
            return mSData.size();
        } else {
            return mBData.size();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mInflater.inflate(R.layout.item_image_viewer, null);
        PhotoView imageview = (PhotoView) view.findViewById(R.id.item_image);
        if (isUrl) {
            String url = mSData.get(position);
            // A blank URL leaves the PhotoView empty, but the page is still added, so pages stay
            // aligned with list positions.
            if (!StringUtil.isEmpty(url)) {
                mDownLoadImage.displayImage(url, imageview, new ProgressBar(mContext));
            }
            container.addView(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        } else {
            Bitmap bitmap = mBData.get(position);
            // A null bitmap likewise still yields an empty page.
            if (bitmap != null)
                imageview.setImageBitmap(bitmap);
            container.addView(view, 0);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
