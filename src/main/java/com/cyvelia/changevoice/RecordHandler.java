/*
 * Handler that turns recording-thread messages into UI work: what 0 refreshes the record
 * activity's progress, what 2 shows the recording error toast and finishes the activity, and any
 * other code is ignored.
 */
package com.cyvelia.changevoice;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RecordHandler extends Handler {
	RecordActivity activity;

	public RecordHandler(RecordActivity recordActivity) {
		activity = recordActivity;
	}

	public void handleMessage(Message message) {
		if (message.what == 0) {
			activity.updateProgress();
		} else if (message.what == 2) {
			Toast.makeText(activity, R.string.recordingerror, Toast.LENGTH_LONG)
					.show();
			activity.finish();
		}
	}
}
