/*
 * Dialog button listener that turns the review prompt off by calling
 * PreferenceStore.setPromptReview with false for the detail activity.
 */
package com.cyvelia.changevoice;

import android.content.DialogInterface;

class ToggleDialogListener implements DialogInterface.OnClickListener {
	final RecordDetailActivity activity;

	ToggleDialogListener(RecordDetailActivity recordDetailActivity) {
		this.activity = recordDetailActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		PreferenceStore.setPromptReview(activity, false);
	}
}
