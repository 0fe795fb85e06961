/*
 * Contract returning the list of marketing activity themes; it takes no arguments.
 */
package com.x.mymall.marketingActivity.contract.service;

import com.x.mymall.marketingActivity.contract.dto.MarketingActivityThemeDTO;

import java.util.List;

public interface AppMarketingActivityThemeService {

    List<MarketingActivityThemeDTO> getThemeList();
}
