/*
 * Shows a welcome banner over an activity's decor view, with an icon and greeting chosen by
 * platform type, and reports back once through a ClickListener. One shared instance serves every
 * call. Each createView first removes any banner and timer left from the previous call. A Timer
 * counts down from 3 and, on reaching zero, sends a message to a main-looper handler that calls
 * close(false); tapping the logout text calls close(true) instead.
 */
package com.brirator.ui.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.ui.R;
import com.brirator.widget.PixelationImageView;
import com.brirator.widget.PixelationTextView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class LyLoginToast {
    private View view;
    private PixelationTextView textName, textLogout;
    private PixelationImageView icon;
    private ClickListener click;
    private static LyLoginToast toast = new LyLoginToast();

    public static LyLoginToast getInstance() {
        return toast;
    }
    private AtomicBoolean hasViewFinish = new AtomicBoolean(false);
    Timer timer = null;
    int number = 3;
    /**
     * Hands the end of the countdown from the Timer thread to the main thread, where the view can
     * be removed.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            close(false);
        }
    };

    public void createView(Activity activity, PlatformDef type, String phone, ClickListener click) {
        this.click = click;
        // A banner still showing from an earlier call goes first, with its timer.
        if (timer != null) {
            timer.cancel();
        }
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Reset so the new banner can deliver its own callback.
        hasViewFinish.set(false);
        view = LayoutInflater.from(activity).inflate(R.layout.lyview_logintoast, null, false);
        textName = view.findViewById(R.id.logintoast_welcome);
        icon = view.findViewById(R.id.logintoast_image);
        textLogout = view.findViewById(R.id.logintoast_loginout);
        View bg = view.findViewById(R.id.logintoast_bgview);
        // An empty listener makes the background take the taps, so they do not fall through to the
        // views beneath.
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        String welcome = "";
        if (type == PlatformDef.QQ) {
            icon.setBackgroundResource(ResourceUtil.findDrawableIdByName("ly_icon_qq"));
            welcome = "QQ用户";
        } else if (type == PlatformDef.WECHAT) {
            icon.setBackgroundResource(ResourceUtil.findDrawableIdByName("ly_icon_wx"));
            welcome = "微信用户";
        }
        else if (type == PlatformDef.TOKIT) {
            icon.setBackgroundResource(ResourceUtil.findDrawableIdByName("ly_icon_dy"));
            welcome = "抖音用户";
        }
        else if (type == PlatformDef.PHONE) {
            icon.setBackgroundResource(ResourceUtil.findDrawableIdByName("ly_png_phone"));
            // Keeps the first three and the last four digits of an 11-character number, so
            // 12345678901 becomes 123****8901. The phone string needs at least 11 characters.
            welcome = phone.substring(0, 3) + "****" + phone.substring(7, 11);
        }
        else if (type == PlatformDef.TAPTAP) {
            icon.setBackgroundResource(ResourceUtil.findDrawableIdByName("ly_png_phone"));
            welcome = "TapTap用户";
        } else {
            // Any other type shows no banner and calls the listener with true at once.
            click.click(true);
            return;
        }

        welcome = welcome + ",欢迎进入游戏！";
        textName.setText(welcome);

        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(view);

        textLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close(true);
            }
        });

        createTimer();
    }

    private void createTimer() {
        number = 3;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task runs at once, so ticks at about 0, 1 and 2 seconds take number from 3
                // to 0 and send the close message.
                number--;
                if (number <= 0) {
                    handler.sendEmptyMessage(0);
                }
            }
        }, 0, 1000);
    }

    private synchronized void close(boolean logout) {
        if (timer != null)
            timer.cancel();
        timer = null;
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
        // Only the first close for a banner clears the views and calls back, so a late timer
        // message after a logout tap adds nothing.
        if (!hasViewFinish.get()) {
            hasViewFinish.set(true);
            textName = null;
            textLogout = null;
            view = null;
            if (click != null) {
                click.click(logout);
            }
        }

    }

    public interface ClickListener {
        void click(boolean logout);
    }
}
