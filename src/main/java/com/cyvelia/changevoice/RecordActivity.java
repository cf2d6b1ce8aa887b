/*
 * Records into the temp file path through a VoiceRecorder, with one button that starts and then
 * stops and a pause button that toggles. Stopping starts ResultActivity with the same path under
 * "file_path" and finishes this screen. The elapsed time is kept with SystemClock.elapsedRealtime
 * in startTime, pausedTime and pauseStart, which updateProgress combines; the RecordHandler set on
 * the recorder is given this activity.
 */
package com.cyvelia.changevoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.androidrocker.voicechanger.ResultActivity;

/**
 * Records the voice to the temp file, then hands it to the voice changer.
 */
public class RecordActivity extends Activity implements View.OnClickListener {
	VoiceRecorder recorder;
	Button recordButton;
	Button pauseButton;
	TextView timeText;
	long startTime;
	/**
	 * Time spent paused before the current pause, in ms.
	 */
	long pausedTime;
	/**
	 * When the current pause began, or 0 while not paused.
	 */
	long pauseStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_screen);
		recordButton = (Button) findViewById(R.id.btn_record);
		recordButton.setOnClickListener(this);
		pauseButton = (Button) findViewById(R.id.btn_pause);
		pauseButton.setOnClickListener(this);
		timeText = (TextView) findViewById(R.id.txt_record_time);
		timeText.setText(getString(R.string.elapsed_time_short, 0, 0));
		recorder = new VoiceRecorder(AppUtils.getTempFilePath(this));
		recorder.setHandler(new RecordHandler(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_record:
			if (!recorder.recording) {
				startTime = SystemClock.elapsedRealtime();
				pausedTime = 0;
				pauseStart = 0;
				recorder.startRecording();
				recordButton.setText(R.string.stop);
				pauseButton.setVisibility(View.VISIBLE);
			} else {
				recorder.stopRecording();
				Intent intent = new Intent(this, ResultActivity.class);
				intent.putExtra("file_path", AppUtils.getTempFilePath(this));
				startActivity(intent);
				finish();
			}
			break;
		case R.id.btn_pause:
			if (recorder.paused) {
				// Adds the whole finished pause to pausedTime, then clears pauseStart so
				// updateProgress reads the live clock again.
				pausedTime += SystemClock.elapsedRealtime() - pauseStart;
				pauseStart = 0;
				recorder.startRecording();
				pauseButton.setText(R.string.pause);
			} else {
				pauseStart = SystemClock.elapsedRealtime();
				// Pausing only sets the recorder's flag; resuming goes through startRecording
				// again.
				recorder.paused = true;
				pauseButton.setText(R.string.resume);
			}
			break;
		}
	}

	/**
	 * Shows the time recorded so far, paused time left out.
	 */
	void updateProgress() {
		// While paused the clock stays at pauseStart. Example: started at 0, paused from 2000 to
		// 12000, now 16000 gives (16000 - 0 - 10000) / 1000 = 6 s, shown with 0 minutes and 6
		// seconds.
		long now = pauseStart != 0 ? pauseStart : SystemClock.elapsedRealtime();
		int sec = (int) ((now - startTime - pausedTime) / 1000);
		timeText.setText(getString(R.string.elapsed_time_short, sec / 60, sec % 60));
	}

	@Override
	protected void onDestroy() {
		recorder.stopRecording();
		super.onDestroy();
	}
}
