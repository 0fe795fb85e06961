/*
 * Contract for building one template module's view: hasCache tells whether convertView may be
 * refilled instead of inflating anew.
 */
package com.pelvato.CustomUtil.views.ModeViews;

import android.view.View;
import android.view.ViewGroup;

import com.x.mymall.marketingActivity.contract.dto.AppPageTemplateItemDTO;

public interface ImpModeViewUtil {

    public View getModeView(AppPageTemplateItemDTO data, boolean hasCache, View convertView, ImpItemClickUtil click, double ratio, ViewGroup parentView);
}
