/*
 * On a click, asks PhotoPickDetailActivity to finish the pick with RESULT_OK through finishPick.
 */
package com.velvevex.photopick;

import android.view.View;

//预览页中完成按钮的点击监听
class DetailConfirmClickListener implements View.OnClickListener {
	final PhotoPickDetailActivity activity;

	DetailConfirmClickListener(PhotoPickDetailActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.finishPick(PhotoPickDetailActivity.RESULT_OK);
	}
}
