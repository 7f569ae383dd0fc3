/*
 * Stand-in for the XG push SDK (信鸽推送), which cannot be had here: the push that opened an
 * activity. A run starts the app as a push click would by putting the push's custom content (a
 * JSON string, e.g. {"url":"https://m.shop.example/..."}) in the launch intent's string extra
 * "custom_content" (XGPushClickedResult.EXTRA_CUSTOM_CONTENT).
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {

	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";

	private final String customContent;

	XGPushClickedResult(String customContent) {
		this.customContent = customContent;
	}

	public String getCustomContent() {
		return customContent;
	}
}
