package com.x.mymall.unify.contract.service;

import com.x.mymall.unify.contract.dto.UnifyStoreCommDTO;
import com.x.mymall.unify.contract.dto.UnifyStoreLocationDTO;

import java.util.List;

/**
 * 通用商家的开放类，调用通用商家服务，并实现具体功能的接口
 */
public interface AppUnifySellerService {

    /**
     * 获取周边商家列表
     * @param lng 经度：东经为正，用小数表示
     * @param lat 纬度：北纬为正，用小数表示
     * @return 相应信息的DTO
     */
    UnifyStoreLocationDTO getStoreListByLocation(String lng, String lat);

    /**
     * 获取门店信息
     * @param storeId 门店编号
     * @return UnifyStoreCommDTO 通用门店评价DTO
     */
    UnifyStoreCommDTO getUnifyStoreCommByStoreId(Long storeId);

    /**
     * 获取门店信息的列表
     * @param storeIds
     * @return
     */
    List<UnifyStoreCommDTO> getUnifyStoreCommByStoreIdList(List<Long> storeIds);
}
