package com.tencent.tauth;

/** Stand-in for the QQ open SDK's result listener (not served by a registry). */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
