/*
 * Forwards a plain click on a GIF page to the adapter's photo-tap listener, passing a null view
 * and zero coordinates because no tap position is available.
 */
package com.velvevex.adapter;

import android.view.View;

class PagerImageClickListener implements View.OnClickListener {
	final SimplePagerAdapter pagerAdapter;

	PagerImageClickListener(SimplePagerAdapter adapter) {
		pagerAdapter = adapter;
	}

	@Override
	public void onClick(View v) {
		pagerAdapter.tapListener.onPhotoTap(null, 0,
				0);
	}
}
