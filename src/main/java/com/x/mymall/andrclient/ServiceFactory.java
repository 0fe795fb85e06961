/*
 * Builds client proxies for service interfaces from process-wide settings held in public static
 * fields: base URL, debug flag, timeouts and client identifiers. A lazily created singleton
 * carries an optional class loader passed on to each proxy factory. The `getService` overloads
 * fill in default URL and read timeout, then end in one method that composes the URL and
 * configures a new `MyHessianProxyFactory` per call. The static fields are read at call time, so
 * changing them affects only later proxies.
 */
package com.x.mymall.andrclient;

import java.net.MalformedURLException;

public class ServiceFactory {
    private static final Object lockObj = new Object();
    private static ServiceFactory mServiceFactory;
    public static String SERVICE_BASE_URL = "";
    public static boolean IS_DEBUG = false;
    public static int READ_TIMEOUT = 60 * 1000;
    public static int CONNECT_TIMEOUT = 15 * 1000;
    public static int USER_AGENT_FROM = 3;
    public static int CLIENT_OS = 1;
    public static String CLINET_VER = "0";
    public static String CLIENT_DEVICE_ID = "";

    private ClassLoader mainClassLoader = null;

    private ServiceFactory() {
    }

    /**
     * Creation is guarded by the lock, so concurrent first calls create only one instance.
     */
    public static ServiceFactory getInstance() {
        synchronized (lockObj) {
            if (mServiceFactory == null) {
                mServiceFactory = new ServiceFactory();
            }
        }

        return mServiceFactory;
    }

    public ClassLoader getMainClassLoader() {
        return mainClassLoader;
    }

    public void setMainClassLoader(ClassLoader mainClassLoader) {
        this.mainClassLoader = mainClassLoader;
    }

    public <T> T getService(Class<T> cls) {
        return getService(cls, READ_TIMEOUT);
    }

    public <T> T getService(Class<T> cls, long readTimeout) {
        return getService(cls, SERVICE_BASE_URL, readTimeout);
    }

    public <T> T getService(Class<T> cls, String baseServiceUrl) {
        return getService(cls, baseServiceUrl, READ_TIMEOUT);
    }

    /**
     * The URL is the base, plus a slash if it lacks one, plus the interface's simple name. Base
     * "svc" with `OrderService` gives "svc/OrderService", and so does "svc/". An empty base gives
     * "/OrderService".
     */
    public <T> T getService(Class<T> cls, String baseServiceUrl, long readTimeout) {
        String serviceName = cls.getSimpleName();
        String url = baseServiceUrl;
        if (!baseServiceUrl.endsWith("/")) {
            url = baseServiceUrl + "/";
        }
        url += serviceName;
        MyHessianProxyFactory factory = new MyHessianProxyFactory();
        factory.setMainClassLoader(mainClassLoader);
        factory.setDebug(IS_DEBUG);
        factory.setReadTimeout(readTimeout);
        factory.setConnectTimeout(CONNECT_TIMEOUT);
        factory.setHessian2Reply(false);
        T service = null;
        try {
            // A malformed URL is reported to the caller with its cause.
            service = (T) factory.create(cls, url);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("Malformed service URL: " + url, e);
        }
        return service;
    }
}
