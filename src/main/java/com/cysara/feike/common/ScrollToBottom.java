/*
 * Runnable that scrolls a ScrollView so the bottom of a content view lines up with the bottom of
 * the viewport, smoothly or at once. It reads the measured height, so it gives a useful position
 * only after the view has been measured.
 */
package com.cysara.feike.common;

import android.view.View;
import android.widget.ScrollView;

class ScrollToBottom implements Runnable {

	private final ScrollView scrollView;
	
	private final View view;
	
	private final boolean smooth;
	
	/**
	 * @param smooth 是否平滑滚动 
	 */
	ScrollToBottom(ScrollView scrollView, View view, boolean smooth){
		this.scrollView=scrollView;
		this.view=view;
		this.smooth=smooth;
	}
	
	@Override
	public void run() {
		if (scrollView == null || view == null) {
            return;
        }
        
        // For example, content 1200 px tall in an 800 px viewport gives 400; content shorter than
        // the viewport gives a negative value, which is clamped to 0 below.
        int offset = view.getMeasuredHeight() - scrollView.getHeight();
        if (offset < 0) {
            offset = 0;
        }
        
        if (smooth)
        	scrollView.smoothScrollTo(0, offset);
        else
        	scrollView.scrollTo(0, offset);
		
	}

}
