/*
 * Converts receipt orders between the local entity and the service DTOs by copying fields one at a
 * time. convertToDTO and convertDTOToEntity mirror each other: both swap the two ids and rename
 * the expense amount field. convertDTOToEntity also sets the entity's upload and offline flags.
 * convertEntityToSync builds a smaller sync payload from a subset of the entity's fields. All
 * three return null for null input and build a new object on each call.
 */
package com.pelvato.CustomUtil.util;

import com.x.mymall.receipts.contract.dto.ReceiptsOrderDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderSyncDTO;
import com.pelvato.CustomUtil.Data.ReceiptsOrderDTOEntity;

public class YidianBeanUtil {

    /**
     * Fields not set here keep whatever the new DTO's constructor leaves in them.
     */
    public static ReceiptsOrderDTO convertToDTO(ReceiptsOrderDTOEntity orderDTOEntity) {
        if (orderDTOEntity == null)
            return null;
        ReceiptsOrderDTO receiptsOrderDTO = new ReceiptsOrderDTO();
        // The entity keeps the service order id in orderId and its own row key in id, so they
        // cross over here: orderId goes to the DTO's id and id goes to localId. convertDTOToEntity
        // reverses this mapping, so a round trip keeps both ids.
        receiptsOrderDTO.setId(orderDTOEntity.getOrderId());
        receiptsOrderDTO.setLocalId(orderDTOEntity.getId());
        receiptsOrderDTO.setSellerId(orderDTOEntity.getSellerId());
        receiptsOrderDTO.setStoreId(orderDTOEntity.getStoreId());
        receiptsOrderDTO.setStoreName(orderDTOEntity.getStoreName());
        receiptsOrderDTO.setCustomerId(orderDTOEntity.getCustomerId());
        receiptsOrderDTO.setCustomerPhoneNumber(orderDTOEntity.getCustomerPhoneNumber());
        receiptsOrderDTO.setCustomerIdNumber(orderDTOEntity.getCustomerIdNumber());
        receiptsOrderDTO.setPrepaidCardId(orderDTOEntity.getPrepaidCardId());
        receiptsOrderDTO.setSerialNumber(orderDTOEntity.getSerialNumber());
        receiptsOrderDTO.setDescription(orderDTOEntity.getDescription());
        receiptsOrderDTO.setCreatedTime(orderDTOEntity.getCreatedTime());
        receiptsOrderDTO.setDiscount(orderDTOEntity.getDiscount());
        receiptsOrderDTO.setDiscountInfoId(orderDTOEntity.getDiscountInfoId());
        receiptsOrderDTO.setTotalAmount(orderDTOEntity.getTotalAmount());
        receiptsOrderDTO.setReceivableAmount(orderDTOEntity.getReceivableAmount());
        receiptsOrderDTO.setOtherReceivableAmount(orderDTOEntity.getOtherReceivableAmount());
        receiptsOrderDTO.setActuallyAmount(orderDTOEntity.getActuallyAmount());
        receiptsOrderDTO.setDiscountAmount(orderDTOEntity.getDiscountAmount());
        receiptsOrderDTO.setPreferenceTotalAmount(orderDTOEntity.getPreferenceTotalAmount());
        receiptsOrderDTO.setConsumerNumber(orderDTOEntity.getConsumerNumber());
        receiptsOrderDTO.setGifttokenTotalAmount(orderDTOEntity.getGifttokenTotalAmount());
        receiptsOrderDTO.setGifttokenCount(orderDTOEntity.getGifttokenCount());
        receiptsOrderDTO.setGoodsTotalAmount(orderDTOEntity.getGoodsTotalAmount());
        receiptsOrderDTO.setGoodsCount(orderDTOEntity.getGoodsCount());
        // The entity's goodsList feeds the DTO's goodsDTOList; only the names differ.
        receiptsOrderDTO.setGoodsDTOList(orderDTOEntity.getGoodsList());
        receiptsOrderDTO.setMergeCardPaymentAmount(orderDTOEntity.getMergeCardPaymentAmount());
        receiptsOrderDTO.setEraseAmount(orderDTOEntity.getEraseAmount());
        receiptsOrderDTO.setChangeAmount(orderDTOEntity.getChangeAmount());
        receiptsOrderDTO.setPaymentAmount(orderDTOEntity.getPaymentAmount());
        receiptsOrderDTO.setPaymentType(orderDTOEntity.getPaymentType());
        receiptsOrderDTO.setPaymentProvider(orderDTOEntity.getPaymentProvider());
        receiptsOrderDTO.setPaymentMessage(orderDTOEntity.getPaymentMessage());
        receiptsOrderDTO.setPaymentTime(orderDTOEntity.getPaymentTime());
        receiptsOrderDTO.setAuthMethod(orderDTOEntity.getAuthMethod());
        receiptsOrderDTO.setOutTradeId(orderDTOEntity.getOutTradeId());
        receiptsOrderDTO.setOperatorId(orderDTOEntity.getOperatorId());
        receiptsOrderDTO.setOperatorName(orderDTOEntity.getOperatorName());
        // The entity's expenseAmount corresponds to the DTO's mergeExpenseCardPaymentAmount, and
        // convertDTOToEntity maps it back the same way.
        receiptsOrderDTO.setMergeExpenseCardPaymentAmount(orderDTOEntity.getExpenseAmount());
        receiptsOrderDTO.setInvoiceNo(orderDTOEntity.getInvoiceNo());
        receiptsOrderDTO.setPostscript(orderDTOEntity.getPostscript());
        receiptsOrderDTO.setStatus(orderDTOEntity.getStatus());
        receiptsOrderDTO.setFinishedTime(orderDTOEntity.getFinishedTime());
        receiptsOrderDTO.setRevokeOperatorId(orderDTOEntity.getRevokeOperatorId());
        receiptsOrderDTO.setRevokeOperatorName(orderDTOEntity.getRevokeOperatorName());
        receiptsOrderDTO.setRevokeRemark(orderDTOEntity.getRevokeRemark());
        receiptsOrderDTO.setRevokeTime(orderDTOEntity.getRevokeTime());
        // The version is copied in both directions, so it survives a round trip between entity and
        // DTO.
        receiptsOrderDTO.setVersion(orderDTOEntity.getVersion());
        receiptsOrderDTO.setUserExpenseCardName(orderDTOEntity.getUserExpenseCardName());
        receiptsOrderDTO.setPaymentName(orderDTOEntity.getPaymentName());
        receiptsOrderDTO.setGoodsDiscountTotalAmount(orderDTOEntity.getGoodsDiscountTotalAmount());
        return receiptsOrderDTO;
    }

    /**
     * Builds a new entity from a service DTO, mapping each field to its entity counterpart.
     */
    public static ReceiptsOrderDTOEntity convertDTOToEntity(ReceiptsOrderDTO receiptsOrderDTO) {
        if (receiptsOrderDTO == null)
            return null;
        ReceiptsOrderDTOEntity orderDTOEntity = new ReceiptsOrderDTOEntity();
        // The DTO's localId becomes the entity row key and the DTO's id becomes orderId, the
        // reverse of convertToDTO.
        orderDTOEntity.setId(receiptsOrderDTO.getLocalId());
        orderDTOEntity.setOrderId(receiptsOrderDTO.getId());
        orderDTOEntity.setSellerId(receiptsOrderDTO.getSellerId());
        orderDTOEntity.setStoreId(receiptsOrderDTO.getStoreId());
        orderDTOEntity.setStoreName(receiptsOrderDTO.getStoreName());
        orderDTOEntity.setCustomerId(receiptsOrderDTO.getCustomerId());
        orderDTOEntity.setCustomerPhoneNumber(receiptsOrderDTO.getCustomerPhoneNumber());
        orderDTOEntity.setCustomerIdNumber(receiptsOrderDTO.getCustomerIdNumber());
        orderDTOEntity.setPrepaidCardId(receiptsOrderDTO.getPrepaidCardId());
        orderDTOEntity.setSerialNumber(receiptsOrderDTO.getSerialNumber());
        orderDTOEntity.setDescription(receiptsOrderDTO.getDescription());
        orderDTOEntity.setCreatedTime(receiptsOrderDTO.getCreatedTime());
        orderDTOEntity.setDiscount(receiptsOrderDTO.getDiscount());
        orderDTOEntity.setDiscountInfoId(receiptsOrderDTO.getDiscountInfoId());
        orderDTOEntity.setTotalAmount(receiptsOrderDTO.getTotalAmount());
        orderDTOEntity.setReceivableAmount(receiptsOrderDTO.getReceivableAmount());
        orderDTOEntity.setOtherReceivableAmount(receiptsOrderDTO.getOtherReceivableAmount());
        orderDTOEntity.setActuallyAmount(receiptsOrderDTO.getActuallyAmount());
        orderDTOEntity.setDiscountAmount(receiptsOrderDTO.getDiscountAmount());
        orderDTOEntity.setPreferenceTotalAmount(receiptsOrderDTO.getPreferenceTotalAmount());
        orderDTOEntity.setConsumerNumber(receiptsOrderDTO.getConsumerNumber());
        orderDTOEntity.setGifttokenTotalAmount(receiptsOrderDTO.getGifttokenTotalAmount());
        orderDTOEntity.setGifttokenCount(receiptsOrderDTO.getGifttokenCount());
        orderDTOEntity.setGoodsTotalAmount(receiptsOrderDTO.getGoodsTotalAmount());
        orderDTOEntity.setGoodsCount(receiptsOrderDTO.getGoodsCount());
        orderDTOEntity.setMergeCardPaymentAmount(receiptsOrderDTO.getMergeCardPaymentAmount());
        orderDTOEntity.setEraseAmount(receiptsOrderDTO.getEraseAmount());
        orderDTOEntity.setChangeAmount(receiptsOrderDTO.getChangeAmount());
        orderDTOEntity.setPaymentAmount(receiptsOrderDTO.getPaymentAmount());
        // The DTO's mergeExpenseCardPaymentAmount returns to the entity's expenseAmount, matching
        // convertToDTO.
        orderDTOEntity.setExpenseAmount(receiptsOrderDTO.getMergeExpenseCardPaymentAmount());
        orderDTOEntity.setPaymentType(receiptsOrderDTO.getPaymentType());
        orderDTOEntity.setPaymentProvider(receiptsOrderDTO.getPaymentProvider());
        orderDTOEntity.setPaymentMessage(receiptsOrderDTO.getPaymentMessage());
        orderDTOEntity.setPaymentTime(receiptsOrderDTO.getPaymentTime());
        orderDTOEntity.setAuthMethod(receiptsOrderDTO.getAuthMethod());
        orderDTOEntity.setOutTradeId(receiptsOrderDTO.getOutTradeId());
        orderDTOEntity.setOperatorId(receiptsOrderDTO.getOperatorId());
        orderDTOEntity.setOperatorName(receiptsOrderDTO.getOperatorName());
        orderDTOEntity.setInvoiceNo(receiptsOrderDTO.getInvoiceNo());
        orderDTOEntity.setPostscript(receiptsOrderDTO.getPostscript());
        orderDTOEntity.setStatus(receiptsOrderDTO.getStatus());
        orderDTOEntity.setFinishedTime(receiptsOrderDTO.getFinishedTime());
        orderDTOEntity.setRevokeOperatorId(receiptsOrderDTO.getRevokeOperatorId());
        orderDTOEntity.setRevokeOperatorName(receiptsOrderDTO.getRevokeOperatorName());
        orderDTOEntity.setRevokeRemark(receiptsOrderDTO.getRevokeRemark());
        orderDTOEntity.setRevokeTime(receiptsOrderDTO.getRevokeTime());
        orderDTOEntity.setVersion(receiptsOrderDTO.getVersion());
        orderDTOEntity.setUserExpenseCardName(receiptsOrderDTO.getUserExpenseCardName());
        orderDTOEntity.setPaymentName(receiptsOrderDTO.getPaymentName());
        orderDTOEntity.setGoodsDiscountTotalAmount(receiptsOrderDTO.getGoodsDiscountTotalAmount());
        // Both flags are set unconditionally rather than read from the DTO, so every entity built
        // here is marked uploaded and not offline.
        orderDTOEntity.setUpload(true);
        orderDTOEntity.setOffLine(false);
        return orderDTOEntity;
    }

    /**
     * The sync payload carries neither the local id nor the service order id, nor the customer id,
     * payment provider, status or operator names; only the fields set below are copied.
     */
    public static ReceiptsOrderSyncDTO convertEntityToSync(ReceiptsOrderDTOEntity orderDTOEntity) {
        if (orderDTOEntity == null)
            return null;
        ReceiptsOrderSyncDTO syncDTO = new ReceiptsOrderSyncDTO();
        syncDTO.setStoreId(orderDTOEntity.getStoreId());
        // The single phoneNumberOrIdNumber field is filled from the customer phone number alone;
        // the entity's id-number field is not read here.
        syncDTO.setPhoneNumberOrIdNumber(orderDTOEntity.getCustomerPhoneNumber());
        syncDTO.setDescription(orderDTOEntity.getDescription());
        syncDTO.setCreatedTime(orderDTOEntity.getCreatedTime());
        syncDTO.setTotalAmount(orderDTOEntity.getTotalAmount());
        syncDTO.setReceivableAmount(orderDTOEntity.getReceivableAmount());
        syncDTO.setOtherReceivableAmount(orderDTOEntity.getOtherReceivableAmount());
        syncDTO.setActuallyAmount(orderDTOEntity.getActuallyAmount());
        syncDTO.setDiscountAmount(orderDTOEntity.getDiscountAmount());
        syncDTO.setEraseAmount(orderDTOEntity.getEraseAmount());
        syncDTO.setChangeAmount(orderDTOEntity.getChangeAmount());
        syncDTO.setPaymentAmount(orderDTOEntity.getPaymentAmount());
        syncDTO.setPaymentType(orderDTOEntity.getPaymentType());
        syncDTO.setPreferenceTotalAmount(orderDTOEntity.getPreferenceTotalAmount());
        syncDTO.setConsumerNumber(orderDTOEntity.getConsumerNumber());
        syncDTO.setOperatorId(orderDTOEntity.getOperatorId());
        syncDTO.setRevokeOperatorId(orderDTOEntity.getRevokeOperatorId());
        syncDTO.setRevokeRemark(orderDTOEntity.getRevokeRemark());
        syncDTO.setRevokeTime(orderDTOEntity.getRevokeTime());
        // The entity's goodsList is passed as the sync payload's goodsDTOList, as in convertToDTO.
        syncDTO.setGoodsDTOList(orderDTOEntity.getGoodsList());
        syncDTO.setSellerId(orderDTOEntity.getSellerId());
        return syncDTO;
    }

}
