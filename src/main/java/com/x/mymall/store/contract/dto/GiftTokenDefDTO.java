/*
 * Serializable class without members; every instance is empty and indistinguishable by state.
 */
package com.x.mymall.store.contract.dto;

import java.io.Serializable;

public class GiftTokenDefDTO implements Serializable {
}
