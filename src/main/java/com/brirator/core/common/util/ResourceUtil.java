/*
 * Looks up resources by name at run time with getIdentifier against the context's package. When a
 * name is absent, each lookup returns a fallback (0, "", null or a given default) instead of
 * throwing. Most lookups use the application context from ContextUtil, and until that is set they
 * all return their fallback. It also reads walle channel integers, with a preferences cache in
 * front and the integer resource as the last choice, and switches the app locale while remembering
 * the last language.
 */
package com.brirator.core.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.brirator.walle.WalleHelper;

import java.util.Locale;

/**
 * Resources looked up by name in the application's package, so the game's own values override the
 * SDK's defaults.
 */
public class ResourceUtil {
    /**
     * Preferences key where changeLocale stores the last language, so a later call with no
     * language can apply it again.
     */
    private static final String SP_LANGUAGE = "LY_LANGUAGE";

    private static int findIdByName(Context context, String name, String type) {
        // Id 0 means "not found", the same value getIdentifier returns for an unknown name, so
        // every caller tests for 0.
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private static int findIdByName(String name, String type) {
        return findIdByName(ContextUtil.getApplicationContext(), name, type);
    }

    /**
     * Never null: a missing string is "".
     */
    public static String findStringByName(Context context, String name) {
        int id = findIdByName(context, name, "string");
        return id == 0 ? "" : context.getString(id);
    }

    public static String findStringByName(String name) {
        return findStringByName(ContextUtil.getApplicationContext(), name);
    }

    /**
     * A missing integer is 0.
     */
    public static int findIntegerByName(Context context, String name) {
        int id = findIdByName(context, name, "integer");
        return id == 0 ? 0 : context.getResources().getInteger(id);
    }

    public static int findIntegerByName(String name) {
        return findIntegerByName(ContextUtil.getApplicationContext(), name);
    }

    public static boolean findBoolByName(String name, boolean defValue) {
        int id = findIdByName(name, "bool");
        return id == 0 ? defValue : ContextUtil.getApplicationContext().getResources().getBoolean(id);
    }

    /**
     * Null when the array is missing.
     */
    public static String[] findStringArrayByName(String name) {
        int id = findIdByName(name, "array");
        return id == 0 ? null : ContextUtil.getApplicationContext().getResources().getStringArray(id);
    }

    public static int findDrawableIdByName(String name) {
        return findIdByName(name, "drawable");
    }

    public static int findLayoutIdByName(String name) {
        return findIdByName(name, "layout");
    }

    public static int findViewIdByName(String name) {
        return findIdByName(name, "id");
    }

    public static String getAppName() {
        return CommonUtil.getAppName(ContextUtil.getApplicationContext());
    }

    /**
     * The agreement pages shown from the login screen, set as string resources.
     */
    public static String getUserAgreementURL() {
        return findStringByName("url_user_agreement");
    }

    public static String getPrivatePolicyURL() {
        return findStringByName("url_private_policy");
    }

    public static String getChildrenURL() {
        return findStringByName("url_children_policy");
    }

    public static String getThirdprotocolURL() {
        return findStringByName("url_third_sdk_list");
    }

    /**
     * A channel value set by walle (cached under WALL_key), else the integer resource of that name.
     */
    public static int getWalleIntConfigWithResource(String key) {
        // Step one is a value cached earlier under "WALL_"+key. A cached value that does not parse
        // falls through to the walle lookup.
        Object cached = SharedPreferencesUtils.getValue("WALL_" + key);
        if (cached != null) {
            try {
                return Integer.parseInt(String.valueOf(cached));
            } catch (NumberFormatException ignored) {
            }
        }
        try {
            // Step two is the walle channel value. A non-empty value is trimmed, parsed and
            // cached, so " 7 " caches and returns 7. A non-numeric value throws, is logged, and
            // leaves the resource as the answer.
            String value = WalleHelper.getInstance().getConfigByKey(ContextUtil.getApplicationContext(), key, null);
            if (!TextUtils.isEmpty(value)) {
                int intValue = Integer.parseInt(value.trim());
                SharedPreferencesUtils.setInt("WALL_" + key, intValue);
                return intValue;
            }
        } catch (Throwable throwable) {
            LyLog.e("ResourceUtil.getWalleIntConfigWithResource " + key + ":" + throwable.getMessage());
        }
        // Step three is the integer resource with this name, or 0 if there is none; this result is
        // not cached.
        return findIntegerByName(key);
    }

    /**
     * Applies the language to the context's resources and returns a context in that language. A
     * null language reapplies the last one set; with none set, the context is returned unchanged.
     */
    public static Context changeLocale(Context context, String lang) {
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(lang)) {
            lang = SharedPreferencesUtils.getString(context, SP_LANGUAGE);
            if (TextUtils.isEmpty(lang)) {
                return context;
            }
        } else {
            SharedPreferencesUtils.setString(context, SP_LANGUAGE, lang);
        }
        // Underscores become hyphens so language tags parse, so "zh_CN" becomes the locale zh-CN.
        Locale locale = Locale.forLanguageTag(lang.replace('_', '-'));
        // Setting the JVM default also changes formatting that relies on Locale.getDefault, not
        // only resources.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        // This changes the given context's resources in place, while the returned configuration
        // context carries the new locale for callers that wrap their base context with it.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }
}
