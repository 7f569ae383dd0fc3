/*
 * Starts third-party sign-in. The WeChat steps are chained by the caller: loginWeChat asks the
 * WeChat app for an authorization code, fetchWeChatAccessToken trades that code for a token, and
 * fetchWeChatUserInfo reads the profile with the token and openid, each response going to its HTTP
 * handler. QQ is a single call whose result reaches the LoginListener as JSON.
 */
package com.velvevex.update;

import android.app.Activity;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velvevex.ehuobang.EHuoApplication;
import com.velvevex.net.HttpRequest;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 第三方登录：微信（授权码 → access_token → 用户信息 → 广播 com.ehuobang.action.WECHAT_LOGIN）和 QQ（ShareSDK）。
 */
public class SocialLogin {

	private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

	public interface LoginListener {
		void onLoginResult(String json);
	}

	/**
	 * 微信授权，结果回到 WXEntryActivity。
	 */
	public static void loginWeChat(Activity activity) {
		// When WeChat is missing, the install prompt is shown and nothing is sent.
		if (!ShareHelper.checkWeChatInstalled(activity))
			return;
		SendAuth.Req req = new SendAuth.Req();
		// The userinfo scope lets the token read the profile later.
		req.scope = "snsapi_userinfo";
		((EHuoApplication) activity.getApplication()).wxApi.sendReq(req);
	}

	public static void fetchWeChatAccessToken(Activity activity, String code) {
		// The one-time code is sent together with the app id and secret.
		HttpRequest.client.get("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + WECHAT_APP_ID
				+ "&secret=" + WECHAT_APP_SECRET + "&code=" + code + "&grant_type=authorization_code",
				new WechatTokenHandler(activity));
	}

	public static void fetchWeChatUserInfo(Activity activity, String token, String openId) {
		// The handler also receives the token and openid.
		HttpRequest.client.get("https://api.weixin.qq.com/sns/userinfo?access_token=" + token + "&openid=" + openId,
				new WechatUserInfoHandler(activity, token, openId));
	}

	/**
	 * QQ登录，用户信息以JSON交给 listener。
	 */
	public static void loginQQ(Activity activity, LoginListener listener) {
		Platform qq = ShareSDK.getPlatform("QQ");
		qq.setPlatformActionListener(new QQLoginActionListener(activity, listener));
		// The outcome arrives in QQLoginActionListener.
		qq.showUser(null);
	}

	static final class QQLoginActionListener implements PlatformActionListener {
		private final Activity activity;
		private final LoginListener listener;

		QQLoginActionListener(Activity activity, LoginListener listener) {
			this.activity = activity;
			this.listener = listener;
		}

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			// The profile map becomes a JSON object string.
			listener.onLoginResult(new JSONObject(res).toString());
		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			// Failure and cancel only show a toast; the listener is not called.
			AppUtils.showToast(activity, "QQ登录失败", Toast.LENGTH_SHORT);
		}

		@Override
		public void onCancel(Platform platform, int action) {
			AppUtils.showToast(activity, "QQ登录已被取消", Toast.LENGTH_SHORT);
		}
	}
}
