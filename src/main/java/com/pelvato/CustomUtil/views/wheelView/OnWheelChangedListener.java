package com.pelvato.CustomUtil.views.wheelView;

/**
 * 
 * Wheel changed listener interface.
 * <p>
 * The onChanged() method is called whenever current wheel positioned is changed
 */


public interface OnWheelChangedListener {
    /**
     * 当某个wheel当前项改变时
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
