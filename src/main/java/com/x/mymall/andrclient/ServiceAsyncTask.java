/*
 * Runs remote service calls off the UI thread and hands each result or error to callbacks when the
 * task completes. The static single-invoker `invoke` wraps one `ServiceAsyncInvoker` in a
 * `ContextAsyncTask` on the shared pool and shows an optional progress bar. Instances are
 * configured with a `Callable`, success and error callbacks and optional sub-tasks. `run()` either
 * executes the instance alone or starts every sub-task and a group task that gathers the joined
 * results for one final callback. Any exception that is not a `ServiceException` is rewritten as
 * one with code -1. A process-wide handler set through a static setter can consume any exception
 * before the task's own error path.
 */
package com.x.mymall.andrclient;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.x.mymall.core.contract.ServiceException;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ServiceAsyncTask {
    /**
     * Shared by every task in this class. A group task in run() waits on its own executor, so it
     * holds none of these five threads while it waits.
     */
    public static ExecutorService THREAD_POOL_EXECUTOR = Executors.newFixedThreadPool(5);
    /**
     * Runs only the group tasks built in `run()`, which block while waiting on sub-tasks. It is a
     * cached pool, so several waiting groups each get a thread instead of queueing behind one
     * another.
     */
    private static final ExecutorService GROUP_EXECUTOR = Executors.newCachedThreadPool();
    /**
     * The default handler prints the stack trace and returns false for every exception, so each
     * failure still reaches the invoker's or task's own error callback.
     */
    private static ServiceInvokeExceptionHandler generalServiceExceptionHandler = new ServiceInvokeExceptionHandler() {
        @Override
        public boolean onExceptionInvoke(Exception e) {
            boolean handled = false;
            if (e instanceof ServiceException) {
                handled = false;
            }
            e.printStackTrace();

            return handled;
        }
    };
    /**
     * Receives the plain result for a lone task, or the list of joined results for a group task.
     */
    private Callback onCallback;
    private Error onError;
    private List<ServiceAsyncTask> subTasks = new ArrayList<ServiceAsyncTask>();
    /**
     * The background work of a lone or sub-task. A group task never calls its own `onExecute`; it
     * only runs its sub-tasks.
     */
    private Callable onExecute;
    /**
     * Defaults to true: the group waits for this sub-task and puts its result in the list.
     */
    private boolean isJoin = true;

    /**
     * Static, so the handler applies to every task in the process and is read when each task
     * completes. Passing null skips the handler, since every caller checks for null first.
     */
    public static void setGeneralServiceExceptionHandler(ServiceInvokeExceptionHandler generalServiceExceptionHandler) {
        ServiceAsyncTask.generalServiceExceptionHandler = generalServiceExceptionHandler;
    }

    /**
     * Returns the started task so the caller can cancel it. Once cancelled, no invoker callback
     * runs and the progress bar is not hidden by this code.
     */
    public static <Result> ContextAsyncTask invoke(final ServiceAsyncInvoker<Result> invoker, final ProgressBar progressBar) {
        ContextAsyncTask atask = new ContextAsyncTask() {
            @Override
            protected void onPreExecute() {
                invoker.onPreInvoke();
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected Object doInConetxtBackground(Object... o) {

                // Cancellation is checked both before and after the blocking call. A result that
                // arrives after cancel is dropped by returning null.
                if (!isCancelled()) {
                    Result result = null;
                    Exception ex = null;
                    // Failures are returned as the result value instead of thrown, so
                    // `onPostExecute` can tell them apart with `instanceof`. A successful result
                    // that is itself an `Exception` would be taken as a failure too.
                    try {
                        result = invoker.doInvokeInBackground();
                    } catch (ServiceException se) {
                        ex = se;
                    } catch (Exception e) {
                        ex = e;
                    }

                    if (!isCancelled()) {
                        if (ex == null) {
                            return result;
                        } else {
                            return ex;
                        }
                    }

                    return null;
                }

                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (!isCancelled()) {
                    if (result instanceof Exception) {
                        Exception e = (Exception) result;

                        // The global handler gets the first look. A true return consumes the
                        // error, and the invoker sees nothing.
                        if (generalServiceExceptionHandler != null && generalServiceExceptionHandler.onExceptionInvoke(e)) {
                            return;
                        } else if (result instanceof ServiceException) {
                            invoker.onExceptionInvoke((ServiceException) result);
                        } else {
                            // In debug the raw message is shown, otherwise a fixed generic
                            // message. A socket error or socket timeout, either directly or as the
                            // immediate cause, replaces both with a fixed network message.
                            String errorMessage = ((ServiceFactory.IS_DEBUG) ? e.getMessage() : "网络繁忙，请重试！");
                            errorMessage = (e instanceof SocketTimeoutException || e.getCause() instanceof SocketTimeoutException) ? "网络不给力！" : errorMessage;
                            errorMessage = (e instanceof SocketException || e.getCause() instanceof SocketException) ? "网络不给力！" : errorMessage;

                            ServiceException se = new ServiceException(-1, errorMessage);
                            invoker.onExceptionInvoke(se);
                        }
                    } else {
                        invoker.onPostInvoke((Result) result);
                    }
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        };
        atask.executeOnExecutor(THREAD_POOL_EXECUTOR);
        return atask;
    }

    /**
     * Each invoker becomes a joined sub-task. Its own `onPostInvoke` or `onExceptionInvoke` fires
     * as it finishes. `callback` then receives either the list of results in invoker order, or the
     * first error found in that order.
     */
    public static ContextAsyncTask invoke(List<ServiceAsyncInvoker> invokers, final ServiceAsyncInvoker<Object> callback) {
        ServiceAsyncTask task = new ServiceAsyncTask();
        task.setOnCallback(new Callback() {
            @Override
            public void callback(Object result) {
                callback.onPostInvoke(result);
            }
        });
        task.setOnError(new ServiceAsyncTask.Error() {
            @Override
            public void error(ServiceException e) {
                callback.onExceptionInvoke(e);
            }
        });

        for (final ServiceAsyncInvoker invoker : invokers) {
            ServiceAsyncTask stask = new ServiceAsyncTask();
            stask.setOnExecute(new Callable() {
                @Override
                public Object call() throws Exception {
                    return invoker.doInvokeInBackground();
                }
            }).setOnCallback(new Callback() {
                @Override
                public void callback(Object result) {
                    invoker.onPostInvoke(result);
                }
            }).setOnError(new Error() {
                @Override
                public void error(ServiceException e) {
                    invoker.onExceptionInvoke(e);
                }
            }).setJoin(true);

            task.addTask(stask);

        }

        ContextAsyncTask atask = task.run();
        return atask;
    }

    /**
     * Returns `this` for chaining. A sub-task's own sub-tasks are never run, because `run()`
     * starts each sub-task through `getAsyncTask`, which ignores `subTasks`.
     */
    public ServiceAsyncTask addTask(ServiceAsyncTask task) {
        this.subTasks.add(task);
        return this;
    }

    /**
     * Callbacks and sub-tasks must be set before this call. The group path reads `subTasks` from a
     * background thread while it runs.
     */
    public ContextAsyncTask run() {
        if (subTasks.size() == 0) {
            ContextAsyncTask atask = getAsyncTask(this);
            atask.executeOnExecutor(THREAD_POOL_EXECUTOR);
            return atask;
        } else {
            ContextAsyncTask atask = new ContextAsyncTask() {
                // Kept on the group task so `onCancelled` can reach the sub-tasks it started.
                LinkedList<AsyncTask> taskList = new LinkedList<AsyncTask>();

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(Object o) {
                    if (!isCancelled()) {
                        List<Object> result = (List<Object>) o;
                        for (Object r : result) {
                            // Every `Exception` in the list is already a `ServiceException`,
                            // because `convertResult` wraps the rest. The first error stops
                            // delivery, and `onCallback` is not called. If `onError` is null,
                            // errors stay in the list and reach `onCallback`.
                            if (r != null && r instanceof Exception && onError != null) {
                                onError.error((ServiceException) r);
                                return;
                            }
                        }

                        if (onCallback != null) {
                            onCallback.callback(result);
                        }
                    }
                }

                @Override
                protected Object doInConetxtBackground(Object... params) {
                    if (!isCancelled()) {
                        List<Object> result = new ArrayList<Object>();

                        // All sub-tasks are started before any is waited on, so they run in
                        // parallel up to the pool's five threads. The fifth and later ones queue.
                        for (ServiceAsyncTask task : subTasks) {
                            AsyncTask atask = ServiceAsyncTask.getAsyncTask(task);
                            atask.executeOnExecutor(THREAD_POOL_EXECUTOR);
                            taskList.add(atask);
                        }

                        for (int i = 0; i < taskList.size(); i++) {
                            ServiceAsyncTask aTask = subTasks.get(i);
                            if (!isCancelled()) {
                                if (aTask.isJoin()) {
                                    try {
                                        // Each joined sub-task gets up to three minutes. On
                                        // timeout, interrupt or failure an error entry is added.
                                        // Tasks not joined are skipped, so the list can be
                                        // shorter than subTasks, and positions can shift.
                                        result.add(convertResult(taskList.get(i).get(3, TimeUnit.MINUTES)));
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        result.add(convertResult(e));
                                    } catch (ExecutionException e) {
                                        e.printStackTrace();
                                        result.add(convertResult(e));
                                    } catch (TimeoutException e) {
                                        e.printStackTrace();
                                        result.add(convertResult(e));
                                    }
                                }
                            } else {
                                break;
                            }
                        }

                        // A cancel that lands during the waits discards the results already
                        // gathered.
                        if (isCancelled()) {
                            return null;
                        }
                        return result;
                    }
                    return null;
                }

                @Override
                protected void onCancelled() {
                    // Cancels every sub-task started so far with interruption. Each one was built
                    // by `getAsyncTask`, so the `instanceof` check passes for all of them.
                    if (taskList.size() > 0) {
                        for (AsyncTask task : taskList) {
                            if (task instanceof ContextAsyncTask) {
                                ((ContextAsyncTask) task).cancel(true);
                            }
                        }
                    }
                    super.onCancelled();
                }
            };
            atask.executeOnExecutor(GROUP_EXECUTOR);
            return atask;
        }
    }

    /**
     * Builds the task but does not start it; the caller picks the executor. With no `onExecute`,
     * the task yields null, and `onCallback` is called with null.
     */
    private static ContextAsyncTask getAsyncTask(final ServiceAsyncTask serviceAsyncTask) {
        ContextAsyncTask atask = new ContextAsyncTask() {
            @Override
            protected Object doInConetxtBackground(Object... o) {
                if (serviceAsyncTask.onExecute != null) {
                    Object result = null;
                    Exception ex = null;
                    try {
                        result = serviceAsyncTask.onExecute.call();
                    } catch (ServiceException se) {
                        ex = se;
                    } catch (Exception e) {
                        ex = e;
                    }

                    if (ex == null) {
                        return result;
                    } else {
                        return ex;
                    }
                } else {
                    return null;
                }
            }

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected void onPostExecute(Object o) {
                // When `onCallback` is null, nothing is delivered, errors included.
                if (serviceAsyncTask.onCallback != null) {
                    // `convertResult` is used here only to test for failure. The original
                    // exception `o` is what reaches the handler and `onError`.
                    Object result = convertResult(o);
                    if (result instanceof Exception) {
                        final Exception e = (Exception) o;
                        if (generalServiceExceptionHandler != null && generalServiceExceptionHandler.onExceptionInvoke(e)) {
                            return;
                        } else if (e instanceof ServiceException) {
                            serviceAsyncTask.onError.error((ServiceException) e);
                        } else {
                            // Unlike `convertResult`, this path keeps the raw exception message
                            // whatever `IS_DEBUG` is.
                            ServiceException se = new ServiceException(-1, e.getMessage());
                            serviceAsyncTask.onError.error(se);
                        }
                    } else if (o != null) {
                        serviceAsyncTask.onCallback.callback(o);
                    } else {
                        serviceAsyncTask.onCallback.callback(null);
                    }
                }
            }
        };

        return atask;
    }

    /**
     * Maps a raw outcome to a deliverable one. Null and non-exceptions pass through, and a
     * `ServiceException` is kept as is. Any other exception becomes a `ServiceException` with code
     * -1. For example, an `ExecutionException` whose cause is a `SocketTimeoutException` gets the
     * network message, because only the immediate cause is checked.
     */
    private static Object convertResult(Object o) {
        Object result = null;
        if (o == null) {
            return null;
        } else if (o instanceof Exception) {
            Exception e = (Exception) o;
            if (o instanceof ServiceException) {
                result = (ServiceException) o;
            } else {
                String message = ((ServiceFactory.IS_DEBUG) ? e.getMessage() : "网络繁忙，请重试！");
                message = (e instanceof SocketTimeoutException || e.getCause() instanceof SocketTimeoutException) ? "网络不给力！" : message;
                message = (e instanceof SocketException || e.getCause() instanceof SocketException) ? "网络不给力！" : message;
                ServiceException se = new ServiceException(-1, message);
                return se;
            }
        } else {
            return o;
        }
        return result;
    }

    public boolean isJoin() {
        return isJoin;
    }

    /**
     * With false, the group still starts this sub-task and its own callbacks fire, but its result
     * is left out of the group list.
     */
    public ServiceAsyncTask setJoin(boolean isJoin) {
        this.isJoin = isJoin;
        return this;
    }

    public Error getOnError() {
        return onError;
    }

    public ServiceAsyncTask setOnError(Error onError) {
        this.onError = onError;
        return this;
    }

    public Callback getOnCallback() {
        return onCallback;
    }

    public ServiceAsyncTask setOnCallback(Callback onCallback) {
        this.onCallback = onCallback;
        return this;
    }

    public Callable getOnExecute() {
        return onExecute;
    }

    public ServiceAsyncTask setOnExecute(Callable onExecute) {
        this.onExecute = onExecute;
        return this;
    }

    interface Callback<TResult> {
        void callback(TResult result);
    }

    interface Error {
        void error(ServiceException e);
    }
}
