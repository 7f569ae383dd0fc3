/*
 * Handles a cancel of the download dialog by closing it and setting cancelled, which stops
 * ApkDownloadTask's loop.
 */
package com.velvevex.update;

import android.content.DialogInterface;

class DownloadCancelListener implements android.content.DialogInterface.OnCancelListener  {
	final AppUpdater updater;

	DownloadCancelListener(AppUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		// 设置取消状态
		updater.cancelled = true;
	}
}
