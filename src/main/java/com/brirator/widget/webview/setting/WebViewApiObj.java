package com.brirator.widget.webview.setting;

import android.webkit.JavascriptInterface;

import com.brirator.core.common.util.RunnableHandler;

/**
 * The JavaScript bridge a web page sees as "lyWebApi". Subclasses add their own calls.
 */
public class WebViewApiObj {

    private Runnable onCloseWindow;

    /**
     * What closeWindow() closes; set by the web view that exposes this object.
     */
    public void setOnCloseWindow(Runnable onCloseWindow) {
        this.onCloseWindow = onCloseWindow;
    }

    /**
     * Closes the page's window, on the main thread.
     */
    @JavascriptInterface
    public void closeWindow() {
        if (onCloseWindow != null) {
            RunnableHandler.runOnUiThread(onCloseWindow);
        }
    }
}
