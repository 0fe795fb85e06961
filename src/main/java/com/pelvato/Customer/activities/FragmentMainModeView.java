/*
 * Hosts the main mode screen: a search field, a city label and a child FragmentMode placed in
 * R.id.fragment_mode. onCreateView reads the last used city name and id from preferences. If a
 * name is stored, it passes both to the child as arguments, shows the name and starts a single
 * location lookup. Otherwise it opens ActivitySelectCity. onLocated and requestModeByCityInfo both
 * push region info into the child and ask it to reload, so mContent must exist first; it is only
 * created in onCreateView.
 */
package com.pelvato.Customer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.pelvato.CustomUtil.util.LocaleUtil;
import com.pelvato.CustomUtil.util.PreferenceUtil;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.MainFrame;
import com.pelvato.Customer.R;

public class FragmentMainModeView extends BaseFragement implements LocaleUtil.LocationStatus{

	private FragmentMode mContent;
	private FragmentManager mFragmentManager;
	private TextView ed_search;
	private TextView selected_city;
	private LocaleUtil mLocaleUtil;
	private MainFrame mParent;
	
	
	@Override
	public void handleData(Message msg) {
		switch (msg.what) {
		
		default:
			break;
		}
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The child manager nests FragmentMode inside this fragment's lifecycle.
		mFragmentManager = getChildFragmentManager();
		mParent = (MainFrame) getActivity();
	}
	@Override
	public void onMyResume() {
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_mode_view, null);
		initView(view);
		mContent = new FragmentMode();
		String cityName = PreferenceUtil.getInstance(getActivity()).getString("last_time_city_name", "");
		// Returns -1 when no city id was saved; that value is passed on to the child as region_id.
		Integer cityId = PreferenceUtil.getInstance(getActivity()).getInt("last_time_city_id", -1);
        if(!StringUtil.isEmpty(cityName)){
        	//显示上一次定位的城市
	        
	        mLocaleUtil = new LocaleUtil(getActivity());
	        mLocaleUtil.resumeLocation();
	        mLocaleUtil.setListener(this);
	        Bundle arg = new Bundle();
        	arg.putString("city_name", cityName);
        	arg.putInt("region_id", cityId);
        	mContent.setArguments(arg);
        	selected_city.setText(cityName);
        	
        }else{
        	//跳转到选择城市页面
        	Intent intent = new Intent(getActivity(),ActivitySelectCity.class);
            // The request goes through the parent activity, so the result with code 127 reaches
            // the activity, not this fragment; the city label uses the same code.
            getActivity().startActivityForResult(intent, 127);
        }
        // Any exception from the commit is ignored and the view is still returned.
        try {
			mFragmentManager.beginTransaction().replace(R.id.fragment_mode, mContent).commit();
		} catch (Exception e) {
		}
		return view;
	}
	
	private void initView(View view){
		ed_search 		= 	(TextView) view.findViewById(R.id.ed_search);	
		selected_city = (TextView) view.findViewById(R.id.selected_city);						
		
		ed_search.setOnClickListener(this);
		selected_city.setOnClickListener(this);
	}
	/**
	 * 由于该Fragment的生命周期是相对独立的，所以定位之后在这里直接更新城市的名称
	 * */
	public void setCityName(String cityName){
		// Guarded because this can be called before onCreateView has found the label.
		if(selected_city!=null){
			selected_city.setText(cityName);
		}
	}
	
	public void requestModeByCityInfo(String cityName, Integer id){
		// mContent is null until onCreateView runs, so earlier calls do nothing.
		if(mContent!=null){
			mContent.setRegionInfo(cityName, id);
			mContent.requestModeByCityInfo();
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ed_search:
			ActivitySearch.actionActivitySearch(getActivity());
			getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			break;
		case R.id.selected_city://点击切换城市
			//跳转到选择城市页面
			Intent intent = new Intent(getActivity(),ActivitySelectCity.class);
	        getActivity().startActivityForResult(intent, 127);
			getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			break;

		default:
			break;
		}
	}

	@Override
	public void changeIndex(int mode) {
		super.changeIndex(mode);
	}
	
	@Override
	public FragmentActivity getMyActivity() {
		return super.getMyActivity();
	}
	@Override
	public void onLocated(BDLocation location) {
		// A located city is sent with a null id, while the fallback sends the stored name and id
		// (-1 if none); the locator is released in both cases.
		if(location != null && !StringUtil.isEmpty(location.getCity())){
			String cityName = location.getCity();
			mContent.setRegionInfo(cityName, null);
			mContent.requestModeByCityInfo();
		}else{
			String cityName = PreferenceUtil.getInstance(getActivity()).getString("last_time_city_name", "");
			Integer cityId = PreferenceUtil.getInstance(getActivity()).getInt("last_time_city_id", -1);
        	mContent.setRegionInfo(cityName, cityId);
			mContent.requestModeByCityInfo();
		}
		//只需要定位一次，所以在定位后就把定位释放掉
		mLocaleUtil.destoryLocation();
	}
}
