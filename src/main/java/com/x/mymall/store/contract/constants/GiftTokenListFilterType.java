/*
 * Defines int filter codes for a gift token list: 1 unused, 2 used, 3 expired and 0 for all.
 */
package com.x.mymall.store.contract.constants;

public class GiftTokenListFilterType {
    /**
     * 未使用
     */
    public final static int UNUSED = 1;
    /**
     * 已使用
     */
    public final static int USED = 2;
    /**
     * 已到期
     */
    public final static int EXPIRED = 3;
    /**
     * 所有
     */
    public final static int ALL = 0;
}
