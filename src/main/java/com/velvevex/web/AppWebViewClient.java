/*
 * WebViewClient that routes each requested URL. Some prefixes are handed to outside apps with
 * ACTION_VIEW, intent URLs are parsed into Intents, and any other URL is loaded in this WebView.
 * Page start, finish and error events go to an optional PageEventListener. The openingExternal
 * flag links successive calls, so a plain URL arriving right after an outside launch is dropped
 * once.
 */
package com.velvevex.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.velvevex.ehuobang.EHuoApplication;

import java.net.URISyntaxException;

public class AppWebViewClient extends WebViewClient{

    private Context context;
    private PageEventListener pageListener;

    public AppWebViewClient(Context context) {
        this.context = context;
    }

    public void setPageListener(PageEventListener listener){
        pageListener = listener;
    }

    /**
     * Set once an outside app is launched; the next plain URL is then skipped and the flag
     * cleared, so the WebView does not also load it.
     */
    private boolean openingExternal = false;//记录是否为跳转到外界App

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        EHuoApplication.debugLog("shouldOverrideUrlLoading " + url);

        // Hands the URL to whatever app handles it; if none does, a short toast is shown instead.
        if (url.startsWith("")) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                if(context!=null){
                    Toast.makeText(context,"",Toast.LENGTH_SHORT).show();
                }
            }
        } else if (url.startsWith("")) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                if (context != null) {
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (url.startsWith("")
                || url.startsWith("")
                || url.startsWith("itmall")
                || url.startsWith("tmall")) { //tmall App
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The flag is raised before the launch and lowered again if no app can take the URL.
            openingExternal = true;
            try {
                context.startActivity(intent);
            }catch (ActivityNotFoundException e){
                openingExternal = false;
                e.printStackTrace();
            }

        } else if (url.startsWith("intent")) {   //其他App Scheme类型
            try {
                // 将url转换为Intent
                Intent intent = Intent.parseUri(url, 0);
                // Adding BROWSABLE and clearing the component and selector leave the system to
                // pick an activity that accepts browsable links, instead of one named inside the
                // URL.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                // 启动intent对应的应用
                context.startActivity(intent);
                // Set only after startActivity returns, so a parse failure or a missing app leaves
                // the next plain URL loadable.
                openingExternal = true;
            } catch (URISyntaxException e) {
                openingExternal = false;
                e.printStackTrace();
            }catch (ActivityNotFoundException e){
                openingExternal = false;
                e.printStackTrace();
            }
        } else {
           if(!openingExternal) {
               view.loadUrl(url);
           }
           // Cleared on every plain URL, so at most one load is skipped per launch.
           openingExternal = false;
        }

        // Always true, so the WebView never loads a URL by itself; plain URLs load only through
        // loadUrl above.
        return true;

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        if(pageListener != null){
            pageListener.onPageFinished(view,url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if(pageListener != null){
            pageListener.onPageStarted(view,url,favicon);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        view.stopLoading();
        if (pageListener != null){
            pageListener.onReceivedError(view,errorCode,description,failingUrl);
        }
    }

    public interface PageEventListener {
        void onPageFinished(WebView view, String url);
        void onPageStarted(WebView view, String url, Bitmap favicon);
        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    }
}
