/*
 * The update dialog's confirm button closes it and opens the download dialog, which starts the
 * progress-reporting download.
 */
package com.velvevex.update;

import android.content.DialogInterface;

class UpdateNowClickListener  implements android.content.DialogInterface.OnClickListener  {
	final AppUpdater updater;

	UpdateNowClickListener(AppUpdater updater) {
		this.updater = updater;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// 显示下载对话框
		updater.showDownloadDialog();
	}
}
