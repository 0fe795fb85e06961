package com.pelvato.CustomUtil.views.wheelView;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel View Adapter interface
 * 
 */


public interface WheelViewAdapter {

	/**
	 * Gets items count
	 * 每个WheelView最大个数（实现必须大于或者等于0（0个））
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * 指定位置的cell
	 * Get a View that displays an item on the wheelview
	 * 
	 * @param index
	 *            the item index
	 * @param convertView
	 *            the old view to reuse if possible
	 * @param parent
	 *            the parent that this view will eventually be attached to
	 * @return the wheelview item view
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 
	 * 当需要cell时且没有数据可以被加载时
	 * Get a View that displays an empty item on the wheelview
	 * 
	 * @param convertView
	 *            the old view to reuse if possible
	 * @param parent
	 *            the parent that this view will eventually be attached to
	 * @return the empty wheelview item view
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 用以注册 dataSetObserver（数据源相关观察者？）
	 * Register an observer that is called when changes happen to the data used
	 * by this adapter.
	 * 
	 * @param observer
	 *            the object that gets notified when the data set changes.
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 取消注册
	 * Unregister an observer that has previously been registered with this
	 * adapter via {@link #registerDataSetObserver}.
	 * 
	 * @param observer
	 *            the object to unregister.
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
