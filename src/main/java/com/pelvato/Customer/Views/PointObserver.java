package com.pelvato.Customer.Views;

/**
 * 红点（未读提示）变化的观察者，由ObserverDataHelper回调.
 */
public interface PointObserver {
	/**
	 * @param action 广播的action，如"action_point"
	 * @param data 红点的tag，为空表示全部红点需要刷新
	 * @param count 该tag的数量
	 */
	void onChange(String action, String data, int count);
}
