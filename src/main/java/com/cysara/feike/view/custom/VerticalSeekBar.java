/*
 * Makes the standard seek bar vertical. Measurement and size changes reach the superclass with
 * width and height swapped, drawing is rotated by -90 degrees, and touches set progress from the Y
 * coordinate, with the top as the maximum. Listener callbacks come only from this touch handling
 * and pass null as the seek bar.
 */
package com.cysara.feike.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.app.http.Logger;
import com.cysara.feike.R;

/**
 * 仿iphone的垂直滑动条
 */
public class VerticalSeekBar extends SeekBar {

	/**
	 * The listener is kept here instead of being passed to the superclass, so the superclass's own
	 * change callbacks never reach it.
	 */
	private OnSeekBarChangeListener changeListener = null;

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalSeekBar(Context context) {
		super(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// The view is measured with swapped specs, then the measured size is swapped back so the
		// view takes its vertical shape.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onDraw(Canvas c) {
		c.rotate(-90);
		// After the -90 degree rotation the track would lie above the canvas. Translating by
		// -height brings it back into view, running from bottom to top.
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setThumb(getResources().getDrawable(R.drawable.icon_play_point_sel));
			setProgressFromTouch(event);
			if (changeListener != null) {
				changeListener.onStartTrackingTouch(null);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			setProgressFromTouch(event);
			break;
		case MotionEvent.ACTION_UP:
			setThumb(getResources().getDrawable(R.drawable.icon_play_point));
			setProgressFromTouch(event);
			if (changeListener != null) {
				changeListener.onStopTrackingTouch(null);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancel resets the thumb and ends tracking without changing the progress.
			setThumb(getResources().getDrawable(R.drawable.icon_play_point));
			if (changeListener != null) {
				changeListener.onStopTrackingTouch(null);
			}
			break;
		}
		return true;
	}

	private void setProgressFromTouch(MotionEvent event) {
		// Progress grows upward. With a max of 100 and a height of 400, a touch at y = 100 gives
		// 100 - 25 = 75.
		int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
		this.setProgress(progress);
		Logger.logInfo("Progress", "" + getProgress());
		// Runs the size pass again with the current dimensions, which the superclass receives
		// swapped.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
		if (changeListener != null) {
			// The listener gets progress as computed, before any clamping by setProgress.
			changeListener.onProgressChanged(null, progress, true);
		}

	}

	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		changeListener = l;
	}

}
