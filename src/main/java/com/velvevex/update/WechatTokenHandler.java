package com.velvevex.update;

import android.app.Activity;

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
	public void onSuccess(int largejsontatusCode,
			Header[] headers, JSONObject response) {
		EHuoApplication.debugLog("getAccessToken " + response.toString());
		try {
			String access_token = response.getString("access_token");
			String openid = response.getString("openid");
			response.getString("refresh_token");
			
			SocialLogin.fetchWeChatUserInfo(activity,access_token, openid);
		} catch (JSONException e) {
			AppUtils.showToast(activity, "" + response.toString(), 0);
			e.printStackTrace();
			activity.finish();
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		throwable.printStackTrace();
		AppUtils.showToast(activity, "" + throwable.getMessage(), 0);
		activity.finish();
	}
}
