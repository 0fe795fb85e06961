/*
 * Describes one reward-points goods offer for a seller and store: the points needed, its value,
 * the remaining and sold counts, the stores it applies to, the underlying UnifyGoodsDTO and a
 * rules text. It is a serializable bean with no logic. Because it nests other DTOs, serializing a
 * populated instance also needs those nested objects to be serializable.
 */
package com.x.mymall.unify.contract.dto;

import java.io.Serializable;
import java.util.List;

public class UnifyRewardPointsGoodsDTO implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across compatible class
	 * changes; changing it makes earlier serialized data fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

    private Long id;
	
	 private Long sellerId;
	 private Long storeId;
	 /**
	  * Points are a whole Long while price is a Double; no conversion between the two is kept
	  * here.
	  */
	 private Long rewardPointsNumber; //兑换积分数
	 private Double price; //积分商品价值
	 /**
	  * convertNum and soldCount are separate Integers; nothing here lowers one when the other
	  * grows.
	  */
	 private Integer convertNum; //剩余可兑数量
	 private Integer soldCount; //已售数量
	 /**
	  * storeList can hold several stores while storeId holds a single one; the bean does not
	  * relate the two.
	  */
	 private List<UnifyRewardPointsGoodsStoreDTO> storeList;  //适用店铺列表
	 private UnifyGoodsDTO unifyGoodsEntity;
	 private String description;  //兑换规则


	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getSellerId() {
		return sellerId;
	}

	public void setSellerId(Long sellerId) {
		this.sellerId = sellerId;
	}

	public Long getStoreId() {
		return storeId;
	}

	public void setStoreId(Long storeId) {
		this.storeId = storeId;
	}

	public Long getRewardPointsNumber() {
		return rewardPointsNumber;
	}

	public void setRewardPointsNumber(Long rewardPointsNumber) {
		this.rewardPointsNumber = rewardPointsNumber;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Integer getConvertNum() {
		return convertNum;
	}
	
	public void setConvertNum(Integer convertNum) {
		this.convertNum = convertNum;
	}

	public Integer getSoldCount() {
		return soldCount;
	}

	public void setSoldCount(Integer soldCount) {
		this.soldCount = soldCount;
	}

	public List<UnifyRewardPointsGoodsStoreDTO> getStoreList() {
		return storeList;
	}

	public void setStoreList(List<UnifyRewardPointsGoodsStoreDTO> storeList) {
		this.storeList = storeList;
	}

	public UnifyGoodsDTO getUnifyGoodsEntity() {
		return unifyGoodsEntity;
	}

	public void setUnifyGoodsEntity(UnifyGoodsDTO unifyGoodsEntity) {
		this.unifyGoodsEntity = unifyGoodsEntity;
	}

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
