/*
 * Gives each thread its own object list behind static methods. `begin` installs a caller's list
 * for the current thread, and `getContainer` reads it. `end` clears it and removes the thread's
 * context, so the next `getContainer` on that thread sees a fresh empty list.
 */
package com.x.mymall.andrclient;

import java.util.LinkedList;
import java.util.List;

/*
服务线程上下文
*
* 规则为 在外层使用方法的内层中，能使用该上下文的内容
* */
public class ServiceContext {
    private List<Object> _container;

    private ServiceContext() {
        _container = new LinkedList<Object>();
    }

    private static final ThreadLocal<ServiceContext> _localContext = new ThreadLocal<ServiceContext>() {
        @Override
        public ServiceContext initialValue() {
            return new ServiceContext();
        }
    };

    public static void begin(List<Object> container) {
        _localContext.get()._container = container;
    }

    public static List<Object> getContainer() {
        return _localContext.get()._container;
    }

    public static void end() {
        _localContext.get()._container = null;
        _localContext.remove();
    }
}
