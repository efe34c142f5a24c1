/*
 * Drives the displayed image entirely through one Matrix. onMeasure builds a fitted starting
 * matrix and the base size origWidth × origHeight, then the gesture listeners scale and translate
 * the matrix while saveScale tracks the zoom. The helper methods pull the image back afterwards.
 * On an axis where the image is smaller than the view it stays centred, and where it is larger it
 * keeps covering the view.
 */
package com.cysara.feike.view.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放（ScaleListener）、双击放大或还原（DoubleTapListener）、拖动（TouchImageListener）。
 * 图片先按比例放进view居中显示，缩放在 minScale 和 maxScale 之间。
 */
public class TouchImageView extends ImageView {

	/**
	 * The gesture code changes this matrix, and the view sees it through setImageMatrix.
	 */
	Matrix matrix = new Matrix();

	/** 0 none, 1 drag, 2 zoom */
	int mode = 0;

	PointF lastPoint = new PointF();
	PointF startPoint = new PointF();

	float minScale = 1f;
	float maxScale = 3f;
	float doubleTapScale = 2f;
	/**
	 * Zoom relative to the fitted size. 1 means not zoomed, and only at 1 does onMeasure refit the
	 * image.
	 */
	float saveScale = 1f;

	int viewWidth;
	int viewHeight;
	/** size of the fitted image at scale 1 */
	float origWidth;
	float origHeight;
	/** the image fills the width at scale 1 (the spare room is above and below) */
	boolean fitWidth = true;

	ScaleGestureDetector scaleDetector;
	GestureDetector gestureDetector;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
		gestureDetector = new GestureDetector(context, new DoubleTapListener(this));
		// The MATRIX scale type makes the ImageView draw with the matrix instead of fitting the
		// image itself.
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(matrix);
		setOnTouchListener(new TouchImageListener(this));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		Drawable drawable = getDrawable();
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
				|| viewWidth == 0 || viewHeight == 0 || saveScale != 1f) {
			return;
		}
		// fit the whole image into the view and centre it
		float scale = Math.min((float) viewWidth / drawable.getIntrinsicWidth(),
				(float) viewHeight / drawable.getIntrinsicHeight());
		// For example, a 2000×1000 image in a 1080×1920 view gives scale = min(0.54, 1.92) = 0.54,
		// spaceX = 0 and spaceY = 1380. The image then moves down 690 px, origWidth = 1080,
		// origHeight = 540, and fitWidth is true.
		matrix.setScale(scale, scale);
		float spaceX = viewWidth - scale * drawable.getIntrinsicWidth();
		float spaceY = viewHeight - scale * drawable.getIntrinsicHeight();
		matrix.postTranslate(spaceX / 2, spaceY / 2);
		origWidth = viewWidth - spaceX;
		origHeight = viewHeight - spaceY;
		fitWidth = spaceX <= spaceY;
		setImageMatrix(matrix);
	}

	/** centres the image vertically while it is lower than the view */
	void fitToWidth() {
		float[] m = new float[9];
		matrix.getValues(m);
		float height = origHeight * saveScale;
		if (height <= viewHeight) {
			// Sets the top edge to half the free height. For example, origHeight 540 at saveScale
			// 2 gives 1080 px in a 1920 px view, so the top goes to 420.
			matrix.postTranslate(0, (viewHeight - height) / 2 - m[Matrix.MTRANS_Y]);
		}
	}

	/** centres the image horizontally while it is narrower than the view */
	void fitToHeight() {
		float[] m = new float[9];
		matrix.getValues(m);
		float width = origWidth * saveScale;
		if (width <= viewWidth) {
			matrix.postTranslate((viewWidth - width) / 2 - m[Matrix.MTRANS_X], 0);
		}
	}

	/** keeps the image inside the view: no empty border where the image is larger than the view */
	void constrainImage() {
		float[] m = new float[9];
		matrix.getValues(m);
		// The bounds use the scaled size, so saveScale must already match the zoom that has been
		// applied to the matrix.
		float fixX = getFixTranslation(m[Matrix.MTRANS_X], viewWidth, origWidth * saveScale);
		float fixY = getFixTranslation(m[Matrix.MTRANS_Y], viewHeight, origHeight * saveScale);
		if (fixX != 0 || fixY != 0) {
			matrix.postTranslate(fixX, fixY);
		}
	}

	private float getFixTranslation(float trans, float viewSize, float contentSize) {
		float min, max;
		// A smaller image may sit anywhere inside the view, while a larger one must overlap both
		// edges, so its offset runs from viewSize − contentSize up to 0.
		if (contentSize <= viewSize) {
			min = 0;
			max = viewSize - contentSize;
		} else {
			min = viewSize - contentSize;
			max = 0;
		}
		// Returns the shift that brings the offset back into range. For example, content 2160 in a
		// 1080 view allows −1080 to 0, so an offset of 100 yields −100 and an offset of −1200
		// yields 120.
		if (trans < min) {
			return min - trans;
		}
		if (trans > max) {
			return max - trans;
		}
		return 0;
	}

	/** no dragging along an axis where the image fits in the view */
	float getDeltaTranslation(float delta, float viewSize, float contentSize) {
		return contentSize <= viewSize ? 0 : delta;
	}
}
