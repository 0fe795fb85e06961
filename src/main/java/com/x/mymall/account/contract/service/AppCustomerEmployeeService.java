/*
 * Declares employee management calls. A keyword search and a store search are both paged by
 * Integer pageNo and pageSize. There are lookups by customer id or employee id, an add that
 * returns a Long, an update, and a disable/enable pair keyed by employee id.
 */
package com.x.mymall.account.contract.service;

import com.x.mymall.account.contract.dto.CustomerEmployeeDTO;
import com.x.mymall.account.contract.dto.StoreDTO;

import java.util.List;

public interface AppCustomerEmployeeService {

	List<CustomerEmployeeDTO> getCustomerEmployeeDTOList(String keyword, Integer pageNo,
			Integer pageSize);

	CustomerEmployeeDTO getCustomerEmployeeDTOByCustomerId(Long customerId);
	
	CustomerEmployeeDTO getCustomerEmployeeDTOById(Long employeeId);

	Long addCustomerEmployee(CustomerEmployeeDTO employeeDTO);

	void updateCustomerEmployee(CustomerEmployeeDTO employeeDTO);

	void disableEmployee(Long employeeId);

	void enableEmployee(Long employeeId);

	List<StoreDTO> getStoreListByKeyword(String keyword,
			Integer pageNo, Integer pageSize);
}
