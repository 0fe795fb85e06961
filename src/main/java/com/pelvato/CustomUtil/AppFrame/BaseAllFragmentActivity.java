package com.pelvato.CustomUtil.AppFrame;

import android.support.v4.app.FragmentActivity;

/**
 * 所有带 Fragment 的页面的基类
 */
public abstract class BaseAllFragmentActivity extends FragmentActivity {
}
