/*
 * Gives request IDs from one atomic counter starting at 1; concurrent calls each get a distinct
 * value until the int wraps.
 */
package com.vivo.push.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求ID生成
 */
public final class RequestIdUtil {

    private static final AtomicInteger LAST_ID = new AtomicInteger();

    private RequestIdUtil() {
    }

    public static int generateRequestId() {
        return LAST_ID.incrementAndGet();
    }
}
