/*
 * Toggles zoom on a double tap. A zoomed image goes back to the minimum scale; otherwise it zooms
 * to the double-tap scale, capped at the maximum. The view's saveScale and matrix are changed in
 * place, and the image is refit and then constrained.
 */
package com.cysara.feike.view.custom;

import android.view.GestureDetector;
import android.view.MotionEvent;

class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

    final TouchImageView touchImageView;

    DoubleTapListener(TouchImageView touchImageView) {
        this.touchImageView = touchImageView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        float origScale = touchImageView.saveScale;
        float mScaleFactor;

        // saveScale holds the absolute zoom, but the matrix needs a relative factor, so the factor
        // is target over current. For example, going from 2.5 back to a minimum of 1 gives 0.4.
        if (touchImageView.saveScale > touchImageView.minScale) {
            touchImageView.saveScale = touchImageView.minScale;
            mScaleFactor = touchImageView.minScale / origScale;
        } else {
            // The stored doubleTapScale is clamped, so later double taps use the capped value too.
            if (touchImageView.doubleTapScale > touchImageView.maxScale) {
                touchImageView.doubleTapScale = touchImageView.maxScale;
            }

            touchImageView.saveScale = touchImageView.doubleTapScale;
            mScaleFactor = touchImageView.doubleTapScale / origScale;
        }

        touchImageView.matrix.postScale(mScaleFactor, mScaleFactor, touchImageView.viewWidth / 2,
                touchImageView.viewHeight / 2);
        if (touchImageView.fitWidth) {
            touchImageView.fitToWidth();
        } else {
            touchImageView.fitToHeight();
        }
        touchImageView.constrainImage();
        return true;
    }
}
