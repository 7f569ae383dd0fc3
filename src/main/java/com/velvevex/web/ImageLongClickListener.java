/*
 * Long-press handler for the web view. When the press lands on an image, it shows a cancelable
 * one-item dialog whose choice saves that image and reports the press as handled; other targets
 * are left unhandled.
 */
package com.velvevex.web;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

class ImageLongClickListener implements View.OnLongClickListener {
	final CustomWebView webView;
	
	ImageLongClickListener(CustomWebView wv) {
		webView = wv;
	}
	
	@Override
	public boolean onLongClick(View v) {
		boolean handled = false;  
        WebView.HitTestResult result = webView.getHitTestResult();    
        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) { 					
    		AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
    		builder.setCancelable(true)
    	            .setItems(new String[]{"保存图片"}, new SaveImageClickListener(this, result));
    		AlertDialog alert = builder.create();
    		alert.show(); 
            handled = true;  
        } 
        return handled;  
	}

}
