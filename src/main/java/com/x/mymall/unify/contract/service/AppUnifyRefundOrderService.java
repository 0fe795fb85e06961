package com.x.mymall.unify.contract.service;

import com.x.mymall.receipts.contract.dto.RefundOrderDTO;
import com.x.mymall.receipts.contract.dto.RefundOrderQueryDTO;
import com.x.mymall.unify.contract.dto.UnifyOrderDTO;
import com.x.mymall.unify.contract.dto.UnifyOrderGoodsDTO;
import com.x.mymall.unify.contract.dto.UnifyRefundOrderDTO;

import java.util.Date;
import java.util.List;

/**
 * 创建APP通用退货单的接口
 */
public interface AppUnifyRefundOrderService {

    /**
     * 获取可以退货的订单列表（时间，订单流水号，名字）
     * @param orderNum
     * @param amount
     * @param status
     * @param startTime
     * @param endTime
     * @return
     */
    List<UnifyOrderDTO> getMayRefundOrderList(String orderNum, int amount, int status, Date startTime, Date endTime);

    /**
     * 获取刷新后的退货订单
     * @param refundOrderQueryDTO
     * @return
     */
    RefundOrderQueryDTO getQueryRefundOrderForUnify(RefundOrderQueryDTO refundOrderQueryDTO);

    /**
     * 获取在线订单的详细
     * @param refundOrderId
     * @return
     */
    RefundOrderDTO getRefundOrderDetails(Long refundOrderId);

    /**
     * 获取退货单详情
     * @param refundOrderId 退货单ID
     * @return 退货单详情DTO对象
     */
    UnifyRefundOrderDTO queryUnifyRefundOrderDetails(Long refundOrderId);

    /**
     * 通过用户ID获取退货单记录
     * @param clientId 用户ID
     * @return
     */
    List<RefundOrderDTO> queryUnifyRefundOrderDetailsBySellerId(Long clientId);

    /**
     * 撤销
     * @param refundOrderId
     * @param remark
     * @param unifyOrderGoodsDTOS
     * @param revokeOperatorId
     * @return
     */
    RefundOrderDTO revokeUnifyRefundOrder(Long refundOrderId, String remark, List<UnifyOrderGoodsDTO> unifyOrderGoodsDTOS, Integer revokeOperatorId);
}
