package com.pelvato.Customer.Views.ModeViews;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.x.mymall.marketingActivity.contract.dto.AppPageTemplateItemDTO;

/**
 * 处理创建View 与 重用View
 */
public class ModeVIewFactory {
    /**
     * The item modes 2, 1, 4, 7 and 8 are handled. Any other mode gets an empty view. A new helper
     * is created on every call.
     */
    public View getModeView(AppPageTemplateItemDTO item, boolean afresh, View container, Context context, ImpItemClick impItem, double weight, ViewGroup mViewGroup) {
        ImpModeView mImpModeView = null;
        if (item.getMode() == 2)
            mImpModeView = new AddGridViewHelper(context);
        else if (item.getMode() == 1)
            mImpModeView = new AdvertisementView(context);
        else if (item.getMode() == 4)
            mImpModeView = new ModeViewButtons(context);
        else if (item.getMode() == 7)
            mImpModeView = new ModeTextView(context);
        else if (item.getMode() == 8)
            mImpModeView = new ModeVerticalView(context);
        if (mImpModeView == null)
            return new View(context);
        return mImpModeView.getModeView(item, afresh, container, impItem, weight, mViewGroup);
    }

}
