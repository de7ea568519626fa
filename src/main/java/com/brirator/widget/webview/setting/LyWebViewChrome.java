/*
 * A WebChromeClient that calls its listener each time reported progress reaches 100. A null
 * listener leaves only the default behaviour, and the activity argument isn't kept.
 */
package com.brirator.widget.webview.setting;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Tells its listener when a page has loaded in full.
 */
public class LyWebViewChrome extends WebChromeClient {

    public interface WebViewLoadFinish {
        void finish();
    }

    private final WebViewLoadFinish loadFinish;

    public LyWebViewChrome(Activity activity, WebViewLoadFinish loadFinish) {
        this.loadFinish = loadFinish;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress == 100 && loadFinish != null) {
            loadFinish.finish();
        }
    }
}
