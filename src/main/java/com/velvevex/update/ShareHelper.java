/*
 * Routes a chosen share target to the WeChat SDK, ShareSDK or the clipboard. The page stores two
 * payloads through setShareData, and the dialog reports the user's choice to onShareSelected,
 * which picks the payload for that target and dispatches it. ShareSDK outcomes return to the
 * callbacks below as toasts, while WeChat outcomes do not come back here.
 */
package com.velvevex.update;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.tencent.a.a.ShareDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.velvevex.ehuobang.EHuoApplication;
import com.velvevex.share.ShareData;

import java.util.HashMap;

/**
 * 分享：1 朋友圈，2 微信好友（微信SDK），3 QQ，4 QQ空间，5 新浪微博（ShareSDK），6 复制链接。
 * 1、2 用微信的分享数据，其余用其他平台的分享数据。
 */
public class ShareHelper implements ShareDialog.OnShareSelectedListener, PlatformActionListener {

	private Activity activity;
	private ShareData wxShareData; // 微信的分享数据
	private ShareData webShareData; // 其他平台的分享数据

	public ShareHelper(Activity activity) {
		this.activity = activity;
	}

	public void showShareDialog() {
		new ShareDialog(activity, this); // 对话框创建时即显示
	}

	/**
	 * @param kind 1 微信，2 其他平台
	 */
	public void setShareData(int kind, ShareData data) {
		// Any kind other than 1 sets the payload for the other platforms.
		if (kind == 1)
			wxShareData = data;
		else
			webShareData = data;
	}

	public ShareData getShareData(int type) {
		// For example, type 2 reads wxShareData and type 6 reads webShareData, so copying the link
		// needs the other-platforms payload.
		return type <= 2 ? wxShareData : webShareData;
	}

	@Override
	public void onShareSelected(int shareType) {
		share(shareType);
	}

	public void share(int type) {
		ShareData data = getShareData(type);
		if (data == null) // 页面还没有设置分享数据
			return;
		switch (type) {
		case 1:
			shareToWeChat(data, SendMessageToWX.Req.WXSceneTimeline);
			break;
		case 2:
			shareToWeChat(data, SendMessageToWX.Req.WXSceneSession);
			break;
		case 3:
			shareToPlatform("QQ", data);
			break;
		case 4:
			shareToPlatform("QZone", data);
			break;
		case 5:
			shareToPlatform("SinaWeibo", data);
			break;
		case 6:
			ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			// The clip label is the title and its text is the link.
			cm.setPrimaryClip(ClipData.newPlainText(data.getTitle(), data.getUrl()));
			AppUtils.showToast(activity, "已复制到剪贴板", Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}
	}

	/**
	 * 没有安装微信时显示与微信支付相同的提示框。
	 */
	static boolean checkWeChatInstalled(Activity activity) {
		// The WeChat API object lives on the application and is shared with login.
		if (((EHuoApplication) activity.getApplication()).wxApi.isWXAppInstalled())
			return true;
		showWeChatMissing(activity);
		return false;
	}

	public static void showWeChatMissing(Activity activity) {
		DialogUtils.showDialog(activity, "无法执行该操作", "该操作需要先安装微信哦 :)");
	}

	private void shareToWeChat(ShareData data, int scene) {
		if (!checkWeChatInstalled(activity))
			return;
		WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(data.getUrl()));
		msg.title = data.getTitle();
		msg.description = data.getDesc();
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The timestamp makes each request's transaction id distinct.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		// Timeline posts to Moments and Session to a chat.
		req.scene = scene;
		// 结果由 WXEntryActivity 提示
		((EHuoApplication) activity.getApplication()).wxApi.sendReq(req);
	}

	private void shareToPlatform(String name, ShareData data) {
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(data.getTitle());
		params.setText(data.getDesc());
		params.setImageUrl(data.getImageUrl());
		params.setUrl(data.getUrl());
		// The name must match a platform set up in ShareSDK.
		Platform platform = ShareSDK.getPlatform(name);
		// This helper receives the outcome in the callbacks below.
		platform.setPlatformActionListener(this);
		platform.share(params);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		AppUtils.showToast(activity, "分享成功", Toast.LENGTH_SHORT);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		AppUtils.showToast(activity, "分享失败", Toast.LENGTH_SHORT);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		AppUtils.showToast(activity, "已取消操作", Toast.LENGTH_SHORT);
	}
}
