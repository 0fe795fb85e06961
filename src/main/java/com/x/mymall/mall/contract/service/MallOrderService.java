/*
 * Customer-side order contract. It creates prepaid-card, gift-token and general mall orders, pays
 * an order with a pay type, and fetches orders by id or order number. It also lists and cancels
 * the caller's orders and yields QR code URLs through getWXQRcodeUrl4PrepaidCard. Several create
 * methods come in variants that add a mobile phone number, a pay type, or both.
 */
package com.x.mymall.mall.contract.service;

import com.x.mymall.mall.contract.dto.MallOrderArgsDTO;
import com.x.mymall.mall.contract.dto.MallOrderDTO;
import com.x.mymall.mall.contract.dto.MallOrderSearchDTO;

import java.util.List;

public interface MallOrderService {

    /**
     * qrCodeUrl is typed Long, not String, so a URL text cannot be passed here.
     */
    MallOrderDTO createPrepaidCardOrder(Long cardId, Long qrCodeUrl);

    MallOrderDTO createPrepaidCardOrderByMobilePhoneNumber(Long cardId, String mobilePhone, Long qrCodeUrl);

    String getWXQRcodeUrl4PrepaidCard(Long productId);

    MallOrderDTO getMallOrderInfoById(Long orderId);

    MallOrderDTO getMallOrderInfoByOrderNo(String orderNo);

    MallOrderDTO payOrderForPayType(Long orderId, Integer payType);

    List<MallOrderDTO> getMyMallOrderList(Integer pageNo, Integer pageSize);

    void cancelMallOrderByCustomer(Long orderId, String cancelReason);
    /***
     * 添加，获取目前我的商家订单列表，支持翻页，状态筛选和类型筛选
     * @param storeId
     * @param status
     * @param type
     * @param pageNo
     * @param pageSize
     * @return
     */
    List<MallOrderDTO> getMyMallOrderListInStore(Long storeId, Integer status, Integer type, Integer sortType,Integer pageNo, Integer pageSize);
    
    /**
     * 获取订单搜索条件
     */
    public MallOrderSearchDTO getOrderSearchCondition();

    MallOrderDTO createMallOrder(MallOrderArgsDTO mallOrderArgsDTO);

	/**
	 * marketingId is an Integer while the goods id is a Long.
	 */
	MallOrderDTO createGifttokenOrder(Long mallGoodsId, Integer marketingId);

	MallOrderDTO createFreeGifttokenOrder(Long mallGoodsId);
	
	MallOrderDTO createGifttokenOrderForPayType(Long mallGoodsId, Integer marketingId, Integer payType);

	MallOrderDTO createGifttokenOrderByMobilePhoneNumber(Long mallGoodsId, Integer marketingId, String mobilePhone);

    /**
     * The argument order differs from getMyMallOrderListInStore: pageNo comes before typeList and
     * pageSize comes last, so positional callers must not swap them.
     */
    List<MallOrderDTO> getMyMallOrderListInStoreForTypeList(Long storeId, Integer status, Integer sortType, Integer pageNo, List<Integer> typeList, Integer pageSize);

    public MallOrderDTO createGifttokenOrderByMobilePhoneNumberForPayType(Long mallGoodsId, Integer marketingId,
			String mobilePhone, Integer payType);

	/**
	 * Same as getWXQRcodeUrl4PrepaidCard, plus a deepMobile string.
	 */
	public String getWXQRcodeUrl4PrepaidCardV2(Long productId, String deepMobile);
}
