package com.x.mymall.store.contract.service;

import com.x.mymall.store.contract.dto.StandardGoodsDTO;

import java.util.List;

/**
 * 标准商品信息查询服务
 *
 */
public interface StandardGoodsService {
    /**
     * 通过条码从标准商品信息库查询商品
     * @param barCode 商品条码
     * @return 可能的商品列表
     */
    List<StandardGoodsDTO> getStandardGoodsEntityByBarCode(String barCode);
}
