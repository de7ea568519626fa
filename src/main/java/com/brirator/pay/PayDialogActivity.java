/*
 * Hosts the payment web page in a landscape activity and bridges it to native code. onCreate
 * builds PaymentInfo from intent extras, registers the WeChat API and loads the payment URL, with
 * a Referer header, once after the first layout. The page calls MyWebViewAPI methods. Each one
 * hops onto the UI thread and answers through callJs, which calls a named JavaScript function with
 * escaped, single-quoted string arguments. Success, error and cancel are posted as
 * SdkPayResultEvent. The bridge's resultPosted flag drops a cancel that arrives after success or
 * error, so closing the page afterwards reports nothing further.
 */
package com.brirator.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.TtxStatusCode;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.entity.PaymentInfo;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.pay.SdkPayResultEvent;
import com.brirator.core.common.util.Base64Coder;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.http.GsonUtil;
import com.brirator.pay.common.PayWebClient;
import com.brirator.pay.common.PaymentBean;
import com.brirator.ui.R;
import com.brirator.widget.dialog.UIAlertDialog;
import com.brirator.widget.loading.LoadingDialog;
import com.brirator.widget.webview.BaseWebView;
import com.brirator.widget.webview.setting.LyWebViewClient;
import com.brirator.widget.webview.setting.WebViewApiObj;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class PayDialogActivity extends BaseWebView {

    /**
     * Intent extra keys read in onCreate; ROLE_LV is read as an int defaulting to 0, and all
     * others are read as strings.
     */
    public static final String AMOUNT = "amount";
    public static final String PLATFORM_UID = "platformUId";
    public static final String AUTH_TOKEN = "authToken";
    public static final String PRODUCT_CODE = "productCode";
    public static final String PRODUCT_NAME = "productName";
    public static final String PRODUCT_TITLE = "productTitle";
    public static final String PRODUCT_DESC = "productDesc";
    public static final String SERVER_ID = "serverId";
    public static final String SERVER_NAME = "serverName";
    public static final String ROLE_ID = "roleId";
    public static final String ROLE_NAME = "roleName";
    public static final String ROLE_LV = "roleLv";
    public static final String GAME_ORDERID = "gameOrderId";
    public static final String GAME_EXT = "gameExt";
    public static final String DELIVERY_ADDRESS = "deliveryAddress";

    /**
     * Filled in onCreate; getUserInfo answers the page with an empty call while it is still null.
     */
    PaymentInfo paymentInfo = null;
    /**
     * The same instance is returned by getSelfApiObject and used by onBackPressed and
     * aliPayNativeCancel, so they share one resultPosted flag.
     */
    public MyWebViewAPI apiObject = new MyWebViewAPI();
    /**
     * Stays null if createWXAPI throws in regToWx.
     */
    private IWXAPI api;

    private String getAppId() {
        return ResourceUtil.findStringByName("wx_appid");
    }

    /**
     * Registers against the game activity rather than this one; a Throwable is caught so a WeChat
     * SDK failure does not abort onCreate.
     */
    private void regToWx() {
        try {
            api = WXAPIFactory.createWXAPI(ContextUtil.getGameActivity(), getAppId(), true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ly_paymentdialog;
    }

    @Override
    protected void init() {
        webView = findViewById(R.id.ly_paydialog_webview);
        closeImageView = findViewById(R.id.wv_close);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, together with the flags below.
        hideNavKey();
        useDataCash = false;
        useDebugModel = true;
        // Landscape is requested on every SDK level except API 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
        setTitle("");
        // A loading dialog still showing from before is hidden so it does not cover the page.
        if (LoadingDialog.isShowing()) {
            LoadingDialog.hiddenDialog();
        }
        paymentInfo = new PaymentInfo.Builder()
                .platformUId(getIntent().getStringExtra(PLATFORM_UID))
                .authToken(getIntent().getStringExtra(AUTH_TOKEN))
                .amount(getIntent().getStringExtra(AMOUNT))
                .productCode(getIntent().getStringExtra(PRODUCT_CODE))
                .productName(getIntent().getStringExtra(PRODUCT_NAME))
                .productTitle(getIntent().getStringExtra(PRODUCT_TITLE))
                .productDesc(getIntent().getStringExtra(PRODUCT_DESC))
                .serverId(getIntent().getStringExtra(SERVER_ID))
                .serverName(getIntent().getStringExtra(SERVER_NAME))
                .roleId(getIntent().getStringExtra(ROLE_ID))
                .roleName(getIntent().getStringExtra(ROLE_NAME))
                .roleLv(getIntent().getIntExtra(ROLE_LV, 0))
                .gameOrderId(getIntent().getStringExtra(GAME_ORDERID))
                .gameExt(getIntent().getStringExtra(GAME_EXT))
                .deliveryAddress(getIntent().getStringExtra(DELIVERY_ADDRESS))
                .build();
        regToWx();
        // The Referer header carries the base pay URL to the payment page request.
        final Map<String, String> extraHeaders = new HashMap<>();
        final String baseUrl = ResourceUtil.findStringByName("url_base_pay");
        extraHeaders.put("Referer", baseUrl);
        final String paymentUrl = ResourceUtil.findStringByName("payment_url");

        // The page-finished and dialog-close hooks do nothing. handleNetWorkError returns 1, and
        // the error page comes from errorPage, which returns null.
        setWebViewClient(new PayWebClient(this, new LyWebViewClient.OnPageFinishedListener() {

            @Override
            public void onPageFinished() {

            }
        }, new LyWebViewClient.NetWorkUnavailableListener() {
            @Override
            public int handleNetWorkError() {
                return 1;
            }

            @Override
            public String getErrorPage() {
                return errorPage();
            }

            @Override
            public void onNetWorkDialogClose() {

            }
        }));

        // Loading waits for the first layout pass; removing the listener inside it keeps later
        // layouts from reloading the page.
        webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                loadWebUrl(paymentUrl, extraHeaders);
                webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // The close button reuses onBackPressed, so closing also posts a cancel unless a result
        // was already posted.
        setCloseClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * 隐藏底部虚拟键盘方法
     */
    public void hideNavKey() {
        try {
            // Immersive sticky plus hide navigation keeps the navigation bar hidden, letting it
            // reappear only briefly on a swipe.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the cancel event and closes the page on the UI thread.
     */
    @Override
    public void aliPayNativeCancel() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                apiObject.payCancel();
                apiObject.closeWindow();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a loading dialog is showing; otherwise a cancel is posted,
        // suppressed if a result was already posted, and the activity finishes.
        if (!LoadingDialog.isShowing()) {
            apiObject.payCancel();
            finish();
        }
    }

    // 转义反斜杠、单引号和换行，避免参数破坏 js 字符串
    private static String escapeJs(String value) {
        // Backslashes are escaped first so the backslashes added for the other characters are not
        // doubled. U+2028 and U+2029 are escaped because older JavaScript parsers treat them as
        // line ends inside string literals. For example, a'b becomes a\'b.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    /**
     * Builds a javascript: URL and loads it into the WebView on the UI thread. A null or empty
     * jsonValue adds no first argument. For example, callJs("signDataResult", "abc", null) loads
     * javascript:signDataResult('abc').
     */
    protected void callJs(final String jsMethodName, final String jsonValue, final String otherValue) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StringBuffer sb = new StringBuffer("javascript:");
                sb.append(jsMethodName).append("(");
                if (jsonValue != null && jsonValue.length() > 0) {
                    try {
                        sb.append("'").append(escapeJs(jsonValue)).append("'");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // TextUtils.isEmpty treats null and "" alike, so a missing second argument is
                // simply left out.
                if (!TextUtils.isEmpty(otherValue)) {
                    sb.append(",'").append(escapeJs(otherValue)).append("'");
                }

                sb.append(")");
                // The arguments may carry the auth token, so only the function is logged.
                LyLog.e("js回调：" + jsMethodName);
                webView.loadUrl(sb.toString());
            }
        });
    }

    /**
     * Hides any loading dialog and shows a prompt. Its submit button opens the store page for the
     * WeChat package, and falls back to the WeChat website when starting the market intent throws.
     * The cancel button only closes the prompt.
     */
    public void openMarketDetailPage(String title, String leftTitle) {
        LoadingDialog.hiddenDialog();
        new UIAlertDialog.Builder(this).setMessage(title).setSubmitClickListener(leftTitle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.tencent.mm"));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    Intent webIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://weixin.qq.com/"));
                    startActivity(webIntent);
                }
            }
        }).setCancelClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).build().show();
    }

    @Override
    public String errorPage() {
        return null;
    }

    /**
     * 与js交互
     */
    public class MyWebViewAPI extends WebViewApiObj {

        // Set once the page has reported success or failure; closing the page after that cancels nothing.
        private boolean resultPosted;

        @JavascriptInterface
        public void getUserInfo() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Passing "" sends no argument, so the page receives getUserInfoResult().
                    if (paymentInfo == null) {
                        callJs("getUserInfoResult", "", null);
                        return;
                    }
                    PaymentBean paymentBean = new PaymentBean.Builder()
                            .platformUId(paymentInfo.getPlatformUId())
                            .authToken(paymentInfo.getAuthToken())
                            .amount(paymentInfo.getAmount())
                            .productCode(paymentInfo.getProductCode())
                            .productTitle(paymentInfo.getProductTitle())
                            .productName(paymentInfo.getProductName())
                            .productDesc(paymentInfo.getProductDesc())
                            .serverId(paymentInfo.getServerId())
                            .serverName(paymentInfo.getServerName())
                            .roleId(paymentInfo.getRoleId())
                            .roleName(paymentInfo.getRoleName())
                            .roleLv(paymentInfo.getRoleLv())
                            .gameOrderId(paymentInfo.getGameOrderId())
                            .gameExt(paymentInfo.getGameExt())
                            .deliveryAddress(paymentInfo.getDeliveryAddress())
                            .build();
                    // The JSON payload is sent as the first argument and the product name as the
                    // second.
                    String userInfoStr = GsonUtil.getInstance().toJsonExcludeSign(paymentBean);
                    // The parameters carry the auth token, so only the order is logged.
                    Log.e("LyLog", "请求原生参数：" + paymentInfo.getGameOrderId());
                    callJs("getUserInfoResult", userInfoStr, paymentInfo.getProductName());

                }
            });
        }

        @JavascriptInterface
        public void signData(final String customerData, final long filterTimestamp) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // customerData must be a JSON object string. A zero timestamp is replaced by
                    // the current time in milliseconds and also added to the object. A non-zero
                    // one is used for signing only.
                    JsonObject jo = new Gson().fromJson(customerData, JsonObject.class);
                    long tempTime = filterTimestamp;
                    if (tempTime == 0) {
                        tempTime = System.currentTimeMillis();
                        jo.addProperty("timestamp", tempTime);
                    }
                    final String sign = GsonUtil.getInstance().signData(jo, tempTime);
                    LyLog.e("sign:" + sign + "  timestamp:" + tempTime);
                    jo.addProperty("sign", sign);
                    // The signed object, including its new sign property, is compressed and
                    // encoded with the flag set to true before going back to the page.
                    String data = Base64Coder.compressAndEncode(jo.toString(), true);
                    callJs("signDataResult", data, null);
                }
            });
        }

        @JavascriptInterface
        public void decodeAndUnCompress(final String data, final boolean isCompress) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // On any exception the page receives decodeAndUnCompressFail with the
                        // exception message instead of a result.
                        String result = Base64Coder.decodeAndUnCompress(data, isCompress);
                        callJs("decodeAndUnCompressSuccess", result, null);
                    } catch (Exception e) {
                        callJs("decodeAndUnCompressFail", e.getMessage(), null);
                    }
                }
            });
        }

        @JavascriptInterface
        public void paySuccess() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Set before the event is posted, so any later payCancel from back, close or
                    // the native Alipay cancel is dropped.
                    resultPosted = true;
                    SdkPayResultEvent.Builder eventBuilder = new SdkPayResultEvent.Builder();
                    eventBuilder.eventType(EventType.PAY_RES);
                    eventBuilder.baseResult(new BaseResult(TtxStatusCode.SUCCESS.getCode(), TtxStatusCode.SUCCESS.getDes()));
                    eventBuilder.paymentInfo(paymentInfo);
                    SdkEventManager.postEvent(eventBuilder.build());
                }
            });
        }

        @JavascriptInterface
        public void payError() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resultPosted = true;
                    SdkPayResultEvent.Builder eventBuilder = new SdkPayResultEvent.Builder();
                    eventBuilder.eventType(EventType.PAY_RES);
                    eventBuilder.baseResult(new BaseResult(TtxStatusCode.FAIL.getCode(), TtxStatusCode.FAIL.getDes()));
                    eventBuilder.paymentInfo(paymentInfo);
                    SdkEventManager.postEvent(eventBuilder.build());
                }
            });
        }

        @JavascriptInterface
        public void payCancel() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A cancel after success or error posts nothing, so one payment never reports
                    // two outcomes.
                    if (resultPosted) {
                        return;
                    }
                    SdkPayResultEvent.Builder eventBuilder = new SdkPayResultEvent.Builder();
                    eventBuilder.eventType(EventType.PAY_RES);
                    eventBuilder.baseResult(new BaseResult(TtxStatusCode.CANCEL.getCode(), TtxStatusCode.CANCEL.getDes()));
                    eventBuilder.paymentInfo(paymentInfo);
                    SdkEventManager.postEvent(eventBuilder.build());
                }
            });
        }

        //checkWxSupport 支持时返回字符串 0，否则提示安装或更新微信
        @JavascriptInterface
        public void checkWxSupport() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The supported API level is read before the install check. Only a level of at
                    // least the fixed threshold answers the page with "0"; a lower one shows the
                    // update prompt instead.
                    int wxSdkVersion = api.getWXAppSupportAPI();

                    if (!api.isWXAppInstalled()) {
                        openMarketDetailPage("未在您手机上找到【微信】，请先安装手机【微信】，然后重新尝试支付!", "立刻安装");
                        return;
                    }

                    if (wxSdkVersion >= 620823808) {
                        callJs("checkWxSupportResult", "0", null);
                    } else {
                        openMarketDetailPage("您的微信版本太旧，请更新后在充值", "立刻更新");
                    }
                }
            });
        }
    }

    /**
     * Supplies the activity's single MyWebViewAPI instance, the same one whose resultPosted flag
     * the back and cancel paths check.
     */
    @Override
    public WebViewApiObj getSelfApiObject() {
        return this.apiObject;
    }
}
