/*
 * A ViewPager whose touch interception catches IllegalArgumentException from the base class,
 * prints the stack trace and returns false, so the touch is not intercepted and no crash follows.
 */
package com.velvevex.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerFixed extends ViewPager{

	public ViewPagerFixed(Context context) {
		super(context);
	}

	public ViewPagerFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
	      try {
	            return super.onInterceptTouchEvent(ev);
	        } catch (IllegalArgumentException ex) {
	            ex.printStackTrace();
	            return false;
	        }
	}
}
