/*
 * Collects device, app and channel details into one shared object that is built on first use from
 * the application context. The constructor reads resources, channel config, shared preferences,
 * the package manager and the display once. getInstance then refreshes only language, region and
 * network type on every call, so those three track current settings while everything else stays as
 * first read. The deviceId and uniqueId pair can be replaced later through the setters.
 */
package com.brirator.core.common.entity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.brirator.core.common.util.AssetUtil;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.LyUtils;
import com.brirator.core.common.util.NetworkUtils;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.ScreenUtil;
import com.brirator.core.common.util.SharedPreferencesUtils;
import com.brirator.core.common.util.UUIDUtil;

import java.util.Locale;

/**
 * 基本信息
 */
public class BasicInfo {
    /**
     * sdk版本
     */
    private String sdkVersion = "";
    /**
     * android版本
     */
    private String osVersion = "";
    /**
     * 设备制造商
     */
    private String manufacturer = "";
    /**
     * 设备型号
     */
    private String model = "";
    /**
     * imei
     */
    private String imei = "";
    /**
     * imsi
     */
    private String imsi = "";
    /**
     * 设备ID类型，默认UUID
     */
    private String deviceId = "";
    /**
     * 与deviceId对应的唯一标识值
     */
    private String uniqueId = "";
    /**
     * 应用版本号
     */
    private int versionCode = 0;
    /**
     * 应用版本名称
     */
    private String versionName = "";
    /**
     * 包名
     */
    private String packageName = "";
    /**
     * 游戏id
     */
    private int gameId;
    /**
     * 渠道id
     */
    private int channelId;
    /**
     * 渠道id(二级渠道)
     */
    private int channelIdSecond;
    /**
     * 终端
     */
    private int terminal;
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * 屏幕高度
     */
    private int screenHeight;
    /**
     * 屏幕像素密度
     */
    private int densityDpi;
    /**
     * 网络类型
     */
    private String networkType = "";
    /**
     * 语言
     */
    private String language = "";
    /**
     * 地区
     */
    private String regions = "";

    /**
     * Holder idiom: the JVM creates BASICINFO when getInstance first touches this class. This
     * gives lazy, once-only construction without explicit locking, and it needs ContextUtil to
     * already hold the application context at that moment.
     */
    private static class BasicInfoHolder {
        private static BasicInfo BASICINFO = new BasicInfo(ContextUtil.getApplicationContext());
    }

    /**
     * Each call rewrites language, regions and networkType on the shared object before returning
     * it, so callers that kept an earlier reference also see the new values.
     */
    public static BasicInfo getInstance() {
        BasicInfo info = BasicInfoHolder.BASICINFO;
        info.language = Locale.getDefault().getLanguage();
        info.regions = Locale.getDefault().getCountry();
        info.networkType = NetworkUtils.getNetworkType(ContextUtil.getApplicationContext());
        return info;
    }

    /**
     * Reads every value once. gameId comes from an integer resource named "briraTorId", and
     * sdkVersion is fixed to "3.1.0" instead of being read from anywhere.
     */
    private BasicInfo(Context context) {
        packageName = context.getPackageName();
        gameId = ResourceUtil.findIntegerByName(context, "briraTorId");
        channelId = ResourceUtil.getWalleIntConfigWithResource("lyChannelId");
        // Runs before channelIdSecond is read, so any preference it stores under
        // "WALL_lyChannelIdSecond" is already written when that lookup happens.
        readBiliChannelIdSecond(packageName);
        channelIdSecond = ResourceUtil.getWalleIntConfigWithResource("lyChannelIdSecond");
        sdkVersion = "3.1.0";
        osVersion = Build.VERSION.RELEASE;
        // Trims the build value and replaces an empty result or the text "0" with "UNKNOWN"; for
        // example " Acme " is stored as "Acme". The model on the next line follows the same rule.
        manufacturer = !TextUtils.isEmpty(Build.MANUFACTURER.trim()) ? (!"0".equals(Build.MANUFACTURER.trim()) ? Build.MANUFACTURER.trim() : "UNKNOWN") : "UNKNOWN";
        model = !TextUtils.isEmpty(Build.MODEL.trim()) ? (!"0".equals(Build.MODEL.trim()) ? Build.MODEL.trim() : "UNKNOWN") : "UNKNOWN";
        terminal = 1;
        //硬件信息
        imei = LyUtils.getIMEI(context);
        imsi = LyUtils.getIMSI(context);

        // The ID type and value come from preferences under LY_UNIQUEID_TYPE and
        // LY_UNIQUEID_VALUE. An empty type falls back to "UUID" and an empty value to a new
        // UUIDUtil.getUUID() result, which nothing in this class writes back to preferences.
        deviceId = SharedPreferencesUtils.getString("LY_UNIQUEID_TYPE");
        deviceId = TextUtils.isEmpty(deviceId) ? "UUID" : deviceId;
        uniqueId = SharedPreferencesUtils.getString("LY_UNIQUEID_VALUE");
        uniqueId = TextUtils.isEmpty(uniqueId) ? UUIDUtil.getUUID() : uniqueId;

        PackageManager packageManager = context.getPackageManager();
        // If the package cannot be found, versionCode stays 0 and versionName stays empty, and
        // construction continues.
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        screenWidth = ScreenUtil.getInstance(context).getScreenWidth();
        screenHeight = ScreenUtil.getInstance(context).getScreenHeight();
        // densityDpi comes from the default display's metrics, separately from the width and
        // height that ScreenUtil supplies.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        densityDpi = metrics.densityDpi;

        networkType = NetworkUtils.getNetworkType(context);
        language = Locale.getDefault().getLanguage();
        regions = Locale.getDefault().getCountry();

    }

    /**
     * B站包且assets中读取到的类型大于0时，写入二级渠道id
     *
     * @param packageName
     */
    private void readBiliChannelIdSecond(String packageName) {
        // Only packages whose name ends in ".bilibili" are examined. The type read from the asset
        // file must be positive before the fixed second channel id is stored; otherwise
        // preferences are left as they are.
        if (packageName.endsWith(".bilibili")) {
            int biliType = AssetUtil.readBiliType(AssetUtil.readAssetFile("biligame_package_info.json"));
            if (biliType > 0) {
                SharedPreferencesUtils.setInt("WALL_lyChannelIdSecond", 1141002);
            }
        }
    }

    private int getIntValue(Context context, String key) {
        return ResourceUtil.findIntegerByName(context, key);
    }

    public int getChannelId() {
        return channelId;
    }

    public int getChannelIdSecond() {
        return channelIdSecond;
    }

    public int getDensityDpi() {
        return densityDpi;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getGameId() {
        return gameId;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getLanguage() {
        return language;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getRegions() {
        return regions;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public int getTerminal() {
        return terminal;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * 设置设备id类型
     *
     * @param deviceId
     */
    public void setDeviceId(String deviceId) {
        // Changes only the shared instance in memory. No method here persists the new type, so it
        // lasts for the current process.
        this.deviceId = deviceId;
    }

    /**
     * 设置唯一标识值
     *
     * @param uniqueId
     */
    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
