/*
 * Runnable that scrolls a ScrollView to a position taken from a view's measured height and shifted
 * by two offsets, smoothly or at once.
 */
package com.cysara.feike.common;

import android.view.View;
import android.widget.ScrollView;

class ScrollWithOffset implements Runnable {

	private final ScrollView scrollView;
	
	private final View view;
	
	private final int topOffset;
	
	private final int bottomOffset;
	
	private final boolean smooth;
	
	/**
	 * @param smooth 是否平滑滚动 
	 */
	ScrollWithOffset(ScrollView scrollView, View view, int topOffset, int bottomOffset, boolean smooth){
		this.scrollView=scrollView;
		this.view=view;
		this.topOffset=topOffset;
		this.bottomOffset=bottomOffset;
		this.smooth=smooth;
	}
	
	@Override
	public void run() {
		if (scrollView == null || view == null) {
            return;
        }
        
        // Unlike ScrollToBottom, the viewport height is not subtracted. For example, height 500,
        // topOffset 20 and bottomOffset 100 give 420; a result below zero is clamped to 0, so the
        // scroll never goes above the top.
        int offset = view.getMeasuredHeight() + topOffset - bottomOffset;
        if (offset < 0) {
            offset = 0;
        }
        
        if (smooth)
        	scrollView.smoothScrollTo(0, offset);
        else
        	scrollView.scrollTo(0, offset);
		
	}

}
