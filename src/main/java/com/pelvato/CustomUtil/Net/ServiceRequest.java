/*
 * One unit of work: process() runs in the background, callback() gets its result, and both error
 * hooks do nothing by default.
 */
package com.pelvato.CustomUtil.Net;

public abstract class ServiceRequest<TResult> {
    public abstract TResult process();

    public abstract void callback(TResult result);

    public void error(Exception exception) {
    }

    public void errorWithCode(Exception exception, int errorCode){
    }
}
