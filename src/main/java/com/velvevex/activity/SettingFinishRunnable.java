/*
 * When run, dismisses the DialogUtils dialog, then sets RESULT_OK on the given activity and
 * triggers its back handling.
 */
package com.velvevex.activity;

import android.app.Activity;

import com.velvevex.update.DialogUtils;

//设置页面中关闭进度对话框并返回上一页
class SettingFinishRunnable implements Runnable {
	final SettingActivity settingActivity;
	final Activity activity;

	SettingFinishRunnable(SettingActivity settingActivity, Activity activity) {
		this.settingActivity = settingActivity;
		this.activity = activity;
	}

	@Override
	public void run() {
		DialogUtils.dismissDialog();

		// The result is set before onBackPressed finishes the activity, so the caller receives OK.
		activity.setResult(Activity.RESULT_OK);
		activity.onBackPressed();
	}
}
