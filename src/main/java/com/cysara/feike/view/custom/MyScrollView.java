/*
 * Passes every touch on to ScrollView, and on each finger lift also starts a fresh
 * ScrollCheckThread given this view. A listener set through setScrollListener receives onScrollTop
 * or onScrollBottom when that check decides an edge was reached.
 */
package com.cysara.feike.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.cysara.feike.common.AppUtils;

/**
 * 滚动停止后报告到了顶部或底部：手指抬起时 ScrollCheckThread 开始每 200 ms 查一次位置（ScrollHandler），
 * 不再变化时回调 scrollListener。离顶部或底部不到 threshold 就算到了。
 */
public class MyScrollView extends ScrollView {

	String tag = MyScrollView.class.getSimpleName();

	ScrollHandler handler = new ScrollHandler(this);
	ScrollListener scrollListener;
	View contentView;
	int currentScrollY;
	int threshold;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The edge slack is whatever pixel count AppUtils.dpToPx returns for 20 dp on this
		// display.
		threshold = AppUtils.dpToPx(context, 20);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only the first child is kept as the content; until a child has been inflated, a finger
		// lift starts no check at all.
		contentView = getChildAt(0);
	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP && contentView != null) {
			new ScrollCheckThread(this).start();
		}
		// The event always reaches ScrollView as well, so normal dragging and flinging work
		// whether or not a check was started.
		return super.onTouchEvent(ev);
	}

	public interface ScrollListener {
		void onScrollBottom();

		void onScrollTop();
	}
}
