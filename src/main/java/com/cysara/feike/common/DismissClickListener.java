/*
 * Dialog button handler that simply dismisses whichever dialog sent the click.
 */
package com.cysara.feike.common;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
