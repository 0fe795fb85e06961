/*
 * Seller-side order contract. It creates orders on a customer's behalf and lists store orders by
 * status, single type or type list, date range, store and sort type. It fetches one order and
 * lists the expense-card and prepaid-card goods a seller offers. It also completes an order
 * through lakalaCompleteExpenseCardOrder, sends SMS verification codes, and gives employee order
 * listings with totals.
 */
package com.x.mymall.mall.contract.service;

import com.x.mymall.mall.contract.dto.EmployeeExpenseCardOrderDTO;
import com.x.mymall.mall.contract.dto.MallGoodsDTO;
import com.x.mymall.mall.contract.dto.MallOrderArgsDTO;
import com.x.mymall.mall.contract.dto.MallOrderDTO;
import com.x.mymall.mall.contract.dto.MallOrderGoodsDTO;
import com.x.mymall.mall.contract.dto.MallOrderQueryDTO;
import com.x.mymall.mall.contract.dto.MallOrderSearchDTO;

import java.util.Date;
import java.util.List;

public interface MallSellerOrderService {

    MallOrderDTO createMallOrder(MallOrderArgsDTO mallOrderArgsDTO, String userName);

    List<MallOrderDTO> getMallOrderListInStoreBySeller(Integer status, Integer type, Integer sortType, Integer pageNo, Integer pageSize);

    List<MallOrderDTO> getMallOrderListFor(Integer status, Integer type, Integer pageNo, Integer pageSize, Date startDate, Date endDate);

    /**
     * Takes a typeList instead of the single type of getMallOrderListFor, and here pageNo and
     * pageSize come before the type filter.
     */
    List<MallOrderDTO> getMallOrderListForTypeList(Integer status, Integer pageNo, Integer pageSize, List<Integer> typeList, Date startDate, Date endDate);

    /**
     * 按照类型查找 ----> 所有，从其他商家卖的卡实际消费，二维码消费
     * @param status
     * @param typeList
     * @return
     */
    public List<MallOrderDTO> getMallOrderListForTypeAllList(Integer status, Integer pageNo, Integer pageSize, List<Integer> typeList, Date fromDate, Date beforeDate, Long storeId, Integer sortType);


    MallOrderDTO getMallOrderById(Long orderId);

    /**
     * payTypeF and payType are separate arguments, and paySeqLast4 is a String, so any leading
     * zeros in it are kept.
     */
    MallOrderDTO createExpenseCardOrderBySeller(Long productId, Integer payTypeF, String paySeqLast4, Integer payType, String cashier);

    /**
     * Takes the same payment arguments as createExpenseCardOrderBySeller, plus mobilePhone.
     */
    MallOrderDTO createPrepaidCaidOrderBySeller(Long productId, Integer payTypeF, String paySeqLast4, Integer payType, String cashier, String mobilePhone);

    List<MallGoodsDTO> getExpenseCardGoodsListBySeller();

    List<MallGoodsDTO> getExpenseCardGoodsListBySellerV2();

    List<MallGoodsDTO> getPrepaidCardGoodsListBySeller();

    /**
     * @return count==0表示订单未找到
     */
    MallOrderQueryDTO getQueryMallOrderByOrder(MallOrderQueryDTO orderQuery);

    /**
     * payType is a Byte here, not the Integer used by the other methods, so callers must narrow
     * the value.
     */
    MallOrderDTO lakalaCompleteExpenseCardOrder(String outTradeNo, String code, Byte payType);

    /**
     * 获取订单搜索条件
     */
    public MallOrderSearchDTO getOrderSearchCondition();

    void sendMallOrderSmsVerifyCode(String mobilePhone);

    /**
     * Takes a list of order goods rather than a single product id; auth_code is passed alongside
     * payType.
     */
    MallOrderDTO createOtherExpenseCardOrderBySeller(List<MallOrderGoodsDTO> mallOrderGoodsList, String mobilePhone,
                                                     Integer payType, String auth_code, String mallOrderRemark);

    /**
     * Takes a mallGoodsId and a quantity instead of a productId, and has no payType argument.
     */
    public MallOrderDTO createExpenseCardOrderBySeller2(Long mallGoodsId, Integer quantity, String customerReceiverPhone,
			Integer payTypeF, String paySeqLast4, String cashier);

    /**
     * queryOption and listCondition choose and narrow the listing; paging uses pageNum here, not
     * pageNo.
     */
    List<EmployeeExpenseCardOrderDTO> getEmployeeExpenseCardOrderList(Integer queryOption, String listCondition, Date startTime,
                                                            Date endTime, Integer pageNum, Integer pageSize);

    /**
     * Takes the same filters as getEmployeeExpenseCardOrderList without paging and returns a
     * single DTO carrying the total.
     */
    EmployeeExpenseCardOrderDTO getEmployeeExpenseCardTotalAmount(Integer queryOption, String listCondition,
                                                       Date startTime, Date endTime);

}
