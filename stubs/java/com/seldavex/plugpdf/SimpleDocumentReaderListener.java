/* Stand-in for the PlugPDF reader listener: told how opening a document ended. */
package com.seldavex.plugpdf;

import com.seldavex.plugpdf.core.viewer.DocumentState;

public interface SimpleDocumentReaderListener {
	void onLoadFinish(DocumentState.OPEN state);
}
