/*
 * Makes the activity's folder panel invisible once its hide animation ends, so the panel keeps its
 * layout space but is not seen; start and repeat events do nothing.
 */
package com.velvevex.photopick;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
	final PhotoPickActivity activity;
	
	HideAnimationListener(PhotoPickActivity a) {
		activity = a;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.folderLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
