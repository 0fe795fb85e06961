package com.x.mymall.store.contract.service;

import com.x.mymall.account.contract.dto.IndustryCategoryDTO;
import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.store.contract.dto.CustomerEmpPerformanceDTO;
import com.x.mymall.store.contract.dto.GiftTokenDefAppDTO;
import com.x.mymall.store.contract.dto.MyEmployeePerformanceDTO;
import com.x.mymall.store.contract.dto.StoreExDTO;
import com.x.mymall.store.contract.dto.StoreSettingsDTO;
import com.x.mymall.store.contract.dto.StoreStatisticsDTO;

import java.util.Date;
import java.util.List;

/**
 * 零售门店业务接口（APP)
 * 
 */
public interface StoreService {

	/**
	 * 获取所有广告零售门店列表
	 * 
	 * @param industryId
	 *            行业分类ID
	 * @param district
	 *            地区ID
	 * @param pageNo
	 *            结果集分页索引
	 * @param pageSize
	 *            结果集分页尺寸
	 * @return 所有广告店列表
	 */
	List<StoreDTO> getAdStoreList(Integer industryId, Long district, Integer pageNo, Integer pageSize);

	/**
	 * 获得当前登录客户关注的所有零售商
	 * 
	 * @param pageNo
	 *            结果集分页索引（如果全部获取使用负数）
	 * @param pageSize
	 *            结果集分页尺寸（如果全部获取使用负数）
	 * @return 零售店列表
	 */
	List<StoreDTO> getMyFollowingStore(int pageNo, int pageSize);

	/**
	 * 获取零售商店列表
	 * 
	 * @return 零售商店列表
	 */
	List<StoreDTO> getStoreList();

	/**
	 * 查看零售商店信息
	 * 
	 * @return 零售商店信息
	 */
	StoreDTO getStoreInfo(long storeId);

	/**
	 * 查看零售商店祥情信息（含打折卡列表）
	 * 
	 * @return 零售商店详情
	 */
	StoreExDTO getStoreExInfo(Long storeId, Long customerId);

	/**
	 * 关注门店
	 * 
	 * @param storeId
	 *            零售门店ID
	 */
	void followStore(Long storeId);

	/**
	 * 获取门店设置
	 * 
	 * @param storeId
	 *            零售门店ID
	 * @return 门店设置
	 */
	StoreSettingsDTO getStoreSetting(Long storeId);

	//获得零售门店的毛利率统计模型
	StoreStatisticsDTO getStoreStatisticsModel();

	//获得零售商统一商品状态
	List<StoreDTO> getUnifyGoodsStoreList();


	/**
	 * Returns the share QR code as a URL string. The inviteCode given here is the same kind of
	 * value that followStoreBySeller accepts.
	 */
	String getShareQrCodeUrl(Long storeId, String inviteCode);

	//根据邀请码，关注门店
	int followStoreBySeller(String inviteCode);

	/**
	 * queryDate and queryDate1 bound the period. The employee is an Integer account ID and the
	 * store a Long.
	 */
	MyEmployeePerformanceDTO getMyEmployeePerformanceByPage(Long storeId, Integer employeeAccountId, boolean isStandNui, Date queryDate, Date queryDate1, Integer pageNo, Integer pageSize);

	/**
	 * Same query keyed by a String employee code. storeId is an Integer here, unlike the Long in
	 * getMyEmployeePerformanceByPage.
	 */
	MyEmployeePerformanceDTO getMyEmployeePerformanceByPageForLakala(String empLakaCode, Integer storeId, boolean isStandNui, Date queryDate, Date queryDate1, Integer pageNo, Integer pageSize);

	//获得当前员工业绩列表
	MyEmployeePerformanceDTO getCurrentformanceByPage(Integer employeeAccountId, boolean isStandNui, Date queryDate, Date queryDate1, Integer pageNo, Integer pageSize);

	/**
	 * 获取指定零售商下当前客户关注的门店
	 *
	 * @param pageNo          搜索分页
	 * @param pageSize        结果集分页尺寸
	 * @param sellerId        零售商ID
	 * @return 门店列表
	 */
	List<StoreDTO> getMyFollowingStoreByInSeller(int pageNo, int pageSize, long sellerId);

	//获得门店业绩列表(零售商)
	CustomerEmpPerformanceDTO getStorePerformanceByPage(Integer createBy, boolean staredStatus, Date beginTime, Date endTime, Integer pageNo, Integer pageSize);

	/**
	 * 关注门店(二维码)
	 *
	 * @param sellerId	商家ID
	 * @param storeId 	零售门店ID
	 */
	int followStoreFrom(Long sellerId, String storeId);

	/**
	 * The day is passed as a String, not as a Date like the other time arguments in this
	 * interface.
	 */
	void printReceiptsOrderByDay(String queryTime);

	/**
	 * 根据门店ID获取回收模式预选列表
	 *
	 * @param storeId	门店ID
	 */
	List<GiftTokenDefAppDTO> getEnableGiftByStoreId(Long storeId);


	/**
	 * 关注门店，返回关注结果
	 * @param storeId 	零售门店ID
	 * @param sellerId	商家ID
	 */
	String followStoreResult(Long storeId, String sellerId);

	//获取分类列表
    List<IndustryCategoryDTO> getStoreCategoryDTOList();
}
