/*
 * Shows a card description passed as the "describe" extra, indented by two hidden characters, or a
 * fixed fallback text when the extra is empty.
 */
package com.pelvato.Customer.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.R;

public class ActivityCardDescribe extends BaseActivity {
	private TextView mTvDescribe;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitle.setText("会员卡说明");
		mBack.setVisibility(View.VISIBLE);
		mTvDescribe=(TextView) findViewById(R.id.text);
		String describe=getIntent().getStringExtra("describe");
		if(!StringUtil.isEmpty(describe)){
			// Two placeholder characters go in front and are painted transparent over the span
			// from 0 to 2, so they take up space like an indent without being seen; the
			// description itself starts at index 2.
			SpannableStringBuilder style=new SpannableStringBuilder("缩进"+describe);     
			style.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);   //通过ForegroundColorSpan设置文字的TRANSPARENT颜色
			mTvDescribe.setText(style);
		}else{
			// An empty extra, as judged by StringUtil.isEmpty, shows the fixed title text instead
			// of a blank page.
			mTvDescribe.setText("会员卡说明");
		}
	}

	@Override
	public void handleData(Message msg) {
	}

	@Override
	public int setLayout() {
		return R.layout.layout_text;
	}

}
