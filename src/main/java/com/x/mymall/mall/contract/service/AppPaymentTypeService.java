/*
 * Contract for listing payment types, either all of them or narrowed by a name string.
 */
package com.x.mymall.mall.contract.service;

import com.x.mymall.mall.contract.dto.PaymentTypeDTO;

import java.util.List;

public interface AppPaymentTypeService {

	List<PaymentTypeDTO> getPaymentTypeList();
	List<PaymentTypeDTO> getPaymentTypeListByFilter(String name);

}
