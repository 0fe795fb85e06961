package com.x.mymall.store.contract.service;

import com.x.mymall.store.contract.dto.CustomerGiftTokenDTO;
import com.x.mymall.store.contract.dto.DeliverOrderDTO;

import java.util.Date;
import java.util.List;

/**
 * Delivery order operations. Accept and reject each come in two forms: one keyed by the internal
 * Long ID, one by the String order number. Use the form that matches the key the caller holds.
 * Cancellation has three entry points. cancelDeliverByGiftId returns nothing and takes the operate
 * time from the caller. Recycling a delivery token by SMS code returns a DeliverOrderDTO.
 * Recycling by QR code returns a CustomerGiftTokenDTO instead.
 */
public interface  AppDeliverOrderService {

	/**
	 * 创建配送单
	 *
	 * @param deliverOrderDTO 配送单
	 * @param createTime      创建时间
	 * @return
	 */
	DeliverOrderDTO createDeliverOrder(DeliverOrderDTO deliverOrderDTO, Date createTime);

	/**
	 * 根据配送单号获得配送单信息
	 *
	 * @param deliverOrderId 配送单ID
	 * @return
	 */
	DeliverOrderDTO getDEliverOrderDTOById(Long deliverOrderId);

	/**
	 * 根据订单状态，查询配送单数量
	 *
	 * @param status 订单状态
	 * @return
	 */
	Integer getOrderCountByStatus(Integer status);

	/**
	 * 根据配送单ID，接单
	 *
	 * @param deliverOrderId 配送单ID
	 * @return
	 */
	DeliverOrderDTO acceptDeliverById(Long deliverOrderId);

	/**
	 * 根据配送单号，接单
	 *
	 * @param deliverOrderNumber 配送单号
	 * @return
	 */
	DeliverOrderDTO acceptDeliverByNumber(String deliverOrderNumber);

	/**
	 * 根据配送单ID，退单
	 *
	 * @param deliverOrderId 配送单ID
	 * @return
	 */
	DeliverOrderDTO rejectDeliverById(Long deliverOrderId);

	/**
	 * 根据配送单号，退单
	 *
	 * @param deliverOrderNumber 配送单号
	 * @return
	 */
	DeliverOrderDTO rejectDeliverByNumber(String deliverOrderNumber);

	/**
	 * 根据配送单ID，取消配送
	 *
	 * @param deliverOrderId 配送单ID
	 * @return
	 */
	DeliverOrderDTO cancelDeliverById(Long deliverOrderId);

	/**
	 * 根据优惠券ID，取消配送
	 *
	 * @param giftId      优惠券ID
	 * @param orderStatus 订单状态
	 * @param deliverType 配送类型
	 * @param operateTime 操作时间
	 */
	void cancelDeliverByGiftId(Long giftId, Byte orderStatus, Byte deliverType, Date operateTime);

	/**
	 * 根据短信验证码，回收配送令牌
	 *
	 * @param deliverOrderId 配送单ID
	 * @param code           短信验证码
	 * @return
	 */
	DeliverOrderDTO reycleDeliverTokenBySmsCode(Long deliverOrderId, String code);

	/**
	 * 发送验证码到手机（配送单）
	 *
	 * @param mobile         手机号
	 * @param customerGiftId 会员礼品ID
	 */
	void sendDeliverTokenSMS(String mobile, Long customerGiftId);

	/**
	 * 根据二维码转换成CustomerGiftToken信息
	 *
	 * @param secCode 安全码
	 * @return
	 */
	CustomerGiftTokenDTO reycleDeliverTokenByQrCode(String secCode);

	/**
	 * 根据配送单ID，取消配送单
	 *
	 * @param deliverOrderId 配送单ID
	 * @return
	 */
	DeliverOrderDTO cancelDeliverOrderById(Long deliverOrderId);


	/*-------------------------App版本-------------------------*/


	/**
	 * 根据第三方配送单id，接单
	 *
	 * @param deliverOrderIds 第三方配送单id
	 * @param cpCode        配送方code
	 * @param ssId        配送状态id
	 * @return
	 */
	DeliverOrderDTO acceptDeliverByIdTPL(Long deliverOrderIds, String cpCode, String ssId);

	/**
	 * 查询配送单列表
	 *
	 * @param status    配送状态
	 * @param startDate 开始时间
	 * @param endDate   结束时间
	 * @param orderType 订单类型
	 * @param pageNo    页码
	 * @param pageSize  条数
	 * @return
	 */
	List<DeliverOrderDTO> getDeliverOrderList(String status, Date startDate, Date endDate, Integer orderType, Integer pageNo, Integer pageSize);

}
