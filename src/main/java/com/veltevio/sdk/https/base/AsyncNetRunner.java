/*
 * Runs HTTP requests through HttpManager on a shared pool of five worker threads and hands each
 * result back to the caller's listener on the Android main thread. The singleton's constructor
 * creates both the pool and the main-looper Handler as static fields, so getInstance must run
 * before any request method posts a result. Each asynchronous variant follows the same path: send
 * on a worker thread, then post listener.onComplete to the main thread. Only requestSync skips the
 * pool and the handler.
 */
package com.veltevio.sdk.https.base;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.veltevio.sdk.util.XorUtil;

import java.io.ByteArrayInputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncNetRunner {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static AsyncNetRunner mSingleton = null;

    /**
     * At most this many requests run at once; further submissions wait in the executor's queue
     * until a thread frees up.
     */
    private static final int MAX_REQUEST_COUNT = 5;
    private static ExecutorService mCachedThreadPool;
    /**
     * Bound to the main looper, so every listener.onComplete call runs on the UI thread whichever
     * worker produced the result.
     */
    private static Handler mHandler;

    private AsyncNetRunner() {
        // Both shared statics are assigned here, so they exist only once the first getInstance
        // call has built the instance.
        mCachedThreadPool = Executors.newFixedThreadPool(MAX_REQUEST_COUNT);
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The static synchronized modifier and the inner block lock the same class object, and the
     * lock is reentrant, so concurrent first calls still build exactly one instance.
     */
    public static synchronized AsyncNetRunner getInstance() {
        synchronized (AsyncNetRunner.class) {
            if (null == mSingleton) {
                mSingleton = new AsyncNetRunner();
            }

            return mSingleton;
        }
    }

    /**
     * The listener receives whatever openUrl returns, including null, and this variant catches
     * nothing, so an exception thrown by openUrl stops the task and the listener is never called.
     */
    public void request(final String url, final byte[] data, final IHttpRequestListener listener) {
        if (mCachedThreadPool == null) {
            mCachedThreadPool = Executors.newFixedThreadPool(MAX_REQUEST_COUNT);
        }
        mCachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final byte[] ret = HttpManager.openUrl(url, data);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(ret);
                    }
                });
            }
        });
    }

    /**
     * Waits time milliseconds on the worker thread before sending. The sleeping task holds one of
     * the five pool threads for the whole delay. If interrupted, it prints the stack trace and
     * sends at once.
     */
    public void request(final String host, final byte[] data, final IHttpRequestListener listener,
            final int time) {
        if (mCachedThreadPool == null) {
            mCachedThreadPool = Executors.newFixedThreadPool(MAX_REQUEST_COUNT);
        }
        mCachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(time);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                final byte[] ret = HttpManager.openUrl(host, data);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(ret);
                    }
                });
            }
        });
    }

    /**
     * Unlike the other variants, any exception from the ip-aware openUrl is caught, and the
     * listener is then called with null. Callers must therefore treat null as failure.
     */
    public void request(final String host, final byte[] data,
            final IHttpRequestListener listener, final String ip) {
        if (mCachedThreadPool == null) {
            mCachedThreadPool = Executors.newFixedThreadPool(MAX_REQUEST_COUNT);
        }
        mCachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final byte[] ret = HttpManager.openUrl(host, data, ip);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete(ret);
                        }
                    });
                } catch (Exception e) {
                    // Records the handler, host and ip in one string, which is passed through
                    // XorUtil.xor before it reaches the debug log.
                    String errorMessage = "s1=" + mHandler + ",s2=" + host + ",s3=" + ip
                            + ",";
                    Log.d("GPApi", "errorMessage="
                            + XorUtil.xor(new ByteArrayInputStream(errorMessage.getBytes())));
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete(null);
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs on the caller's own thread and returns openUrl's result directly, without the pool or
     * the main-thread handler.
     */
    public byte[] requestSync(final String url, final byte[] data) {
        return HttpManager.openUrl(url, data);
    }

    /**
     * Same flow as the first request variant, but it sends through
     * HttpManager.openUrlByDataReport.
     */
    public void requstByDataReport(final String url, final byte[] data,
            final IHttpRequestListener listener) {
        if (mCachedThreadPool == null) {
            mCachedThreadPool = Executors.newFixedThreadPool(MAX_REQUEST_COUNT);
        }
        mCachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final byte[] ret = HttpManager.openUrlByDataReport(url, data);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(ret);
                    }
                });
            }
        });
    }
}
