/* Stand-in for the PlugPDF check box painter: draws one check box and returns the drawable used. */
package com.seldavex.plugpdf.core.annotation.acroform;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public interface CustomCheckBoxPainter {
	Drawable draw(CheckBoxField field, Canvas canvas);
}
