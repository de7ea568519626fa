/*
 * Sends POST requests through one shared OkHttp client and delivers the results to an
 * OkHttpCallBack. A JSON string is compressed and encoded by Base64Coder and posted as text/plain.
 * The response body is decoded back to JSON and parsed by GsonUtil into the requested class.
 * Transport and decode failures are retried while a retry count remains, each retry being a fresh
 * call after a delay, but HTTP error codes fail at once. Success and failure both reach the caller
 * through RunnableHandler.runOnUiThread, failures with a callback are also queued to
 * ErrorReportHttp, and a null callback instead shows a dialog whose only button exits the game.
 */
package com.brirator.core.common.util.http;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brirator.core.common.util.Base64Coder;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.RunnableHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp工具类 采用单例模式，
 */
public class OkHttpUtil {

    /**
     * Built once in the constructor and shared by every request, so all calls share its timeouts,
     * connection pool and in-memory cookie store.
     */
    private OkHttpClient mOkHttpClient;

    private static OkHttpUtil mInstance;

    /**
     * 获取类实例 采用单例模式，所有请求共用同一个client
     *
     * @return 当前实例
     */
    public static OkHttpUtil getInstance() {
        // Double-checked: the unlocked test skips synchronization once the instance exists, and
        // the second test inside the lock stops two threads that both saw null from each building
        // a client.
        if (mInstance == null) {
            synchronized (OkHttpUtil.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 构造方法 初始化mOkHttpClient的超时和cookie设置，并开启连接失败时的重试
     */
    private OkHttpUtil() {
        // Each timeout is 15 seconds. retryOnConnectionFailure is set twice and the builder keeps
        // the last value, so the client is built with true. Cookies live in memory only, for the
        // life of this singleton.
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder().connectTimeout(15L, TimeUnit.SECONDS).writeTimeout(15L, TimeUnit.SECONDS).readTimeout(15L, TimeUnit.SECONDS).retryOnConnectionFailure(false).cookieJar(new CookieJar() {
            // Keyed by the full HttpUrl, including path and query, so cookies saved from one URL
            // are sent back only to a request for that exact URL. Each response replaces the list
            // stored for its URL.
            private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<HttpUrl, List<Cookie>>();

            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                cookieStore.put(url, cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookies = cookieStore.get(url);
                // An unknown URL yields an empty list rather than null.
                return cookies != null ? cookies : new ArrayList<Cookie>();
            }
        }).retryOnConnectionFailure(true);
        mOkHttpClient = okHttpBuilder.build();
    }


    /**
     * 提交json数据，数据为json
     *
     * @param requestLink     链接
     * @param jsonData        提交的数据
     * @param callBack        回调
     */
    public void postJsonData(final String requestLink, final String jsonData, final OkHttpCallBack callBack, Class resultBeanClass) {

        // A null result from the encoder is the only input check. That failure goes through
        // sendFailResultCallback, so with a callback it is also reported to ErrorReportHttp.
        String encodedData = Base64Coder.compressAndEncode(jsonData, true);
        if (encodedData == null) {
            LyLog.e("Post data cannot be empty！");
            HttpBean httpBean = new HttpBean();
            httpBean.requestLink = requestLink;
            httpBean.errorMessage = "requestBody is null (-1)";
            sendFailResultCallback(httpBean, callBack);
            return;
        }
        LyLog.d("请求url:" + requestLink);
        LyLog.d("请求json:" + jsonData);
        // Zero retries: any transport or decode failure goes straight to the callback's onFailure.
        postBase64Data(requestLink, encodedData, callBack, 0, resultBeanClass);
    }

    /**
     * 提交json数据，数据为json
     *
     * @param requestLink     链接
     * @param jsonData        提交的数据
     * @param callBack        回调
     * @param retryTime       失败重试次数
     */
    public void postJsonData(final String requestLink, final String jsonData, final OkHttpCallBack callBack, int retryTime, Class resultBeanClass) {

        String encodedData = Base64Coder.compressAndEncode(jsonData, true);
        if (encodedData == null) {
            LyLog.e("Post data cannot be empty！");
            HttpBean httpBean = new HttpBean();
            httpBean.requestLink = requestLink;
            httpBean.errorMessage = "requestBody is null (-1)";
            sendFailResultCallback(httpBean, callBack);
            return;
        }
        LyLog.d("请求url:" + requestLink);
        LyLog.d("请求json:" + jsonData);
        // With retryTime 2, a request that keeps failing with an IOException runs three times
        // before the callback's onFailure fires.
        postBase64Data(requestLink, encodedData, callBack, retryTime, resultBeanClass);
    }

    /**
     * 提交base64加密压缩数据
     *
     * @param requestLink 链接
     * @param data        提交的数据
     * @param callBack    回调
     */
    public synchronized void postBase64Data(final String requestLink, final String data, final OkHttpCallBack callBack, final int retryTime, final Class beanClass) {
        // Belongs to this attempt only; a retry calls this method again and so builds a new
        // HttpBean.
        final HttpBean httpBean = new HttpBean();
        httpBean.requestLink = requestLink;
        httpBean.requestData = data;
        MediaType textPlain = MediaType.parse("text/plain; charset=utf-8");
        LyLog.d("请求data:" + data);
        try {

            RequestBody body = RequestBody.create(textPlain, data);
            // Connection: close asks the server to drop the connection after this response. A
            // malformed URL makes building the request throw, and the outer catch turns that into
            // an immediate failure with no retry.
            Request request = new Request.Builder().url(requestLink).post(body).header("Connection", "close")
                    .build();
            // enqueue returns at once and the callbacks below run later on an OkHttp thread, so
            // this method's synchronized lock covers only building and enqueuing the call, not
            // handling the response.
            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LyLog.e(e.getMessage());
                    httpBean.errorMessage = "IOException>" + e.getMessage();
                    doOnFailure();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (response.isSuccessful()) {
                        Object result;
                        try {
                            httpBean.errorMessage = null;
                            // The body stream goes to the decoder, which reverses the request
                            // encoding. Any exception there or in Gson parsing counts as a
                            // retryable failure.
                            String responseJson = Base64Coder.decodeAndUnCompress(response.body().byteStream(), true);
                            LyLog.d("responseJson：" + responseJson);

                            result = GsonUtil.getInstance().fromJson(responseJson,
                                    beanClass);
                        } catch (Exception e) {
                            LyLog.e("读取服务器返回的数据出错!");
                            e.printStackTrace();
                            httpBean.errorMessage = "Decode data Exception >" + e.getMessage();
                            doOnFailure();
                            return;
                        }

                        sendSuccessResultCallback(result, callBack);

                    } else {
                        // Non-2xx codes are not retried, unlike IOExceptions and decode errors.
                        int code = response.code();
                        httpBean.errorMessage = "http code>" + code + " message>"
                                + response.toString();
                        response.close();
                        sendFailResultCallback(httpBean, callBack);
                        LyLog.d("okhttp respone  is fail " + response.toString());
                    }
                }

                private void doOnFailure() {
                    // Each retry re-enters postBase64Data with the same encoded data and the count
                    // lowered by one, after a delay of 300 through RunnableHandler. At zero, the
                    // last error message is reported.
                    if (retryTime > 0) {
                        RunnableHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                postBase64Data(requestLink, data, callBack, retryTime - 1, beanClass);
                            }
                        }, 300);
                    } else {
                        sendFailResultCallback(httpBean, callBack);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            httpBean.errorMessage = "requestFail (-2) " + e.getMessage();
            sendFailResultCallback(httpBean, callBack);
        }

    }

    // 统一处理成功信息
    private void sendSuccessResultCallback(final Object object,
                                           final OkHttpCallBack<Object> callBack) {
        // A null callback leaves no one to take the result, so the user gets a dialog whose only
        // button calls ContextUtil.exitGame.
        if (callBack == null) {
            RunnableHandler.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AlertDialog dialog = new AlertDialog.Builder(ContextUtil.getGameActivity()).setMessage(
                            "程序出现异常，请退出后重试").setNeutralButton("退出游戏",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface,
                                                    int which) {
                                    ContextUtil.exitGame();
                                }
                            }).create();
                    dialog.show();
                }
            });
        } else {
            RunnableHandler.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    callBack.onResponse(object);
                }
            });
        }
    }

    private void sendFailResultCallback(final HttpBean httpBean,
                                        final OkHttpCallBack<Object> callBack) {
        // As on success, a null callback gets the exit dialog instead, and in that case nothing is
        // reported.
        if (callBack == null) {
            RunnableHandler.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AlertDialog dialog = new AlertDialog.Builder(ContextUtil.getGameActivity()).setMessage(
                            "程序出现异常，请退出有重试").setNeutralButton("退出游戏",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface,
                                                    int which) {
                                    ContextUtil.exitGame();
                                }
                            }).create();
                    dialog.show();
                }
            });
        } else {
            RunnableHandler.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    callBack.onFailure();
                }
            });
            // Runs right after onFailure is posted, not after it has run. The HttpBean, with its
            // link, encoded request data and error message, is serialized to JSON as the report
            // content.
            try {
                ErrorReportHttp.ErrorReportBean error = new ErrorReportHttp.ErrorReportBean();
                error.content = GsonUtil.getInstance().toJson(httpBean);
                error.event = "httpRequest";
                error.save = "1";
                // 在线协议的请求失败不上报
                if (httpBean.requestLink.contains("/Protocol/online/")) {
                    return;
                }
                ErrorReportHttp.add(error);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Carries one attempt's link, encoded body and last error. It is the object serialized into
     * error reports.
     */
    private class HttpBean {
        public String requestLink;
        public String requestData;
        public String errorMessage;
    }

}
