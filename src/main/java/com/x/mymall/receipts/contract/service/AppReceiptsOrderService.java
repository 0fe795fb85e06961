/*
 * Declares the merchant-app contract for checkout orders. It covers creating orders in full,
 * quickly by amount or goods, or through the lakala flow, and finding them by id, order number,
 * trade number or secure code. It also covers completing, cancelling, revoking and refunding them,
 * uploading them in bulk, and reading version info, goods, gift tokens, logs and QR code URLs.
 * Only signatures are declared, so all behaviour, including paging and null handling, lives in the
 * implementations.
 */
package com.x.mymall.receipts.contract.service;

import com.x.mymall.core.contract.VersionInfo;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderGifttokenDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderGoodsDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderLogDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderOtherReceivableDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderQueryDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderSubmitDTO;
import com.x.mymall.receipts.contract.dto.RefundOrderDTO;

import java.util.List;

public interface AppReceiptsOrderService {
    //查询结账订单列表
    List<ReceiptsOrderDTO> getReceiptsOrderList(Integer page, Integer limit);

    //获取结账单信息
    ReceiptsOrderDTO getReceiptsOrderById(Long id);

    /**
     * 获取结账单信息 - 包含商品信息
     */
    public ReceiptsOrderDTO getReceiptsOrderWithGoodsInfoById(Long id);

    //根据编号获取结账单
    public ReceiptsOrderDTO getReceiptsOrderInfoByOrderNo(String orderNo, Long storeId);

    //获取结账单列表
    List<ReceiptsOrderDTO> getReceiptsOrderListByIds(List<Long> ids);

    //查询顾客在门店的结账单列表
    List<ReceiptsOrderDTO> getReceiptsOrderListByCustomerInStore(Long customerId, Integer page, Integer limit);

    //创建结账单（顾客正在购买时）
    ReceiptsOrderDTO createReceipts(ReceiptsOrderSubmitDTO receiptsOrderSubmitDTO, String secureCode);

    /**
     * The lookup key is a String paired with a Long store id, so a matching trade number is only
     * identified within that store.
     */
    ReceiptsOrderDTO getReceiptsOrderByOrgSysTradeNum(Long storeId, String id);

    //根据支付类型查询订单列表
    List<ReceiptsOrderDTO> getMyReceiptsOrderList(Byte paymentType, Integer page, Integer limit);

    /**
     * Returns nothing, so callers learn about delivery failures only through exceptions the
     * implementation throws.
     */
    void pushSecureCodeAndCompleteReceiptsOrderMessage(ReceiptsOrderDTO receiptsOrder, String secureCode);

    ReceiptsOrderDTO quickCreateReceipts(Double amount);

    /**
     * Takes the totals as separate Double values beside the goods list, and nothing in the
     * signature requires them to match the lines.
     */
    ReceiptsOrderDTO quickCreateReceiptsForGoods(String remark, Double totalAmount, Double receivableAmount,
                                                 List<ReceiptsOrderGoodsDTO> receiptsOrderGoodsDTOList,
                                                 List<Long> orderActivityCouponIds);

    /**
     * Has the same parameters as quickCreateReceiptsForGoods plus a trailing maProductsCodeAmount
     * Double.
     */
    ReceiptsOrderDTO quickCreateReceiptsForGoodsV2(String remark, Double totalAmount, Double receivableAmount, List<ReceiptsOrderGoodsDTO> receiptsOrderGoodsDTOList, List<Long> orderActivityCouponIds, Double maProductsCodeAmount);

    ReceiptsOrderDTO quickQueryReceiptsOrder(Long receiptsOrderId);

    //获取结账订单列表
    ReceiptsOrderQueryDTO queryReceiptsOrderList(ReceiptsOrderQueryDTO queryDTO);

    //撤单
    void revokeReceiptsOrder(Long id, String revokeRemark);

    /**
     * Unlike the void revokeReceiptsOrder above, this returns a RefundOrderDTO; its Boolean flag
     * is a wrapper, so null is a possible third value.
     */
    RefundOrderDTO revokeReceiptsOrder2(Long id, Boolean ignoreLakalaResult, String revokeRemark);

    //商家端取消订单
    void cancelReceiptsOrder(Long id, String description);

    void cancelReceiptsOrderForSecureCode(String secureCode);

    //商家端撤销撤单
    void cancelRevoke(Long id);

    //商家端同步订单
    List<ReceiptsOrderDTO> uploadReceiptsOrder(List<ReceiptsOrderDTO> receiptsOrderDTOList);

    /**
     * Paged with page and limit, while the next method selects the same VersionInfo data by an
     * explicit id list.
     */
    List<VersionInfo> getReceiptsOrderVersionInfo(Integer page, Integer limit);

    List<VersionInfo> getReceiptsOrderVersionInfoByIds(List<Long> receiptsOrderIds);

    List<ReceiptsOrderOtherReceivableDTO> getReceiptsOrderOtherReceivableList(final Long id);

    //创建拉卡拉订单
    ReceiptsOrderDTO lakalaCreateReceipts(ReceiptsOrderSubmitDTO submitDTO, String secureCode);

    //拉卡拉订单预下单成功后 点击完成订单获取支付方式 使用拉卡拉支付成功结账
    ReceiptsOrderDTO lakalaCompleteReceipts(Long receiptsOrderId, String receiptsExt, Byte paymentType);

    //修改结账单的验证方式
    void changeReceiptsOrderAuthMethod(Long receiptsOrderId, Long customerId, String authMethod);

    String getWXQRcodeUrl(Long receiptsOrderId);

    /**
     * Adds an Integer channelType to the single-argument getWXQRcodeUrl.
     */
    String getWXQRcodeUrlV2(Long receiptsOrderId, Integer channelType);

    List<ReceiptsOrderGoodsDTO> getReceiptsOrderGoodsList(Long receiptsOrderId);

    List<ReceiptsOrderGifttokenDTO> getReceiptsOrderGifttokenList(Long receiptsOrderId);

    List<ReceiptsOrderLogDTO> getReceiptsOrderLogList(Long receiptsOrderId);

    /**
     * Shares its exact parameter list with quickCompleteReceiptsForUsualSecureCode below, so the
     * method name alone chooses between the two completion paths.
     */
    ReceiptsOrderDTO quickCompleteReceiptsForSecureCode(Long receiptsOrderId, String secureCode);

    ReceiptsOrderDTO queryReceiptsOrderBySecureCode(String secureCode);

    /**
     * Returns a Boolean wrapper, so a caller unboxing it must handle a null result.
     */
    Boolean queryReceiptsGiftStatusBySecureCode(String secureCode);

    ReceiptsOrderDTO quickCompleteReceiptsForUsualSecureCode(Long receiptsOrderId, String secureCode);

    void updateOrderDescription(Long receiptsId, String description);

    /**
     * 扫描二维码或条形码并结账
     *
     * @param storeId
     * @param authCode
     */
    ReceiptsOrderDTO scanAllQrCodeForReceipts(Long storeId, String authCode);

    String getLakalaDeviceAliasNameById(Long storeId);

    /**
     * Takes the amount as a Double wrapper; the V2 service declares an identical method.
     */
    void sendReceiptsOrderVerifyCode(String phoneNumber, Double totalAmount);

}
