/* Stand-in for the PlugPDF document states. */
package com.seldavex.plugpdf.core.viewer;

public class DocumentState {

	/** The outcome of opening a document. */
	public enum OPEN {
		SUCCESS, NOT_LICENSED
	}
}
