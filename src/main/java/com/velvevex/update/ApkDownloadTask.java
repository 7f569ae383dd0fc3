/*
 * Downloads the update APK on a worker thread with progress, sharing state through the
 * AppUpdater's package-private fields. When external storage is mounted it sets the paths, streams
 * the URL into a .tmp file and renames it to .apk at end of stream. It sends handler message 0 on
 * failure, 1 after each chunk and 2 after a successful rename, and the loop stops once cancelled
 * is set. An .apk that already exists is installed directly.
 */
package com.velvevex.update;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

class ApkDownloadTask implements Runnable {
	final AppUpdater updater;
	
	ApkDownloadTask(AppUpdater updater) {
		this.updater = updater;
	}
	
	@Override
	public void run() {
		
		try {
			// For example, appName "app" and version "1.2" give "app_1.2.apk" and "app_1.2.tmp";
			// partial data stays under .tmp, so the exists check below only sees finished
			// downloads.
			String apkName = AppUpdater.appName + "_" + updater.remoteVersion.getVersionName() + ".apk";
			String tmpapkName = AppUpdater.appName + "_" + updater.remoteVersion.getVersionName() + ".tmp";
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				updater.downloadDir = AppUpdater.defaultDownloadDir;
				File folder = new File(updater.downloadDir);
				if(!folder.exists()) {
					folder.mkdirs();
				}
				updater.apkPath = updater.downloadDir + apkName;
				updater.tmpPath = updater.downloadDir + tmpapkName;
			}
			
			if(updater.apkPath == null || updater.apkPath == "") {
				updater.handler.sendEmptyMessage(0);
				return;
			}
			
			File apkfile = new File(updater.apkPath);
			// 看内存卡是否有该应用已下载的文件
			if(!apkfile.exists()) {
				File tmpFile = new File(updater.tmpPath);
				FileOutputStream fos = new FileOutputStream(tmpFile);

				URL url = new URL(updater.apkUrl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				int length = conn.getContentLength();

				InputStream is = conn.getInputStream();

				int count = 0;
				byte buf[] = new byte[1024];
				
				DecimalFormat df = new DecimalFormat("0.00");	// 以MB为单位，保留两位小数
		        updater.totalSize = df.format(length / 1024f / 1024f) + "";

				do {
					int numread = is.read(buf);
					count += numread;
					// Sizes are shown in MB with two decimals: after 1310720 of 5242880 bytes this
					// gives "1.25", total "5.00" and progress 25.
					updater.downloadedSize = df.format(count / 1024f / 1024f) + "";

					// 计算进度条位置
					updater.progress = (int) (((float) count / length) * 100);
					// 更新进度
					updater.handler.sendEmptyMessage(1);
					if (numread <= 0) {
						// 下载完成
						if(tmpFile.renameTo(apkfile)) {
							updater.handler.sendEmptyMessage(2);
						}
						break;
					}
					fos.write(buf, 0, numread);
				} while (!updater.cancelled);// 点击取消就停止下载
				fos.close();
				is.close();
			} else {
				updater.downloadDialog.dismiss();
				// 下载完成了，安装应用
				updater.installApk();
			}
		} catch (IOException e) {
			e.printStackTrace();
			updater.handler.sendEmptyMessage(0);
		}
	}
	
}
