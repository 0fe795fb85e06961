/*
 * Implements Serializable and defines no members of its own.
 */
package com.x.mymall.unify.contract.dto;

import java.io.Serializable;

public class UnifyRewardPointsGoodsStoreDTO implements Serializable {
}
