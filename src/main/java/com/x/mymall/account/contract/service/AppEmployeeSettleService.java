/*
 * Declares two settled-record queries, one with no argument and one keyed by a device uuid.
 */
package com.x.mymall.account.contract.service;

import com.x.mymall.account.contract.dto.EmployeeStatisticDTO;

public interface AppEmployeeSettleService {

	EmployeeStatisticDTO getSettledRecord();

	EmployeeStatisticDTO getSettledRecordForDevice(String uuid);
	
	
	
}
