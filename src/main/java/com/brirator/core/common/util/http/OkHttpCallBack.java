package com.brirator.core.common.util.http;

/**
 * OkHttpUtil's result callback, called on the main thread: the parsed reply, or a failure
 * (network error, non-2xx status, unreadable body).
 */
public interface OkHttpCallBack<T> {
    void onResponse(T result);

    void onFailure();
}
