/*
 * Contract for reading mall goods: single goods and prepaid-card goods, filtered paged goods
 * lists, free and charged gift definitions, prepaid cards on sale by store or card, gift rules,
 * and goods packages.
 */
package com.x.mymall.mall.contract.service;

import com.x.mymall.mall.contract.dto.MallGoodsDTO;
import com.x.mymall.mall.contract.dto.MallPrepaidCardDTO;

import java.util.List;

public interface MallGoodsService {

    MallGoodsDTO getMallGoods(Long mallGoodsId);
    
    MallPrepaidCardDTO getMallCardGoods(Long mallGoodsId);

    /**
     * Every filter is boxed, so each may be passed as null; pageNo and pageSize select the page.
     */
    List<MallGoodsDTO> getMallGoodsList(Integer searchRange, Long categoryId, Long storeId, String keywords, Integer status, Integer type, Integer pageNo, Integer pageSize);

    List<MallGoodsDTO> getFreeMallGiftDef(Long storeId, int pageNo, int pageSize);
    
    /**
     * Takes the same arguments as getFreeMallGiftDef plus a boxed showSign filter.
     */
    List<MallGoodsDTO> getFreeMallGiftDefByShowSign(Long storeId, int pageNo, int pageSize, Integer showSign);

    List<MallGoodsDTO> getChargeMallGiftDef(Long storeId, int pageNo, int pageSize);
    
    /**
     * Differs from getChargeMallGiftDef by the extra primitive type argument.
     */
    List<MallGoodsDTO> getAllChargeMallGiftDef(Long storeId, int type, int pageNo, int pageSize);

    List<MallPrepaidCardDTO> getPrepaidCardInSellerByStoreId(Long storeId);

    List<MallPrepaidCardDTO> getPrepaidCardInSellerByCardId(Long cardId);

    String getGiftRule(Long storeId);

	MallGoodsDTO getMallGoodsPackage(Long packageId);

	List<MallGoodsDTO> getMallGoodsByMallGoodsPackageId(Long packageId);
}
