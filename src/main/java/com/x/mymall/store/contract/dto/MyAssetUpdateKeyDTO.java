/*
 * Defines the fixed string keys under which asset update markers are kept in redis, one per asset
 * kind plus a total. All keys share the AssetUpdate_ prefix, and the gift token keys add free and
 * discount suffixes, so a pattern on the prefix matches every one of them. The class has no
 * instance fields, so its constants are its whole content.
 */
package com.x.mymall.store.contract.dto;

import java.io.Serializable;

/**
 * Changing a key's string points code that uses it at a different redis entry, and entries stored
 * under the old string are no longer found through that constant.
 */
public class MyAssetUpdateKeyDTO implements Serializable {
    /**
     * Static fields such as these keys are not written when an instance is serialized; only this
     * constant is checked on read.
     */
    private static final long serialVersionUID = 6389424411092179873L;

    /** redis 中的key：新的我所在我自己企业 */
    public final static String key_newMyStore             = "AssetUpdate_newStore";

    /** redis 中的key：代金券 */
    public final static String key_newPrepaidCard         = "AssetUpdate_newPrepaidCard";
    /** redis 中的key：消费卡 */
    public final static String key_newExpenseCard         = "AssetUpdate_newExpenseCard";

    /** redis 中的key：已完成 */
    public final static String key_newCompletedTrade      = "AssetUpdate_newCompletedTrade";
    /** redis 中的key：未完成 */
    public final static String key_newPendingTrade        = "AssetUpdate_newPendingTrade";

    /** redis 中的key：商务区域 */
    public final static String key_newBusinessArea        = "AssetUpdate_newBusinessArea";
    /** redis 中的key：总数 */
    public final static String key_newTotalCount          = "AssetUpdate_newTotalCount";

    /** redis 中的key：礼券 */
    public final static String key_newGiftToken           = "AssetUpdate_newGiftToken";
    /** redis 中的key：礼券 - 免费 */
    public final static String key_newGiftToken_free      = "AssetUpdate_newGiftToken_free";
    /** redis 中的key：礼券 - 折扣 */
    public final static String key_newGiftToken_discount  = "AssetUpdate_newGiftToken_discount";

}
