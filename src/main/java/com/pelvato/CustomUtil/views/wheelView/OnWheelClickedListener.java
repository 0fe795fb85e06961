package com.pelvato.CustomUtil.views.wheelView;

/**
 * Wheel clicked listener interface.
 * <p>
 * The onItemClicked() method is called whenever an item on wheel is clicked
 * (stop scrolling).
 * 
 */


public interface OnWheelClickedListener {

	/**
	 * Callback method to be invoked when an item clicked
	 * 当某个wheel被点击时
	 * @param wheel
	 *            the wheel view
	 * @param itemIndex
	 *            the index of clicked item
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
