/*
 * Declares the app contract for refund orders: paged and filtered listing, lookups by id or order
 * number, refund goods lines, and creating refunds from an order with chosen goods, amount and
 * completion status, either generally or from a device. Only signatures are declared here.
 */
package com.x.mymall.receipts.contract.service;

import com.x.mymall.receipts.contract.dto.ReceiptsOrderGoodsDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderQueryDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsRefundOrderDTO;
import com.x.mymall.receipts.contract.dto.RefundOrderDTO;
import com.x.mymall.receipts.contract.dto.RefundOrderGoodsDTO;
import com.x.mymall.receipts.contract.dto.RefundOrderQueryDTO;

import java.util.Date;
import java.util.List;

public interface AppRefundOrderService {

    /**
     * Filters by order number and a Date range alongside paging; the signature fixes no
     * inclusivity or meaning for null bounds.
     */
    List<RefundOrderDTO> getRefundOrderList(String orderNumber, Integer page, Integer limit, Date startTime, Date endTime);

    RefundOrderDTO getRefundOrderById(Long id);

    RefundOrderQueryDTO getQueryRefundOrderByOrder(RefundOrderQueryDTO queryDTO);

    ReceiptsRefundOrderDTO queryReceiptsRefundOrderDetails(Long id);

    RefundOrderDTO getRefundOrderEntityByOrderNumber(String orderNumber, Long id);

    List<RefundOrderGoodsDTO> getRefundOrderGoodsList(Long id);

    ReceiptsOrderQueryDTO queryReceiptsOrderList(ReceiptsOrderQueryDTO queryDTO);

    /**
     * Same inputs as revokeReceiptsOrderForDevice apart from the device id; the goods list and
     * Double amount choose what and how much is refunded.
     */
    RefundOrderDTO revokeReceiptsOrder(Long id, String revokeRemark,Double amount,List<ReceiptsOrderGoodsDTO> receiptsOrderGoodsDTOList,Integer refundCompletedStatus);

    /**
     * 设备退款
     * @param receiptsOrderId 原订单ID
     * @param revokeRemark 原因
     * @param amount 需要退款金额
     * @param receiptsOrderGoodsDTOList 选择退款商品列表
     * @param refundCompletedStatus 退款完成状态
     * @param deviceId 设备ID
     */
    RefundOrderDTO revokeReceiptsOrderForDevice(Long receiptsOrderId, String revokeRemark,Double amount,List<ReceiptsOrderGoodsDTO> receiptsOrderGoodsDTOList,Integer refundCompletedStatus ,String deviceId);

    /**
     * Returns a Boolean wrapper, so null is possible as well as true and false.
     */
    Boolean deviceIsRefund(String deviceId);

}
