/*
 * Runnable that clears the detail screen's playback start time and progress ticker together under
 * RecordDetailActivity.lock, then refreshes the controls outside the lock.
 */
package com.cyvelia.changevoice;

class ResetRunnable implements Runnable {
	final RecordDetailActivity activity;

	ResetRunnable(RecordDetailActivity recordDetailActivity) {
		activity = recordDetailActivity;
	}

	public void run() {
		synchronized (RecordDetailActivity.lock) {
			if (activity.progressTicker != null) {
				activity.playStartTime = 0;
				activity.progressTicker = null;
			}
		}
		activity.updateControls();
	}
}
