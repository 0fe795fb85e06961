package com.x.mymall.store.contract.service;

import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.store.contract.dto.CustomerCardExplainAndListDTO;
import com.x.mymall.store.contract.dto.CustomerCardListDTO;
import com.x.mymall.store.contract.dto.CustomerGiftTokenDTO;

import java.util.List;

/**
 * 零售商业务接口（ APP )
 *
 */
public interface CustomerCardService {
    /**
     * 查询自己没有的卡列表
     *
     * @param pageNo
     * @param pageSIze
     * @return
     */
    CustomerCardExplainAndListDTO getNotHaveCardList(Integer pageNo, Integer pageSIze);



    /**
     * 查询当前有的卡
     */
    List<CustomerCardListDTO> getCardList(Integer pageNo, Integer pageSIze);

    /**
     * 根据id查询卡片详情
     *
     * @param sellerId 卡片id
     * @return
     */

    CustomerCardListDTO getCardDetail(Long sellerId);

    /**
     * 根据卡片id查询卡的所有门店 (customerginftToken)
     *
     * @param allCardId
     * @return
     */
    List<StoreDTO> getStoreListBySeller(Long allCardId);

    /**
     * 根据零售商ID查询未持有的卡
     */
    CustomerCardListDTO getNoHaveCardBySellerId(Long sellerId);

    /**
     * 分页查询指定零售商的商品券列表信息( CustomerGiftToken )
     *
     * @param sellerId 零售商主键
     * @param pageNo   分页索引
     * @param pageSize 分页记录数
     * @return
     */
    List<CustomerGiftTokenDTO> getGiftTokenListBySellerId(Long sellerId, Integer pageNo, Integer pageSize);

    /**
     * 根据零售商ID和门店名称分页查询门店信息
     *
     * @param sellerId  零售商主键
     * @param storeName 门店名称
     * @param pageNo    分页索引
     * @param pageSize  分页记录数
     * @return
     */
    List<StoreDTO> getStoreListBySellerAndSearch(Long sellerId, String storeName, Integer pageNo, Integer pageSize);

    /**
     * 为消费者获取零售商的预付卡
     * @param sellerId 零售商ID
     */

    void getPrepaidCardForCustomerInSeller(Long sellerId);

}
