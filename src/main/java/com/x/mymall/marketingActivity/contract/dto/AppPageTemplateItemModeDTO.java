/*
 * Integer codes for page template layout: 1 to 4, 7 and 8 name block kinds, while 5 and 6 name
 * list item styles.
 */
package com.x.mymall.marketingActivity.contract.dto;

import java.io.Serializable;

public class AppPageTemplateItemModeDTO implements Serializable {

    public static final int BLOCK_ADVERTISEMENT = 1; //广告条 广告
    public static final int BLOCK_EXECEL = 2; //含有标题与分区名称的列
    public static final int BLOCK_LIST = 3; //列表
    public static final int BLOCK_BUTTONS = 4; //方块按钮

    public static final int BLOCK_TEXT_IMAGE = 7; //文字+图片
    public static final int BLOCK_BUSINESS = 8; //配置生意

    public static final int LIST_ITEM_BAR = 5; //列表 的元素条形
    public static final int LIST_ITEM_SQUARE = 6; //列表 的正方形样式
    
}
