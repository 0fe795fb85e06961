/*
 * Runs a guide of four image pages in a ViewPager with a row of dot indicators, the first
 * highlighted at start. Selecting a page highlights its dot and shows the enter button only on the
 * last page. Tapping that button stores false under "first", then opens MainFrame if a cached
 * CustomerDTO exists or the login screen if not, and finishes the guide.
 */
package com.pelvato.Customer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.x.mymall.account.contract.dto.CustomerDTO;
import com.pelvato.CustomUtil.AppFrame.BaseAllActivity;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.PreferenceUtil;
import com.pelvato.Customer.MainFrame;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.ActivityGuideAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 进入APP之后的一个导航界面
 */
public class ActivityGuidePage extends BaseAllActivity implements ViewPager.OnPageChangeListener,View.OnClickListener {

	/**
	 * One dot per page, with the same index as the page it marks.
	 */
	private ImageView[] mImageViews;              //滑动的图片集合
	private ViewPager mWelcomePage;
	/**
	 * Row that holds the dot indicators.
	 */
	private LinearLayout mContainerSelect;    //容器图片
	private ActivityGuideAdapter mGuidePageAdapter;
	private LayoutInflater mLayoutInflater;
	private Button mBtnComeOn;    //点击进入app
	private FileSave mSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLayoutInflater = LayoutInflater.from(this);
		setContentView(R.layout.activity_guide_page);
		initWelcomePage();
	}

	/**
	 * 创建欢迎页面
	 */
	private void initWelcomePage(){
		mWelcomePage = (ViewPager) findViewById(R.id.container_viewpage);
		mContainerSelect = (LinearLayout) findViewById(R.id.viewGroup);
		mBtnComeOn = (Button) findViewById(R.id.come_on);
		mSave = FileSave.getInstance();
		mBtnComeOn.setVisibility(View.GONE);
		mBtnComeOn.setOnClickListener(this);
		List<View> list = new ArrayList<View>();
		list.add(getPageByResrouce(R.drawable.viewpage_1));
		list.add(getPageByResrouce(R.drawable.viewpage_2));
		list.add(getPageByResrouce(R.drawable.viewpage_3));
		list.add(getPageByResrouce(R.drawable.viewpage_4));
        mImageViews = new ImageView[list.size()];                      // 创建一个ImageView数组
        for(int i = 0;i<list.size();i++){
			ImageView image = new ImageView(this);                          // 创建一个ImageView对象
			LinearLayout.LayoutParams linearParams;
			// LayoutParams sizes are in pixels: each dot is 15 by 15 with 7 on each side.
			linearParams = new LinearLayout.LayoutParams(15,15);
			linearParams.setMargins(7, 0, 7, 0);            // 设置边距
			image.setLayoutParams(linearParams);
			mImageViews[i] = image;
			// The first dot starts selected, matching setCurrentItem(0) below.
			if(i==0){
				mImageViews[i].setBackgroundResource(R.drawable.pager_selected);
			}else{
				mImageViews[i].setBackgroundResource(R.drawable.welcome_pager_unselected);                    //初始化底部的图片
			}
			mContainerSelect.addView(mImageViews[i]);
		}
        mGuidePageAdapter = new ActivityGuideAdapter<View>(list);
        mWelcomePage.setAdapter(mGuidePageAdapter);   //填充adapter 设置adapter
        mWelcomePage.setCurrentItem(0);
        mWelcomePage.setOnPageChangeListener(this);

    }

	/**
	 * 获取页面
	 */
	private View getPageByResrouce(int resourceId){
		// The root of item_welcome_page must be an ImageView, or this cast fails.
		ImageView imageView = (ImageView) mLayoutInflater.inflate(R.layout.item_welcome_page, null);
		imageView.setImageResource(resourceId);
		return imageView;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPageScrollStateChanged(int position) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		for(int i = 0;i<mImageViews.length;i++){
			// Only the chosen dot keeps the selected image, e.g. for position 2 of 4, dots 0, 1
			// and 3 are reset to unselected.
			mImageViews[position].setBackgroundResource(R.drawable.pager_selected);
			if(position != i){                 //不是当前选中的page，其小圆点设置为未选中的状态  
				mImageViews[i].setBackgroundResource(R.drawable.welcome_pager_unselected);  
			}  
		}
		// With 4 pages, only position 3 gives 3 + 1 == 4, so the enter button appears only on the
		// last page and hides when the user swipes back.
		if(position+1 == mImageViews.length){
			mBtnComeOn.setVisibility(View.VISIBLE);
		}else{
			mBtnComeOn.setVisibility(View.GONE);
		}
	}

	/**
	 * 判断是否登陆
	 */
	private boolean checkLogin(){
		// A customer counts as logged in when a CustomerDTO is found in the local cache.
		CustomerDTO info =  (CustomerDTO) mSave.getCacheDataByName(CustomerDTO.class, new OperateDB(this));
		if(info != null){
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.come_on:
				// Stores false under "first" before leaving the guide.
				PreferenceUtil.getInstance(this).save("first", false);
				Intent intent ;
				if(checkLogin()){
					intent = new Intent(this,MainFrame.class);
				}else{
					intent = new Intent(this,ActivityLogin.class);
				}
				startActivity(intent);
				mBtnComeOn.setVisibility(View.GONE);
				// finish removes the guide from the back stack, so Back from the next screen does
				// not return here.
				finish();
				break;
		}
	}
}
