/*
 * Dialog button listener for the record detail screen; its click does nothing beyond the dialog's
 * own button handling.
 */
package com.cyvelia.changevoice;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final RecordDetailActivity activity;

	DismissDialogListener(RecordDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
