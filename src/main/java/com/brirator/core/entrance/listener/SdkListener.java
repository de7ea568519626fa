/*
 * Declares result callbacks for init, login, payment, share, logout, exit and UI-view close; the
 * init, login and payment failure callbacks carry an int code and a message, and both payment
 * callbacks carry outTradeNo.
 */
package com.brirator.core.entrance.listener;

import com.brirator.core.common.constant.UiViewAction;

/**
 * SDK互调接口
 *
 */

public interface SdkListener
{

    void onInitSuccess();

    void onInitFail(int code, String msg);

    void onLogin(String uid, String token);

    void onLoginFail(int code, String message);

    void onPaySuccess(String outTradeNo);

    void onPayFail(String outTradeNo, int code, String message);

    void onShareSuccess();

    void onShareCancel();

    void onShareError();

    void onLogoutSuccess();

    void onLogoutFail();

    void onExit(boolean hasExitView);

    void onUiViewClose(UiViewAction uiViewAction);

}
