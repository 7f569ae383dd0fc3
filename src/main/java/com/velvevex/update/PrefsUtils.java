/*
 * Reads and writes string values in the app's default SharedPreferences, one key per call.
 */
package com.velvevex.update;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 应用默认 SharedPreferences 中的字符串值（如登录用户 "uid"）
 */
public class PrefsUtils {

	/** 没有保存时返回 null */
	public static String getPref(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
	}

	public static void setPref(Context context, String key, String value) {
		// commit writes before returning, and a null value removes the key.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	public static void removePref(Context context, String key) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).commit();
	}
}
