/*
 * When run, dismisses the dialog tracked by DialogUtils, so it can be posted to a handler to close
 * a progress dialog.
 */
package com.velvevex.activity;

import com.velvevex.update.DialogUtils;

//设置页面中关闭进度对话框
class SettingCleanupRunnable implements Runnable {
	final SettingActivity activity;

	SettingCleanupRunnable(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		DialogUtils.dismissDialog();
	}
}
