/* Stand-in for a PlugPDF check box field, with the painter every check box is drawn by. */
package com.seldavex.plugpdf.core.annotation.acroform;

public class CheckBoxField extends BaseField {

	private static CustomCheckBoxPainter globalPainter;

	protected boolean checked;

	public static void setGlobalCustomPainter(CustomCheckBoxPainter painter) {
		globalPainter = painter;
	}

	public boolean isChecked() {
		return checked;
	}
}
