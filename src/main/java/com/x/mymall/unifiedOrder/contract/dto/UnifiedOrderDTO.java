/*
 * Empty class implementing Serializable; its instances hold nothing.
 */
package com.x.mymall.unifiedOrder.contract.dto;

import java.io.Serializable;

public class UnifiedOrderDTO implements Serializable {
}
