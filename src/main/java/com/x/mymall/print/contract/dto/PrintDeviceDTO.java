/*
 * Serializable type with no fields, so an instance carries no data.
 */
package com.x.mymall.print.contract.dto;

import java.io.Serializable;

public class PrintDeviceDTO implements Serializable {
}
