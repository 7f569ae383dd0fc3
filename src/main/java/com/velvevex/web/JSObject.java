package com.velvevex.web;

import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.velvevex.share.ShareData;
import com.velvevex.update.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Bridge object exposed to page script. Each call is turned into a Message for the handler,
 * because bridge calls do not run on the handler's thread. The what/arg1 codes must match those
 * the handler switches on.
 */
public class JSObject
{
	private Handler handler;
	
	public JSObject(Handler handler)
	{
		this.handler = handler;
	}

	/**
	 * 用于设置底部标签
	 * @param tabId 标签ID
	 */
	@JavascriptInterface
	public void gotomenu(int tabId)
	{
		Message msg = Message.obtain();
		// what 1 carries the tab id in arg1.
		msg.what = 1;
		msg.arg1 = tabId;
		
		handler.sendMessage(msg);
	}

	/**
	 * 分享接口
	 * @param title 分享标题
	 * @param url 分享链接
	 * @param desc 分享描述
	 * @param imageUrl 分享图片链接
	 */
	@JavascriptInterface
	public void setShareData_web(String title, String url, String desc, String imageUrl) {
		// ShareData takes the image link before the description and page link, unlike this
		// method's parameter order.
		ShareData shareData = new ShareData(
				StringUtils.clean(title),
				StringUtils.clean(imageUrl),
				StringUtils.clean(desc),
				StringUtils.clean(url));
		Message msg = Message.obtain();
		// what 2 covers both share-data setters. arg1 tells them apart: 2 here and 1 in
		// setShareData_wx.
		msg.what = 2;
		msg.arg1 = 2;
		msg.obj = shareData;
		handler.sendMessage(msg);
	}

	/**
	 * 分享接口
	 * @param title 分享标题
	 * @param url 分享链接
	 * @param desc 分享描述
	 * @param imageUrl 分享图片链接
	 */
	@JavascriptInterface
	public void setShareData_wx(String title, String url, String desc, String imageUrl) {
		ShareData shareData = new ShareData(
				StringUtils.clean(title),
				StringUtils.clean(imageUrl),
				StringUtils.clean(desc),
				StringUtils.clean(url));
		Message msg = Message.obtain();
		msg.what = 2;
		msg.arg1 = 1;
		msg.obj = shareData;
		handler.sendMessage(msg);
	}

	/**
	 * 用于分享到QQ好友
	 * @param title 分享标题
	 * @param url 分享链接
	 * @param desc 分享描述
	 * @param imageUrl 分享图片链接
	 */
	@JavascriptInterface
	public void shareqqfriend(String title, String url, String desc, String imageUrl)
	{
		ShareData shareData= new ShareData(
				StringUtils.clean(title),
				StringUtils.clean(imageUrl),
				StringUtils.clean(desc),
				StringUtils.clean(url));
		Message msg = Message.obtain();
		// what 3 covers the direct share calls. arg1 picks the target: 3 here, 4 for QQ zone, 2
		// for WeChat friends and 1 for moments.
		msg.what = 3;
		msg.arg1 = 3;
		msg.obj = shareData;
		handler.sendMessage(msg);
	}
	/**
	 * 用于分享到QQ空间
	 * @param title 分享标题
	 * @param url 分享链接
	 * @param desc 分享描述
	 * @param imageUrl 分享图片链接
	 */
	@JavascriptInterface
	public void shareqqzone(String title, String url, String desc, String imageUrl)
	{	
		ShareData shareData = new ShareData(
				StringUtils.clean(title),
				StringUtils.clean(imageUrl),
				StringUtils.clean(desc),
				StringUtils.clean(url));
		Message msg = Message.obtain();
		msg.what = 3;
		msg.arg1 = 4;
		msg.obj = shareData;
		handler.sendMessage(msg);
	}
	/**
	 * 用于分享到微信好友
	 * @param title 分享标题
	 * @param url 分享链接
	 * @param desc 分享描述
	 * @param imageUrl 分享图片链接
	 */
	@JavascriptInterface
	public void shareweixin(String title, String url, String desc, String imageUrl)
	{	
		ShareData shareData = new ShareData(
				StringUtils.clean(title),
				StringUtils.clean(imageUrl),
				StringUtils.clean(desc),
				StringUtils.clean(url));
		Message msg = Message.obtain();
		msg.what = 3;
		msg.arg1 = 2;
		msg.obj = shareData;
		handler.sendMessage(msg);
	}
	/**
	 * 用于分享到朋友圈
	 * @param title 分享标题
	 * @param url 分享链接
	 * @param imageUrl 分享图片链接
	 */
	@JavascriptInterface
	public void sharepyq(String title, String url, String imageUrl)
	{
		// This call takes no description, so none is passed.
		ShareData shareData = new ShareData(
				StringUtils.clean(title),
				StringUtils.clean(imageUrl),
				"",
				StringUtils.clean(url));
		Message msg = Message.obtain();
		msg.what = 3;
		msg.arg1 = 1;
		msg.obj = shareData;
		handler.sendMessage(msg);
	}
	@JavascriptInterface
	public void copytxt(String txt)
	{	
		Message msg = Message.obtain();
		msg.what = 4;
		// Text is cleaned before it is handed to the handler.
		msg.obj = StringUtils.clean(txt);
		handler.sendMessage(msg);
	}
	/**
	 * 开启系统分享
	 */
	@JavascriptInterface
	public void appShare()
	{	
		Message msg = Message.obtain();
		msg.what = 5;
		
		handler.sendMessage(msg);
	}
	
	/**
	 * 用于新开页面
	 * @param url 链接地址
	 * @param title 标题
	 * @param type 分享类型
	 */
	@JavascriptInterface
	public void newopen(String url,String title,int type)
	{
		Message msg = Message.obtain();
		// The url and title are passed uncleaned. The type goes in as decimal text, for example 3
		// becomes "3".
		Map<String,String> page = new HashMap<String,String>();
		page.put("url", url);
		page.put("title", title);
		page.put("share", "" + type);
		msg.what = 6;
		msg.obj = page;
		
		handler.sendMessage(msg);
	}

	/**
	 * 调用QQ登录
	 */
	@JavascriptInterface
	public void qqlogin()
	{
		Message msg = Message.obtain();
		// what 8 covers both logins: arg1 1 is QQ and 2 is WeChat.
		msg.what = 8;
		msg.arg1 = 1;
		handler.sendMessage(msg);
	}
	/**
	 * 调用微信登录
	 */
	@JavascriptInterface
	public void wxlogin()
	{
		Message msg = Message.obtain();
		msg.what = 8;
		msg.arg1 = 2;
		handler.sendMessage(msg);
	}
	@JavascriptInterface
	public void setmyapp()
	{
		Message msg = Message.obtain();
		msg.what = 9;
		handler.sendMessage(msg);
	}
	/**
	 * 刷新上一页
	 */
	@JavascriptInterface
	public void refreshPrePage()
	{
		Message msg = Message.obtain();
		msg.what = 16;
		handler.sendMessage(msg);
	}
	/**
	 * 发起同步命令
	 */
	@JavascriptInterface
	public void sync()
	{
		Message msg = Message.obtain();
		msg.what = 17;
		handler.sendMessage(msg);
	}
	/**
	 * 方便预览图片
	 * @param url 默认图
	 * @param fileUrl 详细图
	 */
	@JavascriptInterface
	public void openpic(String url,String fileUrl)
	{
		// List order matters: the default image comes first, then the detail image.
		ArrayList<String> urls=new ArrayList<String>();
		urls.add(url);
		urls.add(fileUrl);
		Message msg = Message.obtain();
		msg.what = 18;
		msg.obj = urls;
		handler.sendMessage(msg);
	}
	/**
	 * web提示app收藏结果
	 * @param rst 结果
	 * @param type 类型
	 */
	@JavascriptInterface
	public void SetCollection(int rst,int type)
	{
		Message msg = Message.obtain();
		msg.what = 19;
		// arg1 holds the result and arg2 the type.
		msg.arg1 = rst;
		msg.arg2 = type;
		handler.sendMessage(msg);
	}

	/**
	 * 用于分享邀请
	 * @param title 分享标题
	 * @param url 分享链接
	 * @param desc 分享描述
	 * @param imageUrl 分享图片链接
	 */
	@JavascriptInterface
	public void shareInvite(String title, String url, String desc, String imageUrl) {
		ShareData shareData = new ShareData(
				StringUtils.clean(title),
				StringUtils.clean(imageUrl),
				StringUtils.clean(desc),
				StringUtils.clean(url));
		Message msg = Message.obtain();
		// what 20 has no arg1, unlike the other share codes.
		msg.what = 20;
		msg.obj = shareData;
		handler.sendMessage(msg);
	}

	/**
	 * 用于记录用户ID
	 * @param userId 用户ID
	 */
	@JavascriptInterface
	public void setUserID(int userId)
	{
		Message msg = Message.obtain();
		msg.what = 21;
		msg.arg1 = userId;
		handler.sendMessage(msg);
	}

	/**
	 * 使用支付宝支付
	 * @param orderString 订单信息
	 */
	@JavascriptInterface
	public void alipay(String orderString)
	{
		Message msg = Message.obtain();
		// what 22 covers both payments: arg1 2 is Alipay and 1 is WeChat Pay. The order string is
		// passed unchanged.
		msg.what = 22;
		msg.arg1 = 2;
		msg.obj = orderString;
		handler.sendMessage(msg);
	}

	/**
	 * 使用微信支付
	 * @param orderString 订单信息
	 */
	@JavascriptInterface
	public void wxpay(String orderString)
	{
		Message msg = Message.obtain();
		msg.what = 22;
		msg.arg1 = 1;
		msg.obj = orderString;
		handler.sendMessage(msg);
	}

	/**
	 * 分享多图到朋友圈
	 * @param text 分享的描述
	 * @param images 要分享的图片
	 */
	@JavascriptInterface
	public void shareMultipleToMoments(String text, String images)
	{
		// Both values are passed as raw strings; no parsing happens here.
		Map<String,String> map = new HashMap<String,String>();
		map.put("text", text);
		map.put("images", images);
		Message msg = Message.obtain();
		msg.what = 23;
		msg.obj = map;
		handler.sendMessage(msg);
	}

	/**
	 * 关闭当前页面
	 */
	@JavascriptInterface
	public void closeWnd()
	{
		Message msg = Message.obtain();
		msg.what = 24;
		handler.sendMessage(msg);
	}
	/**
	 * 打开照片选择器
	 * @param cropWidth 剪裁宽度
	 * @param cropHeight 剪裁高度
	 * @param requestURL 上传地址
	 * @param fileKey 上传参数名
	 */
	@JavascriptInterface
	public void selectpic(int cropWidth,int cropHeight,String requestURL, String fileKey)
	{
		// The crop sizes are stored as boxed Integers in the map.
		Map<String,Object> paramData = new HashMap<String,Object>();
		paramData.put("cropWidth", cropWidth);
		paramData.put("cropHeight", cropHeight);
		paramData.put("requestURL", requestURL);
		paramData.put("fileKey", fileKey);

		Message msg = Message.obtain();
		msg.what = 25;
		msg.obj = paramData;
		handler.sendMessage(msg);
	}

	@JavascriptInterface
	public void showSource(String html) {
		System.out.println(html);
	}

	/**
	 * WEB端通知APP页面状态
	 * @param jsonStr 状态JSON字符串
	 */
	@JavascriptInterface
	public void setIsCard(String jsonStr) {
		Message msg = Message.obtain();
		msg.what = 32;
		msg.obj = jsonStr;
		handler.sendMessage(msg);
	}
	/**
	 * 打开照片选择器
	 * @param requestURL 上传地址
	 * @param fileKey 上传参数名
	 * @param limit 选择图片个数
	 */
	@JavascriptInterface
	public void selectpics(String requestURL, String fileKey, int limit)
	{
		Map<String,Object> paramData = new HashMap<String,Object>();
		paramData.put("requestURL", requestURL);
		paramData.put("fileKey", fileKey);
		// The limit is stored under the key "count", not "limit".
		paramData.put("count", limit);

		Message msg = Message.obtain();
		msg.what = 33;
		msg.obj = paramData;
		handler.sendMessage(msg);
	}
}
