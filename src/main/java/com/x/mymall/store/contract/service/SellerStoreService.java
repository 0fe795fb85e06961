package com.x.mymall.store.contract.service;

import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.store.contract.dto.CustomerAssetInfoDTO;
import com.x.mymall.store.contract.dto.CustomerGiftTokenDTO;
import com.x.mymall.store.contract.dto.GiftOperateDTO;
import com.x.mymall.store.contract.dto.GiftTokenDefDTO;
import com.x.mymall.store.contract.dto.GoodsDTO;
import com.x.mymall.store.contract.dto.PaymentConfigDTO;
import com.x.mymall.store.contract.dto.TradeOrderDTO;

import java.util.Date;
import java.util.List;

/**
 * 零售商门店业务接口（店员）
 *
 */
public interface SellerStoreService {
	/**
	 * 获得本门店我的交易单列表
	 * 
	 * @param pageNo
	 *            分页索引
	 * @param pageSize
	 *            分页尺寸
	 * @return 交易单列表
	 */
	List<TradeOrderDTO> getTradeOrderListForEmployee(int pageNo, int pageSize);

	/**
	 * Seller-wide order list; getTradeOrderListForEmployee is limited to the current store's
	 * orders for the employee.
	 */
	List<TradeOrderDTO> getTradeOrderListBySeller(int pageNo, int pageSize);
	/**
	 * 获得零售商所有零售门店列表
	 * 
	 * @return 零售门店列表
	 */
	List<StoreDTO> getStoreList();

	/**
	 * 确认交易金额，创建消费单
	 * 
	 * @param remark
	 *            消费单备注
	 * @param secureCode
	 *            消费者安全码
	 * @param storeId
	 *            门店ID
	 * @param amount
	 *            交易金额
	 * @return 创建返回的消费单
	 */
	TradeOrderDTO createConsumeOrderByCustomerSecureCode(String remark, String secureCode, Long storeId,List<GoodsDTO> goodsList,List<Long> goodsIds,Double amount,Double discount,Double totalPrice,int orderModel,Boolean flag);

	/**
	 * Same as createConsumeOrderByCustomerSecureCode, except amount, discount and totalPrice are
	 * Integer rather than Double, so fractional values cannot be passed.
	 */
	TradeOrderDTO createConsumeOrderByCustomerSecureCode1(String remark, String secureCode, Long storeId, List<GoodsDTO> goodsList, List<Long> goodsIds, Integer amount, Integer discount, Integer totalPrice, int orderModel, Boolean flag);

	//根据手机号或者是身份证创建零售单
	TradeOrderDTO createConsumeOrderByPhoneNumberOrIdNumber(String remark, long storeId, List<GoodsDTO> goodsList, List<Long> goodsIds, Double amount, Double discount, Double totalPrice, int orderModel, Boolean flag, String phoneOrIdNumber);

	/**
	 * Integer-amount form of the phone/ID-number order. storeId is a primitive long in both forms
	 * here, but a Long in the secure-code forms.
	 */
	TradeOrderDTO createConsumeOrderByPhoneNumberOrIdNumber1(String remark, long storeId, List<GoodsDTO> goodsList, List<Long> goodsIds, Integer amount, Integer discount, Integer totalPrice, int orderModel, Boolean flag, String phoneOrIdNumber);

	/**
	 * 分页查询指定门店的交易单列表
	 * 
	 * @param storeId
	 *            零售门店ID
	 * @param pageNo
	 *            分页索引
	 * @param pageSize
	 *            分页记录数
	 * @return 交易单列表
	 */
	List<TradeOrderDTO> getTradeOrderListByStore(long storeId, int pageNo, int pageSize);

	/**
	 * 为手机号客户充值个人账户
	 * 
	 * @param mobile
	 *            手机号
	 * @param storeId
	 *            门店ID
	 * @param amount
	 *            充值金额
	 * @param payType
	 *            支付方式
	 * @param remark
	 *            充值备注
	 */
	void createPrepaidOrder(String mobile, long storeId, double amount, int payType, String remark);

	/**
	 * 为指定客户赠送指定个数的优惠券
	 * 
	 * @param giftTokenDefId
	 *            赠送的优惠券定义ID
	 * @param customerId
	 *            安全码所属客户
	 * @param count
	 *            赠送的优惠券个数
	 */
	void giveCustomerGiftToken(long giftTokenDefId, String customerId, int count);

	/**
	 * Customer is a long here, but a String in giveCustomerGiftToken. The argument order also
	 * differs. Both leading arguments are long, so swapping customerId and giftTokenDefId still
	 * compiles.
	 */
	void giveCustomerGiftTokenByCustomerId(long customerId, long giftTokenDefId, int count);

	/**
	 * 为指定客户赠送指定个数的现金
	 * 
	 * @param customerId
	 *            安全码所属客户
	 * @param cashbackAmount
	 *            现金数额
	 * @param remark
	 *            现金赠送原因
	 */
	void giveCashback(String customerId, double cashbackAmount, String remark, long storeId);

	/**
	 * Same as giveCashback, with the customer given as a long ID instead of a String.
	 */
	void giveCashbackByCustomerId(long customerId, double cashbackAmount, String remark, long storeId);

	/**
	 * 获得零售商下所有优惠券定义列表
	 * 
	 * @return 优惠券定义列表
	 */
	List<GiftTokenDefDTO> getGiftTokenDefList();

	/**
	 * APP平台礼物
	 *
	 * 获得零售商下返利优惠券定义列表
	 *
	 * @return 返利优惠券定义列表
	 */
	List<GiftTokenDefDTO> getAcquireGiftDefList();

	/**
	 * 为指定消费记录赠送优惠券
	 * 
	 * @param tradeId
	 *            消费记录ID
	 * @param giftTokenDefId
	 *            优惠券定义ID
	 * @param count
	 *            赠送个数
	 */
	void giveCustomerGiftTokenForTrade(long tradeId, long giftTokenDefId, int count);

	/**
	 * 为指定消费记录赠送现金
	 * 
	 * @param tradeId
	 *            消费记录ID
	 * @param cashback
	 *            现金数额
	 * @param remark
	 *            赠送原因
	 */
	void giveCashbackForTrade(long tradeId, double cashback, String remark, long storeId);

	/**
	 * 查询消费者在本门店的资产(APP)
	 * 
	 * @param phoneNumber
	 *            会员手机号
	 * @param storeId
	 *            门店ID
	 * @return 资产列表
	 */
	CustomerAssetInfoDTO getCustomerAssetInfoInStore(String phoneNumber, Long storeId);

	/**
	 * 获得消费者在本门店的资产(APP)
	 * 
	 * @param customerId
	 *            会员ID
	 * @param storeId
	 *            门店ID
	 * @return 资产
	 */
	CustomerAssetInfoDTO getCustomerAssetInfoInStoreByCustomerId(Long customerId, Long storeId);

	/**
	 * 获得消费者在本门店的资产(APP)
	 * 
	 * @param customerId
	 *            会员ID
	 * @param storeId
	 *            门店ID
	 * @return 资产列表
	 */
	CustomerAssetInfoDTO getCustomerAssetInfoInStoreById(Long customerId, Long storeId, Long pageNo);

	/**
	 * 获得当前零售商的有效支付配置
	 * 
	 * @return 支付配置
	 */
	PaymentConfigDTO getCurrentPaymentConfig();

	/**
	 * 回收商品券
	 * 
	 * @param giftTokenId
	 *            商品券ID
	 * @return 回收的商品券信息
	 */
	CustomerGiftTokenDTO recycleGiftToken(long giftTokenId);

	/**
	 * 查询虚拟商品券（定额优惠活动）的回收记录
	 * 
	 * @param pageNo
	 *            分页索引
	 * @param pageSize
	 *            分页记录数
	 * @return 回收记录列表
	 */
	List<CustomerGiftTokenDTO> getMyRecycleGiftTokenHistoryList(Date startTime, Date endTime, Integer pageNo,
			Integer pageSize);

	/**
	 * 发送交易短信验证码
	 * 
	 * @param mobile
	 *            提示短信的客户手机号
	 * @param amount
	 *            支付额
	 * @param checkPayType
	 *            支付方式
	 */
	void sendTradeOrderVerifyCode(String mobile, double amount, int checkPayType);

	/**
	 * 查询礼品回收操作记录
	 * 
	 * @return 操作记录列表
	 */
	List<GiftOperateDTO> getMyRecycleGiftOperateRecordList(Date startTime, Date endTime, Integer pageNo, Integer pageSize);

	// 按门店查询礼品回收记录
	List<CustomerGiftTokenDTO> getMyRecycleGiftTokenHistoryListByStoreId(Long storeId, Date startTime, Date endTime, Integer pageNo,
			Integer pageSize);

	// 传入CustomerGiftToken,获取消费者的会员卡列表
	List<CustomerGiftTokenDTO> getGifttokenListByCustomerInStore(Long customerId, Integer status, Integer pageNo,
			Integer pageSize);
	//根据id获得giftToken
	CustomerGiftTokenDTO getCustomerGiftByCustomerGiftId(Long customerId);

	//回收商品卷
	List<CustomerGiftTokenDTO> recycleGiftTokenAllList(List<Long> customerIdList);

	/**
	 * Pair with recycleGiftTokenBySMSVerifyCode, which takes the same ID list together with the
	 * received code.
	 */
	void sendRecycleGiftTokenVerifyCode(String mobile, List<Long> customerIdList);

	/**
	 * Recycles every listed ID with one verify code and returns one DTO per recycled token.
	 */
	List<CustomerGiftTokenDTO> recycleGiftTokenBySMSVerifyCode(List<Long> customerIdList, String verifyCode);

	/**
	 * Counted recycle of a single token. Pass the same GiftTokenId and count that were given to
	 * sendRecycleGiftTokenCountVerifyCode.
	 */
	CustomerGiftTokenDTO recycleGiftTokenCountBySMSVerifyCode(long GiftTokenId, String verifyCode, int count);

	/**
	 * Sends the code for a counted recycle of one token; recycleGiftTokenCountBySMSVerifyCode
	 * consumes it.
	 */
	void sendRecycleGiftTokenCountVerifyCode(String mobile, long GiftTokenId, int count);

	/**
	 * 获得礼品动态二维码
	 * @param customerId
	 * @return String 返回一个动态二维码的字符串
	 */
	String getCustomerGiftDynamicSecureCode(Long customerId);

	/**
	 * 传入动态安全码,获取CustomerGiftTokenDTO
	 * @param secureCode
	 * @return GiftToken
	 */
	CustomerGiftTokenDTO getCustomerGiftByDynamicSecureCode(String secureCode);

	//根据获得二维码得来的customerGiftToken来回收礼物
	CustomerGiftTokenDTO recycleGiftTokenByDynamicSecureCode(String secureCode);

	/**
	 * Returns the updated asset info rather than void, so callers can refresh without a second
	 * query.
	 */
	CustomerAssetInfoDTO setCustomerInfoRemark(Long customerInfoId, String remark);

}
