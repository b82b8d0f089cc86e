/*
 * Holds one dispatch's request wrapper, callback and wait limit; the fields are package-private so
 * RequestDispatcher reads them directly.
 */
package com.vivo.push.restructure.request;

import com.vivo.push.subscribedialog.SubscribeRequestWrapper;

/**
 * 一次请求：请求体、回调与超时（毫秒）
 */
public final class RequestTask<T extends SubscribeRequestWrapper> {

    final T request;
    final RequestCallback callback;
    final long timeout;

    public RequestTask(T request, RequestCallback callback, long timeout) {
        this.request = request;
        this.callback = callback;
        this.timeout = timeout;
    }
}
