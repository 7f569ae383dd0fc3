/*
 * Saves images from URLs into StorageUtils.SNAP_DIR and asks the media scanner to add each file to
 * the gallery. save() blocks on the calling thread and returns the file. download() starts a
 * DownloadThread that saves each URL and posts a toast with the result to the main looper.
 * getInstance makes a new object on each call.
 */
package com.velvevex.image;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.velvevex.update.AppUtils;
import com.velvevex.update.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 把图片下载到 StorageUtils.SNAP_DIR，并通知图库
 */
public class ImageDownloader {

	private final Context context;

	private ImageDownloader(Context context) {
		// Holds the application context, so the background thread keeps no Activity.
		this.context = context.getApplicationContext();
	}

	public static ImageDownloader getInstance(Context context) {
		return new ImageDownloader(context);
	}

	/**
	 * 在后台线程逐个保存，结果以 toast 提示
	 */
	public void download(String[] urls) {
		// A Handler on the main looper shows the toasts on the UI thread whatever thread called
		// download.
		new DownloadThread(this, urls, new Handler(Looper.getMainLooper())).start();
	}

	/**
	 * 下载一张图片（在后台线程调用），保存后通知图库
	 * @return 保存的文件
	 */
	public File save(String url) throws IOException {
		InputStream is = new URL(url).openStream();
		File dir = new File(StorageUtils.SNAP_DIR);
		dir.mkdirs();
		// The extension follows StorageUtils.isGifPath; createTempFile picks a unique name
		// starting with snap_.
		File file = File.createTempFile("snap_", StorageUtils.isGifPath(url) ? ".gif" : ".jpg", dir);
		FileOutputStream fos = new FileOutputStream(file);
		byte[] buf = new byte[4096];
		int numread;
		// Copies in 4096-byte chunks until read returns -1.
		while ((numread = is.read(buf)) != -1) {
			fos.write(buf, 0, numread);
		}
		fos.close();
		is.close();
		// The media scanner broadcast makes the new file show up in the gallery.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		return file;
	}

	static class DownloadThread extends Thread {
		final ImageDownloader downloader;
		final String[] urls;
		final Handler handler;

		DownloadThread(ImageDownloader downloader, String[] urls, Handler handler) {
			this.downloader = downloader;
			this.urls = urls;
			this.handler = handler;
		}

		@Override
		public void run() {
			for (String url : urls) {
				String message;
				try {
					// The success message names the folder, not the file.
					message = "图片已保存到 " + downloader.save(url).getParent();
				} catch (IOException e) {
					e.printStackTrace();
					message = "图片保存失败";
				}
				// One toast per URL; a failure does not stop the remaining URLs.
				handler.post(new ToastRunnable(downloader.context, message));
			}
		}
	}

	static class ToastRunnable implements Runnable {
		final Context context;
		final String message;

		ToastRunnable(Context context, String message) {
			this.context = context;
			this.message = message;
		}

		@Override
		public void run() {
			AppUtils.showToast(context, message, Toast.LENGTH_SHORT);
		}
	}
}
