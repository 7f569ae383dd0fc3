/*
 * Runs twice. On the background thread uris is still null, so it downloads each URL, collects file
 * Uris and posts itself to the UI thread. There uris is set, so it sends ACTION_SEND_MULTIPLE with
 * the images and text to WeChat's timeline share screen. The uris field is what tells the two runs
 * apart.
 */
package com.velvevex.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.velvevex.image.ImageDownloader;
import com.velvevex.update.ShareHelper;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 多图分享到朋友圈：先在后台线程保存图片，再回到主线程打开微信的朋友圈分享页
 */
class MomentsShareTask implements Runnable {
	final Activity activity;
	final String[] urls;
	final String text;
	ArrayList<Uri> uris;

	MomentsShareTask(Activity activity, String[] urls, String text) {
		this.activity = activity;
		this.urls = urls;
		this.text = text;
	}

	@Override
	public void run() {
		if (uris == null) {
			// 后台线程：保存图片
			uris = new ArrayList<Uri>();
			for (String url : urls) {
				try {
					// A failed download is skipped, so the list can be shorter than urls, or even
					// empty.
					uris.add(Uri.fromFile(ImageDownloader.getInstance(activity).save(url.trim())));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Posting the same object works because uris is no longer null, so the second run
			// takes the sharing branch.
			activity.runOnUiThread(this);
			return;
		}
		// 主线程：打开朋友圈分享页
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
		intent.setType("image/*");
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		intent.putExtra("Kdescription", text);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Thrown when the WeChat component is not installed; the user is told instead of the
			// app crashing.
			ShareHelper.showWeChatMissing(activity);
		}
	}
}
