package com.brirator.widget.webview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.WebViewCloseEvent;
import com.brirator.core.common.util.NetworkUtils;
import com.brirator.widget.webview.setting.LyWebViewChrome;
import com.brirator.widget.webview.setting.LyWebViewClient;
import com.brirator.widget.webview.setting.WebViewApiObj;

import java.util.Map;

/**
 * An activity around one WebView: the subclass gives the layout and, in init(), the web view and
 * its close button. The page gets the SDK's settings and getSelfApiObject() as "lyWebApi", falls
 * back to errorPage() when it fails to load, and closing the activity posts a WebViewCloseEvent
 * naming its class.
 */
public abstract class BaseWebView extends Activity {

    protected WebView webView;
    protected ImageView closeImageView;
    protected boolean useDataCash = true;
    protected boolean useDebugModel = false;
    private LyWebViewClient webViewClient;
    private WebViewApiObj apiObject;

    protected abstract int getLayoutId();

    /**
     * Sets webView and closeImageView from the layout.
     */
    protected abstract void init();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        init();
        // Static: it applies to every WebView in the process.
        WebView.setWebContentsDebuggingEnabled(useDebugModel);
        WebViewApiObj api = getSelfApiObject();
        api.setOnCloseWindow(this::finish);
        setWebSetting(webView, useDataCash, api);
        webView.setWebChromeClient(new LyWebViewChrome(this, null));
        setWebViewClient(new LyWebViewClient(this, null, new LyWebViewClient.NetWorkUnavailableListener() {
            @Override
            public String getErrorPage() {
                return errorPage();
            }

            @Override
            public int handleNetWorkError() {
                return 1;
            }

            @Override
            public void onNetWorkDialogClose() {
                finish();
            }
        }));
        setCloseClick(v -> finish());
    }

    /**
     * The SDK's web settings, for every web view it shows: cache used when useDataCash (and only
     * the cache while offline), JavaScript and DOM storage on, " MLyBrowser/2.0" after the user
     * agent, no zoom, text at 100% whatever the system font size, and api as "lyWebApi".
     */
    public static void setWebSetting(WebView webView, boolean useDataCash, WebViewApiObj api) {
        WebSettings settings = webView.getSettings();
        if (useDataCash) {
            settings.setCacheMode(NetworkUtils.isNetworkAvaiable(webView.getContext()) ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(settings.getUserAgentString() + " MLyBrowser/2.0");
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(false);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setTextZoom(100);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.addJavascriptInterface(api, "lyWebApi");
    }

    public void setWebViewClient(LyWebViewClient client) {
        webViewClient = client;
        webView.setWebViewClient(client);
    }

    /**
     * Opens the page; extraHeaders (may be null) go with it and with the pages after it.
     */
    public void loadWebUrl(String url, Map<String, String> extraHeaders) {
        if (webViewClient != null) {
            webViewClient.addFirstPage(url);
            webViewClient.setReferrer(extraHeaders);
        }
        if (extraHeaders == null) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl(url, extraHeaders);
        }
    }

    public void setCloseClick(View.OnClickListener listener) {
        if (closeImageView != null) {
            closeImageView.setOnClickListener(listener);
        }
    }

    /**
     * A native Alipay payment ended with no page to return to: the window closes.
     */
    public void aliPayNativeCancel() {
        finish();
    }

    /**
     * The page shown when one fails to load; null for none.
     */
    public String errorPage() {
        return null;
    }

    public WebViewApiObj getSelfApiObject() {
        if (apiObject == null) {
            apiObject = new WebViewApiObj();
        }
        return apiObject;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkEventManager.postEvent(new WebViewCloseEvent.Builder().activityName(getClass().getName()).build());
        if (webView != null) {
            try {
                webView.destroy();
                deleteDatabase("webview.db");
                deleteDatabase("webviewCache.db");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
