/*
 * Dialog button listener for the record detail screen whose click does nothing; it only keeps a
 * reference to the activity.
 */
package com.cyvelia.changevoice;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final RecordDetailActivity activity;

	CancelDialogListener(RecordDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
