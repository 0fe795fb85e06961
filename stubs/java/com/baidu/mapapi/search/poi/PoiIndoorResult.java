/*
 * Stand-in for the Baidu map SDK's PoiIndoorResult. The stand-in's POI search only searches nearby, so
 * it never gives one; the type is here for OnGetPoiSearchResultListener.
 */
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
}
