package com.pelvato.CustomUtil.util.QRcode;

/**
 * 扫码页是由谁调起的
 */
enum IntentSource {

    /** 其他应用以 SCAN 动作调起 */
    NATIVE_APP_INTENT,
    /** 商品搜索链接 */
    PRODUCT_SEARCH_LINK,
    /** zxing 扫码链接 */
    ZXING_LINK,
    /** 本应用内直接打开 */
    NONE

}
