/*
 * Dispatches main-screen clicks by identity against the activity's buttons: the toggle button
 * calls toggleDrawer, and the share button opens the current fragment's share dialog. Clicks on
 * any other view are ignored.
 */
package com.velvevex.activity;

import android.view.View;

//主界面中按钮点击监听
class MainClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.toggleButton) {
			activity.toggleDrawer();
		} else if (v == activity.shareButton) {
			activity.currentFragment.showShareDialog();
		}
	}
}
