/*
 * Receives, on its Looper's thread, the message that PayTaskRunnable posts. It passes the result
 * string, with the stored activity and WebView, to PayManager.onAlipayResult and ignores any other
 * what value.
 */
package com.velvevex.ehuobang.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

final class PayResultHandler extends Handler {

	final Activity activity;
	final WebView webView;
	
	PayResultHandler(Activity activity,WebView webView)
	{
		this.activity = activity;
		this.webView = webView;
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what) {		
		case 1: {
			PayManager.onAlipayResult(activity, (String) msg.obj,webView);
			break;
		}
		
		default:
			break;
		}
	};
};
