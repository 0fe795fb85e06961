package com.pelvato.CustomUtil.Data;

import java.io.Serializable;

/**
 * Every field, including the version code and the force-update flag, is held as a String.
 */
public class PropertyFile implements Serializable {
	public String app_version; //版本名
	public String app_version_code;//版本号
	public String app_name; //游戏名
	public String app_displayname; //游戏显示名称

	public String download_url; //下载地址
	public String force_update_version;//强制更新版本名
	public String force_update;//是否强制更新
	public String update_describe;//游戏更新描述
	public String share_url; //分享地址 可能是礼品码，可能是真实白线
	public String other;
}
