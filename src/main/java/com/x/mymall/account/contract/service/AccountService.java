/*
 * Declares the account calls a client makes: password and verify-code handling, seller and
 * customer logins, registration, shop opening, store switching and session calls. Most login,
 * register and open-shop methods take a DeviceInfoDTO beside the credentials and return a
 * CustomerDTO. Methods with no customer argument, such as getPoints, changePassword, setPassword,
 * logout or getMyStoreListByCustomer, do not name in their parameters which customer they act on.
 */
package com.x.mymall.account.contract.service;

import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.account.contract.dto.DeviceInfoDTO;
import com.x.mymall.account.contract.dto.LevelRegionDTO;
import com.x.mymall.account.contract.dto.SellerAppLaunchActionDTO;
import com.x.mymall.account.contract.dto.StoreDTO;

import java.util.List;

public interface AccountService {

	Double getPoints();

	void resetPassword(String phoneNumber, String verifyCode, String password);

	String getCustomerSecureCode();

	void sellerWebQrcodeLogin(String qid);

	/**
	 *App店铺收银
	 * @return
     */
	String getCustomerSecureCode4Seller(Long customerId);

	/**
	 * Unlike loginByPhoneNumber, this seller login carries a phoneValidCode next to the username
	 * and password.
	 */
	CustomerDTO sellerLogin(String username, String password,String phoneValidCode, DeviceInfoDTO deviceInfo);


	/**
	 * 打印机上根据用户的id换区当前用户的门店列表
	 * @param customerId
	 * @return
	 */
	CustomerDTO switchCurrentStoreForPrinter(Long customerId, Long storeId);

	/**
	 * Takes both a verifyCode and a separate captcha string.
	 */
	CustomerDTO sellerLoginByPhoneNumberAndVerifyCode(String phoneNumber,
			String verifyCode,String captcha, DeviceInfoDTO deviceInfo);

	void getVerifyCodeForSellerApp(String phoneNumber);

	void getLoginVerifyCode(String phoneNumber);

	CustomerDTO registerByPhoneNumber(String phoneNumber, String verifyCode,
			String password, DeviceInfoDTO deviceInfo);

	/**
	 * type is a bare int, and this interface declares no constants for it.
	 */
	void registerDevice(DeviceInfoDTO deviceInfo,int type);
	
	CustomerDTO loginByPhoneNumber(String phoneNumber, String password,
			DeviceInfoDTO deviceInfo);

	void changePassword(String oldPassword, String newPassword);

	CustomerDTO loginByPhoneNumberAndVerifyCode(String phoneNumber,
			String verifyCode, DeviceInfoDTO deviceInfo);

	/**
	 * A single string carries either a phone number or an ID number, and the same holds for the
	 * two lookups below.
	 */
	void verifyPhoneNumberAndVerifyCode(String phoneNumberOrIdNumber,
			String verifyCode);

	CustomerDTO verifyPhoneNumberOrIdNumber(String phoneNumberOrIdNumber);

	CustomerDTO getCustomerByPhoneNumberOrIdNumber(String phoneNumberOrIdNumber);
	
	CustomerDTO getCustomerByIdNumber(String idNumber);

	CustomerDTO switchCurrentStore(Long employeeId,Long storeId);

	/**
	 * The open-shop family differs in its inputs. This variant takes region as a String, and the
	 * AndRegion and AndTelPhone variants take a LevelRegionDTO. The AndTelPhone variants add
	 * telPhone, and the _V2 variants add a boxed Integer shopType, which may be null.
	 */
	CustomerDTO openShopByPhoneNumber(String phoneNumber,
			String verifyCode, String shopName, DeviceInfoDTO deviceInfo,String shopAddress,String region,String password, byte[] license);

	CustomerDTO openShopByPhoneNumberAndTelPhone(String phoneNumber,
			String verifyCode, String shopName, DeviceInfoDTO deviceInfo,String shopAddress,LevelRegionDTO region,String password,String telPhone, byte[] license);

	CustomerDTO openShopByPhoneNumberAndTelPhone_V2(String phoneNumber,
	                                        String verifyCode, String shopName, DeviceInfoDTO deviceInfo,String shopAddress,LevelRegionDTO region,String password,String telPhone, byte[] license, Integer shopType);

	CustomerDTO openShopByPhoneNumberAndRegion(String phoneNumber,
			String verifyCode, String shopName, DeviceInfoDTO deviceInfo,String shopAddress,LevelRegionDTO region, String password, byte[] license);

	/**
	 * The customerId variants take the id as a String, while switchCurrentStore and
	 * getCustomerSecureCode4Seller take Long ids.
	 */
	CustomerDTO openShopByCustomerId(String customerId, String shopName,String shopAddress, byte[] license);

	CustomerDTO openShopByCustomerIdAndRegion(String customerId, LevelRegionDTO levelRegionDTO, String shopName, byte[] license);

	CustomerDTO openShopByCustomerIdAndRegion_V2(String customerId, LevelRegionDTO levelRegionDTO, String shopName, byte[] license, Integer shopType);

	CustomerDTO openShopByCustomerIdAndTelPhone(String customerId,
			LevelRegionDTO region, String shopName, String telPhone, byte[] license);

	CustomerDTO openShopByCustomerIdAndTelPhone_V2(String customerId,
	LevelRegionDTO region, String shopName, String telPhone, byte[] license, Integer shopType);

	/**
	 * Takes only posDeviceId, with no password or verify code.
	 */
	CustomerDTO sellerLoginByPosDeviceId(String posDeviceId);


	/**
	 * 获取收款账单二维码
	 */
	String getMyPayQrCode();

	List<StoreDTO> getMyStoreListByCustomer();


	void setCustomerDisplayName(String displayName);


	void logout();

	void setPassword(String password);

	void setCustomerInfo(CustomerDTO customer);

	List<SellerAppLaunchActionDTO> getAllowFunction();

	/**
	 * @param phoneNumber
	 * @param request true 注册 false 其他情况
	 */
	void getVerifyCode(String phoneNumber, boolean request);

	CustomerDTO printProxyLogin(String phoneNumber, String password, DeviceInfoDTO deviceInfo);

	String getCustomerSecureCodeByJiDou();

}
