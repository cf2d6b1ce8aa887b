package com.cyvelia.changevoice;

/**
 * Polls progress every 200 ms under RecordDetailActivity.lock. Leaves the loop once playStartTime
 * no longer equals startTime.
 */
class ProgressTicker extends Thread {
	final RecordDetailActivity activity;
	public ProgressTicker(RecordDetailActivity recordDetailActivity,long startTime) {
		super();
		activity=recordDetailActivity;
		this.startTime=startTime;
	}
	long startTime;
	@Override
	public void run() {
		// runs until the activity starts a new playback or stops this one
		while (startTime == activity.playStartTime) {
			synchronized (RecordDetailActivity.lock) {
				activity.updateProgress();
			}
			try {
				// Interruptions are ignored. Only the start-time check ends the loop.
				Thread.sleep(200);
			} catch (Exception e) {
			}
		}
	}
}
