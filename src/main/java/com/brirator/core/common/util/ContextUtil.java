package com.brirator.core.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the application context, the game activity and the stack of live activities (the current
 * activity is the top one). BaseSdkApplication's lifecycle callbacks keep the stack.
 */
public class ContextUtil {
    /**
     * The game's activity class: its lifecycle is reported as onGameActivity*, any other activity's
     * as onSdkActivity*.
     */
    public static Class<? extends Activity> GAMEACTIVITYCLAZZ;

    private static Context applicationContext;
    private static Activity gameActivity;
    private static final List<Activity> activities = new ArrayList<>();

    public static void init(Context context) {
        if (context != null) {
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static Activity getGameActivity() {
        return gameActivity;
    }

    public static void setGameActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        gameActivity = activity;
        init(activity);
        if (GAMEACTIVITYCLAZZ == null) {
            GAMEACTIVITYCLAZZ = activity.getClass();
        }
    }

    /**
     * Puts the activity on top of the stack; one already there is moved to the top.
     */
    public static synchronized void addActivity(Activity activity, boolean isGameActivity) {
        if (activity == null) {
            return;
        }
        activities.remove(activity);
        activities.add(activity);
        if (isGameActivity) {
            setGameActivity(activity);
        }
    }

    public static synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The top activity of the stack, or the game activity when the stack is empty.
     */
    public static synchronized Activity getCurrentActivity() {
        if (activities.isEmpty()) {
            return gameActivity;
        }
        return activities.get(activities.size() - 1);
    }

    public static boolean hasAppInDevice(String packageName) {
        try {
            applicationContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Finishes every activity, the game's included, then ends the process.
     */
    public static void exitGame() {
        List<Activity> all;
        synchronized (ContextUtil.class) {
            all = new ArrayList<>(activities);
            activities.clear();
        }
        for (Activity activity : all) {
            activity.finish();
        }
        if (gameActivity != null && !all.contains(gameActivity)) {
            gameActivity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
