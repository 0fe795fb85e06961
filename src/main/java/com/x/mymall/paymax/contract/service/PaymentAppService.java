package com.x.mymall.paymax.contract.service;

import com.x.mymall.paymax.contract.dto.PaymentWeChatDTO;

import java.util.List;

/**
 * 聚合支付应用层接口
 */
public interface PaymentAppService {


    /**
     * 获取当前聚合支付提供的渠道id
     */
    Long getChannelID();


    /**
     * 用于app端直接支付时返回的支持的付款选项
     */
    List<Integer> getPayTypeShow();

    /**
     * 生成微信支付信息
     * @param receiptsOrderId 收款订单id
     * @param customerSecureCode 客户令牌
     * @param returnPageUrl 支付完跳转链接
     */
    PaymentWeChatDTO prepareWeChatPay(Long receiptsOrderId, String customerSecureCode, String returnPageUrl);

}
