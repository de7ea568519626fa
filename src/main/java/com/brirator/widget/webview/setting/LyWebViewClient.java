package com.brirator.widget.webview.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brirator.core.common.util.LyLog;
import com.brirator.widget.dialog.UIAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The SDK's WebViewClient: loads web pages in the view (with the referrer headers, when set) and
 * hands other links to the app that opens them, keeps the pages loaded, reports a finished page,
 * and on a failed page asks its NetWorkUnavailableListener what to do.
 */
public class LyWebViewClient extends WebViewClient {

    public interface OnPageFinishedListener {
        void onPageFinished();
    }

    public interface NetWorkUnavailableListener {
        /**
         * The page shown instead of one that failed to load; empty for none.
         */
        String getErrorPage();

        /**
         * 1 shows the error page; anything else asks the user in a dialog whether to retry.
         */
        int handleNetWorkError();

        /**
         * The user closed that dialog without retrying.
         */
        void onNetWorkDialogClose();
    }

    protected Activity activity;
    protected List<String> urlLists = new ArrayList<>();
    protected NetWorkUnavailableListener netWorkUnavailableListener;
    // The last page asked for that is not the error page: the one a retry loads.
    protected String beforeUrl;
    protected Map<String, String> referrer;
    private final OnPageFinishedListener onPageFinishedListener;

    public LyWebViewClient(Activity activity, OnPageFinishedListener onPageFinishedListener,
                           NetWorkUnavailableListener netWorkUnavailableListener) {
        this.activity = activity;
        this.onPageFinishedListener = onPageFinishedListener;
        this.netWorkUnavailableListener = netWorkUnavailableListener;
    }

    /**
     * The page the view opens on: it starts the list of pages loaded.
     */
    public void addFirstPage(String url) {
        urlLists.clear();
        urlLists.add(url);
        beforeUrl = url;
    }

    /**
     * Headers (such as "Referer") sent with each web page the view goes on to.
     */
    public void setReferrer(Map<String, String> referrer) {
        this.referrer = referrer;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")) {
            if (!urlLists.contains(url)) {
                urlLists.add(url);
            }
            if (netWorkUnavailableListener == null || !url.equals(netWorkUnavailableListener.getErrorPage())) {
                beforeUrl = url;
            }
            if (referrer == null) {
                return false;
            }
            view.loadUrl(url, referrer);
            return true;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            LyLog.e("LyWebViewClient: no app opens " + url);
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (onPageFinishedListener != null) {
            onPageFinishedListener.onPageFinished();
        }
    }

    /**
     * Called for the main page only (the newer form hands main-page errors on to this one).
     */
    @Override
    public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
        LyLog.e("网页加载失败(" + errorCode + ")：" + description + " " + failingUrl);
        if (netWorkUnavailableListener == null) {
            return;
        }
        String errorPage = netWorkUnavailableListener.getErrorPage();
        if (netWorkUnavailableListener.handleNetWorkError() == 1) {
            if (!TextUtils.isEmpty(errorPage) && !errorPage.equals(failingUrl)) {
                view.loadUrl(errorPage);
            }
            return;
        }
        new UIAlertDialog.Builder(activity)
                .setMessage("网络连接失败，请检查网络后重试")
                .setSubmitClickListener("重试", (dialog, which) -> view.loadUrl(beforeUrl))
                .setCancelClickListener("关闭", (dialog, which) -> netWorkUnavailableListener.onNetWorkDialogClose())
                .build().show();
    }
}
