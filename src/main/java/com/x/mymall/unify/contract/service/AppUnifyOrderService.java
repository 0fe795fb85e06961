package com.x.mymall.unify.contract.service;

import com.x.mymall.receipts.contract.dto.ChannelPayDTO;
import com.x.mymall.receipts.contract.dto.ChannelPayResultDTO;
import com.x.mymall.unify.contract.dto.UnifyOrderDTO;
import com.x.mymall.unify.contract.dto.UnifyOrderQueryDTO;
import com.x.mymall.unify.contract.dto.UnifyOrderSubmitDTO;
import com.x.mymall.unify.contract.dto.UnifyPaymentDTO;
import com.x.mymall.unify.contract.dto.UnifyPreSaleRecordDTO;

import java.util.Date;
import java.util.List;

/**
 * 创建APP通用订单的接口
 */
public interface AppUnifyOrderService {

    /**
     * 计算APP端通用订单
     * @param unifyOrderSubmitDTO APP端传过来的UnifyOrderDTO对象
     * @return 通用订单计算结果
     */
    UnifyOrderSubmitDTO calculateUnifyOrderForAPP(UnifyOrderSubmitDTO unifyOrderSubmitDTO);

    /**
     * 取消订单
     * @param orderId 订单ID
     */
    void cancelUnifyOrderById(Long orderId);

    /**
     * 调用渠道支付
     * @param payDTO 渠道支付DO对象
     * @return 渠道支付DTO对象
     */
    ChannelPayResultDTO channelPay(ChannelPayDTO payDTO);

    /**
     * 检查商品条码
     * @param barcode 商品条码
     * @return UnifyOrderDTO
     */
    UnifyOrderDTO checkGoodsByBarcode(String barcode, Long orderId);

    /**
     * 门店提货扫描，指定提货商品
     * @param id 订单ID
     * @param storeId 门店编号
     * @param barcode 商品条码
     */
    void convertOrderByGoodsBarcode(Long id, Long storeId, String barcode);

    /**
     * 更新支付后的通用预售商品条码
     * @param orderNo 订单编号
     * @param barcode 商品条码
     */
    void convertUnifyPreSaleGoods(String orderNo, String barcode);

    /**
     * 调用接口，创建APP通用订单
     * @param unifyOrderSubmitDTO APP端传过来的UnifyOrderDTO对象
     * @return 通用订单返回的数值
     */
    UnifyOrderDTO createUnifyOrderForAPP(UnifyOrderSubmitDTO unifyOrderSubmitDTO);

    /**
     * 客户完成所有提货
     * @param id
     * @return
     */
    Integer finishCheckGoods(Long id);

    /**
     * 完成配送订单
     * @param orderId 订单编号
     */
    void finishDisributionOrder(Long orderId);

    /**
     * 提货异常客户退货完成
     * @param orderId 订单id
     */
    void finishExceptionCheckGoods(Long orderId, Integer pickStatus);

    /**
     * 提货完成
     * @param orderId
     */
    void finishPickOrder(Long orderId);

    /**
     * 完成自提订单
     * @param orderId 订单编号
     * @param serialNumber 收件人真实姓名
     */
    void finishSelfOrder(Long orderId, String serialNumber);

    /**
     * 完成订单
     * @param orderNum 订单号
     * @param orderType 订单支付类型
     * @return UnifyOrderDTO
     */
    UnifyOrderDTO finishUnifyOrderForApp(String orderNum, Integer orderType, String type, Double totalAmount);

    /**
     * 查询通用订单列表 - 专用于APP的提货中列表显示
     * @param type
     * @param storeId
     * @param page
     * @param pageSize
     * @return
     */
    List<UnifyOrderDTO> getUnifyCheckOrderList(String type, int storeId, int page, int pageSize);

    /**
     * 获取通用配送列表
     * @param type
     * @param storeId
     * @param page
     * @param pageSize
     * @return
     */
    List<UnifyOrderDTO> getUnifyDisriOrderList(String type, int storeId, int page, int pageSize);

    /**
     * 获取通用订单详情
     * @param orderId 通用订单ID
     * @return UnifyOrderDTO
     */
    UnifyOrderDTO getUnifyOrderByOrderId(Long orderId);

    /**
     * 获取通用订单详情
     * @param orderNum 通用订单号
     * @return UnifyOrderDTO
     */
    UnifyOrderDTO getUnifyOrderByOrderNum(String orderNum);

    /**
     * 查询列表，返回通用订单的DTO
     * @param status 订单状态
     * @param pageNum 页码
     * @param pageSize 页面大小
     * @return List<UnifyOrderDTO>
     */
    List<UnifyOrderDTO> getUnifyOrderList(Integer status, int pageNum, int pageSize);

    /**
     * 获取通用提货列表
     * @param type
     * @param storeId
     * @param page
     * @param pageSize
     * @return
     */
    List<UnifyOrderDTO> getUnifyPickOrderList(String type, int storeId, int page, int pageSize);

    /**
     * 获取通用自提列表
     * @param type
     * @param storeId
     * @param page
     * @param pageSize
     * @return
     */
    List<UnifyOrderDTO> getUnifySelfOrderList(String type, int storeId, int page, int pageSize);

    /**
     * 实现支付接口 - 第一步获取支付信息码，准备支付
     * @return UnifyPaymentDTO
     */
    UnifyPaymentDTO payUnifyOrderForApp(String orderNum, Integer paySource);

    /**
     * 提货订单获取商品条码
     * @param barcode
     * @param unifyOrderDTO
     * @return
     */
    UnifyOrderDTO pickGoodsByBarcode(String barcode, Long unifyOrderDTO);

    /**
     * 打印订单配货清单
     * @param orderId 订单ID
     */
    void printDeliverOrder(Long orderId);

    /**
     * 根据天数打印对账单
     * @param sellerId
     * @param storeId 门店编号
     * @param date
     */
    void printFinishUnifyOrderByDay(Long sellerId, Long storeId, Date date);

    /**
     * 打印提货清单
     * @param orderId 订单id
     */
    void printPickGoods(Long orderId);

    /**
     * 根据流水号扫描配送订单
     * @param selfOrderCode
     * @return
     */
    UnifyOrderDTO scanDisributionOrderBySerial(String selfOrderCode);

    /**
     * 通用订单查询列表
     * @param type 查询类型
     * @param orderType 订单类型
     * @param pageNum 页码
     * @param pageSize 页面大小
     * @return 通用订单列表
     */
    List<UnifyOrderDTO> selectUnifyOrderForPointB(Integer type, String orderType, int pageNum, int pageSize);

    /**
     * 通用订单
     * @param type 查询类型
     * @param orderType 订单类型
     * @param pageNum 页码
     * @param pageSize 页面大小
     * @return
     */
    List<UnifyOrderDTO> selectUnifyOrderForPointC(Integer type, String orderType, int pageNum, int pageSize);

    /**
     * 通用订单列表
     * @param unifyOrderQueryDTO
     * @return
     */
    UnifyOrderQueryDTO selectUnifyOrderList(UnifyOrderQueryDTO unifyOrderQueryDTO);

    /**
     * 根据订单编号获取预售订单信息
     * @param orderNum
     * @return
     */
    UnifyPreSaleRecordDTO selectUnifyPreSaleByOrderNum(String orderNum);

    /**
     * 我的预售
     * @param status 查询类型
     * @param orderType 订单类型
     * @param pageNum 开始页码
     * @param pageSize 页面大小
     * @return
     */
    List<UnifyPreSaleRecordDTO> selectUnifyPreSaleOrder(Integer status, String orderType, int pageNum, int pageSize);

    /**
     * 开始提货
     * @param orderId 订单id
     */
    void startCheckGoods(Long orderId);

    /**
     * 开始配送订单
     * @param orderId 订单编号
     */
    void startDisributionOrder(Long orderId);

    /**
     * 开始提货异常
     * @param orderId
     */
    void startExceptionCheckGoods(Long orderId);

    /**
     * 提货扫描开始，更新状态为提货中
     * @param orderId 订单id
     */
    void startPickingGoods(Long orderId);

    /**
     * 通过交易流水号获取通用订单信息
     * @param tradeId
     * @return
     */
    UnifyOrderDTO watchOrderWithTradeNum(String tradeId);
}
