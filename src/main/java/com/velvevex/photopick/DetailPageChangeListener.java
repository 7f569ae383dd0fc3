/*
 * Forwards ViewPager page selections to the detail activity so it refreshes its display for the
 * newly shown photo; scroll and scroll-state events are ignored.
 */
package com.velvevex.photopick;

import android.support.v4.view.ViewPager;

class DetailPageChangeListener implements ViewPager.OnPageChangeListener {
	final PhotoPickDetailActivity activity;
	
	DetailPageChangeListener(PhotoPickDetailActivity a) {
		activity = a;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.updateDisplay(position);
	}

}
