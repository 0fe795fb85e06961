/*
 * Base for code that gets the first say over a ServiceException; returning true from
 * handleException stops the request's error hooks from running.
 */
package com.pelvato.CustomUtil.Net;

import android.content.Context;

import com.x.mymall.core.contract.ServiceException;

import java.lang.ref.WeakReference;

public abstract class ServiceExceptionHandler {
    protected WeakReference<Context> mContext;

    public ServiceExceptionHandler(Context ctx) {
        mContext = new WeakReference<Context>(ctx);
    }

    public abstract boolean handleException(Context context, ServiceException serviceException);
}
