/*
 * Loads remote images through the shared ImageLoader singleton with one DisplayImageOptions set
 * built per instance: a stub for loading and empty URIs, an error image, memory and disc caching,
 * RGB_565 bitmaps and an optional displayer. displayImage fills an ImageView and shows an optional
 * ProgressBar while loading. When the displayer is a CircleBitmapDisplayer, displayImage also
 * paints a rounded error icon on failure or cancel. getBitmapFromUri loads with no view and
 * reports to an ImageLoadListener, while isCacheByURL checks only the memory cache.
 */
package com.pelvato.CustomUtil.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.pelvato.CustomUtil.R;

import java.util.List;

public class DownLoadImage {
	private Context mContext;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private ImageUtil mImageUtil;
	private int mErrorIcon;
	private boolean isCircle = false;
	private static String TAG = "DownLoadImage";

	/**
	 * stupIcon is shown both while loading and for an empty URI, and errorIcon on failure; with a
	 * null displayer isCircle stays false and no rounding happens anywhere in this class.
	 */
	public DownLoadImage(Context context, int errorIcon, int stupIcon , BitmapDisplayer displayer) {
		this.mContext = context;
		mImageUtil = new ImageUtil();
		mImageLoader = ImageLoader.getInstance();
		// isCircle is true only for a CircleBitmapDisplayer; any other displayer is still applied,
		// but errors then show the plain error image from the options.
		if (displayer != null) {
			if (displayer instanceof CircleBitmapDisplayer)
				isCircle = true;
			// 设置加载失败图片，图片
			mOptions = new DisplayImageOptions.Builder().showStubImage(stupIcon)// 加载中的图片
					.showImageForEmptyUri(stupIcon)
					.showImageOnFail(errorIcon).cacheInMemory() // 允许缓存到内存
					.cacheOnDisc()// 允许写入磁盘
					.bitmapConfig(Bitmap.Config.RGB_565).displayer(displayer)
					.build();
		} else {
			mOptions = new DisplayImageOptions.Builder().showStubImage(stupIcon)// 加载中的图片
					.showImageForEmptyUri(stupIcon)
					.showImageOnFail(errorIcon).cacheInMemory() // 允许缓存到内存
					.cacheOnDisc()// 允许写入磁盘
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		this.mErrorIcon = errorIcon;
	}

	/**
	 * Same as the four-argument constructor, but uses R.drawable.ic_empty as the loading and
	 * empty-URI image.
	 */
	public DownLoadImage(Context context, int errorIcon, BitmapDisplayer displayer) {
		this.mContext = context;
		mImageUtil = new ImageUtil();
		mImageLoader = ImageLoader.getInstance();
		if (displayer != null) {
			if (displayer instanceof CircleBitmapDisplayer)
				isCircle = true;
			// 设置加载失败图片，图片
			mOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_empty)// 加载中的图片
					.showImageForEmptyUri(R.drawable.ic_empty)
					.showImageOnFail(errorIcon).cacheInMemory() // 允许缓存到内存
					.cacheOnDisc()// 允许写入磁盘
					.bitmapConfig(Bitmap.Config.RGB_565).displayer(displayer)
					.build();
		} else {
			mOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_empty)// 加载中的图片
					.showImageForEmptyUri(R.drawable.ic_empty)
					.showImageOnFail(errorIcon).cacheInMemory() // 允许缓存到内存
					.cacheOnDisc()// 允许写入磁盘
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		this.mErrorIcon = errorIcon;
	}

	public void displayImage(String url, final ImageView imageView,
			final ProgressBar progressBar) {
		try {
			mImageLoader.displayImage(url, imageView, mOptions,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							if (progressBar != null) {
								progressBar.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							// The switch has only a default case, so every failure type is handled
							// the same way.
							switch (failReason.getType()) {
							default:
								// For circular views the rounded error icon replaces the square
								// one set by the options; for other views the options' error image
								// is left as is.
								if (isCircle) {
									imageView.setImageBitmap(mImageUtil.toRoundBitmap(BitmapFactory.decodeResource(mContext.getResources(), mErrorIcon)));
						        }
								break;
							}
							if (progressBar != null) {
								progressBar.setVisibility(View.GONE);
							}
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							if (progressBar != null) {
								progressBar.setVisibility(View.GONE);
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							if (progressBar != null) {
								progressBar.setVisibility(View.GONE);
							}
							// Only circular views get the rounded error icon on cancel; other
							// views keep whatever they were showing.
							if (isCircle) {
								imageView.setImageBitmap(mImageUtil.toRoundBitmap(BitmapFactory.decodeResource(mContext.getResources(), mErrorIcon)));
					        }
						}

					});
		} catch (Exception e) {
			if (isCircle) {
				imageView.setImageBitmap(mImageUtil.toRoundBitmap(BitmapFactory.decodeResource(mContext.getResources(), mErrorIcon)));
	        }else{
	        	imageView.setImageResource(mErrorIcon);
	        }
		}
	}

	/**
	 * Returns true when the memory cache holds at least one bitmap for the URI; the disc cache is
	 * not checked, so an image cached only on disc reports false.
	 */
	public boolean isCacheByURL(String imageUrl) {
		List<Bitmap> list = MemoryCacheUtils.findCachedBitmapsForImageUri(imageUrl, mImageLoader.getMemoryCache());
		if (list != null && list.size() > 0) {
			list.clear();
			return true;
		}else{
			return false;
		}
	}

    /**
     * Started and cancelled events are ignored, so a cancelled load calls neither listener method;
     * listener may be null, and then the result is dropped.
     */
    public void getBitmapFromUri(String url, final ImageLoadListener listener) {
		mImageLoader.loadImage(url, mOptions, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				if (listener != null) {
					listener.imageLoadFailure(failReason);
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if (listener != null) {
					listener.imageLoaded(loadedImage);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}

		});
	}

	/**
	 * Callback for getBitmapFromUri: imageLoaded receives the decoded bitmap and imageLoadFailure
	 * receives the library's failure reason.
	 */
	public interface ImageLoadListener {

		public void imageLoaded(Bitmap bitmap);

		public void imageLoadFailure(FailReason failReason);
	}
}
