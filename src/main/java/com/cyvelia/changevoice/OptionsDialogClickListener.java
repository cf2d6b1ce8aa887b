/*
 * Dialog button listener that passes the options activity to AppActions.runOptionsAction whenever
 * its button is clicked.
 */
package com.cyvelia.changevoice;

import android.content.DialogInterface;

class OptionsDialogClickListener implements DialogInterface.OnClickListener {
	final OptionsActivity activity;

	OptionsDialogClickListener(OptionsActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		com.cyvelia.common.actions.AppActions.runOptionsAction(activity);
	}
}
