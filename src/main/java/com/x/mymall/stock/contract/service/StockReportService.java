/*
 * Declares a single no-argument call that returns a list of SellerAppLaunchActionDTO entries.
 */
package com.x.mymall.stock.contract.service;

import com.x.mymall.account.contract.dto.SellerAppLaunchActionDTO;

import java.util.List;

public interface  StockReportService {

    List<SellerAppLaunchActionDTO> getAllowFunction();
}
