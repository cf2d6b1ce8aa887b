/*
 * Runnable holding one string that it writes into the record detail screen's progress text when
 * run.
 */
package com.cyvelia.changevoice;

class SetTextRunnable implements Runnable {
	final RecordDetailActivity activity;

	String text;

	SetTextRunnable(RecordDetailActivity recordDetailActivity,
			String newText) {
		activity = recordDetailActivity;
		text = newText;
	}

	public void run() {
		if (activity.infoText != null) {
			activity.progressText.setText(text);
		}
	}
}
