package com.brirator.widget.config;

import android.content.Context;

import com.brirator.core.common.util.ScreenUtil;

/**
 * The screen size the scaled views work from, as ScreenUtil measures it (long side as width).
 */
public class UIConfig {

    public static int getScreenHeight(Context context) {
        return ScreenUtil.getInstance(context).getScreenHeight();
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtil.getInstance(context).getScreenWidth();
    }
}
