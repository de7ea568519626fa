package com.brirator.pay.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.LyLog;
import com.brirator.widget.dialog.UIAlertDialog;
import com.brirator.widget.webview.BaseWebView;
import com.brirator.widget.webview.setting.LyWebViewClient;

/**
 * 支付webViewClient
 */
public class PayWebClient extends LyWebViewClient {

    public PayWebClient(Activity activity,
                        OnPageFinishedListener listener,
                        NetWorkUnavailableListener netWorkUnavailableListener) {
        super(activity, listener, netWorkUnavailableListener);
    }

    /**
     * Both overloads funnel into urlLoad; the String one serves platform versions before API 24
     * and the request one serves API 24 and later.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        urlLoad(view, url);
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        urlLoad(view, url);
        return true;
    }

    private void urlLoad(WebView view, String url) {
        if (TextUtils.isEmpty(url))
            return;

        // A view that was hidden earlier is made visible again before anything loads into it.
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }

        if (url.startsWith("http:") || url.startsWith("https:")) {
            // A new http(s) URL replaces the whole list with itself; a URL already in the list
            // leaves it unchanged.
            if (!urlLists.contains(url)) {
                urlLists.clear();
                urlLists.add(url);
            }
        }
        LyLog.v("开始加载网页:" + url);
        if (url.startsWith("weixin://")) {
            //交给微信客户端处理
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setComponent(null);
                activity.startActivity(intent);
            } catch (Exception e) {

            }
        } else if (!hasInterceptAlipay(view, url)) {
            if (url.startsWith("alipays://") || url.startsWith("alipay://")) {
                //如果是支付宝 url
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst("^alipays?://", "https://"))));
                    new UIAlertDialog.Builder(activity)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setSubmitClickListener("立即安装", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));

                                }
                            })
                            .setCancelClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).build().show();
                }
            } else if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")) {
                //如果是http或file协议，则加载
                String errorPage = "";
                // beforeUrl skips the error page so it keeps the last real page; with no listener,
                // every URL reaching here is recorded.
                if (netWorkUnavailableListener != null) {
                    errorPage = netWorkUnavailableListener.getErrorPage();
                }
                if (!url.equals(errorPage)) {
                    beforeUrl = url;
                }
                // The referrer goes in as the extra request headers argument of loadUrl.
                if (referrer != null) {
                    view.loadUrl(url, referrer);
                } else {
                    view.loadUrl(url);
                }
            } else {
                //如果是其他的协议，则跳转到app。如果没有安装该app则跳转失败
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Other schemes are started from the current activity; if that throws, the
                    // error is logged and the URL is loaded in the view instead.
                    ContextUtil.getCurrentActivity().startActivity(intent);
                } catch (Exception e) {
                    //出现异常，重新加载url
                    LyLog.e(e.getLocalizedMessage());
                    e.printStackTrace();
                    view.loadUrl(url);
                }
            }
        }
    }

    /**
     * 非http链接不拦截，交给urlLoad处理；http链接交给支付宝SDK判断是否拦截
     */
    public boolean hasInterceptAlipay(final WebView view, String url) {
        // Only URLs beginning with "http" are offered to the SDK, which covers https too; all
        // others return false so urlLoad handles them.
        if (!url.startsWith("http") && !url.startsWith("https")) {
            return false;
        }

        PayTask task = new PayTask(activity);
        // payInterceptorWithUrl returns whether the SDK took the URL; its callback is moved onto
        // the UI thread because WebView and activity UI calls belong there.
        return task.payInterceptorWithUrl(url, true, new H5PayCallback() {
            @Override
            public void onPayResult(final H5PayResultModel result) {
                final String url = result.getReturnUrl();
                // A return URL is loaded back into the same view; the else branch casts activity
                // to BaseWebView, so this client must be used from such an activity.
                if (!TextUtils.isEmpty(url)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.loadUrl(url);
                        }
                    });
                } else {
                    // 无返回地址，按取消处理
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((BaseWebView) activity).aliPayNativeCancel();
                        }
                    });
                }
            }
        });
    }


}
