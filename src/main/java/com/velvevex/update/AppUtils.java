/*
 * Static helpers for opening pages, login state, app and device identifiers, toasts and storage
 * state; login state is the "uid" preference kept through PrefsUtils.
 */
package com.velvevex.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.velvevex.activity.SecondaryActivity;

public class AppUtils {

	/**
	 * 用 SecondaryActivity 打开：ehb://post?url=..&title=..&share=.. 的参数由它从 uri 读取，
	 * 其他地址作为 url 传入
	 */
	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(context, SecondaryActivity.class);
		if (url.startsWith("ehb://")) {
			intent.setData(Uri.parse(url));
		} else {
			intent.putExtra("url", url);
		}
		context.startActivity(intent);
	}

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	/**
	 * 网页通过 setUserID 保存了 uid 即为已登录
	 */
	public static boolean isLogin(Context context) {
		// A stored empty string also counts as logged out.
		return !StringUtils.isEmpty(PrefsUtils.getPref(context, "uid"));
	}

	/**
	 * 清除 uid 和网页的登录 cookie
	 */
	public static void logout(Context context) {
		PrefsUtils.removePref(context, "uid");
		// With a null callback there is no notice when the removal completes.
		CookieManager.getInstance().removeAllCookies(null);
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty string is returned when the package lookup fails.
			return "";
		}
	}

	/**
	 * 版本号 versionCode
	 */
	public static int getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Zero is returned when the package lookup fails.
			return 0;
		}
	}

	/**
	 * 设备 ID（ANDROID_ID），用作推送账号
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// This needs the phone-state permission.
		return tm.getDeviceId();
	}

	/**
	 * 设备的 mid
	 */
	public static String getExtendId(Context context) {
		return com.tencent.a.a.b.a(context);
	}

	public static boolean isSdCardMounted() {
		// Read-only media reports a different state, so it counts as not mounted.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
