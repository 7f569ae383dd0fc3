/*
 * Applies ApkDownloadTask's messages on the main thread: 0 closes the download dialog with an
 * error toast, 1 updates the bar and text, and 2 closes the dialog and installs.
 */
package com.velvevex.update;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UpdateProgressHandler extends Handler {
	final AppUpdater updater;
	UpdateProgressHandler(AppUpdater updater) {
		this.updater = updater;
	}
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 0:
			updater.downloadDialog.dismiss();
			Toast.makeText(updater.activity, "无法下载安装文件，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			updater.progressBar.setProgress(updater.progress);
			// Shows downloaded and total MB, for example "1.25/5.00".
			updater.progressText.setText(updater.downloadedSize + "/" + updater.totalSize);
			break;
		case 2:
			updater.downloadDialog.dismiss();
			updater.installApk();
			break;
		default:
			break;
		}
	}
}
