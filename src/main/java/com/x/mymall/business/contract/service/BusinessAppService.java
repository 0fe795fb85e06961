/*
 * Declares the business-area calls a client app makes: raising or lowering a praise count, raising
 * visit counts for several areas at once, adding an area with its images as byte arrays, and
 * reading totals and paged lists for users, sellers, one seller or one store.
 */
package com.x.mymall.business.contract.service;

import com.x.mymall.business.contract.dto.BusinessAreaDTO;

import java.util.List;

public interface BusinessAppService {
	
	     /*增加点赞数*/
	     public BusinessAreaDTO addPraiseCount(Long businessId);
	     /*取消点赞数*/
	     public BusinessAreaDTO cancelPraiseCount(Long businessId);
	     /*增加浏览次数*/
	     public List<BusinessAreaDTO> addVisitCount(List<Long> businessIdList);
	     /*获取用户端业务区总数*/
	     public Integer getBusinessAreaTotalityUser(); 
	     /*获取商户端业务区总数*/
	     public Integer getBusinessAreaTotalitySeller(); 
	     /*根据用户端分页获取业务区列表*/
	     public List<BusinessAreaDTO> getBusinessAreaListUser(Integer pageNo,Integer pageSize);  
	     /*根据商家分页获取业务区列表*/
	     public List<BusinessAreaDTO> getBusinessAreaListSeller(Integer pageNo,Integer pageSize);
	     /*新增业务区*/
	     public BusinessAreaDTO addBusinessArea(BusinessAreaDTO businessAreaDTO,List<byte[]> businessimage);
	     /*根据商家ID分页获取业务区列表*/
		List<BusinessAreaDTO> getBusinessAreaListBySellerIdUser(Long sellerIdUser, Integer pageNo, Integer pageSize);
		/*根据商家ID、类型和关键字分页获取业务区列表*/
		List<BusinessAreaDTO> getBusinessAreaListBySellerIdUser_V2(Long sellerIdUser, Integer type, String keyword, Integer pageNo, Integer pageSize);
		/**
		 * Pages the areas of one store; the next method counts that store's areas without paging,
		 * so together they give the number of pages.
		 */
		List<BusinessAreaDTO> getBusinessAreaListByStoreIdUser(Long storeIdUser, Integer pageNo, Integer pageSize);
		Integer getBusinessAreaListByStoreIdTotality(Long storeIdUser);

}
