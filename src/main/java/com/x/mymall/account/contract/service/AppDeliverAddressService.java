/*
 * Declares delivery address calls: paged listing, add, delete, lookup, update and default
 * selection, plus a paged search of stores able to deliver to an address.
 */
package com.x.mymall.account.contract.service;

import com.x.mymall.account.contract.dto.DeliverAddressDTO;
import com.x.mymall.account.contract.dto.StoreDTO;

import java.util.List;

public interface AppDeliverAddressService {

	List<DeliverAddressDTO> getDeliverAddressList(Integer pageIndex,
			Integer pageSize);

	DeliverAddressDTO addDeliverAddress(DeliverAddressDTO deliverAddress);

	void delDeliverAddressById(Long addressId);

	DeliverAddressDTO getDeliverAddressDTOById(Long addressId);

	DeliverAddressDTO getDeliverAreaAddressDTOById(Long addressId);

	void updateDeliverAddress(DeliverAddressDTO deliverAddress);

	void setDefaultDeliverAddress(Long addressId);
	
	DeliverAddressDTO getDefaultDeliverAddress();

	/**
	 * longitude and latitude are Long, so only whole-number coordinates can be passed.
	 */
	List<StoreDTO> getAbleDeliverStoreList(DeliverAddressDTO deliveryAddress, Long longitude, Long latitude,Integer pageNo, Integer pageSize);

}
