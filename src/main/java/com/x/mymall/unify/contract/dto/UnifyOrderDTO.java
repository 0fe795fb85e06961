/*
 * Serializable order wrapper that holds only its list of goods lines. The getter returns the
 * stored list itself, so changes made through it show up here.
 */
package com.x.mymall.unify.contract.dto;

import java.io.Serializable;
import java.util.List;

public class UnifyOrderDTO implements Serializable {

	private List<UnifyOrderGoodsDTO> unifyOrderGoodsDTOList;

	public List<UnifyOrderGoodsDTO> getUnifyOrderGoodsDTOList() {
		return unifyOrderGoodsDTOList;
	}

	public void setUnifyOrderGoodsDTOList(List<UnifyOrderGoodsDTO> unifyOrderGoodsDTOList) {
		this.unifyOrderGoodsDTOList = unifyOrderGoodsDTOList;
	}
}
