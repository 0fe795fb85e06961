package com.x.mymall.store.contract.service;

import com.x.mymall.store.contract.dto.GiftGoodsDto;
import com.x.mymall.store.contract.dto.GiftTokenDefAppDTO;

import java.util.List;

/**
 * 	APP礼物管理
 *
 */
public interface GiftDefService {

	/**
	 * 添加礼物
	 *
	 * @param giftTokenDef 礼物DTO
	 * @param image        图片
	 * @return
	 */
	GiftTokenDefAppDTO addGiftTokenDefApp(GiftTokenDefAppDTO giftTokenDef, byte[] image);

	/**
	 * 删除礼物
	 * @param giftTokenDefId 礼物ID
	 */
	void delGiftTokenDefApp(Long giftTokenDefId);

	/**
	 * 更新礼物
	 *
	 * @param giftTokenDef 礼物DTO
	 * @param image        图片

	 */
	GiftTokenDefAppDTO updateGiftTokenDefApp(GiftTokenDefAppDTO giftTokenDef,  byte[] image);

	/**
	 * 分页查询指定零售商的礼物商品列表信息（带审核状态）
	 *
	 * @param keyword
	 * @param pageNo   分页索引
	 * @param pageSize 分页记录数
	 * @return
	 */
	List<GiftTokenDefAppDTO> getGiftTokenDefListApp(String keyword, Integer pageNo, Integer pageSize);

	/**
	 * 通过礼物ID，查询礼物信息
	 *
	 * @param giftTokenDefId  礼物ID
	 * @param giftType        商品种类
	 */
	GiftTokenDefAppDTO getGiftTokenDefById(Long giftTokenDefId, Integer giftType);

	/**
	 * 查询商品列表，礼物包含的商品（多种/单件）
	 *
	 * @param giftTokenDefId  礼物ID
	 * @return
	 */
	List<GiftGoodsDto> checkGiftTokenDefGoodsList(Long giftTokenDefId);

	/**
	 * 根据礼物ID和门店ID，查询礼物详细信息
	 *
	 * @param giftTokenDefId 礼物Id
	 * @param storeId 门店ID
	 * @param type 礼物类型
	 */
	GiftTokenDefAppDTO getGiftTokenDefByIdInStore(Long giftTokenDefId, Long storeId, Integer type);


	/**
	 * 查看礼物详情
	 *
	 * @param giftTokenDefId  礼物ID
	 * @return
	 */
	GiftTokenDefAppDTO checkGiftTokenDefDetail(Long giftTokenDefId);
}
