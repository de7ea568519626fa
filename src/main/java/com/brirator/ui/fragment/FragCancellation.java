/*
 * Shows an account-cancellation page in a WebView and lets the page call back into the app through
 * a JavaScript bridge. onCreateView inflates the layout, then init sets up the WebView, its
 * client, chrome client and bridge, builds the page address with getLoadUrl from resource values
 * and the userId argument, and loads it. The page can go back to the account center, clear the
 * stored login and exit the game, or close itself. The close button and closeWindow both go back
 * and destroy the WebView, and onDestroyView destroys it as well and deletes its cache databases.
 */
package com.brirator.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.NetworkUtils;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.RunnableHandler;
import com.brirator.core.common.util.SharedPreferencesUtils;
import com.brirator.ui.R;
import com.brirator.widget.PixelationTextView;
import com.brirator.widget.webview.setting.LyWebViewChrome;
import com.brirator.widget.webview.BaseWebView;
import com.brirator.widget.webview.setting.LyWebViewClient;
import com.brirator.widget.webview.setting.WebViewApiObj;

public class FragCancellation extends BaseFragment {
    public static final String lyWebApi = "lyWebApi";
    /**
     * Read once, when init calls setWebSetting, and passed on to BaseWebView.setWebSetting; a
     * change after onCreateView has no effect on the current view.
     */
    protected boolean useDataCash = true;
    /**
     * Passed to WebView.setWebContentsDebuggingEnabled, a static switch that applies to every
     * WebView in the process, not just this one.
     */
    protected boolean useDebugModel = false;
    private WebView webView;
    private PixelationTextView webviewClose;
    View view;

    public FragCancellation() {
    }

    /**
     * Order matters: init looks up child views in the inflated layout and starts loading the page,
     * and initListener needs webviewClose, which init assigns.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.lyfrag_cancellation, container, false);
        this.init();
        this.initListener();
        return this.view;
    }

    private void init() {
        this.webView = this.view.findViewById(R.id.cancellation_webview);
        this.webviewClose = this.view.findViewById(R.id.webview_loadfail_close);
        // The close button is made visible whatever happens with the page load.
        this.webviewClose.setVisibility(View.VISIBLE);
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setHorizontalScrollBarEnabled(false);
        WebView.setWebContentsDebuggingEnabled(this.useDebugModel);
        this.setWebSetting(this.webView.getSettings());
        // The page-finished callback only logs. The network-unavailable callbacks hand back an
        // empty error page and the value 1; what is done with them is up to LyWebViewClient.
        LyWebViewClient client = new LyWebViewClient(this.getActivity(), new LyWebViewClient.OnPageFinishedListener() {
            public void onPageFinished() {
                LyLog.e("webView加载完毕");
            }
        }, new LyWebViewClient.NetWorkUnavailableListener() {
            @Override
            public String getErrorPage() {
                return "";
            }

            public void onNetWorkDialogClose() {
            }

            @Override
            public int handleNetWorkError() {
                return 1;
            }
        });
        this.webView.setWebViewClient(client);
        this.webView.setWebChromeClient(new LyWebViewChrome(this.getActivity(), new LyWebViewChrome.WebViewLoadFinish() {
            public void finish() {
            }
        }));
        // The fragment must have arguments: getLoadUrl reads userId from the bundle, so a null
        // bundle throws here.
        String loadUrl = getLoadUrl(this.getContext(), this.getArguments());
        // The address is handed to the client before loadUrl starts the navigation.
        client.addFirstPage(loadUrl);
        this.webView.loadUrl(loadUrl);
    }

    private void initListener() {
        this.webviewClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Goes back first, then destroys the WebView. The field is not set to null, so
                // onDestroyView also reaches the same instance.
                RunnableHandler.runOnUiThread(new Runnable() {
                    public void run() {
                        if (FragCancellation.this.getActivity() != null) {
                            FragCancellation.this.getActivity().onBackPressed();
                        }

                        if (FragCancellation.this.webView != null) {
                            FragCancellation.this.webView.destroy();
                        }

                    }
                });
            }
        });
    }

    /**
     * The SDK's web settings, shared with its web view activities. Network availability is
     * checked once, when the view is set up.
     */
    private void setWebSetting(WebSettings webSettings) {
        // Configures through the WebView itself; the given settings object is not read. The bridge
        // is a new object from getSelfApiObject.
        BaseWebView.setWebSetting(this.webView, this.useDataCash, this.getSelfApiObject());
    }

    /**
     * Each call builds a new bridge object. The methods are called from JavaScript off the UI
     * thread, so screen work is posted to the UI thread. back() assumes the host activity is a
     * LyAccountCenterActivity.
     */
    public WebViewApiObj getSelfApiObject() {
        return new WebViewApiObj() {
            // Reopens FragAccountCenter with this fragment's own arguments, so the account center
            // gets the same userId bundle.
            @JavascriptInterface
            public void back() {
                RunnableHandler.runOnUiThread(new Runnable() {
                    public void run() {
                        ((LyAccountCenterActivity)FragCancellation.this.getActivity()).startFragment(new FragAccountCenter(), FragCancellation.this.getArguments());
                    }
                });
            }

            @JavascriptInterface
            public void logout() {
                // Posted with runOnMainQueue rather than runOnUiThread. Any failure while removing
                // the four stored login keys is swallowed, so the dialog still shows.
                RunnableHandler.runOnMainQueue(new Runnable() {
                    public void run() {
                        try {
                            SharedPreferencesUtils.remove("LOGIN_SP_PLATFORMID");
                            SharedPreferencesUtils.remove("LOGIN_SP_USERTOKEN");
                            SharedPreferencesUtils.remove("LOGIN_SP_PHONENUMBER");
                            SharedPreferencesUtils.remove("TAP_QUICKLY_LOGIN");
                        } catch (Throwable ignored) {
                        }

                        (new AlertDialog.Builder(ContextUtil.getCurrentActivity())).setMessage("已提交注销申请，即将退出游戏").setNegativeButton("立刻退出", new DialogInterface.OnClickListener() {
                            // The dialog's only button exits the game through
                            // ContextUtil.exitGame.
                            public void onClick(DialogInterface dialog, int which) {
                                ContextUtil.exitGame();
                            }
                        }).create().show();
                    }
                });
            }

            @JavascriptInterface
            public void closeWindow() {
                // Does the same as the close button: back, then destroy the WebView.
                LyLog.e("webView 关闭页面");
                RunnableHandler.runOnUiThread(new Runnable() {
                    public void run() {
                        if (FragCancellation.this.getActivity() != null) {
                            FragCancellation.this.getActivity().onBackPressed();
                        }

                        if (FragCancellation.this.webView != null) {
                            FragCancellation.this.webView.destroy();
                        }

                    }
                });
            }
        };
    }

    /**
     * The two database deletes run only when a WebView exists and destroy did not throw; an
     * exception at either step is printed and the remaining steps are skipped.
     */
    public void onDestroyView() {
        super.onDestroyView();
        if (this.webView != null) {
            try {
                this.webView.destroy();
                this.getContext().deleteDatabase("webview.db");
                this.getContext().deleteDatabase("webviewCache.db");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds base + "logout" plus five query parameters. For a base ending in "account", a "/" is
     * added first, giving
     * account/logout?g=<briraTorId>&platformUId=<userId>&packageName=<package>&terminal=1&channelId=<lyChannelId>.
     * Only userId and the package name are URI-encoded; the two integers go in as they are.
     */
    public static String getLoadUrl(Context context, Bundle bundle) {
        String url = ResourceUtil.findStringByName("url_base_account");
        if (!url.endsWith("/")) {
            url = url + "/";
        }

        url = url + "logout?g=" + ResourceUtil.findIntegerByName("briraTorId");
        // Uri.encode returns null for a null input, so a missing userId puts the text null into
        // the address.
        url = url + "&platformUId=" + Uri.encode(bundle.getString("userId"));
        url = url + "&packageName=" + Uri.encode(context.getPackageName());
        url = url + "&terminal=" + 1;
        url = url + "&channelId=" + ResourceUtil.findIntegerByName("lyChannelId");
        LyLog.e("FragCancellation连接：" + url);
        return url;
    }

    /**
     * Returns false and does nothing itself, unlike FragKeyLogin, which navigates and returns
     * true.
     */
    public boolean onBackPressed() {
        return false;
    }
}
