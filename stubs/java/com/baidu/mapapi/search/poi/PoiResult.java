/*
 * Stand-in for the Baidu map SDK's PoiResult: the places a POI search found.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiResult {

	private final List<PoiInfo> mPois;

	PoiResult(List<PoiInfo> pois) {
		mPois = pois;
	}

	public List<PoiInfo> getAllPoi() {
		return mPois;
	}
}
