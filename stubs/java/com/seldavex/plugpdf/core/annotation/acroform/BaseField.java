/* Stand-in for a PlugPDF form field: its state and size on the page. */
package com.seldavex.plugpdf.core.annotation.acroform;

public class BaseField {

	public enum FieldState {
		NORMAL, DISABLE
	}

	protected FieldState fieldState = FieldState.NORMAL;
	protected int width;
	protected int height;

	public FieldState getFieldState() {
		return fieldState;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
