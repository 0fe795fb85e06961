/*
 * Declares the app-facing operations on unified orders: listing orders and their detail rows,
 * confirming, adding, moving, revoking and deleting goods, printing, discounts, store settings,
 * seat lookups and operation logs. It is a contract only, so the behaviour of each call is set by
 * its implementation. Settings pass through UnifiedOrderSettingDTO in both directions via
 * setUnifiedOrderSetting and getUnifiedOrderSetting.
 */
package com.x.mymall.unifiedOrder.contract.service;

import com.x.mymall.account.contract.dto.SellerAppLaunchActionDTO;
import com.x.mymall.unifiedOrder.contract.dto.GoodsRemarkDTO;
import com.x.mymall.unifiedOrder.contract.dto.SeatWithOrderDTO;
import com.x.mymall.unifiedOrder.contract.dto.UnifiedOrderDTO;
import com.x.mymall.unifiedOrder.contract.dto.UnifiedOrderDetailDTO;
import com.x.mymall.unifiedOrder.contract.dto.UnifiedOrderLogExtDTO;
import com.x.mymall.unifiedOrder.contract.dto.UnifiedOrderSettingDTO;

import java.util.List;

public interface AppUnifiedOrderService {

    List<UnifiedOrderDTO> getUnifiedOrderList(Integer orderStatus,String filedName);

    void confirmOrder(String filedName, List<Long> goodsIds);

    void addToGoods(Integer operate, String filedName, List<UnifiedOrderDetailDTO> unifiedOrderDetails);

    void changeUnifiedOrder(Long fromSalesSuborderId,Long toSalesSuborderId);

    /**
     * revokeGoods and deleteGoods both address a goods row by a Long sales sub-order id plus an
     * Integer detail id; only deleteGoods also takes a reason string.
     */
    void revokeGoods(Long salesSuborderId,Integer orderDetailId);

    void addUnifiedOrder(Integer operate, String filedName, List<UnifiedOrderDetailDTO> unifiedOrderDetails);

    /**
     * The order is identified by an Integer here, while getUnifiedOrderLogList and
     * getUnifiedOrderGoodsListByOrderId take Long order ids.
     */
    void revokeUnifiedOrder(Integer order, String reason);

    void printPreFinishUnifiedOrder(List<Long> noWritePrintGoods);

    void deleteGoods(Long salesSuborderId,Integer orderDetailId,String reason);

    List<UnifiedOrderDetailDTO> getUnifiedOrderDetailList(List<Long> orderIds);

    /**
     * Takes and returns the same DTO type that getUnifiedOrderSetting returns.
     */
    UnifiedOrderSettingDTO setUnifiedOrderSetting(UnifiedOrderSettingDTO unifiedOrderSettingDTO);

    UnifiedOrderSettingDTO getUnifiedOrderSetting();

    /**
     * orderIds is a single Long here, while getUnifiedOrderDetailList takes a List<Long>.
     */
    void setUnifiedOrderDiscount(Long orderIds, Double discount);

    boolean confirmGoods(List<Long> goodsIds);

    List<UnifiedOrderDetailDTO> getUnifiedOrderOperateLogList(Integer orderId);

    /*查询座位与未出餐订单关系表集合*/
    List<SeatWithOrderDTO> getSeatWithOrderList();

    List<SellerAppLaunchActionDTO> getAllowFunction();

    Boolean getConfirmSwitchStatus();

    //判断座位是否被使用 true 可用
    boolean judgeSeatNumberUseOrNot(Integer seatNumber, int storeId);

    /*外卖商品备注集合*/
    List<GoodsRemarkDTO> getGoodsRemarkList();

    /**
     * storeId is a nullable Integer here, unlike judgeSeatNumberUseOrNot, which takes a primitive
     * int store id.
     */
    List<UnifiedOrderDetailDTO> getUnifiedOrderDetailListBySeatNumber(Integer seatNumber, Integer storeId);

    /* 操作日志拓展 */
    List<UnifiedOrderLogExtDTO> getUnifiedOrderLogList(Long orderId);

    /* 根据订单号获取商品列表信息 操作时返回的商品数据 */
    List<UnifiedOrderDetailDTO> getUnifiedOrderGoodsListByOrderId(Long orderId);

    /**
     * Takes the goods list together with an Integer type, the order id and an operator name string
     * in one call.
     */
    void updateUnifiedOrderGoodsList(List<UnifiedOrderDetailDTO> goodsList, Integer type, Long orderId, String operaterName);
}
