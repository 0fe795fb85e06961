/*
 * Stand-in for the WeChat OpenSDK's WXAPIFactory. WeChat can't be had here, so no payment is ever
 * made: a PayReq sent through the handle is answered at once as cancelled by the user. The answer
 * reaches the app the way WeChat gives it, by starting the app's <package>.wxapi.WXPayEntryActivity,
 * whose IWXAPI.handleIntent then calls onResp with a PayResp of errCode ERR_USER_CANCEL (-2).
 */
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {

	static final String EXTRA_COMMAND = "wx_standin_command";
	static final String EXTRA_ERR_CODE = "wx_standin_err_code";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInWXAPI(context);
	}

	private static class StandInWXAPI implements IWXAPI {

		private final Context mContext;

		StandInWXAPI(Context context) {
			mContext = context;
		}

		/** Nothing to register with: there is no WeChat here. */
		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof PayReq)) {
				return false;
			}
			Intent intent = new Intent();
			intent.setClassName(mContext, mContext.getPackageName() + ".wxapi.WXPayEntryActivity");
			intent.putExtra(EXTRA_COMMAND, ConstantsAPI.COMMAND_PAY_BY_WX);
			intent.putExtra(EXTRA_ERR_CODE, BaseResp.ERR_USER_CANCEL);
			if (!(mContext instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			try {
				mContext.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				return false;
			}
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || handler == null
					|| intent.getIntExtra(EXTRA_COMMAND, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ERR_USER_CANCEL);
			handler.onResp(resp);
			return true;
		}
	}
}
