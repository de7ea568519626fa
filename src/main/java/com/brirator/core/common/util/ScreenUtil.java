/*
 * Provides a process-wide singleton that records the physical screen size, scales design-pixel
 * values from a 1080-high layout, works out the launcher activity's orientation, and detects and
 * applies display-cutout (notch) handling for game windows. handleNotchInScreen finds out whether
 * there is a notch from the insets the window reports, or from system-feature and reflective
 * vendor probes when the insets give none. It persists that answer and the notch height through
 * SharedPreferencesUtils, and isHasCutout and getNotchHeight read them back. Inset callbacks share
 * one dispatcher on the decor view so several listeners can receive them. Most Android calls sit
 * in catch blocks that log and continue.
 */
package com.brirator.core.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ScreenUtil {
	/**
	 * Created lazily by getInstance with double-checked locking; volatile makes a fully
	 * constructed instance visible to other threads.
	 */
	private static volatile ScreenUtil screenUtil;
	/**
	 * getInstance calls init only while creating the instance, so if the first caller passes null
	 * the sizes stay 0 until init is called directly.
	 */
	private static volatile boolean hasInited;
	/**当前设备分辨率 宽 */
	private int screenWidth;
	/**当前设备分辨率 高 */
	private int screenHeight;
	public Resources res;
	/**横竖屏 方向 */
	private volatile Integer screenOrientation;
	/**
	 * Read once by isUseCutout; null means not read yet.
	 */
	private Boolean useCutout;
	/**
	 * The one dispatcher attached to the decor view; it forwards each inset pass to every entry of
	 * onApplyWindowInsetsListeners.
	 */
	private OnApplyWindowInsetsListener onApplyWindowInsetsListener;
	private List<OnApplyWindowInsetsListener> onApplyWindowInsetsListeners;
	/**
	 * Receives the safe-area margins in pixels around the cutout, or all zeros when the window
	 * reports none.
	 */
	public interface SafeInsetListener {
		public void onSafeInsetChange(int left, int top, int right, int bottom);
	}

	/**
	 * Only the call that creates the instance runs init, so the context passed on later calls is
	 * ignored.
	 */
	public static ScreenUtil getInstance(Context context){
		if (screenUtil == null) { 
			synchronized (ScreenUtil.class) {
				if (screenUtil == null) { 
					screenUtil = new ScreenUtil();
					if (context != null && !hasInited) {
						screenUtil.init(context);
					}
				} 
			} 
		}
		return screenUtil;
	}
	/**
	 * 按设计尺寸换算的字号大小。
	 */
	public static int countTextSize(Context context,float number){
		// Text sizes scale by screen height, e.g. 36 design px on a 720-high screen gives 24.
		return getInstance(context).getVerticalPX(number);
	}
	public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

	/**
	 * Tri-state: null means unknown, otherwise the detection result, also persisted under the
	 * "hasNotchInScreen" preference key.
	 */
	private Boolean hasNotchInScreen;
	/**
	 * Cutout depth in px taken from the insets; it is persisted under "notchHeight" only when
	 * positive.
	 */
	private Integer notchHeight;

	/**
	 * 是否有刘海屏或水滴屏
	 */
	private static boolean hasNotch(Context context){
		// Used when the insets give no cutout; any probe reporting a notch makes the result true,
		// and the reflective probes count as false when they throw.
		return huaweiHasNotch(context) || oppoHasNotch(context) || vivoHasNotch(context) || hardHasNotch(context);
	}
	private static boolean hardHasNotch(Context context){
		return context.getPackageManager().hasSystemFeature("android.hardware.notch_support");
	}
	private static boolean oppoHasNotch(Context context){
		return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
	}
	/**
	 * Loads a vendor utility class by reflection; where that class is absent, loadClass throws,
	 * and the method logs and returns false.
	 */
	private static boolean huaweiHasNotch(Context context){
		if(context == null)
			return false;
		try {
			ClassLoader cl = context.getClassLoader();
			Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
			return (boolean) get.invoke(hwNotchSizeUtil);
		}catch (Throwable e){
			Log.e("LyLog", "ScreenUtil.huaweiHasNotch has Throwable:"+e.getMessage());
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Same reflective pattern as the probe above, with the int argument passed through as given.
	 */
	private static boolean vivoHasNotch(Context context){
		if(context == null)
			return false;
		try {
			ClassLoader cl = context.getClassLoader();
			Class ftFeature = cl.loadClass("android.util.FtFeature");
			Method get = ftFeature.getMethod("isFeatureSupport", int.class);
			return (boolean) get.invoke(ftFeature, 0x00000020);
		}catch (Throwable e){
			Log.e("LyLog", "ScreenUtil.vivoHasNotch has Throwable:"+e.getMessage());
			e.printStackTrace();
		}
		return false;
	}

	public boolean isUseCutout() {
		if (useCutout == null) {
			useCutout = ResourceUtil.findBoolByName("useCutout", false);
		}
		return useCutout;
	}
	public boolean isHasCutout() {
		// The persisted value is loaded only on Android 8.0+ with a portrait launch orientation;
		// otherwise only an in-memory result from handleNotchInScreen can make this true, and
		// unknown (null) counts as no cutout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isLandscape(ContextUtil.getApplicationContext()) && hasNotchInScreen == null) {
			hasNotchInScreen = SharedPreferencesUtils.getBoolean("hasNotchInScreen", null);
		}
		return null != hasNotchInScreen && hasNotchInScreen;
	}

	public int getNotchHeight() {
		if (!isHasCutout()) {
			return 0;
		}
		if (null == this.notchHeight) {
			this.notchHeight = SharedPreferencesUtils.getInteger("notchHeight", null);
		}
		// No stored height, e.g. when detection came from the feature probes rather than insets,
		// so a height-scaled default is returned.
		if (null == this.notchHeight) {
			return getInstance(ContextUtil.getApplicationContext()).getHorizontalPX(110);
		}
		return this.notchHeight;
	}

	/**
	 * Measures the real display through the application context, system bars included.
	 */
	public void init(Context context){
		hasInited = true;
		res = context.getResources();
		try {
			DisplayMetrics metrics = new DisplayMetrics();
			((WindowManager) ContextUtil.getApplicationContext().getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getRealMetrics(metrics);
			int width = metrics.widthPixels;
			int height = metrics.heightPixels;
			// screenWidth always holds the longer side and screenHeight the shorter, e.g. a
			// 1080x2340 portrait reading becomes width 2340, height 1080.
			if (width > height) {
				this.screenWidth = width;
				this.screenHeight = height;
			}else {
				this.screenWidth = height;
				this.screenHeight = width;
			}
		}catch (Throwable e){
			e.printStackTrace();
			Log.e("LyLog", "ScreenUtil.init has Throwable:"+e.getMessage());
			// Reached only when measuring throws.
			this.screenWidth = 1920;
			this.screenHeight = 1080;
		}
	}
	/**
	 * 按设计图高度 1080 换算为当前屏幕的 px
	 * @param designPx 设计图上的px
	 */
	public int getHorizontalPX(double designPx) {
		// Also scales by screen height, so it matches getVerticalPX; e.g. 540 design px on a
		// 720-high screen gives 360.
		return (Double.valueOf(getScreenHeight() * (designPx / 1080.0))).intValue();
	}

	/**
	 * 按设计图高度 1080 换算为当前屏幕的 px
	 * @param designPx 设计图上的px
	 */
	public int getVerticalPX(double designPx) {
		// The cast truncates: 100 design px on a 720-high screen is 66.67, returned as 66.
		return (Double.valueOf(getScreenHeight() * (designPx / 1080.0))).intValue();
	}

	public void hideNavigationBar(Window window) {
		try {
			final View decorView = window.getDecorView();
			int options = -1;
			// Portrait game with a notch but not set to use the cutout: full-screen is cleared so
			// the status bar stays and content sits below the notch, while the navigation bar is
			// still hidden.
			if (isHasCutout() && !isUseCutout() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isLandscape(ContextUtil.getApplicationContext())) {
				LyLog.d("凹口屏，竖屏游戏启用非全屏模式");
				exitFullScreen(window);
				options = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
						View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
						View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			} else {
				// Short-edges mode lets content draw into the cutout area; that attribute needs
				// Android 9.
				if (isHasCutout() && isUseCutout() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					setCutoutMode(window, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
				}
				LyLog.d("全屏模式");
				window.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

				options = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			}
			// Transparent bars together with the LAYOUT_* flags let content draw where the bars
			// would be.
			window.setNavigationBarColor(Color.TRANSPARENT);
			window.setStatusBarColor(Color.TRANSPARENT);
			window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			if(options> -1)
				decorView.setSystemUiVisibility(options);
		} catch (Throwable e) {
			Log.e("LyLog", "ScreenUtil.hideNavigationBar has Throwable:"+e.getMessage());
			e.printStackTrace();
		}
	}

	// 未找到或未指定方向时返回 SCREEN_ORIENTATION_SENSOR_LANDSCAPE(6)
	public int getLauncherOrientation(Context context){
		// The first result is cached for the process, so later calls return it whatever context
		// they pass.
		if(screenOrientation != null)
			return screenOrientation;
		try {
			// 优先找com.brirator.action.main 这个Action，其次是MAIN
			ResolveInfo ri = getResolveInfo("com.brirator.action.main", context);
			if (ri != null && ri.activityInfo != null) {
				screenOrientation = ri.activityInfo.screenOrientation;
			} else {
				ri = getResolveInfo("android.intent.action.MAIN", context);
				if (ri != null && ri.activityInfo != null) {
					screenOrientation = ri.activityInfo.screenOrientation;
				} else {
					screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
				}
			}
			// An unspecified orientation is treated as sensor landscape, so isLandscape reports it
			// as landscape.
			if (ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED == screenOrientation) {
				screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
			}
		}catch (Throwable e){
			Log.e("LyLog", "ScreenUtil.getLauncherOrientation has Throwable:"+e.getMessage());
			e.printStackTrace();
		}
		return screenOrientation;
	}

	/**
	 * Searches only this app's package and returns the first match, or null if none.
	 */
	public ResolveInfo getResolveInfo(String action,Context ctx){
		Intent intent = new Intent(action, null);
		intent.setPackage(ctx.getPackageName());
		List<ResolveInfo> resolveInfos = ctx.getPackageManager().queryIntentActivities(intent, 0);
		if(resolveInfos.isEmpty())
			return null;
		return resolveInfos.get(0);
	}

	/**
	 * 截屏
	 */
	public String screenshot(Activity activity){
		try {
			String filePath = null;
			View currentView = activity.getWindow().getDecorView().findViewById(android.R.id.content).getRootView();
			currentView.setDrawingCacheEnabled(true);
			currentView.buildDrawingCache(true);
			Bitmap screenshot = currentView.getDrawingCache(true);
			try {
				File file = new File(activity.getCacheDir().getAbsolutePath(), "screenshot.png");
				file.createNewFile();
				filePath = file.toURI().toString();
				try (OutputStream outStream = new FileOutputStream(file)) {
					screenshot.compress(Bitmap.CompressFormat.PNG, 100, outStream);
				}
			} catch (Throwable e) {
				Log.e("LyLog", "ScreenUtil.screenshot to screenshot.compress Error:" + e.getMessage());
				e.printStackTrace();
			}
			// Runs even when the write failed, because the inner catch does not return.
			currentView.setDrawingCacheEnabled(false);
			screenshot.recycle();
			return filePath;
		} catch (Throwable e) {
			Log.e("LyLog", "ScreenUtil.screenshot has Throwable:" + e.getMessage());
			e.printStackTrace();
			return "";
		}
	}
	/**
	 * Portrait-family values mean portrait and any other value means landscape, except SENSOR,
	 * where the current rotation decides: ROTATION_90 or ROTATION_270 means landscape. If reading
	 * the rotation fails, SENSOR falls back to true.
	 */
	public boolean isLandscape(Context context){
		int launcherOrientation = getLauncherOrientation(context);
		boolean notPortrait = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT != launcherOrientation
				&& ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT != launcherOrientation
				&& ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT != launcherOrientation
				&& ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT != launcherOrientation;
		if(ActivityInfo.SCREEN_ORIENTATION_SENSOR == launcherOrientation) {
			int rotation = Surface.ROTATION_0;
			try {
				WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				rotation = wm.getDefaultDisplay().getRotation();
			} catch (Throwable e) {
				Log.e("LyLog", "ScreenUtil.isLandscape switch Error:" + e.getMessage());
				e.printStackTrace();
				return notPortrait;
			}
			return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
		}
		return notPortrait;
	}
	/**
	 * requestWindowFeature is rejected once content has been added, so this must run before the
	 * activity sets its content view.
	 */
	public void requestFullScreen(final Activity activity){
		//首先把activity添加到list中
		try {
			ContextUtil.init(activity);
			ContextUtil.addActivity(activity, false);
			activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		try {
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			if (hasNotchInScreen == null) {
				hasNotchInScreen = SharedPreferencesUtils.getBoolean("hasNotchInScreen", null);
			}
			// Detection runs only when neither memory nor preferences hold an answer.
			if (null == hasNotchInScreen) {
				handleNotchInScreen(activity);
			}
			if (isHasCutout() && isUseCutout()) {
				setCutoutMode(activity.getWindow(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
			}
		} catch (Throwable e) {
			Log.e("LyLog", "ScreenUtil.requestFullScreen has Throwable:" + e.getMessage());
			e.printStackTrace();
		}
	}

	public void exitFullScreen(Window win){
		try {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				// 内容不延伸到刘海区域
				setCutoutMode(win, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
			}
			WindowManager.LayoutParams attrs = win.getAttributes();
			// Clears only the full-screen bit and leaves the other window flags as they were.
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			win.setAttributes(attrs);
		} catch (Throwable e) {
			Log.e("LyLog", "ScreenUtil.exitFullScreen has Throwable:"+e.getMessage());
			e.printStackTrace();
		}
	}
	/**
	 * Runs on the main queue because views must be touched on the UI thread. The dispatcher is
	 * attached once, to the decor view of the activity ContextUtil reports as current at that
	 * moment; later calls only append to the list. A throwing listener stops delivery to the rest,
	 * and insets are returned unconsumed.
	 */
	private void addOnApplyWindowInsetsListener(final OnApplyWindowInsetsListener insetsListener) {
		RunnableHandler.runOnMainQueue(new Runnable() {
			@Override
			public void run() {
				try {
					if(onApplyWindowInsetsListeners == null)
						onApplyWindowInsetsListeners = new ArrayList<>();
					onApplyWindowInsetsListeners.add(insetsListener);
					if (null == onApplyWindowInsetsListener) {
						onApplyWindowInsetsListener = new OnApplyWindowInsetsListener() {
							@Override
							public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
								try {
									for (OnApplyWindowInsetsListener ois : onApplyWindowInsetsListeners)
										ois.onApplyWindowInsets(v, insets);
								} catch (Throwable e) {
									Log.e("LyLog", "ScreenUtil.addOnApplyWindowInsetsListener.OnApplyWindowInsetsListener has Throwable:" + e.getMessage());
									e.printStackTrace();
								}
								return insets;
							}
						};
						// 监听rootView上水滴屏上与非水滴屏区域的状态变化
						ViewCompat.setOnApplyWindowInsetsListener(
								ContextUtil.getCurrentActivity().getWindow().getDecorView(),
								onApplyWindowInsetsListener);
					}
				} catch (Throwable e) {
					Log.e("LyLog", "ScreenUtil.addOnApplyWindowInsetsListener has Throwable:"+e.getMessage());
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Reports the margins on every inset pass; zeros mean no cutout was reported or reading it
	 * failed.
	 */
	public void setSafeInsetListener(final SafeInsetListener safeInsetListener) {
		addOnApplyWindowInsetsListener(new OnApplyWindowInsetsListener() {
			@Override
			public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
				if (null != insets) {
					try {
						DisplayCutoutCompat displayCutoutCompat = insets.getDisplayCutout();
						if (null != safeInsetListener) {
							if (null != displayCutoutCompat) {
								// 非水滴屏区域边距
								safeInsetListener.onSafeInsetChange(
										displayCutoutCompat.getSafeInsetLeft(),
										displayCutoutCompat.getSafeInsetTop(),
										displayCutoutCompat.getSafeInsetRight(),
										displayCutoutCompat.getSafeInsetBottom());
							} else {
								safeInsetListener.onSafeInsetChange(0, 0, 0, 0);
							}
						}
					} catch (Throwable e) {
						Log.e("LyLog", "ScreenUtil.setSafeInsetListener.OnApplyWindowInsetsListener Error: " + e.getMessage());
						safeInsetListener.onSafeInsetChange(0, 0, 0, 0);
						e.printStackTrace();
					}
				}
				return insets;
			}
		});
	}

	/**
	 * Settles hasNotchInScreen once and persists it. On Android 8.1+ the answer arrives
	 * asynchronously from the first inset pass, and on Android 9+ short-edges mode is set first so
	 * the insets include the cutout. Earlier releases use the probes synchronously.
	 */
	public void handleNotchInScreen(final Activity activity) {
		if (null == hasNotchInScreen) {
			hasNotchInScreen = SharedPreferencesUtils.getBoolean("hasNotchInScreen", null);
		}
		if (null != hasNotchInScreen) {
			return;
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			// The false is stored, but execution continues into the else branch below, which
			// replaces it with the probe result.
			hasNotchInScreen = false;
			SharedPreferencesUtils.setBoolean("hasNotchInScreen", false);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				setCutoutMode(activity.getWindow(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
			}

			addOnApplyWindowInsetsListener(new OnApplyWindowInsetsListener() {
				@Override
				public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
					// This guard limits detection to the first inset pass; later passes just
					// return the insets.
					if(null == hasNotchInScreen) {
						try {
							DisplayCutoutCompat displayCutoutCompat = insets.getDisplayCutout();
							if(null != displayCutoutCompat){
								notchHeight = 0;
								// The depth is the first positive safe inset in the order top,
								// left, right, bottom: e.g. top 0 and left 88 give 88.
								if (displayCutoutCompat.getSafeInsetTop() > 0) {
									notchHeight = displayCutoutCompat.getSafeInsetTop();
								}else if(displayCutoutCompat.getSafeInsetLeft() > 0){
									notchHeight = displayCutoutCompat.getSafeInsetLeft();
								}else if(displayCutoutCompat.getSafeInsetRight() > 0){
									notchHeight = displayCutoutCompat.getSafeInsetRight();
								}else if(displayCutoutCompat.getSafeInsetBottom() > 0){
									notchHeight = displayCutoutCompat.getSafeInsetBottom();
								}
								hasNotchInScreen = notchHeight > 0;
								if (hasNotchInScreen) {
									SharedPreferencesUtils.setInt("notchHeight", notchHeight);
								}
							} else {
								// getDisplayCutout is null below Android 9 or when there is no
								// cutout, so the probes decide.
								hasNotchInScreen = ScreenUtil.hasNotch(activity);
							}
							SharedPreferencesUtils.setBoolean("hasNotchInScreen", hasNotchInScreen);
							// Reapplies the window mode now that the notch is known.
							if(hasNotchInScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
								hideNavigationBar(activity.getWindow());
						} catch (Throwable e) {
							Log.e("LyLog", "ScreenUtil.handleNotchInScreen.OnApplyWindowInsetsListener Error: " + e.getMessage());
							hasNotchInScreen = ScreenUtil.hasNotch(activity);
							e.printStackTrace();
						}
					}
					return insets;
				}
			});
		} else {
			hasNotchInScreen = ScreenUtil.hasNotch(activity);
			SharedPreferencesUtils.setBoolean("hasNotchInScreen", hasNotchInScreen);
		}
		// On the asynchronous path the answer is usually still unknown here, so the listener above
		// does this step itself.
		if (isHasCutout()) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
				hideNavigationBar(activity.getWindow());
		}
	}

	/**
	 * layoutInDisplayCutoutMode exists from Android 9; on older releases the field access raises
	 * an Error, which the Throwable catch logs.
	 */
	private void setCutoutMode(Window window, int mode) {
		try {
			WindowManager.LayoutParams params = window.getAttributes();
			params.layoutInDisplayCutoutMode = mode;
			window.setAttributes(params);
		} catch (Exception e) {
			Log.e("LyLog", "ScreenUtil.setCutoutMode Exception:" + e.getMessage());
			e.printStackTrace();
		}catch(Throwable e) {
			Log.e("LyLog", "ScreenUtil.setCutoutMode Error:" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * The shorter side of the real display, as swapped in init; 0 before init.
	 */
	public int getScreenHeight() {
		return screenHeight;
	}

	public int getScreenWidth() {
		return screenWidth;
	}
}
