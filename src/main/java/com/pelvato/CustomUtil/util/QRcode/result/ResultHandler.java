/*
 * Base for scan-result handlers. It keeps the parsed result and derives the display text and a
 * secrecy flag from it. Both constructors, one taking an Activity and one a support Fragment,
 * store only the parsed result.
 */
package com.pelvato.CustomUtil.util.QRcode.result;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

/**
 * 描述: 扫码结果处理的基类，子类在构造时按调起方式处理结果
 */
public abstract class ResultHandler {

    private final ParsedResult result;

    ResultHandler(Activity activity, ParsedResult result, Result rawResult) {
        this.result = result;
    }

    ResultHandler(Fragment fragment, ParsedResult result, Result rawResult) {
        this.result = result;
    }

    /**
     * 给人看的结果文字（去掉回车）
     */
    public CharSequence getDisplayContents() {
        String contents = result.getDisplayResult();
        // Removes only carriage returns, so "a\r\nb" is shown as "a\nb"; null stays null.
        return contents == null ? null : contents.replace("\r", "");
    }

    /**
     * Wi-Fi 码里带密码，不复制到剪贴板
     */
    public boolean areContentsSecure() {
        // True only for WIFI results.
        return result.getType() == ParsedResultType.WIFI;
    }

}
