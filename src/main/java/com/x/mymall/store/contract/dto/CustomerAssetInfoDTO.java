/*
 * Carries one customer's asset snapshot between layers: identity details (phone, id, ID number,
 * registration flag, account and in-store records), gift tokens, a prepaid card with its discount
 * info, expense cards with two separate totals, and a list of group-customer strings. It is a
 * Serializable holder with no logic, and every field is a reference type that stays null until a
 * setter fills it. The registration flag is reached through three readers and two writers that all
 * share one field.
 */
package com.x.mymall.store.contract.dto;

import com.x.mymall.account.contract.dto.CustomerDTO;

import java.io.Serializable;
import java.util.List;

public class CustomerAssetInfoDTO implements Serializable {

    /**
     * Fixed serialization id; Java serialization rejects a stream whose class id differs, so
     * changing it stops older serialized instances from deserializing.
     */
    private static final long serialVersionUID = 7822122239949206789L;

    private String customerPhoneNumber;

    private Long customerId;

    private String idNumber;

    /**
     * Read by getIsRegisteredCustomer, isRegisteredCustomer and getRegisteredCustomer and written
     * by setIsRegisteredCustomer and setRegisteredCustomer, all on this one field; as a Boolean it
     * can also be null, meaning neither yes nor no was set.
     */
    private Boolean isRegisteredCustomer;

    private List<CustomerGiftTokenDTO> giftTokenList;
    
    private CustomerPrepaidCardDTO customerPrepaidCard;
    
    private PrepaidCardDiscountInfoDTO discountInfo;

    /**
     * Stored independently of expenseCardList and of expenseCardOrderTotalAmount; the class
     * derives neither total from the list.
     */
    private Double expenseCardTotalAmount;

    private List<ExpenseCardListDTO> expenseCardList;

    private List<String> groupCustomerList;

    private CustomerDTO customerDTO;

    private CustomerInStoreDTO customerInStoreDTO;

    private Double expenseCardOrderTotalAmount;

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public String getCustomerPhoneNumber() {
        return customerPhoneNumber;
    }

    public void setCustomerPhoneNumber(String customerPhoneNumber) {
        this.customerPhoneNumber = customerPhoneNumber;
    }

    public Boolean getIsRegisteredCustomer() {
        return isRegisteredCustomer;
    }

    public void setIsRegisteredCustomer(Boolean isRegisteredCustomer) {
        this.isRegisteredCustomer = isRegisteredCustomer;
    }

    /**
     * Returns the list object passed to setGiftTokenList, not a copy, so edits made by a caller
     * change this DTO's contents; the other list getters behave the same way.
     */
    public List<CustomerGiftTokenDTO> getGiftTokenList() {
        return giftTokenList;
    }

    public void setGiftTokenList(List<CustomerGiftTokenDTO> giftTokenList) {
        this.giftTokenList = giftTokenList;
    }

    public CustomerPrepaidCardDTO getCustomerPrepaidCard() {
        return customerPrepaidCard;
    }

    public void setCustomerPrepaidCard(CustomerPrepaidCardDTO customerPrepaidCard) {
        this.customerPrepaidCard = customerPrepaidCard;
    }

    public PrepaidCardDiscountInfoDTO getDiscountInfo() {
        return discountInfo;
    }

    public void setDiscountInfo(PrepaidCardDiscountInfoDTO discountInfo) {
        this.discountInfo = discountInfo;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public Boolean isRegisteredCustomer() {
        return isRegisteredCustomer;
    }

    public Double getExpenseCardTotalAmount() {
        return expenseCardTotalAmount;
    }

    public void setExpenseCardTotalAmount(Double expenseCardTotalAmount) {
        this.expenseCardTotalAmount = expenseCardTotalAmount;
    }

    public List<ExpenseCardListDTO> getExpenseCardList() {
        return expenseCardList;
    }

    public void setExpenseCardList(List<ExpenseCardListDTO> expenseCardList) {
        this.expenseCardList = expenseCardList;
    }

    public List<String> getGroupCustomerList() {
        return groupCustomerList;
    }

    public void setGroupCustomerList(List<String> groupCustomerList) {
        this.groupCustomerList = groupCustomerList;
    }

    /**
     * Under JavaBeans naming this pair exposes a property called registeredCustomer, while
     * getIsRegisteredCustomer exposes isRegisteredCustomer, so a bean-based mapper sees two
     * properties carrying the same value.
     */
    public Boolean getRegisteredCustomer() {
        return isRegisteredCustomer;
    }

    public void setRegisteredCustomer(Boolean registeredCustomer) {
        isRegisteredCustomer = registeredCustomer;
    }

    public CustomerDTO getCustomerDTO() {
        return customerDTO;
    }

    public void setCustomerDTO(CustomerDTO customerDTO) {
        this.customerDTO = customerDTO;
    }

    public CustomerInStoreDTO getCustomerInStoreDTO() {
        return customerInStoreDTO;
    }

    public void setCustomerInStoreDTO(CustomerInStoreDTO customerInStoreDTO) {
        this.customerInStoreDTO = customerInStoreDTO;
    }

    public Double getExpenseCardOrderTotalAmount() {
        return expenseCardOrderTotalAmount;
    }

    public void setExpenseCardOrderTotalAmount(Double expenseCardOrderTotalAmount) {
        this.expenseCardOrderTotalAmount = expenseCardOrderTotalAmount;
    }
}
