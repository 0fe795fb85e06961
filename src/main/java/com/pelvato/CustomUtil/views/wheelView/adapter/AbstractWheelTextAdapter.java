/*
 * Provides text items for a WheelView: getItem inflates the item layout when there is no view to
 * reuse, then writes getItemText into the TextView with itemTextResourceId if the layout has one.
 * Empty items use the same layout with blank text. Observers are kept without duplicates, and
 * notifyDataChangedEvent calls onChanged on a snapshot, so observers may register or unregister
 * while being notified.
 */
package com.pelvato.CustomUtil.views.wheelView.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvato.CustomUtil.views.wheelView.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字条目的滚轮适配器：按条目布局生成视图，把getItemText的文字填进布局里的TextView.
 * 数据变化后子类调用notifyDataChangedEvent，已绑定的WheelView会重新取条目.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	// 条目布局
	protected int itemResourceId;
	// 条目布局里显示文字的TextView
	protected int itemTextResourceId;
	private List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
	}

	/**
	 * 第index个条目的文字
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Out-of-range indices get null instead of a view.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			// WheelView passes a null parent, so the inflated root gets no layout params, which
			// WheelView then adds itself.
			convertView = inflater.inflate(itemResourceId, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(itemTextResourceId);
		// A layout without that id is returned with its text unchanged.
		if (textView != null) {
			textView.setText(getItemText(index));
		}
		return convertView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(itemResourceId, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(itemTextResourceId);
		if (textView != null) {
			textView.setText("");
		}
		return convertView;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// An observer is stored once, so it gets one call per change.
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}

	/**
	 * 通知已绑定的滚轮数据已变化
	 */
	protected void notifyDataChangedEvent() {
		// Iterates over a copy so changes to the observer list during onChanged do not disturb the
		// loop.
		for (DataSetObserver observer : new ArrayList<DataSetObserver>(observers)) {
			observer.onChanged();
		}
	}
}
