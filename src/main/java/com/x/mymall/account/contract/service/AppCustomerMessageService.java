package com.x.mymall.account.contract.service;

import com.x.mymall.account.contract.dto.CustomerMessageDTO;

import java.util.List;

/**
 * Paging here uses pageIndex. setCustomerMessageStatus takes no status value, so the caller cannot
 * choose which status is set.
 */
public interface AppCustomerMessageService {
	/**
	 * 返回用户消息(分页)
	 * @param type
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	List<CustomerMessageDTO> getCustomerMessageByExample(
	Integer type, Integer pageIndex, Integer pageSize);
	/**
	 * 设置用户消息的状态(已读，删除)
	 * @param messageId
	 */

	void setCustomerMessageStatus(Integer messageId);

	/**
	 * 返回用户消息未读条数
	 * @return
     */
	public Integer getCustomerMessageUnreadCountByCustomerId();

	/**
	 * 根据商家id分组查询用户新记录
	 * @return
	 */
	public List<CustomerMessageDTO> getGroupBySellerIdCustomerMessageByCustomerId(Integer pageIndex,Integer pageSize);
}
