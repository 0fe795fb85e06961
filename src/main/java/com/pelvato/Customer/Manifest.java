/*
 * Declares the package's custom push-receive permission name as a string constant.
 */
package com.pelvato.Customer;

public final class Manifest {
	
	public static final class permission {
		public static final String MIPUSH_RECEIVE = "com.pelvato.Customer.permission.MIPUSH_RECEIVE";
	}
}
