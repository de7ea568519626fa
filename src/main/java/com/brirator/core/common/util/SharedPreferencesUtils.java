/*
 * Static wrappers over one private preferences file named "GAME_SP". Every method without a
 * Context parameter opens it through ContextUtil's application context, so ContextUtil must be
 * initialised first. Writes use apply(), which updates the in-memory values at once and saves to
 * disk in the background. The Boolean and Integer getters that take a default return it when the
 * key is absent, so callers such as ScreenUtil can use null to mean "not yet known".
 */
package com.brirator.core.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils{
	private static final String SP_FILE_NAME = "GAME_SP";

	/**
	 * An absent key and a stored false both give false.
	 */
	public static boolean getBoolean(String key) {
		SharedPreferences sp = ContextUtil.getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(key, false);
	}

	/**
	 * The contains check comes first so an absent key returns the given default, which may be
	 * null.
	 */
	public static Boolean getBoolean(String key, Boolean value) {
		if (!ContextUtil.getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).contains(key)) {
			return value;
		}
		return ContextUtil.getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
	}

	public static String getString(String key) {
		return getString(ContextUtil.getApplicationContext(), key);
	}

	/**
	 * A null context or a missing key gives "".
	 */
	public static String getString(Context ctx, String key) {
		if(ctx == null)
			return "";
		SharedPreferences sp = ctx.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
		if(sp == null)
			return "";
		return sp.getString(key, "");
	}

	/**
	 * The stored value whatever its type, or null when the key is absent.
	 */
	public static Object getValue(String key) {
		return ContextUtil.getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).getAll().get(key);
	}

	public static int getInt(String key) {
		SharedPreferences sp = ContextUtil.getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
		return sp.getInt(key, 0);
	}

	/**
	 * An absent key returns the given default, e.g. the null that getNotchHeight treats as "not
	 * stored".
	 */
	public static Integer getInteger(String key, Integer value) {
		if (!ContextUtil.getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).contains(key)) {
			return value;
		}
		return ContextUtil.getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).getInt(key, 0);
	}

	/**
	 * Null removes the key, so getBoolean(key, null) later reads it back as unknown rather than
	 * false.
	 */
	public static void setBoolean(String key, Boolean value) {
		if (null == value) {
			ContextUtil.getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
		} else {
			ContextUtil.getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
		}
	}

	public static void setInt(String key, int value) {
		ContextUtil.getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
	}

	public static void setString(String key, String value) {
		setString(ContextUtil.getApplicationContext(), key, value);
	}

	/**
	 * Unlike getString(Context, String), this overload has no null-context check.
	 */
	public static void setString(Context ctx,  String key, String value) {
		ctx.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	public static void setLong(String key, long value) {
		ContextUtil.getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
	}

	public static long getLong(String key) {
		SharedPreferences sp = ContextUtil.getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
		return sp.getLong(key, 0);
	}

	public static boolean contains(String key) {
		return ContextUtil.getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).contains(key);
	}

	public static void remove(String key) {
		ContextUtil.getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
	}

	/**
	 * Removes every key in the file, including the stored notch results, so notch detection runs
	 * again on the next full-screen request.
	 */
	public static void clear() {
		ContextUtil.getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit().clear().apply();
	}
}
