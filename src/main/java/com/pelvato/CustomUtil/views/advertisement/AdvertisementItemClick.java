/*
 * Callback that receives the clicked carousel page, whose tag holds its image URL.
 */
package com.pelvato.CustomUtil.views.advertisement;

import android.view.View;

/**
 * 广告条目点击事件接口
 * 
 */
public interface AdvertisementItemClick {
	public void onClick(View view);
}
