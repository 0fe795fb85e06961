/*
 * Reports device and push-channel ids to the backend through NetService.sendBaiduIds. send() acts
 * only when a CustomerDTO is cached. It starts a Baidu location lookup and sends a report at once
 * without coordinates. When a usable fix arrives, it sends another report with latitude and
 * longitude. getDeviceInfo builds the coordinate-free report and returns it without sending.
 * Channel, user and registration ids come from PreferenceUtil under the Constants keys.
 */
package com.pelvato.Customer.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.account.contract.dto.DeviceInfoDTO;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.DeviceInfoUtil;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.LocaleUtil;
import com.pelvato.CustomUtil.util.PreferenceUtil;
import com.pelvato.Customer.net.NetService;

public class SendDeviceInfo {
	private Context mContext;
	private NetService mNetService;
	private DeviceInfoUtil mInfoUtil;
	private FileSave mSave;

	/**
	 * mNetService and mSave are created only inside send(); getDeviceInfo does not use them.
	 */
	public SendDeviceInfo(Context context) {
		mContext = context;
		mInfoUtil = new DeviceInfoUtil(mContext);
	}

	public void send() {
		mNetService = new NetService(mContext);
		mSave = FileSave.getInstance();
		CustomerDTO cacheDataByName = (CustomerDTO) mSave.getCacheDataByName(
				CustomerDTO.class, new OperateDB(mContext));
		final String channelId = PreferenceUtil.getInstance(mContext).getString(
				Constants.PREFERENCE_CHANNEL_ID, "");
		String userId = PreferenceUtil.getInstance(mContext).getString(
				Constants.PREFERENCE_USER_ID, "");
		final String regId = PreferenceUtil.getInstance(mContext).getString(
				Constants.PREFERENCE_REG_ID, "");

		// Without cached customer data, no location lookup starts and no report is sent.
		if (cacheDataByName != null) {
			final LocaleUtil localeUtil = new LocaleUtil(mContext);
			localeUtil.resumeLocation();

			localeUtil.setListener(new LocaleUtil.LocationStatus() {

				@Override
				public void onLocated(BDLocation location) {

					// Only GPS, network and offline fix types are accepted; other types send
					// nothing from this callback. The located report sets no RelativeId2, unlike
					// the immediate one below, and location is stopped through destoryLocation
					// after it is sent.
					if (location.getLocType() == BDLocation.TypeGpsLocation
							|| location.getLocType() == BDLocation.TypeNetWorkLocation
							|| location.getLocType() == BDLocation.TypeOffLineLocation) {
						DeviceInfoDTO info = new DeviceInfoDTO();
						info.setClientType((byte) 1);
						info.setClientVer(mInfoUtil.getDeviceVerionCode() + "");
						info.setDeviceId(mInfoUtil.getDeviceId());
						info.setLastLat(location.getLatitude());
						info.setLastLng(location.getLongitude());
						info.setRelativeId1(channelId);
						info.setRelativeId3(regId);
						mNetService.sendBaiduIds(null, info);
						localeUtil.destoryLocation();
						
					}
				}
			});
			// Sent right after the listener is registered, before any fix arrives, with null
			// coordinates, so an accepted fix leads to a second report.
			DeviceInfoDTO info = new DeviceInfoDTO();
			info.setClientType((byte) 1);
			info.setClientVer(mInfoUtil.getDeviceVerionCode()+"");
			info.setDeviceId(mInfoUtil.getDeviceId());
			info.setLastLat(null);
			info.setLastLng(null);
			info.setRelativeId1(channelId);
			info.setRelativeId2(userId);
			info.setRelativeId3(regId);
			mNetService.sendBaiduIds(null, info);
		}
	}

	/**
	 * Matches the immediate report in send() plus the device name. It skips the cached-customer
	 * check and sends nothing.
	 */
	public DeviceInfoDTO getDeviceInfo() {
		DeviceInfoDTO info = null;
		String channelId = PreferenceUtil.getInstance(mContext).getString(
				Constants.PREFERENCE_CHANNEL_ID, "");
		String userId = PreferenceUtil.getInstance(mContext).getString(
				Constants.PREFERENCE_USER_ID, "");
		String regId = PreferenceUtil.getInstance(mContext).getString(
				Constants.PREFERENCE_REG_ID, "");
		info = new DeviceInfoDTO();
		info.setClientType((byte) 1);
		info.setClientVer(mInfoUtil.getDeviceVerionCode() + "");
		info.setDeviceName(mInfoUtil.getDeviceName());
		info.setDeviceId(mInfoUtil.getDeviceId());
		info.setLastLat(null);
		info.setLastLng(null);

		info.setRelativeId1(channelId);
		info.setRelativeId2(userId);
		info.setRelativeId3(regId);
		return info;
	}
}
