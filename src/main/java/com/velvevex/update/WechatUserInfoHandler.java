/*
 * Handles the JSON reply to the WeChat user-info request that follows the token step. It merges
 * the avatar URL, unionid and nickname from the reply with the token and openid it was given into
 * one JSON object. It then sends that object as a local broadcast under the WECHAT_LOGIN action
 * and finishes the activity. A loading dialog covers the request, and a failure or a missing field
 * shows a toast and also finishes the activity.
 */
package com.velvevex.update;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class WechatUserInfoHandler extends
		JsonHttpResponseHandler {
	private final Activity activity;
	private final String accessToken;
	private final String openId;

	WechatUserInfoHandler(Activity activity, String accessToken, String openId) {
		this.activity = activity;
		this.accessToken = accessToken;
		this.openId = openId;
	}

	@Override
	public void onStart() {
		super.onStart();
		DialogUtils.showLoading(activity, null, null);
	}
	
	@Override
	public void onFinish() {
		super.onFinish();
		DialogUtils.dismissLoading();
	}
	
	@Override
	public void onSuccess(int statusCode,
			Header[] headers, JSONObject response) {
		try {
			String headimg = response.getString("headimgurl");
			String unionid = response.getString("unionid");
			String nickname = response.getString("nickname");
			
			// headimgurl is stored under the key headimg; receivers read the string extra "json"
			// holding these five keys.
			JSONObject userInfo = new JSONObject();
			userInfo.put("headimg", headimg);
			userInfo.put("unionid", unionid);
			userInfo.put("nickname", nickname);
			userInfo.put("access_token", accessToken);
			userInfo.put("openid", openId);
					
			Intent intent = new Intent();
			intent.putExtra("json", userInfo.toString());
			intent.setAction("com.ehuobang.action.WECHAT_LOGIN");
			// LocalBroadcastManager delivers only to receivers registered in this app's process.
			LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
			activity.finish();
		} catch (JSONException e) {
			AppUtils.showToast(activity, "" + response.toString(), Toast.LENGTH_SHORT);
			e.printStackTrace();
			activity.finish();
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {

		throwable.printStackTrace();
		AppUtils.showToast(activity, "" + throwable.getMessage(), Toast.LENGTH_SHORT);
		activity.finish();
	}
}
