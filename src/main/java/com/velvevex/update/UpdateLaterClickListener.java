/*
 * The update dialog's later button closes it, exits the app if the update is forced, and then
 * requests a silent download, which runs only on Wi-Fi.
 */
package com.velvevex.update;

import android.content.DialogInterface;

class UpdateLaterClickListener implements android.content.DialogInterface.OnClickListener {
	final AppUpdater updater;

	UpdateLaterClickListener(AppUpdater updater) {
		this.updater = updater;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// 如果是强制更新，退出应用
		if(updater.forceUpdate) {
			AppExitManager.getInstance().exit(updater.activity);
		}
		updater.downloadApk();
	}
}
