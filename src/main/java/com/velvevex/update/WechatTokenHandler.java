/*
 * Handles the JSON reply to a WeChat access-token request, with a loading dialog shown from start
 * to finish. On success it passes the access token and openid to SocialLogin.fetchWeChatUserInfo
 * for the user-info step. On any failure it shows a toast and finishes the activity.
 */
package com.velvevex.update;

import android.app.Activity;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.velvevex.ehuobang.EHuoApplication;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class WechatTokenHandler extends
		JsonHttpResponseHandler {
	final Activity activity;
	WechatTokenHandler(Activity activity){
		this.activity = activity;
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
		EHuoApplication.debugLog("getAccessToken " + response.toString());
		try {
			String accessToken = response.getString("access_token");
			String openId = response.getString("openid");
			// The value is discarded, but a missing refresh_token still throws JSONException,
			// which sends the reply down the error path.
			response.getString("refresh_token");
			
			SocialLogin.fetchWeChatUserInfo(activity,accessToken, openId);
		} catch (JSONException e) {
			// A missing field shows the raw response as a toast and closes the activity, the same
			// outcome as onFailure.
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
