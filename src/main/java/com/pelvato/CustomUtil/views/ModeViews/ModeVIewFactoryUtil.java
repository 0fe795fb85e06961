package com.pelvato.CustomUtil.views.ModeViews;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.x.mymall.marketingActivity.contract.dto.AppPageTemplateItemDTO;

/**
 * 组件工厂类
 */
public class ModeVIewFactoryUtil {

    /**
     * A new helper is made per call, so no state is shared between items. Only modes 1, 2, 4 and 7
     * are handled. Any other mode gets an empty view.
     */
    public View getModeView(AppPageTemplateItemDTO appPageTemplateItemDTO,boolean sliderView, View convertView,
                            Context context, ImpItemClickUtil impItemClick, double weight, ViewGroup parent) {
        ImpModeViewUtil modeView = null;
        if (appPageTemplateItemDTO.getMode() == 2) {
            modeView = new AddGridViewHelperUtil(context);
        } else if (appPageTemplateItemDTO.getMode() == 1) {
            modeView = new AdvertisementViewUtil(context);
        } else if(appPageTemplateItemDTO.getMode() == 4){
            modeView = new ModeViewButtonsUtil(context);
        }else if (appPageTemplateItemDTO.getMode() == 7){
            modeView = new ModeTextViewUtil(context);
        }
        if (modeView == null) {
            return new View(context);
        }
        return modeView.getModeView(appPageTemplateItemDTO, sliderView, convertView, impItemClick, weight,parent);
    }
}
