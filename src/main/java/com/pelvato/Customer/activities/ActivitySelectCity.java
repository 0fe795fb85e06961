/*
 * City picker that hands the chosen city back to its caller as an activity result. On create it
 * starts a location request and fills a grid with the location history from the database;
 * onLocated then shows the current city and stops locating. The user can take the located city, a
 * history entry flagged as supported, or open a FragmentAreaSearch panel in place of the title and
 * history sections. setSelectedCity ends every choice by putting the name and region id into the
 * result intent and finishing.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.x.mymall.account.contract.dto.GlobalRegionDTO;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.LocaleUtil;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.Views.GridViewForListView;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.LocationHistoryAdapter;

import java.util.ArrayList;

/**
 * 选择城市界面
 * 
 */
public class ActivitySelectCity extends BaseFragmentActivity implements LocaleUtil.LocationStatus, AdapterView.OnItemClickListener {

	private TextView mTvTitle;
	private TextView location_tv_back;
	private TextView cityName;
	private TextView tvSearch;
	private TextView tvGetLocation;
	private GridViewForListView locationHistory;
	private LocaleUtil mLocaleUtil;
	private LocationHistoryAdapter mAdapter;
	private RelativeLayout container_title;
	private LinearLayout history_content;
	private FrameLayout mSearchContent;
	private String mCurrentLocation;
	private TextView history_title;
	private DialogUtil mDialogUtil;
	private ProgressBar wait_for_location;
	private FragmentManager mFragmentManager;
	private FragmentAreaSearch mFragmentAreaSearch;
	private ScrollView scroll_main;
	/**
	 * Set once the search fragment has been placed in its container, so later opens show it
	 * instead of replacing it again.
	 */
	private FragmentAreaSearch mInited;

	@Override
	public int setLayout() {
		return R.layout.activity_select_city;
	}

	/**
	 * No handler messages are processed by this screen.
	 */
	@Override
	public void handleData(Message msg) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFragmentManager = getSupportFragmentManager();
		// Views are bound before use; mLocaleUtil and mAdapter must exist before toGetLocation and
		// setGridHistory run below.
		initView();
		mAdapter = new LocationHistoryAdapter(this);
		mLocaleUtil = new LocaleUtil(this);
		mLocaleUtil.setListener(this);
		mDialogUtil = new DialogUtil(this);
		
		toGetLocation();
		setGridHistory(getHistoryData());
	}

	private void initView() {
		tvSearch = (TextView) findViewById(R.id.tv_search);
		cityName = (TextView) findViewById(R.id.city_name);
		tvGetLocation = (TextView) findViewById(R.id.tv_get_location);
		locationHistory = (GridViewForListView) findViewById(R.id.location_history);
		container_title = (RelativeLayout) findViewById(R.id.location_title);
		history_content = (LinearLayout) findViewById(R.id.history_content);
		mSearchContent = (FrameLayout) findViewById(R.id.search_content);
		mTvTitle = (TextView) findViewById(R.id.location_tv_title);
		wait_for_location = (ProgressBar) findViewById(R.id.wait_for_location);
		location_tv_back = (TextView) findViewById(R.id.location_tv_back);
		scroll_main = (ScrollView)findViewById(R.id.scroll_main);
		history_title = (TextView)findViewById(R.id.history_title);
		
		location_tv_back.setVisibility(View.VISIBLE);
		location_tv_back.setOnClickListener(this);
		mTvTitle.setText("选择城市");
		tvSearch.setOnClickListener(this);
		tvGetLocation.setOnClickListener(this);
		cityName.setOnClickListener(this);
	}

	/**
	 * 获取历史数据
	 */
	private ArrayList<GlobalRegionDTO> getHistoryData() {
		OperateDB mOperateDB = new OperateDB(this);
		return mOperateDB.getAllHistoryLoaction();
	}

	/**
	 * 历史gridview设置适配器
	 * 
	 * @param mRegion
	 */
	private void setGridHistory(ArrayList<GlobalRegionDTO> mRegion) {
		// Only null hides the title; an empty list still shows the title above an empty grid.
		if (null != mRegion) {
			history_title.setVisibility(View.VISIBLE);
			mAdapter.setData(mRegion);
			locationHistory.setAdapter(mAdapter);
			locationHistory.setOnItemClickListener(this);
		} else {
			history_title.setVisibility(View.GONE);
		}
	}

	/**
	 * 当搜索时显示搜索结果
	 */
	private void showSearchContent() {
		container_title.setVisibility(View.GONE);
		history_content.setVisibility(View.GONE);
		mSearchContent.setVisibility(View.VISIBLE);
		if (mFragmentAreaSearch == null) {
			mFragmentAreaSearch = new FragmentAreaSearch();
		}
		FragmentTransaction transact = mFragmentManager.beginTransaction();
		// The first open adds the fragment with replace; later opens just show the hidden one and
		// reset its list with showList(null).
		if (mInited != null) {
			transact.show(mFragmentAreaSearch);
			mFragmentAreaSearch.showList(null);
		} else {
			transact.replace(R.id.search_content, mFragmentAreaSearch);
			mInited = mFragmentAreaSearch;
		}
		mFragmentAreaSearch.showKeyBroad(true);
		transact.commit();
	}
	
	/**
	 * Hides rather than removes the fragment so showSearchContent can reuse it; its list, keyboard
	 * and search text are reset first.
	 */
	public void dismissSearchContent(){
		container_title.setVisibility(View.VISIBLE);
		history_content.setVisibility(View.VISIBLE);
		mSearchContent.setVisibility(View.GONE);
		FragmentTransaction transact = mFragmentManager.beginTransaction();
		if(mFragmentAreaSearch != null){
			mFragmentAreaSearch.showList(null);
			transact.hide(mFragmentAreaSearch);
			mFragmentAreaSearch.showKeyBroad(false);
			mFragmentAreaSearch.clearSearch();
		}
		transact.commit();
	}

	@Override
	public void onClick(View v) {
		// The base class gets the click first; this switch then handles this screen's views.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.location_tv_back:
			finish();
			overridePendingTransition(R.anim.push_bottom_out, R.anim.bottom_pup_anim_in);
			break;
		case R.id.tv_search:
			showSearchContent();
			break;
		case R.id.city_name:
			// mCurrentLocation is set only by a successful onLocated. The region built here has
			// only a name, so its id is sent as -1.
			if(!StringUtil.isEmpty(mCurrentLocation)){
				GlobalRegionDTO mRegion = new GlobalRegionDTO();
				mRegion.setRegionName(mCurrentLocation);
				setSelectedCity(mRegion);
			}else{
				Toast.makeText(this, "无法获取当前所在城市", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_get_location:
			// Retries location: the spinner shows and the city label stays hidden until onLocated
			// runs.
			toGetLocation();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.push_bottom_out, R.anim.bottom_pup_anim_in);
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the location client when the screen goes away.
		if (mLocaleUtil != null)
			mLocaleUtil.destoryLocation();
	}

	private void toGetLocation() {
		wait_for_location.setVisibility(View.VISIBLE);
		cityName.setVisibility(View.GONE);
		mLocaleUtil.resumeLocation();
	}

	@Override
	public void onLocated(BDLocation location) {
		// A failed fix shows "无法定位" but keeps any earlier mCurrentLocation, so tapping the label
		// still returns the last city found.
		if (location != null && !StringUtil.isEmpty(location.getCity())) {
			mCurrentLocation = location.getCity();
			cityName.setText(mCurrentLocation);
		} else {
			cityName.setText("无法定位");
		}
		cityName.setVisibility(View.VISIBLE);
		wait_for_location.setVisibility(View.GONE);
		// Stopped after the first callback, so each request delivers one fix.
		mLocaleUtil.stopLocation();
	}

	/**
	 * 返回所选的城市
	 * 
	 * @param mRegion
	 */
	public void setSelectedCity(GlobalRegionDTO mRegion) {
		Intent i = new Intent();
		i.putExtra("city_name", mRegion.getRegionName());
		// A missing region id becomes -1, as for the located city, which has a name only.
		i.putExtra("region_id", mRegion.getRegionId() == null ? -1 : mRegion.getRegionId().intValue());
		setResult(RESULT_OK, i);
		finish();
		overridePendingTransition(R.anim.push_bottom_out, R.anim.bottom_pup_anim_in);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		GlobalRegionDTO mRegion = (GlobalRegionDTO) parent.getAdapter().getItem(position);
		// A null support flag counts as unsupported, so such a city shows the notice dialog
		// instead of being returned.
		if(mRegion.getSupport()!=null&&mRegion.getSupport())
			setSelectedCity(mRegion);
		else{
			mDialogUtil.showAlertDialog("抱歉", "首页暂不支持该地区", "知道了", null,
					new DialogUtil.DialogAlertListener() {
						@Override
						public void onConfirmClick(Dialog dialog) {
							dialog.dismiss();
						}
						@Override
						public void onCancel(DialogInterface dialog) {
						}
						@Override
						public void onCancelClick(Dialog dialog) {
						}
					});
		}
	}
}
