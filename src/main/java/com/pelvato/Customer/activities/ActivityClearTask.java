/*
 * Acts on its launching intent without showing a layout: it starts the main screen, goes to login
 * with a phone number, starts an app update download, or clears cached data and returns to login.
 * Every path ends in finish, so the activity lives only for this one onCreate.
 */
package com.pelvato.Customer.activities;

import android.content.Intent;
import android.os.Bundle;

import com.pelvato.CustomUtil.AppFrame.BaseAllActivity;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.util.UpdateNotificationService;
import com.pelvato.Customer.MainFrame;
import com.pelvato.Customer.R;

public class ActivityClearTask extends BaseAllActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();

		// The action is checked before any extras; with "start_main" the from_where value is never
		// read.
		if ("start_main".equals(intent.getAction())) {
			startActivity(new Intent(this, MainFrame.class));
		} else {
			String fromWhere = intent.getStringExtra("from_where");
			String phone = intent.getStringExtra("phone");
			if ("close".equals(fromWhere)) {
				// return skips the shared finish at the end, since this branch has already
				// finished.
				this.finish();
				return;
			} else if ("phone".equals(fromWhere)) {
				Intent LoginIntent = new Intent(this, ActivityLogin.class);
				if(!StringUtil.isEmpty(phone)){
					LoginIntent.putExtra("phone", phone);
				}
				startActivity(LoginIntent);
				this.finish();
			}else if("download".equals(fromWhere)){
				String  downloadUrl = intent.getStringExtra("download_url");
				Intent updateIntent = new Intent(this, UpdateNotificationService.class);
				// The update service receives the app icon and the URL exactly as given; nothing
				// here checks that the URL is present.
				updateIntent.putExtra("drawableIcon", R.drawable.app_logo);
				updateIntent.putExtra("downLoadUrl", downloadUrl);
				this.startService(updateIntent);
				finish();
			} else {
				// Any other from_where, including none at all, clears the cache through OperateDB
				// and passes the value on to the login screen.
				FileSave.getInstance().deleteAllCache(new OperateDB(this), this);
				Intent i = new Intent(this, ActivityLogin.class);
				i.putExtra("from_where", fromWhere);
				startActivity(i);
			}
		}
		this.finish();
	}

}
