/*
 * Stand-in for the XG push SDK (信鸽推送), which cannot be had here. There is no push server to
 * register with: registration answers with a device token made from the app, the device
 * (ANDROID_ID) and the account; a push click is read from the activity's intent (see
 * XGPushClickedResult).
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.security.MessageDigest;

public class XGPushManager {

	public static void registerPush(Context context, XGIOperateCallback callback) {
		registerPush(context, null, callback);
	}

	public static void registerPush(Context context, String account) {
		registerPush(context, account, null);
	}

	public static void registerPush(Context context, String account, XGIOperateCallback callback) {
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String token;
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			byte[] digest = md.digest((context.getPackageName() + "|" + device + "|" + account).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			token = sb.toString();
		} catch (Exception e) {
			if (callback != null) {
				callback.onFail(null, -1, e.toString());
			}
			return;
		}
		if (callback != null) {
			callback.onSuccess(token, 0);
		}
	}

	/**
	 * The push this activity was opened by, or null when it was not opened by a push click.
	 */
	public static XGPushClickedResult onActivityStarted(Activity activity) {
		Intent intent = activity.getIntent();
		if (intent == null) {
			return null;
		}
		String content = intent.getStringExtra(XGPushClickedResult.EXTRA_CUSTOM_CONTENT);
		if (content == null) {
			return null;
		}
		return new XGPushClickedResult(content);
	}
}
