/*
 * Hands out two lazily created thread pools from a process-wide singleton. getInstance uses
 * double-checked locking on a volatile field. Each pool getter is synchronized, so a pool is built
 * at most once and then shared by every caller. Each ThreadPoolProxy wraps a fixed-size executor
 * with an unbounded queue and daemon threads named after its pool. excute hands work to that
 * executor and ignores null tasks.
 */
package com.mitanor.base.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池管理：短任务池用于本地计算、数据库读取等快速任务，长任务池用于网络、文件读写等耗时任务
 */
public class ThreadManager {

    /**
     * volatile lets the unlocked first check see a fully constructed instance.
     */
    private static volatile ThreadManager instance;

    private ThreadPoolProxy shortPool;
    private ThreadPoolProxy longPool;

    private ThreadManager() {
    }

    public static ThreadManager getInstance() {
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 短任务线程池，线程数与 CPU 核数相同
     */
    public synchronized ThreadPoolProxy createShortPool() {
        if (shortPool == null) {
            // The pool has at least two threads, so 8 cores give 8 threads and a single core gives
            // 2.
            int cores = Math.max(2, Runtime.getRuntime().availableProcessors());
            shortPool = new ThreadPoolProxy("short", cores);
        }
        return shortPool;
    }

    /**
     * 长任务（IO）线程池
     */
    public synchronized ThreadPoolProxy createLongPool() {
        if (longPool == null) {
            // The size is fixed at 5 whatever the core count.
            longPool = new ThreadPoolProxy("long", 5);
        }
        return longPool;
    }

    public static class ThreadPoolProxy {
        private final ThreadPoolExecutor executor;

        /**
         * A fixed number of threads with an unbounded queue; idle threads end after 30 s and are
         * started again when work arrives.
         */
        ThreadPoolProxy(final String name, int threadCount) {
            final AtomicInteger index = new AtomicInteger();
            // The counter belongs to one pool, so its threads are named ThreadManager-long-1,
            // ThreadManager-long-2 and so on.
            ThreadFactory factory = r -> {
                Thread thread = new Thread(r, "ThreadManager-" + name + "-" + index.incrementAndGet());
                // Daemon threads do not keep the JVM alive.
                thread.setDaemon(true);
                return thread;
            };
            // With core size equal to max size and an unbounded queue, the pool never grows beyond
            // threadCount; extra tasks wait in the queue instead of being rejected.
            executor = new ThreadPoolExecutor(threadCount, threadCount, 30L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(), factory);
            // This lets even core threads end when idle, so an unused pool holds no threads.
            executor.allowCoreThreadTimeOut(true);
        }

        /**
         * 在线程池中执行任务
         */
        public void excute(Runnable runnable) {
            if (runnable != null) {
                executor.execute(runnable);
            }
        }
    }
}
