package com.brirator.core.app;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.RunnableHandler;

/**
 * 启动页: a plain full-size view in the given container, or over the activity's content. It closes
 * when the game is ready or after SHOW_MILLIS, whichever comes first, and then calls onFinish once.
 */
public class SplashView {
    private static final long SHOW_MILLIS = 2000;

    public interface SplashFinishListener {
        void onFinish();
    }

    private static FrameLayout splash;
    private static SplashFinishListener finishListener;

    public static void showSplashView(Activity activity, ViewGroup viewGroup, SplashFinishListener listener) {
        final ViewGroup parent = viewGroup != null ? viewGroup : (ViewGroup) activity.findViewById(android.R.id.content);
        final FrameLayout view = new FrameLayout(activity);
        view.setBackgroundColor(Color.rgb(0x22, 0x2B, 0x45));
        TextView name = new TextView(activity);
        name.setText(ResourceUtil.getAppName());
        name.setTextColor(Color.WHITE);
        name.setTextSize(24);
        view.addView(name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Taps end here instead of reaching the game underneath.
        view.setClickable(true);
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        synchronized (SplashView.class) {
            splash = view;
            finishListener = listener;
        }
        RunnableHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                close(view);
            }
        }, SHOW_MILLIS);
    }

    /**
     * Closes the splash now; before it shows, there is nothing to close.
     */
    public static void onGameReady() {
        RunnableHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                close(splash);
            }
        });
    }

    private static void close(FrameLayout view) {
        SplashFinishListener listener;
        synchronized (SplashView.class) {
            if (view == null || view != splash) {
                return;
            }
            listener = finishListener;
            splash = null;
            finishListener = null;
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (listener != null) {
            listener.onFinish();
        }
    }
}
