/*
 * Base activity for the app's screens. onCreate registers the activity with AppExitManager, stores
 * it in `activity` and then styles the window, and onDestroy unregisters it. On Android 4.4 and
 * later the styling paints the support action bar and content view green. Unless the window is
 * fullscreen, it also makes the status bar translucent and pads the content down to clear the
 * bars. It also offers a one-call GET request whose reply comes back to onResponse, and it reports
 * resume and pause to StatService.
 */
package com.velvevex.activity;

import android.annotation.TargetApi;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.velvevex.ehuobang.R;
import com.velvevex.net.HttpRequest;
import com.velvevex.net.ResponseCallback;
import com.velvevex.update.AppExitManager;

import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity implements ResponseCallback {

    public AppCompatActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        AppExitManager.getInstance().register(this);
        // Must be set before applyWindowStyle, which reads `activity` for resources, the action
        // bar and the window; subclasses inherit this order because they call super.onCreate
        // first.
        activity = this;
        applyWindowStyle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppExitManager.getInstance().unregister(this);
    }

    /**
     * android4.4以上透明状态栏
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void applyWindowStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Drawable backgroundDrawable = new ColorDrawable(activity.getResources().getColor(R.color.green_light));
            int statusBarCompatHeight = 0;
            if (activity.getSupportActionBar() != null){
                activity.getSupportActionBar().setBackgroundDrawable(backgroundDrawable);
                // Extra 10 px below the action bar; e.g. a 112 px action bar gives 122, and with a
                // 50 px status bar the content is later padded by 172 px.
                statusBarCompatHeight = getActionBarHeight()+10;
            }
            Window window = activity.getWindow();
            int mask = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            int currentFlag = window.getAttributes().flags;
            // True only when FLAG_FULLSCREEN is not already set: OR-ing in the mask changes the
            // flags only if that bit was clear.
            if ((currentFlag | mask) != currentFlag) {
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                View contentLayout = window.findViewById(android.R.id.content);
                contentLayout.setBackground(backgroundDrawable);
                contentLayout.setPadding(0, statusBarCompatHeight + getStatusBarHeight(), 0, 0);

            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                View contentLayout = window.findViewById(android.R.id.content);
                contentLayout.setBackground(backgroundDrawable);
                contentLayout.setPadding(0, 0, 0, 0);
            }
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the platform has no such dimen, so the height then stays 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public int getActionBarHeight() {
        int result = 0;
        TypedValue tv = new TypedValue();
        // Resolves the theme's actionBarSize attribute and converts its complex dimension to
        // pixels for this display; returns 0 if the theme does not define it.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            result = TypedValue.complexToDimensionPixelSize(tv.data, this.getResources().getDisplayMetrics());
        return result;
    }

    /**
     * 请求数据
     */
    public void requestData(String url, String token){
        HttpRequest request = new HttpRequest(activity,this);
        // No request body and a GET method; the reply is delivered to this object's onResponse
        // with the same token.
        request.send(url,  null, HttpRequest.RequestMethod.Get, token);
    }

    @Override
    public void onResponse(int statusCode, JSONObject json, final String token) {

        // The base handling only reports a missing body with a toast; a non-null JSON reply is
        // ignored here.
        if (json == null) {
            Toast.makeText(activity, "服务端没有返回数据", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
