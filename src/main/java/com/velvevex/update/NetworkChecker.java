/*
 * Wraps the system ConnectivityManager to tell whether the active network is a connected Wi-Fi
 * network.
 */
package com.velvevex.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

	private final ConnectivityManager connectivityManager;

	private NetworkChecker(Context context) {
		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static NetworkChecker getInstance(Context context) {
		// A new checker is built on each call.
		return new NetworkChecker(context);
	}

	/**
	 * 当前连接的是否为 Wi-Fi
	 */
	public boolean isWifiConnected() {
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// No active network gives null and so false; a connected mobile network also gives false.
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
