/*
 * Declares one call returning AppUpdateInfoDTO for an Integer systemType.
 */
package com.x.mymall.account.contract.service;

import com.x.mymall.account.contract.dto.AppUpdateInfoDTO;

public interface AppUpdateService {
	AppUpdateInfoDTO getAppUpdateInfo(Integer systemType);
}
