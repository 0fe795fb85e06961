/*
 * Serializable view of one mall order, bundling its own fields with embedded customer, operator,
 * seller and store objects, an extension object for address and phone, goods lines and log
 * entries. Payment type, status and order type each travel as a code next to a display name, and
 * the two are set independently, so code that changes a code must also set its name. Expense card
 * and prepaid card payment amounts sit beside the order amount, and no accessor adds, compares or
 * checks them.
 */
package com.x.mymall.mall.contract.dto;

import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.account.contract.dto.SellerDTO;
import com.x.mymall.account.contract.dto.StoreDTO;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class MallOrderDTO implements Serializable {

	private Date createdTime;
	/**
	 * customerDTO and operatorDTO share the CustomerDTO type but are separate references that may
	 * point to different objects.
	 */
	private CustomerDTO customerDTO;
	private Double expenseCardPayAmount;
	private String expenseCardPayCardName;
	private Long id;
	private CustomerDTO operatorDTO; //操作人
	/**
	 * Double amount; nothing here requires it to equal the card payment amounts or the sum of the
	 * goods lines.
	 */
	private Double orderAmount; //订单金额
	/**
	 * Nested object held by reference, null until set.
	 */
	private MallOrderExtmDTO orderExtm;
	/**
	 * Both lists are stored as given, without copying, so callers share them with this object, and
	 * either may be null.
	 */
	private List<MallOrderGoodsDTO> orderGoodsList;
	private List<MallOrderLogsDTO> orderLogsList;
	private String orderNo;
	/**
	 * Integer code paired with orderPayTypeName; setting one never updates the other.
	 */
	private Integer orderPayType; //支付方式
	private String orderPayTypeName;
	/**
	 * The prepaid card amount and card name mirror the expense card pair above and are set on
	 * their own.
	 */
	private Double prepaidCardPayAmount;
	private String prepaidCardPayCardName;
	private SellerDTO sellerDTO;
	/**
	 * Follows the same code-and-name pattern: status with statusName and type with typeName, each
	 * set separately.
	 */
	private Integer status; //订单状态
	private String statusName;
	private StoreDTO storeDTO;
	/**
	 * Double total kept apart from orderAmount; no accessor derives one from the other.
	 */
	private Double totalValueAmount;
	private Integer type; //订单类型
	private String typeName;
	/**
	 * Plain strings with no format check.
	 */
	private String waiterIdnumber;
	private String waiterPhoneNumber;

	public Date getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}

	public CustomerDTO getCustomerDTO() {
		return customerDTO;
	}

	public void setCustomerDTO(CustomerDTO customerDTO) {
		this.customerDTO = customerDTO;
	}

	public Double getExpenseCardPayAmount() {
		return expenseCardPayAmount;
	}

	public void setExpenseCardPayAmount(Double expenseCardPayAmount) {
		this.expenseCardPayAmount = expenseCardPayAmount;
	}

	public String getExpenseCardPayCardName() {
		return expenseCardPayCardName;
	}

	public void setExpenseCardPayCardName(String expenseCardPayCardName) {
		this.expenseCardPayCardName = expenseCardPayCardName;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public CustomerDTO getOperatorDTO() {
		return operatorDTO;
	}

	public void setOperatorDTO(CustomerDTO operatorDTO) {
		this.operatorDTO = operatorDTO;
	}

	public Double getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(Double orderAmount) {
		this.orderAmount = orderAmount;
	}

	public MallOrderExtmDTO getOrderExtm() {
		return orderExtm;
	}

	public void setOrderExtm(MallOrderExtmDTO orderExtm) {
		this.orderExtm = orderExtm;
	}

	public List<MallOrderGoodsDTO> getOrderGoodsList() {
		return orderGoodsList;
	}

	public void setOrderGoodsList(List<MallOrderGoodsDTO> orderGoodsList) {
		this.orderGoodsList = orderGoodsList;
	}

	public List<MallOrderLogsDTO> getOrderLogsList() {
		return orderLogsList;
	}

	public void setOrderLogsList(List<MallOrderLogsDTO> orderLogsList) {
		this.orderLogsList = orderLogsList;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public Integer getOrderPayType() {
		return orderPayType;
	}

	public void setOrderPayType(Integer orderPayType) {
		this.orderPayType = orderPayType;
	}

	public String getOrderPayTypeName() {
		return orderPayTypeName;
	}

	public void setOrderPayTypeName(String orderPayTypeName) {
		this.orderPayTypeName = orderPayTypeName;
	}

	public Double getPrepaidCardPayAmount() {
		return prepaidCardPayAmount;
	}

	public void setPrepaidCardPayAmount(Double prepaidCardPayAmount) {
		this.prepaidCardPayAmount = prepaidCardPayAmount;
	}

	public String getPrepaidCardPayCardName() {
		return prepaidCardPayCardName;
	}

	public void setPrepaidCardPayCardName(String prepaidCardPayCardName) {
		this.prepaidCardPayCardName = prepaidCardPayCardName;
	}

	public SellerDTO getSellerDTO() {
		return sellerDTO;
	}

	public void setSellerDTO(SellerDTO sellerDTO) {
		this.sellerDTO = sellerDTO;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public StoreDTO getStoreDTO() {
		return storeDTO;
	}

	public void setStoreDTO(StoreDTO storeDTO) {
		this.storeDTO = storeDTO;
	}

	public Double getTotalValueAmount() {
		return totalValueAmount;
	}

	public void setTotalValueAmount(Double totalValueAmount) {
		this.totalValueAmount = totalValueAmount;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getWaiterIdnumber() {
		return waiterIdnumber;
	}

	public void setWaiterIdnumber(String waiterIdnumber) {
		this.waiterIdnumber = waiterIdnumber;
	}

	public String getWaiterPhoneNumber() {
		return waiterPhoneNumber;
	}

	public void setWaiterPhoneNumber(String waiterPhoneNumber) {
		this.waiterPhoneNumber = waiterPhoneNumber;
	}
}
