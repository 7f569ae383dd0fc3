/*
 * Downloads the update APK silently, with no dialog or handler messages, into the same .tmp and
 * .apk paths that ApkDownloadTask uses, filling the updater's path fields the same way.
 * AppUpdater.downloadApk starts it on Wi-Fi. It skips the work if the .apk already exists and
 * renames the .tmp file only after the whole stream is written, so a later ApkDownloadTask run
 * finds the finished file and installs it without downloading again.
 */
package com.velvevex.update;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ApkDownloadThread extends Thread {
	final AppUpdater updater;
	ApkDownloadThread(AppUpdater updater) {
		this.updater = updater;
	}
	
	@Override
	public void run() {
		try {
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
				return;
			}
			
			File apkfile = new File(updater.apkPath);
			// 看内存卡是否有该应用已下载的文件
			if(!apkfile.exists()) { 
				File tmpFile = new File(updater.tmpPath);
				FileOutputStream fos = new FileOutputStream(tmpFile);
				
				URL url = new URL(updater.apkUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				InputStream is = conn.getInputStream();
				
				byte buf[] = new byte[1024];

				while (true) {
					int numread = is.read(buf);
					// read returns -1 only at end of stream, so every byte is in the .tmp file
					// before the rename.
					if (numread == -1) {
						// 下载完成
						break;
					}
					fos.write(buf, 0, numread);
				}
				fos.flush();
				fos.close();
				is.close();
				
				tmpFile.renameTo(apkfile);
			} 
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
