/*
 * Gets the WeChat pay and WeChat login broadcasts that WebFragment registers for and turns each
 * into a JavaScript call on the fragment's page. For pay it reads errCode from the broadcast JSON
 * and calls payResult. For login it passes the whole JSON to wxloginResult.
 */
package com.velvevex.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付、微信登录的结果（广播的json）交给网页
 */
class WebResultReceiver extends BroadcastReceiver {
	final WebFragment fragment;

	WebResultReceiver(WebFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String json = intent.getStringExtra("json");
		if ("com.ehuobang.action.WECHAT_PAY".equals(intent.getAction())) {
			try {
				// A missing errCode or bad JSON throws JSONException, and then the page is not
				// called.
				String errCode = new JSONObject(json).getString("errCode");
				fragment.loadUrl("javascript:payResult(" + errCode + ")");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Any action other than pay is treated as login; the filter lets in only these two.
			fragment.loadUrl("javascript:wxloginResult(" + json + ")");
		}
	}
}
