/*
 * Declares a second checkout flow as separate steps: calculating a submittable bill, sending a
 * verification SMS, creating the order, paying through a channel or in the app, and finishing it.
 * Only signatures are declared, so any order of calls is enforced, if at all, by the
 * implementations.
 */
package com.x.mymall.receipts.contract.service;

import com.x.mymall.receipts.contract.dto.CalculationDTO;
import com.x.mymall.receipts.contract.dto.ChannelPayDTO;
import com.x.mymall.receipts.contract.dto.ChannelPayResultDTO;
import com.x.mymall.receipts.contract.dto.FinishOrderDTO;
import com.x.mymall.receipts.contract.dto.OrderCreateDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderSubmitDTO;

public interface AppReceiptsOrderServiceV2 {
    //生成订单账单
    ReceiptsOrderSubmitDTO calculationReceipts(CalculationDTO calculationDTO);
    //发送短信
    void sendReceiptsOrderVerifyCode(String phoneNumber,Double amount) ;
    //创建订单
    ReceiptsOrderDTO createReceipts(OrderCreateDTO orderCreateDTO);
    // 支付方法
    ChannelPayResultDTO channelPay(ChannelPayDTO channelPayDTO);

    /**
     * Takes and returns the same DTO types as channelPay, so the two are told apart only by name.
     */
    ChannelPayResultDTO payInApp(ChannelPayDTO channelPayDTO);

    //完成订单
    ReceiptsOrderDTO finishOrder(FinishOrderDTO finishOrderDTO);
}
