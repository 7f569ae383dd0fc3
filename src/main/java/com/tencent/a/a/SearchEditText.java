/*
 * Text field whose right-hand icon is kept by ClearIconWatcher: a clear icon while it holds text,
 * a search icon when empty. Lifting a finger over the icon's strip empties the field, which in
 * turn brings the search icon back. initDrawables sets no icon itself; the first appears on the
 * first text change.
 */
package com.tencent.a.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.velvevex.ehuobang.R;

public class SearchEditText extends EditText {
	

	Drawable clearDrawable;
	Drawable searchDrawable;
	
	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDrawables();
	}

	private void initDrawables() {
		clearDrawable = getResources().getDrawable(R.mipmap.icon_clear);  
        // Bounds must be set by hand because setCompoundDrawables draws with the drawable's
        // existing bounds.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight()); 
        
        searchDrawable = getResources().getDrawable(R.mipmap.icon_search);  
        searchDrawable.setBounds(0, 0, searchDrawable.getIntrinsicWidth(), searchDrawable.getIntrinsicHeight());
        
        this.addTextChangedListener(new ClearIconWatcher(this));
	}

	/**
	 * 根据内容改变 Drawable
	 * @param hasText
	 */
	final void updateRightDrawable(boolean hasText) {
		if(hasText)
			setDrawableRight(clearDrawable);
		else
			setDrawableRight(searchDrawable);
	}
	
	private void setDrawableRight(Drawable right) {
		setCompoundDrawables(null, null, right, null);  
	}
	
	
	/**
	 * Inner no-op TextWatcher, so subclasses override only what they need; being inner, each
	 * instance needs an enclosing SearchEditText.
	 */
	class EmptyTextWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {  
            if (getCompoundDrawables()[2] != null) {  
  
                // The hit strip lies between the right drawable's left edge and the right padding;
                // e.g. width 500, paddingRight 10 and totalPaddingRight 50 accept 450 < x < 490.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())  
                        && (event.getX() < ((getWidth() - getPaddingRight())));  
  
                if (touchable) {
                	SearchEditText.this.setText("");
                }
            }  
        }  
		// The event still goes to EditText, so cursor and focus handling are kept.
		return super.onTouchEvent(event);
	}
}
