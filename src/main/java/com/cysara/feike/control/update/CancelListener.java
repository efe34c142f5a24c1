/*
 * Runs when the update dialog is cancelled, for example with back. It closes the dialog and
 * cancels the download.
 */
package com.cysara.feike.control.update;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener
{
	final UpdateDownloader owner;

	CancelListener(UpdateDownloader outer)
	{
		owner = outer;
	}

	public void onCancel(DialogInterface dialog)
	{
		dialog.dismiss();
		owner.cancel();
	}
}
