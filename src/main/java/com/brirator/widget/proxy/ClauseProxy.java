package com.brirator.widget.proxy;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brirator.widget.R;
import com.brirator.widget.webview.BaseWebView;
import com.brirator.widget.webview.setting.LyWebViewClient;
import com.brirator.widget.webview.setting.WebViewApiObj;

/**
 * An agreement (clause) page in layout lyclause_proxy: a web view under a back button.
 */
public class ClauseProxy {

    public interface ClauseProxyListener {
        void backClick();
    }

    /**
     * Lays the page over the whole activity window; back removes it.
     */
    public void showClauseProxy(Activity activity, String url) {
        final ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        final View view = LayoutInflater.from(activity).inflate(R.layout.lyclause_proxy, window, false);
        window.addView(view);
        viewLoadUrl(activity, view, url, () -> {
            window.removeView(view);
            ((WebView) view.findViewById(R.id.lywidget_clause_webview)).destroy();
        });
    }

    /**
     * Opens url in view, a layout lyclause_proxy; its back button and the page's closeWindow() call
     * listener.backClick().
     */
    public void viewLoadUrl(Activity activity, View view, String url, final ClauseProxyListener listener) {
        WebView webView = view.findViewById(R.id.lywidget_clause_webview);
        WebViewApiObj api = new WebViewApiObj();
        api.setOnCloseWindow(listener::backClick);
        BaseWebView.setWebSetting(webView, true, api);
        webView.setWebViewClient(new LyWebViewClient(activity, null, null));
        view.findViewById(R.id.lywidget_clause_back).setOnClickListener(v -> listener.backClick());
        webView.loadUrl(url);
    }
}
