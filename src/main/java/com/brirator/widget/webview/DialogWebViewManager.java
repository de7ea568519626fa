/*
 * Keeps one map, shared through the single getInstance() object, from URL to a WebView overlay on
 * an activity's decor view. show() builds and attaches a view on first use, or reuses the one
 * already on that window. hide() only sets it GONE, so its page stays loaded, and close()
 * detaches, destroys and forgets it. Both the page's closeWindow() and closing the network-error
 * dialog call close() for that URL.
 */
package com.brirator.widget.webview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.brirator.core.entrance.bean.WebViewLocation;
import com.brirator.widget.webview.setting.LyWebViewClient;
import com.brirator.widget.webview.setting.WebViewApiObj;

import java.util.HashMap;
import java.util.Map;

/**
 * Web views laid over an activity's window, one per URL, placed by a WebViewLocation (the whole
 * window when it is null). A hidden one keeps its page for the next show; the page's closeWindow()
 * closes it.
 */
public class DialogWebViewManager {

    /**
     * Keyed by the exact URL string given to show(); holds at most one view per URL.
     */
    private final Map<String, WebView> webViews = new HashMap<>();

    /**
     * The JVM creates INSTANCE once, on the first getInstance() call.
     */
    private static class Holder {
        private static final DialogWebViewManager INSTANCE = new DialogWebViewManager();
    }

    public static DialogWebViewManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Shows the web view for url, opening it on errorUrl when url fails to load.
     */
    public void show(Activity activity, WebViewLocation location, final String url, final String errorUrl) {
        ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        WebView webView = webViews.get(url);
        // A detached view (parent null) also fails this check, so it too is destroyed and rebuilt.
        if (webView != null && webView.getParent() != window) {
            // Left on another activity's window.
            close(new String[]{url});
            webView = null;
        }
        if (webView == null) {
            webView = new WebView(activity);
            WebViewApiObj api = new WebViewApiObj();
            api.setOnCloseWindow(() -> close(new String[]{url}));
            BaseWebView.setWebSetting(webView, true, api);
            webView.setWebViewClient(new LyWebViewClient(activity, null, new LyWebViewClient.NetWorkUnavailableListener() {
                @Override
                public String getErrorPage() {
                    return errorUrl;
                }

                @Override
                public int handleNetWorkError() {
                    return 1;
                }

                @Override
                public void onNetWorkDialogClose() {
                    close(new String[]{url});
                }
            }));
            // A width or height of 0 or less means fill; for example, a location 300 wide and 0
            // high gives 300 px by MATCH_PARENT.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    location == null || location.getWidth() <= 0 ? FrameLayout.LayoutParams.MATCH_PARENT : location.getWidth(),
                    location == null || location.getHeight() <= 0 ? FrameLayout.LayoutParams.MATCH_PARENT : location.getHeight());
            // x and y become margins from the decor view's top-left corner; without a location the
            // view starts there.
            if (location != null) {
                params.leftMargin = location.getX();
                params.topMargin = location.getY();
            }
            window.addView(webView, params);
            webViews.put(url, webView);
            webView.loadUrl(url);
        }
        // Also brings back a reused view that hide() had made GONE.
        webView.setVisibility(View.VISIBLE);
    }

    public void hide(String url) {
        WebView webView = webViews.get(url);
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
    }

    public void close(String[] urls) {
        for (String url : urls) {
            // remove() comes first, so an unknown or repeated URL in urls is skipped.
            WebView webView = webViews.remove(url);
            if (webView != null) {
                if (webView.getParent() != null) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                // A destroyed view can't be shown again, which is why it also leaves the map; the
                // next show() builds a new one.
                webView.destroy();
            }
        }
    }
}
