/*
 * Swaps the search box's right-hand icon after each edit: a clear icon while text remains, a
 * search icon when the field is empty.
 */
package com.tencent.a.a;

import android.text.Editable;

class ClearIconWatcher extends SearchEditText.EmptyTextWatcher {

	final SearchEditText editText;
	
	ClearIconWatcher(SearchEditText searchEditText) {
		searchEditText.super();
		editText = searchEditText;
	}

	@Override
	public void afterTextChanged(Editable s) {
		//根据实际情况设置drawableRight
		boolean hasText = s.length()>0;
		editText.updateRightDrawable(hasText);
	}
}
