package com.velvevex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvevex.ehuobang.EHuoApplication;
import com.velvevex.ehuobang.R;
import com.velvevex.update.AppUpdater;
import com.velvevex.update.AppUtils;
import com.velvevex.update.DialogUtils;
import com.velvevex.update.StorageUtils;
import com.velvevex.web.CustomWebView;

import java.io.File;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView versionText;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        handler = new Handler();
        setupViews();
    }

    private void setupViews(){

        versionText = (TextView) findViewById(R.id.tv_version);
        // Appends to the layout's label, e.g. "label" and version "1.2" give "label:1.2".
        versionText.setText(versionText.getText() + ":" + AppUtils.getVersionName(this));
        findViewById(R.id.setting_about).setOnClickListener(this);
        findViewById(R.id.setting_feedback).setOnClickListener(this);
        findViewById(R.id.setting_clear_cache).setOnClickListener(this);
        findViewById(R.id.setting_upgrade).setOnClickListener(this);

        View exit = findViewById(R.id.setting_logout);
        exit.setOnClickListener(this);
        // Logout is hidden when not logged in; INVISIBLE keeps its space in the layout.
        if (!AppUtils.isLogin(this)) {
            exit.setVisibility(View.INVISIBLE);
        }

        findViewById(R.id.actionbar_back).setOnClickListener(this);
        findViewById(R.id.actionbar_share).setVisibility(View.INVISIBLE);
        ((TextView)findViewById(R.id.actionbar_title)).setText(R.string.settings);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_setting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.actionbar_back:
                this.onBackPressed();
                break;

            case R.id.setting_about:
                AppUtils.openUrl(activity, "ehb://post?url=https://m.shop.example/base/about.html&title=关于&share=0");
                break;

            case R.id.setting_feedback:
                AppUtils.openUrl(activity, "ehb://post?url=https://m.shop.example/my/message.html&title=反馈&share=0");
                break;

            case R.id.setting_clear_cache:

                // A temporary WebView is created just to call clearCache(true); a WebView's cache
                // is per application, so this clears it for all WebViews, including disk files.
                CustomWebView webView = new CustomWebView(this);
                webView.clearCache(true);
                ImageLoader.getInstance().clearDiskCache();
                StorageUtils.deleteDirectory(StorageUtils.SNAP_DIR);
                deleteCachedImages();
                // The clearing above runs synchronously before the dialog appears; the runnable
                // posted 1000 ms later handles what follows.
                DialogUtils.showProgress(this, null, "清理中");
                handler.postDelayed(new SettingCleanupRunnable(this),1000);
                break;

            case R.id.setting_upgrade:
                // true marks a user-requested check, unlike the false passed on MainActivity's
                // resume.
                AppUpdater.getInstance().checkUpdate(this,true);
                break;

            case R.id.setting_logout:
                logout();
                break;

            default:break;
        }
    }

    private void logout(){

        // Shows progress, clears login through AppUtils, re-registers push through the
        // application, then runs SettingFinishRunnable after 1000 ms.
        DialogUtils.showProgress(this, "", "正在退出");
        AppUtils.logout(this);
        final EHuoApplication app = (EHuoApplication)this.getApplicationContext();
        app.registerPushAll();
        handler.postDelayed(new SettingFinishRunnable(this, this),1000);
    }

    /**
     * Deletes only top-level files in the cache directory whose names start with "IMG" and end
     * with "jpg". E.g. IMG_1.jpg is removed, while IMG_1.png and any subdirectory are kept. A
     * failed delete is ignored.
     */
    public void deleteCachedImages(){

        File dir = this.getCacheDir();
        if(dir == null || !dir.isDirectory()) return;
        for(File f:dir.listFiles()){
            String name = f.getName();
            if(f.isFile() && name.startsWith("IMG") && name.endsWith("jpg")){
                f.delete();
            }
        }
    }
}
