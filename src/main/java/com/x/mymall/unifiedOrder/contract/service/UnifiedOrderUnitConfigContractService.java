/*
 * Declares the contract for per-seat fine-grained configuration records: listing them by unit and
 * store id, inserting and updating one, and fetching one with no argument. Insert and update both
 * return a UnifiedOrderSeatConfigDTO.
 */
package com.x.mymall.unifiedOrder.contract.service;

import com.x.mymall.unifiedOrder.contract.dto.UnifiedOrderSeatConfigDTO;

import java.util.List;

public interface UnifiedOrderUnitConfigContractService {

    /*查询座位精细化配置集合*/
    List<UnifiedOrderSeatConfigDTO> getUnifiedOrderSeatConfigList(Integer unitId,Integer storeId);

    /*新增座位精细化配置*/
    UnifiedOrderSeatConfigDTO insert(UnifiedOrderSeatConfigDTO unifiedOrderSeatConfigDTO);
    /* 根据账号查询座位精细化配置 */
    UnifiedOrderSeatConfigDTO getUnitRecord();
    /* 更新座位配置 */
    UnifiedOrderSeatConfigDTO update(UnifiedOrderSeatConfigDTO unifiedOrderSeatConfigDTO);
}
