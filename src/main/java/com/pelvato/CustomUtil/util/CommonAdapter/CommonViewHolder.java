/*
 * Wraps one inflated row view and stores itself as that view's tag, so a recycled row can be
 * mapped back to its holder. Child views are cached by id, so findViewById runs once per id per
 * row rather than on every bind. getViewHolder is the entry point: it inflates a new holder when
 * convertView is null, or otherwise recovers the holder from the tag and updates its position and
 * layout id. Each chainable setter looks up a child through getItemInnerView, casts it to the
 * widget type it needs, applies one property and returns this.
 */
package com.pelvato.CustomUtil.util.CommonAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvato.CustomUtil.util.PrintUtils;

public class CommonViewHolder {
    private Context mContext;
    private int mPosition;
    private int mLayoutId;
    private View mContentView;
    /**
     * A lookup that finds no view stores null, which get treats as absent, so that id is searched
     * again on the next call.
     */
    private final SparseArray<View> mView = new SparseArray<View>();

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mPosition = position;
        mLayoutId = layoutId;
        mContext = context;
        // Inflated with no root, so the layout's own root LayoutParams are not applied by this
        // call.
        mContentView = View.inflate(context, layoutId, null);
        // getViewHolder relies on this tag to recover the holder from a recycled convertView; any
        // other tag on the root makes the cast there fail.
        mContentView.setTag(this);
    }

    public static CommonViewHolder getViewHolder(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        CommonViewHolder holder;
        if (convertView == null) {
            // Logged once per fresh inflation, which shows how often rows are not recycled.
            PrintUtils.logE("converView -- null");
            holder = new CommonViewHolder(context, parent, layoutId, position);
        } else {
            // convertView must be a root built by this class; a null tag fails on the next line
            // and any other tag fails the cast.
            holder = (CommonViewHolder) convertView.getTag();
            // Only the stored position and layout id change; the view stays as first inflated, so
            // rows must be recycled within the same layout.
            holder.mPosition = position;
            holder.mLayoutId = layoutId;
        }
        return holder;
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Holds the position from the latest getViewHolder call, since recycled holders are updated
     * there.
     */
    public int getPosition() {
        return mPosition;
    }

    /**
     * The cast is unchecked; asking setText for an ImageView id, for example, throws
     * ClassCastException in the caller, not here.
     */
    public <T extends View> T getItemInnerView(int viewId) {
        View v = mView.get(viewId);
        if (v == null) {
            v = mContentView.findViewById(viewId);
            mView.put(viewId, v);
        }
        return (T) v;
    }

    public int getLayoutId() {
        return mLayoutId;
    }

    public CommonViewHolder setVisible(int viewId, boolean visible) {
        View view = getItemInnerView(viewId);
        view.setVisibility(visible ? View.GONE : View.VISIBLE);
        return this;
    }

    public CommonViewHolder setText(int viewId, String text) {
        TextView tv = getItemInnerView(viewId);
        tv.setText(text);
        return this;
    }

    public CommonViewHolder setTextColor(int viewId, int colorId) {
        TextView tv = getItemInnerView(viewId);
        tv.setTextColor(colorId);
        return this;
    }

    /**
     * Resolves a color resource id through Resources.getColor, whereas setTextColor expects a
     * packed ARGB value.
     */
    public CommonViewHolder setTextColorRes(int viewId, int colorId) {
        TextView tv = getItemInnerView(viewId);
        tv.setTextColor(mContext.getResources().getColor(colorId));
        return this;
    }

    public CommonViewHolder setCheckBoxIsChecked(int viewId, boolean isChecked) {
        CheckBox cb = getItemInnerView(viewId);
        cb.setChecked(isChecked);
        return this;
    }

    public CommonViewHolder setRadioButtonIsChecked(int viewId, boolean isChecked) {
        RadioButton rb = getItemInnerView(viewId);
        rb.setChecked(isChecked);
        return this;
    }

    public CommonViewHolder setImageResource(int viewId, int recourceID) {
        ImageView iv = getItemInnerView(viewId);
        iv.setImageResource(recourceID);
        return this;
    }

    public CommonViewHolder setImageBitmap(int viewId, Bitmap bm) {
        ImageView imageView = getItemInnerView(viewId);
        imageView.setImageBitmap(bm);
        return this;
    }

    public CommonViewHolder setImageByUrl(int viewId, String url) {
        // ImageLoader.getInstance() must have been configured with init beforehand, or the library
        // throws when displaying.
        ImageLoader.getInstance().displayImage(url, (ImageView) getItemInnerView(viewId));
        return this;
    }

    public CommonViewHolder setImageByUrlOptions(int viewId, String url, int emptyPicId) {
        // One placeholder serves for an empty URL, for loading and for failure; images are cached
        // in memory and on disk, and the options are rebuilt on every call.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(emptyPicId).cacheOnDisk(true)
                .showImageOnFail(emptyPicId).cacheInMemory(true).showImageOnLoading(emptyPicId).build();
        ImageLoader.getInstance().displayImage(url, (ImageView) getItemInnerView(viewId), options);
        return this;
    }

    public CommonViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ((ImageView) getItemInnerView(viewId)).setImageDrawable(drawable);
        return this;
    }

    public CommonViewHolder setBackgroundColor(int viewId, int color) {
        View view = getItemInnerView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public CommonViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getItemInnerView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public CommonViewHolder setAlpha(int viewId, float value) {
        // View.setAlpha exists from API 11; older versions use a zero-length AlphaAnimation with
        // fillAfter set, so the alpha stays after the animation ends.
        if (Build.VERSION.SDK_INT >= 11) {
            getItemInnerView(viewId).setAlpha(value);
        } else {
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            getItemInnerView(viewId).startAnimation(alpha);
        }
        return this;
    }

    public CommonViewHolder linkify(int viewId) {
        TextView view = getItemInnerView(viewId);
        // Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses into
        // links.
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    public CommonViewHolder setTypeface(Typeface typeface, int... viewIds) {
        for (int viewId : viewIds) {
            TextView view = getItemInnerView(viewId);
            view.setTypeface(typeface);
            // The flag is OR-ed into the existing paint flags, so flags already set are kept.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    public CommonViewHolder setProgress(int viewId, int progress) {
        ProgressBar view = getItemInnerView(viewId);
        view.setProgress(progress);
        return this;
    }

    public CommonViewHolder setProgress(int viewId, int progress, int max) {
        ProgressBar view = getItemInnerView(viewId);
        // The max is set before the progress so the new value is not clamped to the old max: with
        // max 100, setting progress 150 first would leave 100 even after setMax(200).
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    public CommonViewHolder setMax(int viewId, int max) {
        ProgressBar view = getItemInnerView(viewId);
        view.setMax(max);
        return this;
    }

    public CommonViewHolder setRating(int viewId, float rating) {
        RatingBar view = getItemInnerView(viewId);
        view.setRating(rating);
        return this;
    }

    public CommonViewHolder setRating(int viewId, float rating, int max) {
        RatingBar view = getItemInnerView(viewId);
        // The max is set first for the same reason as in setProgress with a max.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    public CommonViewHolder setTag(int viewId, Object tag) {
        View view = getItemInnerView(viewId);
        view.setTag(tag);
        return this;
    }

    public CommonViewHolder setTag(int viewId, int key, Object tag) {
        View view = getItemInnerView(viewId);
        // Android requires the key to be an application resource id and throws
        // IllegalArgumentException otherwise.
        view.setTag(key, tag);
        return this;
    }

    public CommonViewHolder setChecked(int viewId, boolean checked) {
        // Accepts any widget that implements Checkable, while setCheckBoxIsChecked and
        // setRadioButtonIsChecked require those exact types.
        Checkable view = getItemInnerView(viewId);
        view.setChecked(checked);
        return this;
    }

    public boolean isNull(Object o) {
        return o == null;
    }
}
