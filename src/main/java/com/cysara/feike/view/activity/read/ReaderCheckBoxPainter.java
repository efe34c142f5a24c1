/*
 * Paints PDF checkbox form fields using the activity's three shared drawables. A disabled field
 * always gets the disabled image, whether or not it is checked. An enabled field gets the checked
 * or the normal image depending on its state.
 */
package com.cysara.feike.view.activity.read;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.seldavex.plugpdf.core.annotation.acroform.BaseField.FieldState;
import com.seldavex.plugpdf.core.annotation.acroform.CheckBoxField;
import com.seldavex.plugpdf.core.annotation.acroform.CustomCheckBoxPainter;

class ReaderCheckBoxPainter implements CustomCheckBoxPainter {
	
	final ReaderWithControllerActivity activity;

	ReaderCheckBoxPainter(ReaderWithControllerActivity activity) {
		this.activity = activity;
	};

	@Override
	public Drawable draw(CheckBoxField cb, Canvas canvas) {
		Drawable mDrawable = activity.normalDrawable;
		if (cb.getFieldState() == FieldState.DISABLE) {
			mDrawable = activity.disabledDrawable;
		} else {
			if (cb.isChecked()) {
				mDrawable = activity.checkedDrawable;
			} else {
				mDrawable = activity.normalDrawable;
			}
		}

		// Bounds are set on every call because all checkboxes share the same Drawable instance,
		// which is stretched to each field's size before drawing.
		mDrawable.setBounds(0, 0, cb.getWidth(), cb.getHeight());
		mDrawable.draw(canvas);
		return mDrawable;
	}
	
}
