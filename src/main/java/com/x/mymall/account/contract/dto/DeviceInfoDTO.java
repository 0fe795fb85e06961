package com.x.mymall.account.contract.dto;

import java.io.Serializable;

/**
 * Serializable device bean grouping client, location and three relative id fields, with plain
 * accessors.
 */
public class DeviceInfoDTO implements Serializable {

	/**
	 * Byte wrapper: an int argument needs a (byte) cast before it boxes to Byte.
	 */
	private Byte clientType; //客户端类型
	private String clientVer; //客户端版本
	/**
	 * deviceId and deviceName are free strings, with no format enforced here.
	 */
	private String deviceId;
	private String deviceName;
	/**
	 * Latitude and longitude are Doubles here, unlike the string coordinates of DeliverAddressDTO
	 * and BusinessAreaDTO. Values moved between them need conversion.
	 */
	private Double lastLat; //纬度
	private Double lastLng; //经度
	/**
	 * The three relative ids are independent strings, and any of them stays null if never set.
	 */
	private String relativeId1; //推送channelId
	private String relativeId2; //推送userId
	private String relativeId3; //推送regId

	public Byte getClientType() {
		return clientType;
	}

	public void setClientType(Byte clientType) {
		this.clientType = clientType;
	}

	public String getClientVer() {
		return clientVer;
	}

	public void setClientVer(String clientVer) {
		this.clientVer = clientVer;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public Double getLastLat() {
		return lastLat;
	}

	public void setLastLat(Double lastLat) {
		this.lastLat = lastLat;
	}

	public Double getLastLng() {
		return lastLng;
	}

	public void setLastLng(Double lastLng) {
		this.lastLng = lastLng;
	}

	public String getRelativeId1() {
		return relativeId1;
	}

	public void setRelativeId1(String relativeId1) {
		this.relativeId1 = relativeId1;
	}

	public String getRelativeId2() {
		return relativeId2;
	}

	public void setRelativeId2(String relativeId2) {
		this.relativeId2 = relativeId2;
	}

	public String getRelativeId3() {
		return relativeId3;
	}

	public void setRelativeId3(String relativeId3) {
		this.relativeId3 = relativeId3;
	}
}
