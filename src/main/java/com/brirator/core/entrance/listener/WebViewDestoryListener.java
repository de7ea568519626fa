package com.brirator.core.entrance.listener;

/**
 * The game's callback when the web page opened by openWebView closes.
 */
public interface WebViewDestoryListener {
    void webViewDestory();
}
