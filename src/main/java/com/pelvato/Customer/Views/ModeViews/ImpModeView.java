/*
 * Common entry point for module builders: module data, a reuse flag with a recycled view, click
 * callback, scale and parent.
 */
package com.pelvato.Customer.Views.ModeViews;

import android.view.View;
import android.view.ViewGroup;

import com.x.mymall.marketingActivity.contract.dto.AppPageTemplateItemDTO;

public interface ImpModeView {
    public View getModeView(AppPageTemplateItemDTO modeBean, boolean isNeedReUse, View convertView, final ImpItemClick impItemClick, double scale, ViewGroup viewGroup);
}
