// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK), which is not served here. It holds
// only the calls the app makes; its platforms report each share or log-in as done.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	private static Context context;

	public static void initSDK(Context ctx, String appKey) {
		context = ctx.getApplicationContext();
	}

	/**
	 * The platform by its ShareSDK name ("QQ", "QZone", "SinaWeibo"); initSDK must have run.
	 */
	public static Platform getPlatform(String name) {
		return new Platform(context, name);
	}
}
