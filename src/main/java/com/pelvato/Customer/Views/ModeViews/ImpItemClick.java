/*
 * Callback that receives the data of a tapped module or item.
 */
package com.pelvato.Customer.Views.ModeViews;

import com.x.mymall.marketingActivity.contract.dto.AppPageTemplateItemDTO;

public interface ImpItemClick {
    public void onModeClick(AppPageTemplateItemDTO itemClick);
}
