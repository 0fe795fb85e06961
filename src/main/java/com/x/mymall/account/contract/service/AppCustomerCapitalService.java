package com.x.mymall.account.contract.service;

import com.x.mymall.account.contract.dto.CustomerBankInfoDTO;
import com.x.mymall.account.contract.dto.CustomerCapitalBillDTO;
import com.x.mymall.account.contract.dto.CustomerCapitalDTO;

import java.util.List;

/**
 * Every method acts on the current visitor's account, and none takes a customer id.
 */
public interface AppCustomerCapitalService {

	/**
	 * 获取当前访问者的账户资金信息, 如果不存在, 则自动创建.
	 * 
	 * @return 返回当前访问者的账户资金信息.
	 */
	CustomerCapitalDTO getOrCreateAccount();
	
	/**
	 * 获取某银行卡信息.
	 * @param bankInfoId
	 * @return
	 */
	CustomerBankInfoDTO selectCustomerBankInfoById(Long bankInfoId);
	
	/**
	 * 通过bankInfoId提取资金
	 * @return 返回某账户账单
	 */
	CustomerCapitalBillDTO  extractCapitall(Double amount, Long bankInfoId);
	
	/**
	 * 获取可用的银行卡列表.
	 * @return
	 */
	List<CustomerBankInfoDTO> selectCustomerBankInfoList();
	
	/**
	 * 获取某账单信息.
	 * @param billId
	 * @return
	 * @see CustomerCapitalBillDTO
	 */
	CustomerCapitalBillDTO getCustomerCapitalDetail(String billId);
	
	/**
	 * 分页获取账单.
	 * @param pageNo
	 * @param pageSize
	 * @return
	 * @see CustomerCapitalBillDTO
	 */
	List<CustomerCapitalBillDTO> getCustomerCapitalBillList(
			Integer pageNo, Integer pageSize);


	/**
	 * Nothing is returned, so callers must read selectCustomerBankInfoList to learn the new card's
	 * bankInfoId.
	 */
	void createBankInfo(String bankAccount, String bankName);
	
}
