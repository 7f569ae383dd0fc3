/*
 * Click handler for the load-error mask: it reloads the failed web view and hides the owner's mask
 * so the page shows again.
 */
package com.velvevex.web;

import android.view.View;
import android.webkit.WebView;

class ReloadClickListener implements View.OnClickListener {
	final CustomWebView owner;
	final WebView webView;

	ReloadClickListener(CustomWebView owner, WebView webView) {
		this.owner = owner;
		this.webView = webView;
	}

	@Override
	public void onClick(View v) {
		webView.reload();
		owner.maskView.setVisibility(View.GONE);
	}
}
