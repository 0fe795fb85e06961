/*
 * Declares the app-side queries and actions for checkout orders assigned to a seller or a
 * customer. It covers paged listing by seller or card holder with a status filter, per-order
 * detail reads of goods, gift tokens, logs and other receivables, and customer-side completion
 * with a pay password or quick payment parameters. Only signatures are declared here, so paging
 * bounds, null handling and errors are left to implementations.
 */
package com.x.mymall.receipts.contract.service;

import com.x.mymall.receipts.contract.dto.QuickCompleteReceipsOrderDTO;
import com.x.mymall.receipts.contract.dto.QuickReceiptsCustomerAssetInfoDTO;
import com.x.mymall.receipts.contract.dto.QuickReceiptsOrderPaymentParamDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderGifttokenDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderGoodsDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderLogDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderOtherReceivableDTO;

import java.util.List;

public interface AppMyReceiptsOrderService {

    //查询分配给我的订单
    List<ReceiptsOrderDTO> getMyReceiptsOrderList(Long sellerId, Integer page, Integer limit, Integer status);
    //查询分配给我的订单 根据会员卡号
    List<ReceiptsOrderDTO> getMyReceiptsOrderListByCardId(Long customerId, Integer page, Integer limit, Integer status);
    //获取分配给我的订单的详情
    public ReceiptsOrderDTO getMyReceiptsOrderDetail(Long orderId);

    /**
     * The final modifier on an interface parameter is not part of the method signature, so
     * implementations need not repeat it.
     */
    List<ReceiptsOrderOtherReceivableDTO> getReceiptsOrderOtherReceivableList(final Long id);

    public ReceiptsOrderDTO getReceiptsOrderById(Long id);

    List<ReceiptsOrderLogDTO> getReceiptsOrderLogList(Long receiptsOrderId);

    List<ReceiptsOrderGoodsDTO> getReceiptsOrderGoodsList(Long receiptsOrderId);

    List<ReceiptsOrderGifttokenDTO> getReceiptsOrderGifttokenList(Long receiptsOrderId);

    ReceiptsOrderDTO completeReceiptsOrderByCustomer(Long receiptsOrder, String payPassword);

    @Deprecated
    ReceiptsOrderDTO quickCompleteReceipsOrderByCustomer(Long customerId, List<QuickReceiptsOrderPaymentParamDTO> paymentParamDTOList);

    ReceiptsOrderDTO quickCompleteReceipsOrderByCustomer1(QuickCompleteReceipsOrderDTO quickCompleteReceipsOrderDTO);

    QuickReceiptsCustomerAssetInfoDTO quickGetReceipsOrderOrderInfo(Long receiptsOrderId);
}
