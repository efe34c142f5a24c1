/*
 * Negative-button handler for the update dialog: it closes the dialog and cancels the download,
 * which also fires the finish callback.
 */
package com.cysara.feike.control.update;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
	final UpdateDownloader owner;

	CancelClickListener(UpdateDownloader outer)
	{
		owner = outer;
	}

	public void onClick(DialogInterface dialog, int whichButton)
	{
		dialog.dismiss();
		owner.cancel();
	}
}
