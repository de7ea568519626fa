package com.brirator.wechat.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET requests to WeChat's server, answered to a Handler.
 */
public class LoginNetworkUtil {
    /**
     * The what of the message sent when the request fails.
     */
    public static final int WHAT_FAIL = -1;

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Off the main thread; the body comes back as message what with data "result", a failure as
     * WHAT_FAIL.
     */
    public static void sendWxAPI(final Handler handler, String url, final int what) {
        CLIENT.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(WHAT_FAIL);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful() || response.body() == null) {
                    handler.sendEmptyMessage(WHAT_FAIL);
                    return;
                }
                Message message = handler.obtainMessage(what);
                Bundle data = new Bundle();
                try {
                    data.putString("result", response.body().string());
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                message.setData(data);
                handler.sendMessage(message);
            }
        });
    }
}
