/*
 * Dialog button listener that deletes the file at the detail activity's filePath and then finishes
 * that activity.
 */
package com.cyvelia.changevoice;

import android.content.DialogInterface;

import java.io.File;

class DeleteFileDialogListener implements DialogInterface.OnClickListener {
	final RecordDetailActivity activity;

	DeleteFileDialogListener(RecordDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		new File(activity.filePath).delete();
		activity.finish();
	}
}
