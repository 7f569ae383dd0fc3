/*
 * Hosts a CustomWebView and acts on requests from its page. The page reaches the app through a
 * JSObject exposed as "android" that holds a Handler whose callback is this fragment, and
 * handleMessage runs each request by msg.what. Results go back to the page as "javascript:" URLs:
 * from WebResultReceiver for WeChat pay and login broadcasts, from onLoginResult for QQ, and
 * through onActivityResult for photo uploads and the settings reload. The host activity must
 * implement WebFragmentCallback.
 */
package com.velvevex.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.velvevex.activity.SecondaryActivity;
import com.velvevex.activity.SettingActivity;
import com.velvevex.activity.ViewPhotosActivity;
import com.velvevex.ehuobang.EHuoApplication;
import com.velvevex.ehuobang.R;
import com.velvevex.ehuobang.pay.PayManager;
import com.velvevex.photopick.PhotoPickActivity;
import com.velvevex.share.ShareData;
import com.velvevex.update.AppUtils;
import com.velvevex.update.PrefsUtils;
import com.velvevex.update.SocialLogin;
import com.velvevex.web.CustomWebView;
import com.velvevex.web.JSObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * 承载网页的Fragment，处理网页通过JSObject发来的消息
 */
public class WebFragment extends BaseFragment implements Handler.Callback, SocialLogin.LoginListener {

	public interface WebFragmentCallback {
		void onTabSelected(int tabId);
		void onCollectStateChanged(int state, int error);
	}

	// 网页要求刷新上一页：下一个回到前台的页面刷新
	static boolean refreshPending = false;

	/**
	 * The last non-javascript URL asked for; used to load the page again when the view is rebuilt.
	 */
	private String url;
	CustomWebView webView;
	private WebFragmentCallback callback;
	private Handler handler;
	private WebResultReceiver receiver;
	/**
	 * Kept from the pick request until onActivityResult, where the upload needs it.
	 */
	private Map<String, Object> pickParams;

	public static WebFragment newInstance(String url) {
		WebFragment fragment = new WebFragment();
		Bundle args = new Bundle();
		args.putString("url", url);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the activity does not implement WebFragmentCallback.
		callback = (WebFragmentCallback) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_web, container, false);
		webView = (CustomWebView) root.findViewById(R.id.web_view);
		webView.setRootView(root);
		// Built in onCreateView on the main thread, so messages are handled on the main looper.
		handler = new Handler(this);
		webView.addJavascriptInterface(new JSObject(handler), "android");

		receiver = new WebResultReceiver(this);
		IntentFilter filter = new IntentFilter("com.ehuobang.action.WECHAT_PAY");
		filter.addAction("com.ehuobang.action.WECHAT_LOGIN");
		// Registered each time the view is made and removed in onDestroyView; the two calls must
		// stay paired.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);

		// 最后一次loadUrl要求的页面记在url中，视图（重）建时在这里加载
		if (url == null) {
			// The argument URL is used only the first time; later view rebuilds reload the last
			// URL from loadUrl.
			url = getArguments().getString("url");
		}
		webView.loadUrl(url);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (refreshPending) {
			refreshPending = false;
			webView.reload();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
		// Cleared so that loadUrl and reload do nothing while there is no view.
		webView = null;
	}

	public void loadUrl(String url) {
		// Scripts are not remembered, so a rebuilt view loads the page and does not run an old
		// script again.
		if (!url.startsWith("javascript:")) {
			this.url = url;
		}
		if (webView != null) {
			webView.loadUrl(url);
		}
	}

	/**
	 * 视图还没建好时无需处理：视图建好时会加载页面
	 */
	public void reload() {
		if (webView != null) {
			webView.reload();
		}
	}

	@Override
	public void onLoginResult(String json) {
		// The login JSON is placed into the script as it is.
		loadUrl("javascript:qqloginResult(" + json + ")");
	}

	@Override
	public boolean handleMessage(Message msg) {
		Activity activity = getActivity();
		switch (msg.what) {
		case 1: // 切换底部标签
			callback.onTabSelected(msg.arg1);
			break;
		case 2: // 设置分享数据：1 微信，2 其他平台
			share.setShareData(msg.arg1, (ShareData) msg.obj);
			break;
		case 3: // 立即分享到指定平台
			// Platforms 1 and 2 take share data slot 1 (WeChat); higher numbers take slot 2 (other
			// platforms).
			share.setShareData(msg.arg1 <= 2 ? 1 : 2, (ShareData) msg.obj);
			share.share(msg.arg1);
			break;
		case 4: // 复制文字
			copyText((String) msg.obj);
			AppUtils.showToast(activity, "已复制到剪贴板", Toast.LENGTH_SHORT);
			break;
		case 5: // 系统分享
			ShareData data = share.getShareData(6); // 其他平台的分享数据
			if (data == null) { // 页面还没有设置分享数据
				break;
			}
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_SUBJECT, data.getTitle());
			// The shared text is the title, a space, then the URL.
			send.putExtra(Intent.EXTRA_TEXT, data.getTitle() + " " + data.getUrl());
			startActivity(Intent.createChooser(send, "分享到"));
			break;
		case 6: // 新开页面
			Map<String, String> page = (Map<String, String>) msg.obj;
			Intent open = new Intent(activity, SecondaryActivity.class);
			open.putExtra("url", page.get("url"));
			open.putExtra("title", page.get("title"));
			open.putExtra("share", page.get("share"));
			startActivity(open);
			break;
		case 8: // 1 QQ登录，2 微信登录
			if (msg.arg1 == 1) {
				SocialLogin.loginQQ(activity, this);
			} else {
				SocialLogin.loginWeChat(activity);
			}
			break;
		case 9: // 设置页，退出登录后刷新
			startActivityForResult(new Intent(activity, SettingActivity.class), 9);
			break;
		// Only raises the flag; the reload happens in onResume of the next WebFragment to resume.
		case 16:
			refreshPending = true;
			break;
		case 17: // 同步cookie
			// Writes the WebView's cookies to persistent storage.
			CookieManager.getInstance().flush();
			break;
		case 18: // 查看图片
			Intent photos = new Intent(activity, ViewPhotosActivity.class);
			photos.putStringArrayListExtra("urls", (ArrayList<String>) msg.obj);
			startActivity(photos);
			break;
		case 19: // 收藏结果
			callback.onCollectStateChanged(msg.arg1, msg.arg2);
			break;
		case 20: // 分享邀请
			share.setShareData(1, (ShareData) msg.obj);
			share.setShareData(2, (ShareData) msg.obj);
			share.showShareDialog();
			break;
		case 21: // 记录用户ID，按用户注册推送
			// arg1 becomes its decimal string, which is both stored as "uid" and used to register
			// push.
			String uid = "" + msg.arg1;
			PrefsUtils.setPref(activity, "uid", uid);
			((EHuoApplication) activity.getApplication()).registerPush(uid);
			break;
		case 22: // 2 支付宝，1 微信支付
			if (msg.arg1 == 2) {
				// Only Alipay gets the WebView; the WeChat pay result comes back as a broadcast to
				// WebResultReceiver.
				PayManager.startAlipay(activity, (String) msg.obj, webView);
			} else {
				PayManager.startWechatPay(activity, (String) msg.obj);
			}
			break;
		case 23: // 多图分享到朋友圈，文字复制到剪贴板
			Map<String, String> moments = (Map<String, String>) msg.obj;
			copyText(moments.get("text"));
			// The text is copied before the thread starts; image URLs are split on "," and
			// MomentsShareTask trims each one.
			new Thread(new MomentsShareTask(activity, moments.get("images").split(","), moments.get("text"))).start();
			break;
		case 24: // 关闭页面
			activity.finish();
			break;
		case 25: // 选择一张照片，剪裁后上传
		case 33: // 选择多张照片上传
			pickParams = (Map<String, Object>) msg.obj;
			Intent pick = new Intent(activity, PhotoPickActivity.class);
			// The request code equals the message code, so onActivityResult can tell the modes
			// apart; 25 allows 1 photo, 33 allows the page's "count".
			pick.putExtra(PhotoPickActivity.EXTRA_MAX, msg.what == 25 ? 1 : (Integer) pickParams.get("count"));
			startActivityForResult(pick, msg.what);
			break;
		default:
			break;
		}
		// Every message, even an unknown one, is reported as handled.
		return true;
	}

	private void copyText(String text) {
		ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText(null, text));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or settings screen leaves the page unchanged.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == 9) {
			webView.reload();
		} else if (requestCode == 25 || requestCode == 33) {
			// Request 25 selects crop mode; 33 uploads every path.
			PhotoUploader.upload(webView, pickParams, requestCode == 25,
					data.getStringArrayListExtra(PhotoPickActivity.EXTRA_RESULT));
		}
	}
}
