package com.x.mymall.account.contract.service;

import com.x.mymall.account.contract.dto.PrivilegeDTO;

import java.util.List;

/**
 * Privileges are read and written per employee id. The setter takes a list of privilege ids in a
 * single call.
 */
public interface AppPrivilegeService {

	/**
	 * 获取某店员拥有的权限
	 * @param employeeId
	 * @return
	 */
	List<PrivilegeDTO> getAllPrivileges(Long employeeId);

	/**
	 * 为某店员设置权限
	 * @param employeeId
	 * @param privilegeIds
	 */
	void setPrivilegesByEmployeeId(Long employeeId, List<Long> privilegeIds);

}
