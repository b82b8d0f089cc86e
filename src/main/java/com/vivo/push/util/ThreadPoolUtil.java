package com.vivo.push.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 共享线程池
 */
public final class ThreadPoolUtil {

    /**
     * One thread, so the checks of the subscribe tasks and their timestamps run one task at a
     * time.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private ThreadPoolUtil() {
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
