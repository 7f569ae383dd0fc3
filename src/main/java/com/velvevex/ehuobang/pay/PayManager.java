/*
 * Starts Alipay and WeChat payments. For Alipay, PayTaskRunnable runs PayTask on a new thread, and
 * its result comes back through PayResultHandler to onAlipayResult on the handler's thread. There
 * it is shown as a toast and passed to the page's payResult JavaScript. For WeChat Pay, a PayReq
 * is built from JSON and handed to the application's wxApi, and this class does not handle its
 * result.
 */
package com.velvevex.ehuobang.pay;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.velvevex.ehuobang.EHuoApplication;
import com.velvevex.update.DialogUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {
	public static void startAlipay(Activity activity,String payInfo,WebView webView) {
		// The handler binds to the calling thread's Looper, so call this from the main thread for
		// the result to reach the WebView there.
		Handler handler = new PayResultHandler(activity,webView);
		Runnable payRunnable = new PayTaskRunnable(activity, payInfo, handler);
		//开启线程，异步请求
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	public static void onAlipayResult(Activity activity,String msg,WebView webView)
	{
		PayResult result = new PayResult(msg);
		result.parse();
		EHuoApplication.debugLog("result ->"+result.toString());
		String resultCode = result.getResultStatus();
		if (TextUtils.equals(resultCode, "9000")) {
			Toast.makeText(activity,"支付成功", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.equals(resultCode, "8000") ) {
			Toast.makeText(activity,"支付结果确认中", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity,"支付失败", Toast.LENGTH_SHORT).show();
		}
		
		// The status is inserted without quotes, so "9000" becomes payResult(9000).
		webView.loadUrl("javascript:payResult("+resultCode+")");
	}

	public static void startWechatPay(Activity activity, String json) {
		EHuoApplication.debugLog(json);
        try {
			JSONObject data = new JSONObject(json);
        	EHuoApplication.debugLog(data.toString());
			
        	PayReq req = new PayReq();
			// optString gives "" for a missing key, so absent fields are sent as empty strings
			// instead of being rejected.
			req.appId  = data.optString("appId");
			req.partnerId = data.optString("partnerId");
			req.prepayId = data.optString("prepayId");
			req.nonceStr = data.optString("nonceStr");
			req.timeStamp = data.optString("timeStamp");
			req.packageValue = data.optString("packageValue");
			req.sign = data.optString("sign");
			EHuoApplication app = (EHuoApplication) activity.getApplication();
			// When isWXAppInstalled() returns false, a dialog is shown and no request is sent.
			if(app.wxApi.isWXAppInstalled()){
				app.wxApi.sendReq(req);
			}else{
				DialogUtils.showDialog(activity,"无法执行该操作","该操作需要先安装微信哦 :)");
			}
        	
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
	}
	
}
