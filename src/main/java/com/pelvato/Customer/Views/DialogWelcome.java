/*
 * Builds and shows a full-screen translucent dialog that holds a ViewPager of advertisement images
 * and a close button. Each page's image is loaded through one shared DownLoadImage. Tapping an
 * image dismisses the dialog before AppUtil.byUriToOtherPage opens the page tied to that item.
 * Margins are converted from dp with the activity's display metrics.
 */
package com.pelvato.Customer.Views;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.Customer.R;
import com.pelvato.Customer.util.AppUtil;
import com.x.mymall.marketingActivity.contract.dto.AppPageTemplateItemDTO;

import java.util.List;

/**
 * 首页广告弹框:可左右滑动的广告图,点图片打开对应页面,点右上角关闭
 */
public class DialogWelcome {

	private Activity mActivity;

	public DialogWelcome(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * 显示广告弹框
	 */
	public Dialog welcomeDialog(final List<AppPageTemplateItemDTO> items) {
		// The translucent, no-title theme lets the activity show through the semi-transparent
		// background set on the root layout.
		final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar);
		final DownLoadImage downLoadImage = new DownLoadImage(mActivity, R.drawable.default_gift_card_big, null);
		int margin = dp(40);

		FrameLayout layout = new FrameLayout(mActivity);
		layout.setBackgroundColor(0x99000000);
		ViewPager pager = new ViewPager(mActivity);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// items must not be null. An empty list gives a pager with no pages, leaving only
				// the dim background and the close button.
				return items.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so an identity
				// comparison is enough here.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				final AppPageTemplateItemDTO item = items.get(position);
				ImageView image = new ImageView(mActivity);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				downLoadImage.displayImage(item.getImageUrl(), image, null);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismiss runs first, so the dialog is gone before the next page opens.
						dialog.dismiss();
						AppUtil.byUriToOtherPage(mActivity, item, null, null);
					}
				});
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		FrameLayout.LayoutParams pagerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// With margin = 40 dp, the pager is inset 40 dp at the sides and 80 dp at the top and
		// bottom.
		pagerParams.setMargins(margin, margin * 2, margin, margin * 2);
		layout.addView(pager, pagerParams);

		// 关闭按钮
		TextView close = new TextView(mActivity);
		close.setText("×");
		close.setTextColor(0xffffffff);
		close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
		// A padding of 20 dp on each side enlarges the tap area around the small close glyph.
		close.setPadding(margin / 2, margin / 2, margin / 2, margin / 2);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		layout.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

		dialog.setContentView(layout);
		dialog.show();
		return dialog;
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				mActivity.getResources().getDisplayMetrics());
	}
}
