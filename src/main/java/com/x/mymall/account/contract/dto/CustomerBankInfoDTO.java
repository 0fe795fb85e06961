/*
 * Serializable type with no fields or methods, so an instance carries nothing.
 */
package com.x.mymall.account.contract.dto;

import java.io.Serializable;

public class CustomerBankInfoDTO implements Serializable {
}
