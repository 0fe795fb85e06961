/*
 * An unchecked exception carrying an integer error code next to its message, so callers can branch
 * on getErrorCode() without declaring throws.
 */
package com.x.mymall.core.contract;

public class ServiceException extends RuntimeException {
    /**
     * Each constructor overwrites this, so the 10000 default never shows on a built instance.
     */
    private int errorCode = 10000;

    public ServiceException(int errorCode) {
        this.errorCode = errorCode;
    }

    public ServiceException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ServiceException(int errorCode, String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
     public synchronized Throwable fillInStackTrace() {
        return super.fillInStackTrace();
    }
}
