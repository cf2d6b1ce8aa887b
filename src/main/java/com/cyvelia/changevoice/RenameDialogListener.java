/*
 * Dialog button listener that renames the current recording to the text typed in the dialog's
 * EditText and then refreshes the detail controls.
 */
package com.cyvelia.changevoice;

import android.content.DialogInterface;
import android.widget.EditText;

class RenameDialogListener implements DialogInterface.OnClickListener {
	final RecordDetailActivity activity;
	final EditText nameInput;

	RenameDialogListener(RecordDetailActivity recordDetailActivity,
			EditText editText) {
		this.activity = recordDetailActivity;
		this.nameInput = editText;
	}

	public void onClick(DialogInterface dialog, int which) {
		String recordingName = nameInput.getText().toString();
		// Empty input is ignored, leaving the name and the controls unchanged.
		if ((recordingName != null) && (recordingName.length() > 0)) {
			activity.renameRecording(recordingName);
			activity.updateControls();
		}
	}
}
