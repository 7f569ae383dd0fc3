/*
 * Chrome client for the app's web views. It passes page progress and custom-view hiding on to an
 * optional callback, creates the new windows that pages request, and grants storage quota requests
 * by doubling the requested size. The Context given to the constructor is used to build new
 * windows and the video loading view.
 */
package com.velvevex.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class CustomChromeClient extends WebChromeClient {

	private Context context;
	/**
	 * Optional; while it is null, progress and hide events are dropped.
	 */
	private ChromeCallback callback;

	public static interface ChromeCallback {
		void onPageProgress(WebView wv, int newProgress);
		void onCustomViewHidden();
	}

	public CustomChromeClient(Context context) {
		this.context = context;
	}

	public void setCallback(ChromeCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onProgressChanged(WebView wv, int newProgress) {
		super.onProgressChanged(wv, newProgress);

		if (callback != null) {
			callback.onPageProgress(wv, newProgress);
		}

	}

	@SuppressLint("SetJavaScriptEnabled") 
	@Override
	public boolean onCreateWindow(WebView wv,final boolean dialog,final boolean userGesture,final Message resultMsg) {
		
        // Each window a page opens gets a fresh WebView that shares this client, so its progress
        // also reaches the same callback.
        WebView newWebView = new WebView(context);  
        newWebView.getSettings().setJavaScriptEnabled(true);
        newWebView.setWebChromeClient(this);
        newWebView.getSettings().setLoadsImagesAutomatically(true);        
        
        // The WebViewTransport carried in resultMsg.obj hands the new view back to WebView;
        // returning true reports that a window was created.
        WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;  
        transport.setWebView(newWebView);  
        resultMsg.sendToTarget();
        
        return true;
	}
	
    @Override  
    public void onExceededDatabaseQuota(
            String url,
            String databaseIdentifier,
            long currentQuota,
            long estimatedDatabaseSize,
            long totalUsedQuota,
            WebStorage.QuotaUpdater quotaUpdater) {
        // Granting double the estimate, for example 10 MB for a 5 MB estimate, leaves room before
        // the next quota request.
        quotaUpdater.updateQuota(estimatedDatabaseSize * 2);  
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
            WebStorage.QuotaUpdater quotaUpdater) {
        quotaUpdater.updateQuota(requiredStorage * 2);  
    }

    @Override
    public void onHideCustomView() {

        if (callback != null) {
            callback.onCustomViewHidden();
        }

    }

    @Override
	public View getVideoLoadingProgressView() {
        // An empty full-size frame is used as the video loading view.
        FrameLayout progress = new FrameLayout(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        progress.setLayoutParams(lp);
        return progress;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		System.out.println("onShowCustomView...");
		super.onShowCustomView(view, callback);
	}

	
}
