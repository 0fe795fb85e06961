/*
 * Maps asset-update tags to group numbers: card tags give 0, gift-token tags give 1, and
 * business-area, store and completed-trade tags give 3.
 */
package com.pelvato.CustomUtil.util.DataBase;

/**
 * 查询组别，更新通用类
 */
public class SelectGroup {
    /**
     * 查询组别
     */
    public static int FindGroup(String tag){

        if ("AssetUpdate_newPrepaidCard".equals(tag)||"AssetUpdate_newExpenseCard".equals(tag)){
            return 0;
        }
        if ("AssetUpdate_newGiftToken".equals(tag) || "AssetUpdate_newGiftToken_free".equals(tag)){
            return 1;
        }
        if ("AssetUpdate_newBusinessArea".equals(tag) || "AssetUpdate_newStore".equals(tag) || "AssetUpdate_newCompletedTrade".equals(tag)){
            return 3;
        }

        // Any other tag, including null, gives 10, the news_group column default.
        return 10;
    }

}
