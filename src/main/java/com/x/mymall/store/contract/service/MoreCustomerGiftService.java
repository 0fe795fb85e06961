package com.x.mymall.store.contract.service;

import com.x.mymall.store.contract.dto.CustomerGiftTokenDTO;

import java.util.Date;
import java.util.List;

/**
 * 在多商户的业务体系下，会员礼品调配接口
 *
 */
public interface MoreCustomerGiftService {
    /**
     * 获得会员礼品列表
     *
     * @param pageNo   分页索引
     * @param pageSize 分页条数
     * @return List<CustomerGiftTokenDTO>
     */
    List<CustomerGiftTokenDTO> getCustomerGiftTokenListApp(int pageNo, int pageSize);

    /**
     * 获得会员商品券列表
     *
     * @param pageNo   分页索引
     * @param pageSize 分页条数
     * @return List<CustomerGiftTokenDTO>
     */
    List<CustomerGiftTokenDTO> getCustomerGoodsTicketListApp(int pageNo, int pageSize);


    /**
     * 预选礼品,显示二维码
     *
     * @param giftTokenId 调配记录ID
     * @param storeId     门店ID
     */
    void setPreSelectedMoreGiftToken(Long giftTokenId, Integer storeId);

    /**
     * Variant of setPreSelectedMoreGiftToken that takes a type and a caller-supplied operateTime
     * instead of a storeId.
     */
    void setPreSelectedMoreGiftToken1(Long giftTokenId, Integer type, Date operateTime);

    /**
     * 二维码预选的商品券使用
     *
     * @param secureCode 二维码安全码
     */
    CustomerGiftTokenDTO recycleMoreGiftTokenByDynamicSecureCode(String secureCode);

    /**
     * 取消商品券使用
     *
     * @param giftTokenId 调配记录ID
     */
    void cancelPreSelectedMoreGiftToken(Long giftTokenId);

    /**
     * Same as cancelPreSelectedMoreGiftToken, with the operation time supplied by the caller.
     */
    void cancelPreSelectedMoreGiftToken1(Long giftTokenId, Date operateTime);

    /**
     * @param giftDefId 优惠券信息获取
     * @return CustomerGiftTokenDTO 返回优惠券信息
     */
    CustomerGiftTokenDTO getCustomerGiftTokenByGiftDefId(Long giftDefId);

    /**
     * 获得会员礼品列表(登录版本)
     *
     * @param keyword  关键词
     * @param pageNo   分页索引
     * @param pageSize 分页条数
     * @return List<CustomerGiftTokenDTO>
     */
    List<CustomerGiftTokenDTO> getCustomerGiftTokenListAppv2(String keyword, int pageNo, int pageSize);

    /**
     * 获得会员商品券列表(登录版本)
     *
     * @param keyword  关键词
     * @param pageNo   分页索引
     * @param pageSize 分页条数
     * @return List<CustomerGiftTokenDTO>
     */
    List<CustomerGiftTokenDTO> getCustomerGoodsTicketListAppv2(String keyword, int pageNo, int pageSize);

    /**
     * 根据配送单,查询未配送的订单总数
     * @param giftTokenId 礼品ID
     * @param operateTime 操作时间
     * @param status      状态
     * @return 未配送的订单总数
     */

    Integer getCustomerGiftTokenCountDeliver(Long giftTokenId, Date operateTime, Integer status);

    //礼品已过期验证
    /**
     * 传入CustomerGiftToken的ID,动态安全码
     *
     * @param giftTokenId 礼品ID,动态安全码
     * @return
     */

    CustomerGiftTokenDTO getMoreGiftTokenIsExpire(String giftTokenId);

    /**
     * storeId is a Long here, but an Integer in setPreSelectedMoreGiftToken; convert when passing
     * one to the other.
     */
    String getMoreGiftDynamicSecureCode(Long giftTokenId, Integer type, Long storeId);

    /**
     * Same as getMoreGiftDynamicSecureCode, with the operate time supplied by the caller.
     */
    String getMoreGiftDynamicSecureCode1(Long giftTokenId, Integer type, Long storeId, Date operateTime);


    //回收卡核查
    /**
     * 传入CustomerGiftToken,获取回收卡信息
     *
     * @param giftTokenId 礼品ID
     * @return
     */
    CustomerGiftTokenDTO getRecycGiftTokenInfo(String giftTokenId);
}
