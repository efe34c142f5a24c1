/*
 * Receives the PDF viewer's load-finished callback and writes the resulting open state to the
 * Android log under the PlugPDF tag.
 */
package com.cysara.feike.view.activity.read;

import android.util.Log;

import com.seldavex.plugpdf.SimpleDocumentReaderListener;
import com.seldavex.plugpdf.core.viewer.DocumentState.OPEN;

class ReaderDocumentListener implements SimpleDocumentReaderListener {
	
	final ReaderWithControllerActivity activity;
	
	ReaderDocumentListener(ReaderWithControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadFinish(OPEN open) {
		Log.i("PlugPDF", "[INFO] Open " + open);
	}
	
}
