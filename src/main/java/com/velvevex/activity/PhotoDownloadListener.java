/*
 * Saves the photo shown in the viewer. If storage is mounted and the URL at the activity's current
 * index exists, it hands that single URL to the image downloader. Otherwise it shows a toast for a
 * bad URL, or a dialog when storage is not mounted.
 */
package com.velvevex.activity;

import android.view.View;
import android.widget.Toast;

import com.velvevex.image.ImageDownloader;
import com.velvevex.update.AppUtils;
import com.velvevex.update.DialogUtils;

//图片浏览页面中保存按钮点击事件
class PhotoDownloadListener implements View.OnClickListener {
	final ViewPhotosActivity activity;

	PhotoDownloadListener(ViewPhotosActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (AppUtils.isSdCardMounted()) {
			// The activity's page listener keeps currentIndex up to date, and photoUrls stays null
			// when the activity got no usable URL list.
			if (activity.photoUrls != null
					&& activity.photoUrls[activity.currentIndex] != null) {

				ImageDownloader.getInstance(activity).download(
						new String[] { activity.photoUrls[activity.currentIndex] });
			} else {
				AppUtils.showToast(activity, "图片地址有问题",
						Toast.LENGTH_SHORT);
			}
		} else {

			DialogUtils.showDialog(activity, "提示", "请检查sd卡是否挂载");
		}

	}
}
