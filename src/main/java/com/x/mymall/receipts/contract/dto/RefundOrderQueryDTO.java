/*
 * Serializable type with no fields, so an instance carries no data.
 */
package com.x.mymall.receipts.contract.dto;

import java.io.Serializable;

public class RefundOrderQueryDTO implements Serializable {
}
