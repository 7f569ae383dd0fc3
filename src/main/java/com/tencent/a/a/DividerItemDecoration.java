/*
 * Draws a horizontal divider under each visible RecyclerView item. getItemOffsets reserves a
 * bottom gap equal to the drawable's intrinsic height, and onDraw paints the drawable into that
 * gap across the parent's padded width.
 */
package com.tencent.a.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView的分割线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private Drawable divider;
	
	public DividerItemDecoration(Context context,int drawableId) {
		divider = context.getResources().getDrawable(drawableId);
	}
	
	@Override
	public void onDraw(Canvas c, RecyclerView parent) {
		
		final int left = parent.getPaddingLeft();
	    final int right = parent.getWidth() - parent.getPaddingRight();

	    final int childCount = parent.getChildCount();
	    for (int i = 0; i < childCount; i++) {
	        final View child = parent.getChildAt(i);

	        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
	                .getLayoutParams();

	        // The divider starts below the child's bottom margin; e.g. child bottom 200,
	        // bottomMargin 4 and divider height 2 give bounds from 204 to 206.
	        final int top = child.getBottom() + params.bottomMargin;
	        final int bottom = top + divider.getIntrinsicHeight();

	        divider.setBounds(left, top, right, bottom);
	        divider.draw(c);
	    }
	}
	
	@Override
	public void getItemOffsets(Rect outRect, int itemPosition,
			RecyclerView parent) {
		outRect.set(0, 0, 0, divider.getIntrinsicHeight());
	}

}
