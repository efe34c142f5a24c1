/*
 * Stand-in for the PlugPDF page view. It shows no pages, as the stand-in opens no document; the
 * recent-page setting is only kept.
 */
package com.seldavex.plugpdf.core.viewer;

import android.content.Context;
import android.widget.FrameLayout;

public class ReaderView extends FrameLayout {

	private static boolean useRecentPage;

	public ReaderView(Context context) {
		super(context);
	}

	public static void setEnableUseRecentPage(boolean enable) {
		useRecentPage = enable;
	}
}
