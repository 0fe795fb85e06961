/*
 * Shows a swipeable pager of images whose URLs arrive in the launching intent, with a row of dots
 * and a title giving the current position. onCreate builds the adapter from the "urls" list. When
 * a current URL is given, it jumps to that image, builds one dot per image and sets the title.
 * onPageSelected then keeps the dots and title in step as the user swipes, but it relies on the
 * dots array made in setSelectedPoint and only updates when that array exists.
 */
package com.pelvato.Customer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.dragImage.HackyViewPager;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.ViewerAdapter;

import java.util.ArrayList;

/**
 * 大图查看器
 */
public class ActivityViewer extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	private HackyViewPager mFrame;
	private ViewerAdapter mViewerAdapter;
	private LinearLayout mContainerSelect;
	/**
	 * One dot per image, in page order; stays null when there is at most one image or no current
	 * URL was passed.
	 */
	private ImageView[] mImageViews;
	@Override
	public void handleData(Message msg) {
	}
	@Override
	public int setLayout() {
		return R.layout.activity_image_viewer;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBack.setVisibility(View.VISIBLE);
		mFrame = (HackyViewPager) findViewById(R.id.container_viewpage);
		mContainerSelect = (LinearLayout) findViewById(R.id.viewGroup);

		Intent intent = getIntent();
		ArrayList<String> urls = intent.getStringArrayListExtra("urls");
		// Despite its key, this extra holds a URL string, which is looked up in the list to find
		// the starting page.
		String currentUrl = intent.getStringExtra("position");
		mViewerAdapter = new ViewerAdapter(this, null, urls);
		mFrame.setAdapter(mViewerAdapter);

		// Without a current URL the pager stays on its first page, and neither dots nor title are
		// set.
		if (!StringUtil.isEmpty(currentUrl)) {

			int index = urls.indexOf(currentUrl);

			mFrame.setCurrentItem(index);

			setSelectedPoint(urls.size(), index);
			// The title shows a 1-based position: for index 2 of 5 URLs it reads 3 of 5.
			mTitle.setText("当前第" + (index + 1) +"张, 共" + urls.size() + "张");
		}

		mFrame.setOnPageChangeListener(this);

	}

	private void setSelectedPoint(int count, int index) {
		// A single image gets no dots, which leaves mImageViews null.
		if (count > 1) {

			mImageViews = new ImageView[count];
			for (int i = 0; i < count; i++) {
				ImageView imageView = new ImageView(this);
				// Each dot is 15 by 15 pixels with 7 pixels of margin on each side, added in order
				// to the container.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						15, 15);
				params.setMargins(7, 0, 7, 0);
				imageView.setLayoutParams(params);
				mImageViews[i] = imageView;
				if (i == index) {
					mImageViews[i]
							.setBackgroundResource(R.drawable.page_selected);
				} else {
					mImageViews[i]
							.setBackgroundResource(R.drawable.page_unselected);
				}
				mContainerSelect.addView(mImageViews[i]);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onFreshCalled() {
		super.onFreshCalled();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back returns RESULT_OK to the caller before closing.
		case R.id.tv_back:
			/**
			 * 点击左上返回按键，返回上一界面
			 */
			setResult(RESULT_OK);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Skipped when no dots were built, so the title is also left unchanged then.
		if(mImageViews != null){
			mTitle.setText("当前第" + (position + 1) +"张, 共" + mImageViews.length + "张");
			for (int i = 0; i < mImageViews.length; i++) {
				// Marks the selected dot and sets every other dot unselected; for position 1 of 3,
				// dot 1 ends selected and dots 0 and 2 unselected.
				mImageViews[position]
						.setBackgroundResource(R.drawable.page_selected);
				if (position != i) {
					mImageViews[i]
							.setBackgroundResource(R.drawable.page_unselected);
				}
			}
		}

	}
}
