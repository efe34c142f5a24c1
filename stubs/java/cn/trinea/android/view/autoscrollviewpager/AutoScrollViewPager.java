/*
 * Replacement for the auto-scroll ViewPager library: a ViewPager that, once startAutoScroll() is
 * called, moves to the next page every interval ms and from the last page back to the first.
 * It stops when removed from its window.
 */
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoScrollViewPager extends ViewPager {

	private long interval = 1500;

	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Touches do not pause this scroller, whereas the library's pager stops auto-scrolling while
	 * it is touched by default.
	 */
	private final Runnable scroller = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
			}
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		handler.removeCallbacks(scroller);
		handler.postDelayed(scroller, interval);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(scroller);
		super.onDetachedFromWindow();
	}
}
