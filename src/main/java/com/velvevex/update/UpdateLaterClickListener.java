package com.velvevex.update;

import android.content.Context;
import android.content.DialogInterface;

class UpdateConfirmClickListener implements android.content.DialogInterface.OnClickListener {
	final AppUpdater updater;

	UpdateConfirmClickListener(AppUpdater updater) {
		this.updater = updater;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// 如果是强制更新，退出应用
		if(updater.forceUpdate) {
			AppExitManager.getInstance().exit((Context) updater.activity);
		}
		updater.downloadApk();
	}
}
