/*
 * Hands the server's reply text, unchanged, to a named JavaScript function of the page, so the
 * server must reply with a valid JavaScript expression, such as JSON.
 */
package com.velvevex.fragment;

import android.webkit.WebView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.velvevex.update.AppUtils;

import org.apache.http.Header;

/**
 * 照片上传的返回：服务端的回答原样交给网页的function
 */
class UploadResponseHandler extends TextHttpResponseHandler {
	final WebView webView;
	final String function;

	UploadResponseHandler(WebView webView, String function) {
		this.webView = webView;
		this.function = function;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		// For function "selectpicResult" and reply {"ok":1} this loads
		// javascript:selectpicResult({"ok":1}).
		webView.loadUrl("javascript:" + function + "(" + responseString + ")");
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// On failure the page gets no call; only a toast is shown.
		throwable.printStackTrace();
		AppUtils.showToast(webView.getContext(), "上传失败", Toast.LENGTH_SHORT);
	}
}
