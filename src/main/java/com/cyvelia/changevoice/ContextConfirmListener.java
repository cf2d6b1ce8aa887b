/*
 * Dialog button listener that runs AppActions.runConfirmAction with the context given at
 * construction whenever its button is clicked.
 */
package com.cyvelia.changevoice;

import android.content.Context;
import android.content.DialogInterface;

final class ContextConfirmListener implements DialogInterface.OnClickListener {
	final Context context;

	ContextConfirmListener(Context context) {
		this.context = context;
	}

	public void onClick(DialogInterface dialog, int which) {
		com.cyvelia.common.actions.AppActions.runConfirmAction(this.context);
	}
}
