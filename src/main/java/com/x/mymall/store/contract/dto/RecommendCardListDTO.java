package com.x.mymall.store.contract.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Field names mix camelCase and underscores, such as recommend_startDate. Mapping by name must
 * match each spelling exactly.
 */
public class RecommendCardListDTO implements Serializable {
    private Long id;
    private String name;
    private String description;
    private String textColor;
    private String backgroundColor;
    private String imageUrl;
    private String adVideoUrl;
    private Date expiryDate;
    private Date recommend_startDate;
    private Date recommend_endDate;
    private Long sellerId;
    private Boolean isCanRecharge;
    private Long regionId;
}
