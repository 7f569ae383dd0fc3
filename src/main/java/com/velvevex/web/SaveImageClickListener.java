/*
 * Handles the save-image dialog: item 0, the only item, sends the hit-test result's extra, the
 * image URL, to the shared ImageDownloader for download.
 */
package com.velvevex.web;

import android.content.DialogInterface;
import android.webkit.WebView;

import com.velvevex.image.ImageDownloader;

class SaveImageClickListener implements DialogInterface.OnClickListener {

	final ImageLongClickListener owner;
	final WebView.HitTestResult result;

	SaveImageClickListener(ImageLongClickListener owner,
			WebView.HitTestResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(which == 0){
			ImageDownloader.getInstance(
					owner.webView.getContext()).download(new String[]{result.getExtra().toString()});
		}
	}

}
