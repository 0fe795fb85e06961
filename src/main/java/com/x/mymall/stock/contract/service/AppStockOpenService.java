package com.x.mymall.stock.contract.service;

/**
 * Callers compare the returned int against the 1 and 0 values listed in the Javadoc.
 */
public interface  AppStockOpenService {

    /**
     * @return 是否开通 1.开通 0.未开通
     */
    int isOpeningFunction();

}
