/*
 * Shows images as round bitmaps by passing each loaded Bitmap through ImageUtil.toRoundBitmap,
 * either as a Universal Image Loader displayer or directly onto an ImageView.
 */
package com.pelvato.CustomUtil.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/** 图片圆角展示
 */
public class CircleBitmapDisplayer implements BitmapDisplayer {
    /**
     * One ImageUtil instance serves every display call made on this displayer.
     */
    private ImageUtil mImageUtil = new ImageUtil();

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        imageAware.setImageBitmap(mImageUtil.toRoundBitmap(bitmap));
    }

    public void displayWithShape(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(mImageUtil.toRoundBitmap(bitmap));
    }
}
