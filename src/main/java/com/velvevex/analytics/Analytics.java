/*
 * Sets the Baidu Mobile Stats app key, then starts statistics collection for the given context.
 */
package com.velvevex.analytics;

import android.content.Context;

import com.baidu.mobstat.StatService;

/**
 * 百度统计
 */
public class Analytics {

	public static void init(Context context) {
		StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
		StatService.start(context);
	}
}
