package com.x.mymall.andrclient;

/**
 * A true return means the exception is fully handled and the per-call error callbacks are skipped.
 */
public interface ServiceInvokeExceptionHandler {
    /*
    * 当发生Exception时调用该方法
    * ex exception
    * return true 为已消化，不需要后续操作，false 未消化，后续需要进行操作
    * */
    boolean onExceptionInvoke(Exception ex);
}
