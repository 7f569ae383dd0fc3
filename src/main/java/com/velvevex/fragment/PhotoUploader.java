/*
 * Sends the photos the page picked to the page's requestURL. In crop mode only the first photo is
 * cropped to cropWidth x cropHeight, saved as a JPEG in the cache and posted. Otherwise each photo
 * is posted as its own request. All requests use the shared HttpRequest.client, and each reply
 * goes to an UploadResponseHandler that hands it to a JavaScript function of the page.
 */
package com.velvevex.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.WebView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.velvevex.net.HttpRequest;
import com.velvevex.update.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * 剪裁并上传网页选择的照片，服务端的返回交给网页
 */
class PhotoUploader {

	/**
	 * @param params 网页给的参数：requestURL、fileKey，剪裁时还有cropWidth、cropHeight
	 * @param crop true：剪裁第一张后上传，结果给selectpicResult；false：逐张上传，结果给selectpicsResult
	 */
	static void upload(WebView webView, Map<String, Object> params, boolean crop, ArrayList<String> paths) {
		// Values come from the page's map; a value of another type fails the cast with
		// ClassCastException.
		String url = (String) params.get("requestURL");
		String fileKey = (String) params.get("fileKey");
		try {
			if (crop) {
				// cropWidth and cropHeight are unboxed, so they must be present Integers.
				File file = crop(webView.getContext(), paths.get(0),
						(Integer) params.get("cropWidth"), (Integer) params.get("cropHeight"));
				send(url, fileKey, file, new UploadResponseHandler(webView, "selectpicResult"));
			} else {
				for (String path : paths) {
					// Each file gets its own request and handler, so selectpicsResult is called
					// once per successful upload.
					send(url, fileKey, new File(path), new UploadResponseHandler(webView, "selectpicsResult"));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			AppUtils.showToast(webView.getContext(), "上传失败", Toast.LENGTH_SHORT);
		}
	}

	private static void send(String url, String fileKey, File file, UploadResponseHandler handler) throws IOException {
		RequestParams rp = new RequestParams();
		rp.put(fileKey, file);
		HttpRequest.client.post(url, rp, handler);
	}

	/**
	 * 按width:height取图片中间部分，缩放到width x height，存为缓存目录中的IMG*.jpg
	 */
	static File crop(Context context, String path, int width, int height) throws IOException {
		Bitmap src = BitmapFactory.decodeFile(path);
		int w = src.getWidth();
		int h = src.getHeight();
		int cw = w;
		// Keeps the full width and derives the height from the target ratio; if that is taller
		// than the image, keeps the full height instead. Example: 4000x3000 to 600x600 gives
		// ch=4000, which is more than 3000, so ch=3000 and cw=3000, cut at x=500, y=0. For
		// 800x400: ch=2000, cw=4000, cut at y=500.
		int ch = w * height / width;
		if (ch > h) {
			ch = h;
			cw = h * width / height;
		}
		Bitmap part = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
		Bitmap out = Bitmap.createScaledBitmap(part, width, height, true);
		// createTempFile gives a unique name starting with IMG and ending in .jpg in the cache
		// directory.
		File file = File.createTempFile("IMG", ".jpg", context.getCacheDir());
		FileOutputStream os = new FileOutputStream(file);
		// JPEG at quality 90.
		out.compress(Bitmap.CompressFormat.JPEG, 90, os);
		os.close();
		return file;
	}
}
