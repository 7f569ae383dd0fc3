/*
 * Logs the outcome of push registration started by EHuoApplication.registerPush under tag TPush:
 * the device token on success, or the error code and message on failure.
 */
package com.velvevex.ehuobang;

import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;

class PushCallback implements XGIOperateCallback {
	
	final EHuoApplication app;
	
	PushCallback(EHuoApplication app) {
		this.app = app;
	}
	
	
	@Override
	public void onSuccess(Object data, int flag) {
		Log.d("TPush", "注册成功，设备token为：" + data);
	}

	@Override
	public void onFail(Object data, int errCode, String msg) {
		Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
		
	}

}
