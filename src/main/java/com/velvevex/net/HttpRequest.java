/*
 * send() makes a relative path absolute by prefixing R.string.server_url, then issues a GET or
 * POST through the one static AsyncHttpClient. ResponseHandler passes the status code, the JSON
 * and the caller's token to the ResponseCallback. Both kinds of failure give null JSON, so the
 * callback tells them apart only by status code.
 */
package com.velvevex.net;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.velvevex.ehuobang.R;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 请求商城服务端：路径接在 server_url 之后（完整的 http(s) 地址原样使用），
 * 返回的 JSON 在主线程交给 ResponseCallback
 */
public class HttpRequest {

	public enum RequestMethod {
		Get, Post
	}

	// 应用里的请求共用这一个客户端
	public static final AsyncHttpClient client = new AsyncHttpClient();

	private Activity activity;
	private ResponseCallback callback;

	public HttpRequest(Activity activity, ResponseCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * @param token 请求标识，原样传回 onResponse
	 */
	public void send(String url, RequestParams params, RequestMethod method, String token) {
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			// Plain concatenation adds no separator, so server_url and the path must agree on
			// where the slash goes.
			url = activity.getString(R.string.server_url) + url;
		}
		ResponseHandler handler = new ResponseHandler(callback, token);
		if (method == RequestMethod.Post) {
			client.post(activity, url, params, handler);
		} else {
			client.get(activity, url, params, handler);
		}
	}

	static class ResponseHandler extends JsonHttpResponseHandler {
		final ResponseCallback callback;
		final String token;

		ResponseHandler(ResponseCallback callback, String token) {
			this.callback = callback;
			this.token = token;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			callback.onResponse(statusCode, response, token);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			// A JSON error body is dropped; only the status code reaches the callback.
			callback.onResponse(statusCode, null, token);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			// Called when the body is not JSON; also reported with null JSON.
			callback.onResponse(statusCode, null, token);
		}
	}
}
