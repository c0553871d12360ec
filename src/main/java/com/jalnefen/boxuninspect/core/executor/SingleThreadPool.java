/*
 * Executor that runs every task on at most one worker thread, in submission order. Both
 * constructors without full arguments fall back to the full one: 60 seconds idle time, thread name
 * "SingleThreadPool" and priority 4. The thread is created on demand and exits after the idle
 * time, then is recreated for the next task.
 */
package com.jalnefen.boxuninspect.core.executor;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 单线程线程池
 */
public class SingleThreadPool implements Executor {
    private ExecutorService mExecutor;

    public SingleThreadPool(int keepAliveTime, TimeUnit unit, final String threadName, final int threadPriority) {
        ThreadFactory factory = new ThreadFactory() {

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, threadName);
                thread.setPriority(threadPriority);
                return thread;
            }
        };
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        // With a core size of zero and an unbounded queue, tasks are queued and one worker is
        // started when none is alive. The maximum of 1 therefore keeps execution serial, and the
        // thread ends after keepAliveTime without work.
        mExecutor = new ThreadPoolExecutor(0, 1,
                keepAliveTime, unit, queue, factory);
    }
    public SingleThreadPool(int keepAliveTime, TimeUnit unit)
    {
        // Priority 4 is one step below Thread.NORM_PRIORITY (5).
        this(keepAliveTime, unit, "SingleThreadPool", 4);
    }
    public SingleThreadPool()
    {
        this(60, TimeUnit.SECONDS);
    }

    @Override
    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }

    public <V> Future<V> submit(Callable<V> callable){
        // The returned Future gives the callable's result, or its exception, once the single
        // worker reaches it.
        return mExecutor.submit(callable);
    }
}
