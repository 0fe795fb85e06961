package com.x.mymall.unify.contract.service;

import com.x.mymall.unify.contract.dto.UnifyGoodsCategoryDTO;
import com.x.mymall.unify.contract.dto.UnifyGoodsItemDTO;
import com.x.mymall.unify.contract.dto.UnifyGoodsStoreDTO;
import com.x.mymall.unify.contract.dto.UnifyPreSaleDTO;
import com.x.mymall.unify.contract.dto.UnifyRewardPointsGoodsDTO;

import java.util.List;

/**
 * C端通用开放类
 */
public interface AppUnifyGoodsService {
    /**
     * 获取指定分类编号的一级分类列表
     * @param categoryId 分类编号，根分类ID
     * @param storeId 门店id
     * @return List<UnifyGoodsCategoryDTO>
     */
    List<UnifyGoodsCategoryDTO> getCategoryListByGrade(Integer categoryId, Integer grade, Long storeId);

    /**
     * 获取门店某个分类编号的的商品
     * @param categoryId 分类编号ID
     * @param level 分类级别
     * @param storeId 门店id
     */
    List<UnifyGoodsItemDTO> getItemListByLevel(Integer categoryId, Integer level, Long storeId);

    /**
     * 获取某个分类编号的下级分类（Level=1）
     * @param categoryId 分类编号
     * @return 商品分类DTO
     */
    List<UnifyGoodsItemDTO> getItemListByParentId(Long categoryId);

    /**
     * 获取某个分类编号的下级分类
     * @param categoryId 分类编号
     * @return 商品分类DTO
     */
    List<UnifyGoodsCategoryDTO> getPenulTimateCategoryList(Long categoryId);

    /**
     * 获取某个分类编号的下级分类
     * @param categoryId 分类编号
     * @param pageNum 页面页码
     * @param pageSize 页面大小
     * @return
     */
    List<UnifyGoodsStoreDTO> getSpecUnifyGoodsByStore(Long categoryId, int pageNum, int pageSize);

    /**
     * 获取倒数第三级分类
     * @param categoryId
     * @param storeId
     * @return
     */
    List<UnifyGoodsCategoryDTO> getThirdLevelCategoryList(Long categoryId, Long storeId);

    /**
     * 获取通用商品
     * @param categoryId 分类编号
     * @param goodsId 商品ID
     * @return
     */
    UnifyGoodsStoreDTO getUnifyGoodsByGoodsId(Long categoryId, Long goodsId);

    /**
     * 获取门店商品
     * @param categoryId 分类编号
     * @param goodsId 商品ID
     * @return 商品分类DTO
     */
    List<UnifyGoodsStoreDTO> getUnifyGoodsByStore(Long categoryId, Long goodsId, String key, int pageNum, int pageSize, Long offset);

    /**
     * 获取最后一级商品分类列表
     * @return 商品分类DTO
     */
    List<UnifyGoodsCategoryDTO> getUnifyGoodsCategoryLastList();

    /**
     * 获取某个分类编号的下级分类
     * @param categoryId 分类编号
     * @param goodsId 商品id
     * @return
     */
    List<UnifyGoodsStoreDTO> getUnifyGoodsListByGoodsId(Long categoryId, List<Long> goodsId);

    /**
     * 获取门店商品列表
     * @param categoryId 分类编号
     * @param goodsName 商品名称
     * @param pageNum 页面页码
     * @param pageSize 页面大小
     * @return
     */
    List<UnifyGoodsStoreDTO> getUnifyGoodsStoreList(Long categoryId, Boolean stockShowType, String goodsName, int pageNum, int pageSize);

    /**
     * 获取通用积分商品列表
     * @param pageNum 页码
     * @param pageSize 页面大小
     * @return
     */
    List<UnifyRewardPointsGoodsDTO> getUnifyIntegralList(Integer pageNum, Integer pageSize, List categoryIds, Integer type, Integer code, Integer status);

    /**
     * 获取详细信息
     * @param unifyId
     * @return
     */
    UnifyPreSaleDTO getUnifyPreSaleById(Long unifyId);

    /**
     * 获取通用预售列表
     * @param pageNum 页码
     * @param pageSize 页面大小
     * @return
     */
    List<UnifyPreSaleDTO> getUnifyPreSaleList(Integer pageNum, Integer pageSize);

    /**
     * 获取通用积分商品
     * @param goodsId 商品ID
     * @return
     */
    UnifyRewardPointsGoodsDTO getUnifyRewardPointsGoodsExEntity(Long goodsId);

    /**
     * 更新通用商品门店库存状态，decStock：大于0，无货；小于等于0，有货
     * @param id
     * @param decStock
     */
    void updateUnifyGoodsStockStatus(Long id, Boolean decStock);

    /**
     * 更新门店通用商品库存（decStock:true，无货；decStock：false，有货）
     * @param goodsId 商品编号
     * @param storeId 门店编号
     * @param decStock 库存标识
     */
    void updateUnifyGoodsStoreStockStatus(Long goodsId, Long storeId, Boolean decStock);
}
