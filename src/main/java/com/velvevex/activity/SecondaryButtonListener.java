/*
 * Handles the secondary screen's share and back buttons, telling them apart by identity against
 * the two buttons given at construction. Share opens the web fragment's share dialog, and back
 * goes through the activity's normal back handling.
 */
package com.velvevex.activity;

import android.view.View;
import android.widget.ImageButton;

//次要界面中按钮点击监听
class SecondaryButtonListener implements View.OnClickListener {
	final SecondaryActivity activity;
	final ImageButton shareButton, backButton;

	SecondaryButtonListener(SecondaryActivity activity,
			ImageButton shareButton, ImageButton backButton) {
		this.activity = activity;
		this.shareButton = shareButton;
		this.backButton = backButton;
	}

	@Override
	public void onClick(View v) {
		if (v == shareButton) {
			activity.webFragment.showShareDialog();
		} else if (v == backButton) {
			activity.onBackPressed();
		}
	}
}
