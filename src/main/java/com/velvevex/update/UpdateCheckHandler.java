/*
 * Receives the version check result on the main thread and decides between an update dialog and a
 * result dialog. Message 1 with a VersionInfo whose code is above the local one copies the URL and
 * message, sets forceUpdate and shows the update dialog.
 */
package com.velvevex.update;

import android.os.Handler;
import android.os.Message;

import com.velvevex.model.VersionInfo;

class UpdateCheckHandler extends Handler {
	final AppUpdater updater;
	final boolean showProgress;
	UpdateCheckHandler(AppUpdater updater, boolean showProgress) {
		this.updater = updater;
		this.showProgress = showProgress;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Goes on for a silent check (no checking dialog) or while the checking dialog still
		// shows.
		if(updater.checkingDialog == null || updater.checkingDialog.isShowing()) {
			if (showProgress && updater.checkingDialog != null) {
				updater.checkingDialog.dismiss();
				updater.checkingDialog = null;
			}
			if (msg.what == 1) {
				updater.remoteVersion = (VersionInfo) msg.obj;
				if (updater.remoteVersion != null) {
					// 检查软件更新
					if (updater.localVersionCode < updater.remoteVersion.getVersionCode()) {
						updater.apkUrl = updater.remoteVersion.getApkUrl();
						updater.updateMessage = updater.remoteVersion.getUpdateMessage();
						// For example, with local 5 and remote 8, a minimum of 6 forces the
						// update, while a minimum of 5 leaves it optional.
						if(updater.localVersionCode < updater.remoteVersion.getMinVersionCode()) {
							updater.forceUpdate = true;
						} else {
							updater.forceUpdate = false;
						}
						updater.showUpdateDialog();
					} else {
						if (showProgress) {
							updater.showCheckResult(0);
						}
					}
				} 
			}  else {
				if (showProgress) {
					updater.showCheckResult(1);
				} 
			}
		}
	}
}
