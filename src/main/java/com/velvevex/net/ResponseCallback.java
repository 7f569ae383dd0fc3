package com.velvevex.net;

import org.json.JSONObject;

/**
 * One callback can serve several requests, told apart by token.
 */
public interface ResponseCallback {

	/**
	 * 在主线程回调
	 * @param statusCode HTTP 状态码
	 * @param json 服务端返回的 JSON，请求失败时为 null
	 * @param token 发请求时给的 token（请求标识）
	 */
	void onResponse(int statusCode, JSONObject json, String token);
}
