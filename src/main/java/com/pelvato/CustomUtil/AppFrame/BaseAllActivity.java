package com.pelvato.CustomUtil.AppFrame;

import android.app.Activity;

/**
 * 所有普通页面的基类（不带 Fragment 管理）
 */
public abstract class BaseAllActivity extends Activity {
}
