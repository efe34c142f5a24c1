/*
 * Stand-in for the PlugPDF SDK's entry point. The SDK runs only under a valid licence key, and
 * this stand-in accepts none, so init always refuses the key and the SDK stays unlicensed.
 */
package com.seldavex.plugpdf.core;

import android.content.Context;

public class PlugPDF {

	public static void init(Context context, String licenseKey) {
		throw new IllegalArgumentException("PlugPDF: licence key not accepted");
	}

	/** Whether init accepted a licence key: never. */
	public static boolean isLicensed() {
		return false;
	}

	public static void setUpdateCheckEnabled(boolean enabled) {
	}
}
