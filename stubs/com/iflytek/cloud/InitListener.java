package com.iflytek.cloud;

/** Stand-in for iFlytek MSC's init listener (not served by a registry). */
public interface InitListener {
    void onInit(int code);
}
