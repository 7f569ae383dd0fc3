/*
 * Starts the splash activity's prepared launch intent and finishes the splash, so pressing back
 * does not return to it.
 */
package com.velvevex.activity;

//延迟过后再进入MainActivity
class SplashStartRunnable implements Runnable {
	final SplashActivity activity;

	SplashStartRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startActivity(activity.launchIntent);

		activity.finish();
	}
}
