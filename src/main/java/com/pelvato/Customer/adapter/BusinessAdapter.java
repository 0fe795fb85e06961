/*
 * Feeds a grid of images from a list of URLs and draws every cell as a square whose side is the
 * width given to the constructor. setData replaces the list and refreshes the grid at once.
 */
package com.pelvato.Customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.Customer.R;

import java.util.List;

public class BusinessAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> imageUrls;

    private Context context;

    /**
     * Side length in pixels, used for both the width and the height of each image cell.
     */
    private int mImageWith;

    public BusinessAdapter(Context context, int mImageWith) {
        inflater = LayoutInflater.from(context);
        this.context = context;

        this.mImageWith = mImageWith;
    }

    public void setData(List<String> imageUrls) {
        this.imageUrls = imageUrls;
        notifyDataSetChanged();
    }

    public List<String> getImageUrls(){
        return imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public String getItem(int i) {
        return imageUrls == null ? null : imageUrls.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View v, ViewGroup vg) {
        ViewHolder holder = null;
        if (v == null) {
            v = inflater.inflate(R.layout.item_published_grida, vg, false);
            holder = new ViewHolder();
            holder.image = (ImageView) v.findViewById(R.id.item_grida_image);
            // Each inflated cell gets its own DownLoadImage, which is reused when the cell is
            // recycled.
            holder.mDownLoadImage = new DownLoadImage(context, R.drawable.icon_default, R.drawable.icon_default, null);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        String url = getItem(i);

        // 图片显示为正方形
        ViewGroup.LayoutParams params=holder.image.getLayoutParams();
        // Both dimensions are set to the constructor's width, whatever the layout file says; for
        // example, 240 gives a 240 by 240 cell.
        params.height=params.width=mImageWith;
        holder.image.setLayoutParams(params);

        // The suffix .small is appended to the stored URL, so a/b.jpg is requested as
        // a/b.jpg.small.
        holder.mDownLoadImage.displayImage(url + ".small", holder.image, null);
        return v;
    }

    public class ViewHolder {
        public ImageView image;
        public DownLoadImage mDownLoadImage;
    }
}
