package com.brirator.widget.webview;

import android.os.Bundle;
import android.text.TextUtils;

import com.brirator.widget.R;

/**
 * The SDK's web page activity: opens extra "web_url" (the "error_page" extra when it has none, or
 * when it fails to load).
 */
public class DefaultWebView extends BaseWebView {

    @Override
    protected int getLayoutId() {
        return R.layout.lyact_webview;
    }

    @Override
    protected void init() {
        webView = findViewById(R.id.lywidget_webview);
        closeImageView = findViewById(R.id.lywidget_webview_close);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("web_url");
        loadWebUrl(TextUtils.isEmpty(url) ? errorPage() : url, null);
    }

    @Override
    public String errorPage() {
        return getIntent().getStringExtra("error_page");
    }
}
