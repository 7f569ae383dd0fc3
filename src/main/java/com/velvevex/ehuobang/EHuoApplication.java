/*
 * Sets up the whole app once when it starts. onCreate saves the screen size in static fields, sets
 * up the shared image loader, starts ShareSDK, creates and registers the WeChat API object kept in
 * wxApi, starts analytics, and registers for push under the device id. Other code reaches wxApi by
 * casting getApplication(), as PayManager.startWechatPay does, so it is only set once onCreate has
 * run.
 */
package com.velvevex.ehuobang;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.velvevex.analytics.Analytics;
import com.velvevex.update.AppUtils;
import com.velvevex.update.PrefsUtils;
import com.velvevex.update.StringUtils;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class EHuoApplication extends Application
{
	/**
	 * Holds the last toast shown by showToast, so the next call can cancel it and only one toast
	 * shows at a time.
	 */
	private static Toast toast;
	public static int screenWidth; 
	public static int screenHeight;
	public static boolean debug = false;
	public IWXAPI wxApi;
	public static void showToast(Context ctx, String text)
	{
		if (toast != null)
			toast.cancel();

		toast = Toast.makeText(ctx, text, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	public static void debugLog(String log)
	{
		if(debug)
			System.out.println("--debug--"+log);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		

		// The pixel size is read once here at startup, and nothing in this class updates it later.
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		initImageLoader(this);
		//微信
		ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
		initWxApi();
		//统计
		Analytics.init(this);
	    //信鸽推送注册
		String deviceId = AppUtils.getDeviceId(this);
		registerPush(deviceId);
			
	}

	private void initWxApi() {
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",	true);
	    wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}
	
	/**
	 * Caps the disk cache at 50 MB and 300 files, each named by an MD5 of the image URI. LIFO
	 * order loads the most recently requested image first, and the worker threads run two levels
	 * below normal priority.
	 */
	public static void initImageLoader(Context context) {
		 ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		 	.threadPriority(Thread.NORM_PRIORITY - 2)
		 	.denyCacheImageMultipleSizesInMemory()
		 	.diskCacheFileNameGenerator(new Md5FileNameGenerator())
		 	.diskCacheSize(50 * 1024 * 1024) // 50 Mb
		 	.diskCacheFileCount(300)
		 	.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
		 	.memoryCacheSize(2 * 1024 * 1024)
		 	.memoryCacheSizePercentage(13)
		 	.tasksProcessingOrder(QueueProcessingType.LIFO) 
		 	.build();
		 ImageLoader.getInstance().init(config);
	}

	/**
	 * An empty account registers the device with no account, and any other value binds the
	 * registration to that account. In both cases the callback only logs the outcome.
	 */
	public void registerPush(String account) //注册用户
	{
		
		debugLog("register push "+account);
		PushCallback callback = new PushCallback(this);
		//注册信鸽
		if (StringUtils.isEmpty(account)) {
			XGPushManager.registerPush(this, callback);
		} else {
			XGPushManager.registerPush(this, account,callback);
		}
	}
	

	public void registerPushAll() //注册全部
	{
		XGPushManager.registerPush(this, "*");  
	}
	
	/**
	 * Returns the saved "uid" preference, or the device id when that preference is empty.
	 */
	public String getSavedUserId() {//获取用户ID
		String uid = PrefsUtils.getPref(this, "uid");
		if(StringUtils.isEmpty(uid)){
			uid = AppUtils.getDeviceId(this);
		}
		return uid;
	}
}
