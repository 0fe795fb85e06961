package com.x.mymall.store.contract.service;

import com.x.mymall.core.contract.VersionInfo;
import com.x.mymall.store.contract.dto.GoodsCategoryDTO;
import com.x.mymall.store.contract.dto.GoodsDTO;
import com.x.mymall.store.contract.dto.GoodsExDTO;
import com.x.mymall.store.contract.dto.GoodsUnitDTO;

import java.util.List;

/**
 * 商品管理服务
 *
 */
public interface GoodsService {
    /**
     * 添加商品
     * @param goods
     * @param imageBytes
     * @return
     */
    GoodsDTO addGoods(GoodsDTO goods, byte[] imageBytes);
    /**
     * 删除商品
     * @param goodsId
     */
    void delGoodsByGoodsId(Long goodsId);

    /**
     * 根据条码查询商品信息
     * @param barCode
     * @return
     */
    GoodsDTO getGoodsInfoByBarcode(String barCode);

    /**
     * 根据条码查询商品列表信息
     * @param barCodeList
     * @return
     */
    List<GoodsDTO> getGoodsListByBarcodeList(List<String> barCodeList);

    /**
     * 上传商品信息
     * @param goodsDTO
     * @return
     */
    GoodsDTO uploadGoodsInfo(GoodsDTO goodsDTO);

    /**
     * 查询常用商品分类
     */
    List<GoodsCategoryDTO> getGoodsCategoryListBySeller();

    /**
     * 根据当前商户，获取商品类目名称列表
     */
    List<GoodsCategoryDTO> getGoodsCategoryListBySellerCount();

    /**
     * 添加商品品类
     * @param goodsCategoryName
     * @param parentId
     * @return
     */
    GoodsCategoryDTO addGoodsCategory(String goodsCategoryName,Long parentId);

    /**
     * 获得商品计量单位列表
     * @return
     */
    List<GoodsUnitDTO> getGoodsUnitList();

    /**
     * 获得商品列表
     * @param pageNo
     * @param pageSize
     * @return
     */
    List<GoodsDTO> getGoodsListBySeller( Integer pageNo, Integer pageSize);

    /**
     * 根据零售商，获取商品数目
     */
    Integer getGoodsCountBySeller();

    /**
     * 根据交易单查询商品列表
     * @param tradeId
     * @return
     */
    List<GoodsDTO> getGoodsListByTrade(long tradeId, int pageNo, int pageSize);

    /**
     * 查询所有商品列表（包括审核中）
     * @param pageNo
     * @param pageSize
     * @return
     */
    List<GoodsDTO> getGoodsListBySellerForVersionInfo(Integer pageNo, Integer pageSize);

    /**
     * 获取最新的同步时间
     */
    Long getLastUpdateDate();
    /**
     * 查询商品列表的版本信息
     * @param pageNo
     * @param pageSize
     * @return
     */
    List<VersionInfo> getGoodsVersionPageList(int pageNo, int pageSize);

    /**
     * 根据零售商的商品ID获取商品详细信,
     * @param goodsId
     * 商品id
     * @return
     */
    GoodsDTO getGoodsInfoById(Long goodsId);

    /**
     * 根据零售商的商品id列表批量获取商品详细信息
     * @param goodsIdList
     * 商品id列表
     * @return
     */
    List<GoodsDTO> getGoodsInfoByIds(List<Long> goodsIdList);


    //根据类别删除商品
    void deleteCategoyById(Long categoryId);

    //根据关键字过滤
    List<GoodsExDTO> getAllCategoryWithGoodsList(String keyword);
}
