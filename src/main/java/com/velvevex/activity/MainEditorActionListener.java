/*
 * Starts a search with the search box's current text when the keyboard's search action fires.
 */
package com.velvevex.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

//主界面中搜索框的键盘搜索按钮监听
class MainEditorActionListener implements TextView.OnEditorActionListener {
	final MainActivity activity;

	MainEditorActionListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int action, KeyEvent e) {
		// Returning true only for the search action marks that event consumed, while any other
		// action returns false so the default editor handling still runs.
		boolean result = false;

		if (action == EditorInfo.IME_ACTION_SEARCH) {
			activity.search(v.getText().toString());
			result = true;
		}
		return result;
	}
}
