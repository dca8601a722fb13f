/*
 * Holds four fixed-size executors behind one shared instance, used for network requests,
 * downloads, reports and file I/O. Network and download run two threads with a queue of 64. Report
 * runs one thread with a queue of 256, and I/O runs one thread with a queue of 64. A task that
 * finds its queue full goes to a ThreadPoolDiscardHandler built with this manager.
 */
package com.mobgi.common.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.ThreadPoolDiscardHandler;

public class ThreadPoolExecutorManager {
    private static final ThreadPoolExecutorManager sInstance = new ThreadPoolExecutorManager();

    private final ThreadPoolExecutor mNetworkExecutor;
    private final ThreadPoolExecutor mDownloadExecutor;
    private final ThreadPoolExecutor mReportExecutor;
    private final ThreadPoolExecutor mIoExecutor;

    private ThreadPoolExecutorManager() {
        // Core size equals maximum size, so the 30-second keep-alive never retires these core
        // threads. Example: with 2 tasks running and 64 queued, the 67th submission goes to the
        // rejection handler.
        mNetworkExecutor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(64), new ThreadPoolDiscardHandler(this));
        mDownloadExecutor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(64), new ThreadPoolDiscardHandler(this));
        mReportExecutor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(256), new ThreadPoolDiscardHandler(this));
        mIoExecutor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(64), new ThreadPoolDiscardHandler(this));
    }

    public static ThreadPoolExecutorManager getInstance() {
        return sInstance;
    }

    public void executeNetwork(Runnable task) {
        mNetworkExecutor.execute(task);
    }

    public void executeDownload(Runnable task) {
        mDownloadExecutor.execute(task);
    }

    public void executeReport(Runnable task) {
        mReportExecutor.execute(task);
    }

    public void executeIo(Runnable task) {
        mIoExecutor.execute(task);
    }
}
