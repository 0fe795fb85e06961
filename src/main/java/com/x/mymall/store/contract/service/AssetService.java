/*
 * Declares app-side reads over a customer's assets, namely gift tokens, gift pack items, prepaid
 * cards with their bills, and trade orders, plus actions that preselect or transfer a gift token.
 * Many list methods are paged by pageNo and pageSize, and some have a count counterpart. Some
 * queries take an explicit customer or store ID while close counterparts take none.
 */
package com.x.mymall.store.contract.service;

import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.store.contract.dto.CustomerAssetInfoDTO;
import com.x.mymall.store.contract.dto.CustomerGiftPackItemDTO;
import com.x.mymall.store.contract.dto.CustomerGiftPresentedDTO;
import com.x.mymall.store.contract.dto.CustomerGiftTokenDTO;
import com.x.mymall.store.contract.dto.CustomerPrepaidCardDTO;
import com.x.mymall.store.contract.dto.CustomerPrepaidCardSimpleDTO;
import com.x.mymall.store.contract.dto.GoodsDTO;
import com.x.mymall.store.contract.dto.PrepaidCardBillsDTO;
import com.x.mymall.store.contract.dto.TradeOrderDTO;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 我的资产列表。(APP)
 */
public interface AssetService {




    /**
     * 根据券分类,返回券列表
     *
     * @param customerId 消费者ID
     * @param useType    券类型
     * @param pageNo     页码
     * @param pageSize   条数
     */
    List<CustomerGiftTokenDTO> getGiftTokenListByUseType(Long customerId, Long useType, int pageNo, int pageSize, int status,int type, int deleteType);

    /**
     * Names both the store and the customer explicitly, unlike getGiftTokenListInStore; type
     * narrows the tokens, and a status filter exists only in the V2 form.
     */
    List<CustomerGiftTokenDTO> getGiftTokenListByCustomerInStore(Long storeId, Long customerId, int pageNo, int pageSize, int type);

    /**
     * 根据交易单,返回商品信息
     *
     * @param tradeId  交易单id
     * @param pageNo   页码
     * @param pageSize 条数
     */
    List<GoodsDTO> getGoodsListByTrade(long tradeId, int pageNo, int pageSize);
    /**
     * 根据预付卡ID，查询支持该预付卡的门店列表
     *
     * @param prepaidCardId 预付卡ID
     * @return
     */
    List<StoreDTO> getStoreListByPrepaidCard(long prepaidCardId);

    /**
     * 根据商品券ID，查询支持该商品券的门店列表
     *
     * @param giftTokenId 商品券ID
     * @return
     */
    List<StoreDTO> getStoreListByGiftToken(long giftTokenId);

    /**
     * 根据礼品商品ID，查询门店列表
     *
     * @param giftGoodsId
     * @return
     */
    List<StoreDTO> getStoreListByGiftGoodsId(long giftGoodsId);

    /**
     * 获得预付卡所有规则
     *
     * @param prepaidCardId 预付卡ID
     * @return
     */
    List<String> getPrepaidRuleList(long prepaidCardId);

    /**
     * 预选商品券,显示二维码
     *
     * @param giftTokenId 调配记录ID
     */
    void setPreSelectedForGiftToken(Long giftTokenId);

    /**
     * 根据券分类,返回券数量（APP）
     */
    Integer getGiftTokenListByUseTypeCountV2(Long customerId,int useType, int status, int type);

    /**
     * 根据券分类,返回所有券列表（APP）
     * @param type      券类型
     * @param pageNo  页码
     * @param pageSize 条数
     */
    List<CustomerGiftTokenDTO> getAllTicketList(int type, int pageNo, int pageSize);

    /**
     * 检查我的资产更新情况
     */
    Map<String, Integer> checkMyAssetUpdate();

    /**
     * Takes only paging arguments, with no customer or store ID.
     */
    List<CustomerGiftPackItemDTO> getCustomerGiftPackItemList(int pageNo, int pageSize);

    Integer getCustomerOrderCountByCustomerId(Long customerId);

    CustomerGiftTokenDTO getGiftToken(long giftTokenId);

    /**
     * Count counterpart of getGiftTokenListByCustomerInStore, though it takes no customer ID and
     * no paging.
     */
    Integer getGiftTokenListByCustomerInStoreCount(Long storeId, int type);

    /**
     * Adds a status filter to the count, mirroring getGiftTokenListByCustomerInStoreV2.
     */
    Integer getGiftTokenListByCustomerInStoreCountV2(Long storeId, int type, int status);

    /**
     * Identical to getGiftTokenListByCustomerInStore plus a trailing status argument.
     */
    List<CustomerGiftTokenDTO> getGiftTokenListByCustomerInStoreV2(Long storeId, Long customerId, int pageNo, int pageSize, int type, int status);

    /**
     * Unpaged, so all tokens for the trade order come back in one call.
     */
    List<CustomerGiftTokenDTO> getGiftTokenListByTradeOrderId(long tradeOrderId);

    /**
     * Here status is a boxed Integer, unlike the int status used elsewhere, so a caller can pass
     * null.
     */
    List<CustomerGiftTokenDTO> getGiftTokenListForApp(int type, int pageNo, int pageSize, Integer status);

    List<CustomerGiftTokenDTO> getGiftTokenListInStore(long storeId, int pageNo, int pageSize);

    CustomerAssetInfoDTO getMyAssetInfoInStore(Long storeId, Long customerId);

    /**
     * Shares its parameters with getMyGoodsTicketList; neither takes a customer ID.
     */
    List<CustomerGiftTokenDTO> getMyGiftTokenList(int type, int pageNo, int pageSize);

    List<CustomerGiftTokenDTO> getMyGoodsTicketList(int type, int pageNo, int pageSize);

    /**
     * Takes no arguments and is unpaged; the Simple variant returns CustomerPrepaidCardSimpleDTO
     * instead of the full DTO.
     */
    List<CustomerPrepaidCardDTO> getMyPrepaidCardList();

    List<CustomerPrepaidCardSimpleDTO> getMyPrepaidCardSimpleList();

    /**
     * 我收到的礼包
     */
    List<CustomerGiftPresentedDTO> getMyReceiveGiftBag(int pageNo, int pageSize);

    /**
     * 我送出的礼包
     */
    List<CustomerGiftPresentedDTO> getMySendGiftBag(int pageNo, int pageSize);

    /**
     * Filters by customer, store and a startTime to endTime window before paging.
     */
    List<PrepaidCardBillsDTO> getPrepaidCardBillListByCustomerId(Long customerId, Long storeId, Date startTime, Date endTime, int pageNo, int pageSize);

    /**
     * Same time window and paging, but keyed by sellerId with no store argument.
     */
    List<PrepaidCardBillsDTO> getPrepaidCardBillListBySellerId(Long sellerId, Date startTime, Date endTime, int pageNo, int pageSize);

    List<PrepaidCardBillsDTO> getPrepaidCardBillsList(long prepaidCardId, int pageNo, int pageSize);

    CustomerPrepaidCardDTO getPrepaidCardInStore(long storeId);

    CustomerPrepaidCardDTO getPrepaidCardInfo(long prepaidCardId);

    TradeOrderDTO getTradeOrderById(long tradeOrderId);

    /**
     * Takes only paging; the InStore and ByPrepaidCard variants below add a store or card ID.
     */
    List<TradeOrderDTO> getTradeOrderListByCustomer(int pageNo, int pageSize);

    List<TradeOrderDTO> getTradeOrderListByCustomerInStore(long storeId, int pageNo, int pageSize);

    List<TradeOrderDTO> getTradeOrderListByPrepaidCard(long prepaidCardId, int pageNo, int pageSize);

    /**
     * 转赠商品券
     *
     * @param mobile      受赠人手机号
     * @param giftTokenId 商品券ID
     */
    CustomerGiftTokenDTO presentedGoodsTicket(String mobile, Long giftTokenId);

}
