/*
 * Applies pinch zoom to a touch image view and puts the view in zoom mode when the gesture begins.
 * Each step multiplies saveScale by the gesture factor and clamps it between the minimum and
 * maximum scale. The matrix is then scaled and the image constrained.
 */
package com.cysara.feike.view.custom;

import android.view.ScaleGestureDetector;

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    final TouchImageView touchImageView;

    ScaleListener(TouchImageView touchImageView) {
        this.touchImageView = touchImageView;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // 2 = zoom mode
        touchImageView.mode = 2;
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float mScaleFactor = detector.getScaleFactor();
        float origScale = touchImageView.saveScale;
        touchImageView.saveScale *= mScaleFactor;
        // When clamped, the factor is recomputed so the matrix lands exactly on the limit. For
        // example, 2.5 times 1.5 gives 3.75, which is capped at a maximum of 3, so the factor
        // becomes 3 / 2.5 = 1.2.
        if (touchImageView.saveScale > touchImageView.maxScale) {
            touchImageView.saveScale = touchImageView.maxScale;
            mScaleFactor = touchImageView.maxScale / origScale;
        } else if (touchImageView.saveScale < touchImageView.minScale) {
            touchImageView.saveScale = touchImageView.minScale;
            mScaleFactor = touchImageView.minScale / origScale;
        }

        // While the scaled image is no larger than the view in either dimension, zoom pivots on
        // the view's centre. Once it exceeds both, it pivots on the fingers' focus point.
        if (touchImageView.origWidth * touchImageView.saveScale <= touchImageView.viewWidth
                || touchImageView.origHeight * touchImageView.saveScale <= touchImageView.viewHeight) {
            touchImageView.matrix.postScale(mScaleFactor, mScaleFactor, touchImageView.viewWidth
                    / 2, touchImageView.viewHeight / 2);
        } else {
            touchImageView.matrix.postScale(mScaleFactor, mScaleFactor,
                    detector.getFocusX(), detector.getFocusY());
        }
        touchImageView.constrainImage();
        return true;
    }
}
