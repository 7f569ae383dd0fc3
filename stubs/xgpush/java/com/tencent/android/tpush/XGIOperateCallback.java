/*
 * Stand-in for the XG push SDK (信鸽推送), which cannot be had here: its registration callback.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {

	// data: the device token
	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
