/*
 * Reads the distribution channel and extra key-value settings that the Walle library stores in the
 * installed APK, falling back to defaults supplied by the caller. One lazily created instance is
 * shared through a holder class.
 */
package com.brirator.walle;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;

/**
 * 多渠道打包工具
 *
 */
public class WalleHelper {

    private static class WalleHelperHolder {
        public final static WalleHelper INSTANCE = new WalleHelper();
    }

    public static WalleHelper getInstance() {
        return WalleHelperHolder.INSTANCE;
    }

    public String getChannel(Context context, String defChannel) {
        String channel = WalleChannelReader.getChannel(context, null);
        // TextUtils.isEmpty covers both null and "", so a missing channel and an empty one both
        // yield defChannel.
        if (TextUtils.isEmpty(channel)) {
            channel = defChannel;
        }
        return channel;
    }

    /**
     * 获取自定义的配置项
     *
     * @param context
     * @param key
     * @param defValue
     * @return
     */
    public String getConfigByKey(Context context, String key, String defValue) {
        String value = WalleChannelReader.get(context, key);
        if (TextUtils.isEmpty(value)) {
            value = defValue;
        }
        return value;
    }
}
