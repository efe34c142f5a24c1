/*
 * Replacement for the PullToRefresh library's base view: a vertical layout around a real list
 * (getRefreshableView). Dragging the list down past its top, or up past its end, and letting go
 * starts a refresh from that end, if the mode allows it: OnRefreshListener hears both ends,
 * OnRefreshListener2 tells them apart. A label says a refresh is running until
 * onRefreshComplete(). The default mode is BOTH.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener<V extends AbsListView> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends AbsListView> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final TextView headerLabel;
	private final TextView footerLabel;
	private final int pullDistance;
	/**
	 * Starts at BOTH, so pulling up refreshes unless setMode says otherwise; the PullToRefresh
	 * library's default mode is PULL_FROM_START.
	 */
	private Mode mode = Mode.BOTH;
	private boolean refreshing;
	private float downY;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
		// The list is made from the same XML attributes, so it reads its own (divider, numColumns,
		// ...); id, visibility and padding stay with this view alone.
		refreshableView = createRefreshableView(context, attrs);
		refreshableView.setId(NO_ID);
		refreshableView.setVisibility(VISIBLE);
		refreshableView.setPadding(0, 0, 0, 0);
		headerLabel = label(context, "正在刷新…");
		footerLabel = label(context, "正在加载…");
		addHeader(headerLabel);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footerLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Places the pull-down label; above the list unless a subclass puts it in the list. */
	protected void addHeader(View label) {
		addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private static TextView label(Context context, String text) {
		TextView label = new TextView(context);
		label.setText(text);
		label.setGravity(Gravity.CENTER);
		label.setPadding(0, 20, 0, 20);
		label.setVisibility(GONE);
		return label;
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		refreshableView.setOnItemClickListener(listener);
	}

	public final void onRefreshComplete() {
		refreshing = false;
		headerLabel.setVisibility(GONE);
		footerLabel.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			return false;
		}
		return event.getActionMasked() == MotionEvent.ACTION_MOVE && pulledEnd(event) != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP && pulledEnd(event) != 0) {
			startRefresh(pulledEnd(event) > 0);
		}
		return true;
	}

	/** 1 when pulled down past the top, -1 when pulled up past the end, else 0. */
	private int pulledEnd(MotionEvent event) {
		float dy = event.getY() - downY;
		if (refreshing) {
			return 0;
		}
		if (dy > pullDistance && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) && atStart()) {
			return 1;
		}
		if (-dy > pullDistance && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH) && atEnd()) {
			return -1;
		}
		return 0;
	}

	private boolean atStart() {
		T list = refreshableView;
		return list.getChildCount() == 0 || list.getFirstVisiblePosition() == 0
				&& list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	private boolean atEnd() {
		T list = refreshableView;
		int count = list.getChildCount();
		return count == 0 || list.getLastVisiblePosition() == list.getCount() - 1
				&& list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
	}

	private void startRefresh(boolean fromStart) {
		refreshing = true;
		(fromStart ? headerLabel : footerLabel).setVisibility(VISIBLE);
		// Both listeners are called when both are set; the library calls OnRefreshListener2 only
		// when no OnRefreshListener is set.
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		}
		if (onRefreshListener2 != null) {
			if (fromStart) {
				onRefreshListener2.onPullDownToRefresh(this);
			} else {
				onRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}
}
