/*
 * Timer task for the page-load timeout; when it runs on the Timer thread, it posts a what-1
 * message carrying the web view to the owner's timeout handler.
 */
package com.velvevex.web;

import android.os.Message;
import android.webkit.WebView;

import java.util.TimerTask;

class LoadTimeoutTask extends TimerTask {

	final CustomWebView owner;
	final WebView webView;

	LoadTimeoutTask(CustomWebView owner, WebView webView) {
		this.owner = owner;
		this.webView = webView;
	}

	@Override
	public void run() {
		Message m = new Message();
		m.what = 1;
		m.obj = webView;
		owner.timeoutHandler.sendMessage(m);
	}
}
