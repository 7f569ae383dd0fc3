/*
 * Variant of the base window styling that does not pad the content itself when it makes the status
 * bar translucent. Instead it sets hasStatusBarPadding so a subclass can pad its own views, as
 * MainActivity does after setContentView. In the fullscreen case it behaves like the base class:
 * it clears translucency, paints the content and removes its padding.
 */
package com.velvevex.activity;

import android.annotation.TargetApi;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velvevex.ehuobang.R;

public class PaddingActivity extends BaseActivity {

    /**
     * Stays false below Android 4.4 or when the window is fullscreen.
     */
    public boolean hasStatusBarPadding = false;

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void applyWindowStyle(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            Drawable backgroundDrawable = new ColorDrawable(activity.getResources().getColor(R.color.green_light));

            if (activity.getSupportActionBar() != null){
                activity.getSupportActionBar().setBackgroundDrawable(backgroundDrawable);
            }
            Window window = activity.getWindow();
            int mask = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            int currentFlag = window.getAttributes().flags;
            // True when FLAG_FULLSCREEN is not set.
            if ((currentFlag | mask) != currentFlag) {
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                hasStatusBarPadding = true;
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                View contentLayout = window.findViewById(android.R.id.content);
                contentLayout.setBackground(backgroundDrawable);
                contentLayout.setPadding(0, 0, 0, 0);
            }
        }
    }
}
