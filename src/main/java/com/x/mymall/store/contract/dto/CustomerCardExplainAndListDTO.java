/*
 * Pairs a card explanation string with a list of customer card entries in one Serializable holder
 * with no logic.
 */
package com.x.mymall.store.contract.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Without a declared serialVersionUID, Java serialization derives one from the class shape, so
 * member edits change it.
 */
public class CustomerCardExplainAndListDTO implements Serializable {

    /**
     * 卡说明
     */
    private String cardExplain;

    /**
     * 卡列表
     */
    private List<CustomerCardListDTO> cardList;

    public String getCardExplain() {
        return cardExplain;
    }

    public void setCardExplain(String cardExplain) {
        this.cardExplain = cardExplain;
    }

    public List<CustomerCardListDTO> getCardList() {
        return cardList;
    }

    public void setCardList(List<CustomerCardListDTO> cardList) {
        this.cardList = cardList;
    }
}
