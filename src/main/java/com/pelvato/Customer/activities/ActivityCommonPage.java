/*
 * Opens a template page whose id comes from the query of the launching intent's URI. The title
 * starts from the intent_title extra and is replaced by the template's name once FragmentMode
 * reports that its request has finished. Only a parseable pageid gets the fragment placed in
 * container_fragment. Otherwise a short error toast is shown and the page stays empty.
 */
package com.pelvato.Customer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.x.mymall.marketingActivity.contract.dto.AppPageTemplateDTO;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.R;
import com.pelvato.Customer.util.GetUriMap;

import java.util.Map;

public class ActivityCommonPage extends BaseFragmentActivity {
	public static final String INTENT_TITLE = "intent_title";
	private FragmentMode mContent;
	private FragmentManager mFragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String title = intent.getStringExtra(INTENT_TITLE);
		if (!StringUtil.isEmpty(title)) {
			mTitle.setText(title);
		}
		else {
			mTitle.setText("");
		}
		mBack.setVisibility(View.VISIBLE);
		mContent = new FragmentMode();
		// The listener is registered before the fragment is added, so it is in place before any
		// request from the fragment can finish.
		mContent.setOnRequestOver(new FragmentMode.OnRequestOver() {
			@Override
			public void over(AppPageTemplateDTO mAppPageTemplateDTO) {
				if (mAppPageTemplateDTO != null) {
					// A null result keeps the title taken from the intent.
					mTitle.setText(mAppPageTemplateDTO.getName());
				}
			}
		});
		// 从URI参数中读取pageid
		Map<String, String> map = new GetUriMap().getUriParams(intent
				.getData());
		if (map != null) {
			try {
				// A missing pageid also ends in the catch, because Long.valueOf throws
				// NumberFormatException for a null string as well as for text that is not a
				// number.
				long mPageId = Long.valueOf(map.get("pageid"));
				Bundle bundle = new Bundle();
				bundle.putLong("pageid", mPageId);
				mContent.setArguments(bundle);
				// The fragment is added only after its arguments hold the id, so FragmentMode can
				// read pageid when it starts.
				mFragmentManager = getSupportFragmentManager();
				mFragmentManager.beginTransaction()
						.replace(R.id.container_fragment, mContent).commit();
			} catch (NumberFormatException e) {
				Toast.makeText(this, "参数有误", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "参数有误", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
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
	public void onClick(View view) {
		super.onClick(view);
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
	public void handleData(Message msg) {
	}

	@Override
	public int setLayout() {
		return R.layout.activity_common_page;
	}
}
