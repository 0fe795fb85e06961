/*
 * Callback that receives the template item behind a tapped view.
 */
package com.pelvato.CustomUtil.views.ModeViews;

import com.x.mymall.marketingActivity.contract.dto.AppPageTemplateItemDTO;

public interface ImpItemClickUtil {

    public void onModeClick(AppPageTemplateItemDTO imageItem);
}
