/*
 * Stand-in for the PlugPDF reader. The SDK opens documents only when licensed, and the stand-in
 * is never licensed (see PlugPDF.init), so openFile opens nothing and tells the listener
 * NOT_LICENSED on the main thread; getDocument stays null.
 */
package com.seldavex.plugpdf;

import android.os.Handler;
import android.os.Looper;

import com.seldavex.plugpdf.core.PlugPDF;
import com.seldavex.plugpdf.core.viewer.DocumentState;

public class SimpleDocumentReader {

	private final SimpleDocumentReaderListener listener;

	SimpleDocumentReader(SimpleDocumentReaderListener listener) {
		this.listener = listener;
	}

	public void openFile(String path, String password) {
		if (!PlugPDF.isLicensed() && listener != null) {
			new Handler(Looper.getMainLooper()).post(() -> listener.onLoadFinish(DocumentState.OPEN.NOT_LICENSED));
		}
	}

	/** The open document; null, as none is ever opened. */
	public Object getDocument() {
		return null;
	}

	public void flattenFormFields(boolean flatten) {
	}

	public void save() {
	}

	public void clear() {
	}
}
