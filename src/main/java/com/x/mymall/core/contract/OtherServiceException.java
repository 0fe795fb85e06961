/*
 * A ServiceException whose constructors pass their arguments straight up; only the message-only
 * one picks a code itself, ErrorCodes.SERVER_ERROR (10001).
 */
package com.x.mymall.core.contract;

public class OtherServiceException extends ServiceException {
	public OtherServiceException(String message) {
		super(ErrorCodes.SERVER_ERROR, message);
	}
	public OtherServiceException(int errorCode) {
		super(errorCode);
	}
	public OtherServiceException(int errorCode, String message) {
		super(errorCode, message);
	}
	public OtherServiceException(int errorCode, String message, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {
		super(errorCode, message, cause, enableSuppression, writableStackTrace);
	}
}
