/*
 * Controls one microphone recording to a file: startRecording launches a RecordingThread that
 * reads and encodes audio, and stopRecording clears the recording flag, blocks until that thread
 * notifies it, then releases the AudioRecord. Its fields are shared with that thread, which checks
 * recording and paused on each pass and reports through handler.
 */
package com.cyvelia.changevoice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

public class VoiceRecorder {
	boolean recording = false;
	boolean paused = false;
	/**
	 * Time of the last progress tick; reset on start so the first tick comes about 100 ms later.
	 */
	long lastUpdate;
	AudioRecord audioRecord;
	String outputPath;
	Handler handler;

	public VoiceRecorder(String outputPath) {
		this.outputPath = outputPath;
		audioRecord = null;
	}

	final void createAudioRecord() {
		if (audioRecord == null) {
			int bufferSize = AudioRecord.getMinBufferSize(44100,
					AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			if (bufferSize >= 0) {
				try {
					// Capacity is twice the minimum, e.g. a 3584-byte minimum gives 7168 bytes.
					audioRecord = new AudioRecord(
							MediaRecorder.AudioSource.MIC, 44100,
							AudioFormat.CHANNEL_IN_MONO,
							AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
				} catch (Exception e) {
					audioRecord = null;
				}
				if (audioRecord != null
						&& audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
					audioRecord = null;
				}
			}
		}
	}

	final void releaseAudioRecord() {
		if (audioRecord != null) {
			try {
				audioRecord.release();
			} catch (Exception e) {
			}
			audioRecord = null;
		}
	}

	public void setHandler(Handler h) {
		this.handler = h;
	}

	public void startRecording() {
		paused = false;
		lastUpdate = System.currentTimeMillis();
		// A second start while recording only clears paused and resets lastUpdate; no second
		// thread starts.
		if (!this.recording) {
			this.recording = true;
			new RecordingThread(this).start();
		}
	}

	public void stopRecording() {
		this.paused = false;
		if (this.recording) {
			// recording is cleared while holding the monitor, so the thread's notify, which needs
			// the same monitor, cannot arrive before wait has begun.
			synchronized (this) {
				this.recording = false;
				if (audioRecord != null) {
					try {
						// wait for the recording thread to flush and close the file
						wait();
						releaseAudioRecord();
					} catch (Exception e) {
					}
				}
			}
		}
	}
}
