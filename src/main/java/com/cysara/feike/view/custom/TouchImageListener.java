/*
 * Handles touches on a touch image view. Every event goes first to the gesture and scale
 * detectors; then a one-finger drag pans the matrix, and a release close to the press point counts
 * as a click. The matrix is applied and the view redrawn after each event, and every event is
 * consumed.
 */
package com.cysara.feike.view.custom;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class TouchImageListener implements View.OnTouchListener {

    final TouchImageView touchImageView;

    TouchImageListener(TouchImageView touchImageView) {
        this.touchImageView = touchImageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The scale listener sets mode 2 when a pinch begins, so the drag branch below is skipped
        // while zooming.
        touchImageView.gestureDetector.onTouchEvent(event);
        touchImageView.scaleDetector.onTouchEvent(event);
        PointF curr = new PointF(event.getX(), event.getY());

        // mode: 0 = none, 1 = drag
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchImageView.lastPoint.set(curr);
                touchImageView.startPoint.set(touchImageView.lastPoint);
                touchImageView.mode = 1;
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchImageView.mode == 1) {
                    float deltaX = curr.x - touchImageView.lastPoint.x;
                    float deltaY = curr.y - touchImageView.lastPoint.y;
                    float scaleWidth = touchImageView.origWidth * touchImageView.saveScale;
                    float scaleHeight = touchImageView.origHeight * touchImageView.saveScale;

                    float fixTransX = touchImageView.getDeltaTranslation(deltaX,
                            touchImageView.viewWidth, scaleWidth);
                    float fixTransY = touchImageView.getDeltaTranslation(deltaY,
                            touchImageView.viewHeight, scaleHeight);

                    touchImageView.matrix.postTranslate(fixTransX, fixTransY);
                    touchImageView.constrainImage();
                    // lastPoint moves forward on each move so deltas stay incremental, while
                    // startPoint keeps the press position for click detection.
                    touchImageView.lastPoint.set(curr.x, curr.y);
                }
                break;

            case MotionEvent.ACTION_UP:
                touchImageView.mode = 0;
                int dispX = (int) Math.abs(curr.x - touchImageView.startPoint.x);
                int dispY = (int) Math.abs(curr.y - touchImageView.startPoint.y);
                // A release less than 3 pixels from the press on both axes, for example 2 right
                // and 1 down, counts as a tap.
                if (dispX < 3 && dispY < 3) {
                    touchImageView.performClick();
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers clears the mode, so the remaining finger does not pan
                // until a new press.
                touchImageView.mode = 0;
                break;
        }

        touchImageView.setImageMatrix(touchImageView.matrix);
        touchImageView.invalidate();
        return true;
    }


}
