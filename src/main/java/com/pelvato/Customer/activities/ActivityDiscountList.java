/*
 * Shows the discounts that a prepaid card grants at stores, as a list taken from the launching
 * intent. onCreate builds the views, then passes the serializable list extra, keyed by the DTO
 * class name, to setDiscountData. setDiscountData either fills the adapter or shows the no-data
 * text. The adapter calls back onViewImp for each row, which writes the discount, store name, use
 * count and validity dates onto the row layout.
 */
package com.pelvato.Customer.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.x.mymall.store.contract.dto.PrepaidCardDiscountInfoDTO;
import com.pelvato.CustomUtil.util.CommonAdapter.CommonSingleItemAdapter;
import com.pelvato.CustomUtil.util.CommonAdapter.CommonViewHolder;
import com.pelvato.CustomUtil.util.CommonAdapter.OnViewImp;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.R;

import java.util.ArrayList;
import java.util.List;

/**享受打折商家列表
 */
public class ActivityDiscountList extends BaseActivity implements OnViewImp{

	/**
	 * ListView，展示折扣商家列表;
	 * */
	private ListView mList;
	/**
	 * 数据适配器，ListView Adapter;
	 * */
	private CommonSingleItemAdapter mAdapter;
	/**
	 * 没有 折扣卡时显示的文字;
	 * */
	private TextView mNoDataView;
	/**
	 * 本Activity 运行时的Context对象;
	 * */
	private Context mContext;
	
	@Override
	public int setLayout() {
		// Flag read by the base activity; this screen pairs it with getLoadingView in onCreate and
		// removeLoadView in setDiscountData.
		isNeedLoadView=true;
		return R.layout.activity_show_discount_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLoadingView();
		mContext=this;
		mBack.setVisibility(View.VISIBLE);
		mTitle.setText("折扣");
		// initView must run before setDiscountData, which uses mList, mNoDataView and mAdapter.
		initView();

		@SuppressWarnings("unchecked")
		List<PrepaidCardDiscountInfoDTO> list=(List<PrepaidCardDiscountInfoDTO>)getIntent().getSerializableExtra(PrepaidCardDiscountInfoDTO.class.getName());
		setDiscountData(list);
	}


	private void setDiscountData(List<PrepaidCardDiscountInfoDTO> list){
		// A null list and an empty list are treated alike: both hide the list and show the no-data
		// text.
		removeLoadView();
		if(list!=null && list.size()!=0){
			mList.setVisibility(View.VISIBLE);
			mNoDataView.setVisibility(View.GONE);
			mAdapter.setData((ArrayList<PrepaidCardDiscountInfoDTO>)list);

		}else{//没有折扣信息;
			mList.setVisibility(View.GONE);
			mNoDataView.setVisibility(View.VISIBLE);
		}
	}

	/**初始化视图控件
	 */
	private void initView() {
		mList=(ListView)findViewById(R.id.discount_list);
		mNoDataView=(TextView)findViewById(R.id.none_message);
		// Created with no data, which comes later through setData; this activity is passed as the
		// OnViewImp that fills each row.
		mAdapter=new CommonSingleItemAdapter<PrepaidCardDiscountInfoDTO>
		(mContext, null, R.layout.item_card_discount,this);
		mList.setAdapter(mAdapter);
	}


	/**
	 * 设置列表项中的内容;
	 * */
	@Override
	public void onViewImp(CommonViewHolder helper, Object data, int position) {
		if(data!=null){
			PrepaidCardDiscountInfoDTO cardPrivilege=(PrepaidCardDiscountInfoDTO)data;
			helper.setText(R.id.tv_discount_amount, String.valueOf(cardPrivilege.getDiscount()));
			// A missing or empty store name shows a placeholder instead of a blank cell.
			if(StringUtil.isEmpty(cardPrivilege.getStoreName())){
				helper.setText(R.id.tv_store_name, " --");
			}else{
				helper.setText(R.id.tv_store_name, cardPrivilege.getStoreName());
			}
			// The use-count line only gets text when counting is limited and the limit is above
			// zero; for a limit of 5 with 2 used, it shows 5 and 2 side by side.
			if(cardPrivilege.getIsLimitCount()){
				if(cardPrivilege.getLimitCount()>0){
					helper.setVisible(R.id.tv_use_count, false);
					helper.setText(R.id.tv_use_count,"折扣次数: "+cardPrivilege.getLimitCount()+"     已用次数: "+cardPrivilege.getDiscountCount());
				}else{
					helper.setVisible(R.id.tv_use_count, true);
				}
			}else{
				helper.setVisible(R.id.tv_use_count, true);
			}

			if(cardPrivilege.getIsLimitDate()){//限制日期;
				//限制范围;
				if(cardPrivilege.getLimitStartDate()!=null
						&&cardPrivilege.getLimitEndDate()!=null){
					helper.setText(R.id.tv_store_date,"有效期: "
							+StringUtil.getPointStringDayTime(cardPrivilege.getLimitStartDate())+"-"
							+StringUtil.getPointStringDayTime(cardPrivilege.getLimitEndDate()));
				}else if(cardPrivilege.getLimitStartDate()==null
						&& cardPrivilege.getLimitEndDate()!=null){//只有截止日期;
					helper.setText(R.id.tv_store_date,"截止日期: "
							+StringUtil.getPointStringDayTime(cardPrivilege.getLimitEndDate()));
				}
			}else{
				// Without a date limit the card is shown as valid permanently.
				helper.setText(R.id.tv_store_date,"有效期: 永久使用权");
			}
		}
	}

	@Override
	public void handleData(Message msg) {

	}


}
