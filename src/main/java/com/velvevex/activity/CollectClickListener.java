/*
 * When clicked, runs the page's WebCollection JavaScript function in the activity's web fragment,
 * passing the activity's current collect state as its argument.
 */
package com.velvevex.activity;

import android.view.View;

//收藏点击监听，调用网页中的收藏方法
class CollectClickListener implements View.OnClickListener {
	final SecondaryActivity activity;

	CollectClickListener(SecondaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.webFragment.loadUrl("javascript:WebCollection("
				+ activity.collectState + ")");
	}
}
