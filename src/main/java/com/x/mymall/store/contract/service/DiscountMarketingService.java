package com.x.mymall.store.contract.service;

import com.x.mymall.store.contract.dto.DiscountMarketingDTO;
import com.x.mymall.store.contract.dto.DiscountQueryDTO;
import com.x.mymall.store.contract.dto.PrepaidCardDiscountInfoDTO;

import java.util.Date;
import java.util.List;

/**
 * 折扣卡营销
 */
public interface DiscountMarketingService {

    /**
     * 批量营销折扣卡
     *
     * @param queryDTO 查询方式dto
     */
    DiscountMarketingDTO setDiscountMarketing(DiscountQueryDTO queryDTO);

    /**
     * 延期触发查询营销人数
     *
     * @param queryDTO 筛选条件
     */
    Integer queryMarkentingCount(DiscountQueryDTO queryDTO);

    /**
     * 延期筛选触发折扣
     *
     * @param queryDTO     筛选条件
     * @param discount     折扣
     * @param type         立即/延期
     * @param delaytimefrom 开启时间
     * @param delaytimeTo   结束时间
     */
    DiscountMarketingDTO setScreenMarketing(DiscountQueryDTO queryDTO, Double discount,
                                            Integer type, Date delaytimefrom, Date delaytimeTo);

    /**
     * 查询折扣列表
     *
     * @param discount    折扣
     * @param marketingId 门店ID
     */
    List<PrepaidCardDiscountInfoDTO> getDiscountListByExample(long discount, String marketingId);
}
