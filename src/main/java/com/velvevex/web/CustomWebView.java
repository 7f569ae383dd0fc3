/*
 * WebView set up for the app's web pages. It turns on JavaScript, caching and storage, tags the
 * user agent with device and app identifiers, and acts as its own download listener, chrome
 * callback and page listener. Each page start shows a progress frame in the root view and starts a
 * five-second timer that posts to TimeoutHandler; page finish hides the frame and cancels the
 * timer. A load error shows a mask that reloads the page when tapped. Neither the frame nor the
 * mask appears until setRootView is called.
 */
package com.velvevex.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.velvevex.ehuobang.EHuoApplication;
import com.velvevex.ehuobang.R;
import com.velvevex.update.AppUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;

public class CustomWebView extends WebView
		implements DownloadListener, CustomChromeClient.ChromeCallback, AppWebViewClient.PageEventListener {

	/**
	 * Container for the lazily inflated progress frame and error mask; while it is null, neither
	 * is shown.
	 */
	private ViewGroup rootView;
	private View progressFrame;
	private ProgressBar progressBar;
	private CustomChromeClient chromeClient;
	/**
	 * Created on the thread that builds the view, so messages sent from the Timer thread are
	 * handled on that thread's looper.
	 */
	TimeoutHandler timeoutHandler = null;
	/**
	 * Inflated once, on the first load error, then reused; ReloadClickListener hides it again.
	 */
	View maskView ;
	/**
	 * One Timer per page load; each new page start cancels the previous one.
	 */
	private Timer timer;
	private WebViewListener webViewListener = null;

	public static interface WebViewListener{

	}
	
	public CustomWebView(Context context) {
		super(context);
		init(context);
	}
	
	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setRootView(ViewGroup v) {
		this.rootView = v;
	}

	public void setWebViewListener(WebViewListener webViewListener){
		this.webViewListener = webViewListener;
	}
	
	@SuppressLint("SetJavaScriptEnabled") 
	public void init(Context context){
		configureSettings(context);
		setDownloadListener(this);
		
		// 监听onProgressChanged
		chromeClient = new CustomChromeClient(context);
		chromeClient.setCallback(this);
		this.setWebChromeClient(chromeClient);
		
		AppWebViewClient client = new AppWebViewClient(context);
		client.setPageListener(this);
		this.setWebViewClient(client);
		initTimeout();
		initLongClick();

	}

	private void initLongClick(){
		this.setOnLongClickListener(new ImageLongClickListener(this));
	}

	private void initTimeout(){
		timeoutHandler = new TimeoutHandler(this);
	}

	private void configureSettings(Context context) {
		WebSettings ws = this.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setLoadsImagesAutomatically(true);
		ws.setUseWideViewPort(false);
		ws.setPluginState(WebSettings.PluginState.ON);

        // The external cache dir can be null when external storage is unavailable, and the app
        // cache path is then left unset.
        File ecd = context.getApplicationContext().getExternalCacheDir();
		if (ecd != null) {
            ws.setAppCachePath(ecd.getAbsolutePath());
        }
		// 开启 Application Caches 功能
		ws.setAppCacheEnabled(true);
        ws.setAppCacheMaxSize(1024*1024*8);//设置缓冲大小，8M


		ws.setSavePassword(false);
		ws.setSaveFormData(false);

		String extendId = "extendID:"+ AppUtils.getExtendId(context);
		String imei = "imei:"+ AppUtils.getImei(context);
		String version= "app_version:"+ AppUtils.getAppVersion(context);

		// Appends ";ehb-android;{extendID:…};{imei:…};{app_version:…};" to the default agent so
		// pages can read the app and device identifiers.
		String ua = ws.getUserAgentString() + ";ehb-android;{" +extendId+"};{"+imei + "};{"+version+"};";
		ws.setUserAgentString(ua);
		ws.setAllowFileAccess(true);

		ws.setDomStorageEnabled(true);
		ws.setDatabasePath(context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
	}

	@Override
	public void onDownloadStart(String url, final String userAgent,
			final String contentDisposition, final String mimetype, final long contentLength) {

		// Downloads are handed to whichever app handles ACTION_VIEW for the URL; nothing is
		// fetched here.
		Uri uri = Uri.parse(url);
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		getContext().startActivity(i);

	}

	@Override
	public void onPageProgress(WebView view, int newProgress) {
		EHuoApplication.debugLog("onProgressChanged" + newProgress);
		// Progress that arrives before the first page start has no frame yet and is ignored.
		if(progressFrame==null || progressBar==null) return;
		
		progressBar.setProgress(newProgress);
	}

	@Override
	public void onCustomViewHidden() {
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		EHuoApplication.debugLog("onPageStarted");
		setProgressFrameVisibility(View.VISIBLE);
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		LoadTimeoutTask ts = new LoadTimeoutTask(this, view);
		// After 5000 ms the task only posts a message; the handler decides whether to warn.
		timer.schedule(ts, 5 * 1000);
	}

	private void setProgressFrameVisibility(int visibility) {
		if(visibility == View.VISIBLE){
			if(rootView != null){
				// Inflated and added to rootView on first use; later loads only make it visible
				// again.
				if(progressFrame == null){
					progressFrame = LayoutInflater.from(getContext()).inflate(R.layout.web_progress, null);
					progressBar = (ProgressBar) progressFrame.findViewById(R.id.web_progressbar);
					rootView.addView(progressFrame);
				}
				progressFrame.setVisibility(View.VISIBLE);
			}
		}else if(visibility == View.GONE){
			if(rootView != null && progressFrame != null){
				progressFrame.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		EHuoApplication.debugLog("onPageFinished");
		setProgressFrameVisibility(View.GONE);
		// Cancelling stops the pending timeout task, and purge clears it from the timer's queue.
		timer.cancel();
		timer.purge();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		EHuoApplication.debugLog(" onReceivedError ");
		// The mask is inflated once; later errors only make the existing mask visible, and without
		// rootView nothing is shown.
		if(rootView!=null && maskView == null){
			maskView = LayoutInflater.from(
					getContext()).inflate(R.layout.web_mask, null);
			maskView.setOnClickListener(new ReloadClickListener(this, view));
			rootView.addView(maskView);
		}

		if(maskView != null){
			maskView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Holds the view only weakly, so a queued timeout message does not keep a discarded view
	 * reachable; if the view has been collected, the message is dropped.
	 */
	static class TimeoutHandler extends Handler {
		
		private final WeakReference<CustomWebView> viewRef;
		 
	    public TimeoutHandler(CustomWebView wv) {
	    	super();
	        viewRef = new WeakReference<CustomWebView>(wv);
	    }
		
	    @Override
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        CustomWebView wv = viewRef.get();
	        if (wv != null) {
	        	// what 1 is the load timeout from LoadTimeoutTask: a page still at progress 10 or
	        	// less after five seconds gets a slow-network toast, so progress 8 warns and 40
	        	// does not.
	        	if(msg.what==1){
	        		if(wv.getProgress() <= 10){
	        			EHuoApplication.debugLog(" web timeout");
	        			EHuoApplication.showToast(wv.getContext(),"网络不是很好呢 (╥﹏╥)");
	        		}
	        	}
	        }
	    }    
	}
	
}
