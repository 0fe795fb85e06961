/*
 * Runs ServiceRequest objects off the main thread through ServiceAsyncTask, either one at a time
 * or as a batch list set beforehand. For each request, process() runs in the background and
 * callback() receives its result. On a ServiceException the optional ServiceExceptionHandler gets
 * the first chance, and error() and errorWithCode() run only if it declines or no handler was
 * given. The Context is held weakly, so a pending task does not keep it alive, and a handler is
 * consulted only while that Context still exists. setRequestList must be called before
 * startbatchServiceRequest, which otherwise returns null.
 */
package com.pelvato.CustomUtil.Net;

import android.content.Context;
import android.os.AsyncTask;

import com.x.mymall.andrclient.ServiceAsyncInvoker;
import com.x.mymall.andrclient.ServiceAsyncTask;
import com.x.mymall.core.contract.ServiceException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * description:网络请求的封装类
 * </pre>
 */
public class BaseNetFrameWork {
    /**
     * Requests for startbatchServiceRequest; this stays null until setRequestList is called, and
     * the list is stored as passed.
     */
    private List<ServiceRequest> mRequestList;
    private WeakReference<Context> mContext;

    public BaseNetFrameWork(Context context) {
        mContext = new WeakReference<Context>(context);
    }

    public List<ServiceRequest> batchServiceRequest() {
        return mRequestList;
    }

    public void setRequestList(List<ServiceRequest> requestList) {
        this.mRequestList = requestList;
    }

    /**
     * Wraps one request in an invoker and passes null as the second argument to
     * ServiceAsyncTask.invoke, unlike the batch path, which passes the caller's invoker there.
     */
    public <TResult> AsyncTask requestService(final ServiceRequest<TResult> request,
                                              final ServiceExceptionHandler serviceExceptionHandler) {
        return ServiceAsyncTask.invoke(new ServiceAsyncInvoker<TResult>() {
            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public TResult doInvokeInBackground() {
                return request.process();
            }

            @Override
            public void onPostInvoke(TResult result) {
                request.callback(result);
            }

            @Override
            public void onExceptionInvoke(ServiceException se) {
                if (serviceExceptionHandler != null) {
                    // When a handler exists but the Context has been collected, the exception is
                    // dropped and neither error hook runs. Otherwise the hooks run only when the
                    // handler returns false.
                    if (mContext != null && mContext.get()!=null && !serviceExceptionHandler.handleException(mContext.get(), se)) {
                        request.error(se);
                        // Both hooks fire in order, so a subclass that overrides both sees the
                        // same exception twice.
                        request.errorWithCode(se, se.getErrorCode());
                    }
                } else {
                    request.error(se);
                    request.errorWithCode(se, se.getErrorCode());
                }
            }
        }, null);
    }

    /**
     * <pre>
     * description:批量请求任务
     * </pre>
     */
    public AsyncTask startbatchServiceRequest(ServiceAsyncInvoker invoker, final ServiceExceptionHandler serviceExceptionHandler) {
        // Builds one invoker per stored request with the same callbacks as requestService, then
        // hands the whole list plus the caller's invoker to ServiceAsyncTask.invoke. With a null
        // or empty list nothing starts and null is returned.
        final List<ServiceRequest> requestList = batchServiceRequest();
        if (requestList != null && requestList.size() > 0) {
            List<ServiceAsyncInvoker> invokerList = new ArrayList<ServiceAsyncInvoker>();
            for (final ServiceRequest request : requestList) {
                ServiceAsyncInvoker serviceAsyncInvoker = new ServiceAsyncInvoker() {
                    @Override
                    public void onPreInvoke() {
                        super.onPreInvoke();
                    }

                    @Override
                    public Object doInvokeInBackground() {
                        return request.process();
                    }

                    @Override
                    public void onPostInvoke(Object result) {
                        request.callback(result);
                    }

                    @Override
                    public void onExceptionInvoke(ServiceException se) {
                        if (serviceExceptionHandler != null) {
                            if (mContext != null && mContext.get()!=null && !serviceExceptionHandler.handleException(mContext.get(), se)) {
                                request.error(se);
                                request.errorWithCode(se, se.getErrorCode());
                            }
                        } else {
                            request.error(se);
                            request.errorWithCode(se, se.getErrorCode());
                        }
                    }

                };
                invokerList.add(serviceAsyncInvoker);
            }
            return ServiceAsyncTask.invoke(invokerList, invoker);
        } else {
            return null;
        }
    }


}
