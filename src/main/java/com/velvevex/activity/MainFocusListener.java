/*
 * Clears the search box hint while it has focus and puts the product-search hint back when focus
 * leaves.
 */
package com.velvevex.activity;

import android.view.View;
import android.widget.EditText;

//主界面中搜索框失去焦点提示更改监听
class MainFocusListener implements View.OnFocusChangeListener {
	final MainActivity activity;

	MainFocusListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The view is cast to EditText, so this listener must only be attached to an EditText.
		String hint;
		if (hasFocus) {
			hint = "";
		} else {
			hint = "搜索商品";
		}
		((EditText) v).setHint(hint);
	}
}
