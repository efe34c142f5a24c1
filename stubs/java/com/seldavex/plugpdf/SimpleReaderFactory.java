/* Stand-in for the PlugPDF reader factory: puts a reader view on the activity. */
package com.seldavex.plugpdf;

import android.app.Activity;

import com.seldavex.plugpdf.core.viewer.ReaderView;

public class SimpleReaderFactory {

	public static SimpleDocumentReader createSimpleViewer(Activity activity, SimpleDocumentReaderListener listener) {
		activity.setContentView(new ReaderView(activity));
		return new SimpleDocumentReader(listener);
	}
}
