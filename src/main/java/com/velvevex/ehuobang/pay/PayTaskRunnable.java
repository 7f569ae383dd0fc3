/*
 * Runs on the worker thread started by PayManager.startAlipay. PayTask.pay blocks until the Alipay
 * flow ends, and its raw result string is then posted to the handler.
 */
package com.velvevex.ehuobang.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.velvevex.ehuobang.EHuoApplication;

final class PayTaskRunnable implements Runnable {

	final Activity activity;
	final String payInfo;
	final Handler handler;

	PayTaskRunnable(Activity activity, String payInfo, Handler handler) {
		this.activity = activity;
		this.payInfo = payInfo;
		this.handler = handler;
	}

	public void run() {
		PayTask alipay = new PayTask(activity);
		EHuoApplication.debugLog(payInfo);
		String result = alipay.pay(payInfo, true);
		Message msg = Message.obtain();
		// This must match case 1 in PayResultHandler, or the result is dropped.
		msg.what = 1;
		msg.obj = result;
		handler.sendMessage(msg);
	}
};
