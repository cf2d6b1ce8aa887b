/*
 * Background recording loop for a VoiceRecorder: it opens the microphone through the recorder,
 * encodes 16-bit mono PCM with SimpleLame and writes the result to the recorder's outputPath until
 * the recorder's recording flag is cleared. Progress ticks (message 0) and failures (message 2) go
 * to the recorder's handler when one is set. When the loop ends it flushes the encoder, closes the
 * file and notifies the recorder's monitor, which releases stopRecording from its wait.
 */
package com.cyvelia.changevoice;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.androidrocker.voicechanger.SimpleLame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class RecordingThread extends Thread {
	final VoiceRecorder recorder;

	RecordingThread(VoiceRecorder voiceRecorder) {
		this.recorder = voiceRecorder;
	}

	public void run() {
		int bufferSize = AudioRecord.getMinBufferSize(44100,
				AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		// A negative minimum size means the platform rejected this format, so recording fails
		// before any device is opened.
		if (bufferSize < 0) {
			if (this.recorder.handler != null) {
				this.recorder.handler.sendEmptyMessage(2);
			}
			this.recorder.audioRecord = null;
			return;
		}
		this.recorder.createAudioRecord();
		if (this.recorder.audioRecord != null
				&& this.recorder.audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
			// bufferSize counts bytes but sizes a short array here, so one read can take up to
			// twice the minimum buffer.
			short[] inputShort = new short[bufferSize];
			// Encoder output room is 7200 plus 2.5 bytes per sample slot, e.g. 3584 slots give
			// 7200 + 8960 = 16160 bytes.
			byte[] outputMP3Byte = new byte[(int) (7200.0 + inputShort.length * 2 * 1.25)];
			FileOutputStream output;
			try {
				File file = new File(this.recorder.outputPath);
				// mkdirs creates the parent directories and also a directory at outputPath itself;
				// delete removes that directory, or an older file at the path, so createNewFile
				// can put the file in its place.
				file.mkdirs();
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
				output = new FileOutputStream(new File(this.recorder.outputPath));
				int sampleRate = this.recorder.audioRecord.getSampleRate();
				// Only a positive rate other than 44100 is kept as reported; zero or negative
				// falls back to 44100.
				if (44100 == sampleRate || sampleRate <= 0) {
					sampleRate = 44100;
				}
				SimpleLame.init(sampleRate, 1, sampleRate, 32);
			} catch (Exception e) {
				if (this.recorder.handler != null) {
					this.recorder.handler.sendEmptyMessage(2);
				}
				this.recorder.releaseAudioRecord();
				return;
			}
			try {
				try {
					this.recorder.audioRecord.startRecording();
				} catch (IllegalStateException e) {
					if (this.recorder.handler != null) {
						this.recorder.handler.sendEmptyMessage(2);
					}
					this.recorder.releaseAudioRecord();
					SimpleLame.close();
					try {
						output.close();
					} catch (IOException e2) {
					}
					return;
				}
				try {
					android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
					boolean hasReadData = false;
					int failedReads = 0;
					boolean started = false;
					// the first read always happens, even if recording was already stopped
					while (this.recorder.recording || !started) {
						long currentT = System.currentTimeMillis();
						// Sends a progress tick at most about every 100 ms; a clock that has gone
						// backwards also triggers a tick and resets the timestamp.
						if (currentT - this.recorder.lastUpdate > 100
								|| currentT < this.recorder.lastUpdate) {
							this.recorder.lastUpdate = currentT;
							if (this.recorder.handler != null) {
								this.recorder.handler.sendEmptyMessage(0);
							}
						}
						int read = this.recorder.audioRecord.read(inputShort, 0, inputShort.length);
						if (read <= 0) {
							// give up only if nothing was ever read
							if (++failedReads <= 10 || hasReadData) {
								started = true;
								continue;
							}
							// Reached on the eleventh failed read while no data has arrived; the
							// counter is not reset, so these failures need not be consecutive.
							this.recorder.recording = false;
							if (this.recorder.handler != null) {
								this.recorder.handler.sendEmptyMessage(2);
							}
							break;
						}
						int encoded = SimpleLame.encode(
								inputShort, inputShort, read, outputMP3Byte);
						if (encoded <= 0) {
							hasReadData = true;
							started = true;
							continue;
						}
						try {
							// While paused, audio is still read and encoded but the bytes are
							// dropped, so the paused span is absent from the file.
							if (!this.recorder.paused) {
								output.write(outputMP3Byte, 0, encoded);
							}
							hasReadData = true;
							started = true;
						} catch (IOException e) {
							if (this.recorder.handler != null) {
								this.recorder.handler.sendEmptyMessage(2);
							}
							// A write failure ends the loop but still falls through to flush,
							// close and notify.
							break;
						}
					}
					int flushed = SimpleLame.flush(outputMP3Byte);
					if (flushed != 0) {
						try {
							if (!this.recorder.paused) {
								output.write(outputMP3Byte, 0, flushed);
							}
						} catch (IOException e) {
							if (this.recorder.handler != null) {
								this.recorder.handler.sendEmptyMessage(2);
							}
						}
					}
					try {
						output.close();
					} catch (IOException e) {
						if (this.recorder.handler != null) {
							this.recorder.handler.sendEmptyMessage(2);
						}
					}
					// Notifies only after the file is closed, so the stopRecording call waiting on
					// this monitor resumes with the file complete.
					synchronized (this.recorder) {
						try {
							this.recorder.notify();
						} catch (Exception e) {
						}
					}
				} finally {
					// Runs even if the loop throws, so the encoder is closed and the device
					// stopped on every exit after startRecording succeeded.
					SimpleLame.close();
					try {
						this.recorder.audioRecord.stop();
					} catch (Exception e) {
					}
				}
			} finally {
				// Cleared on every exit so a later startRecording can launch a new thread.
				this.recorder.recording = false;
			}
		} else {
			this.recorder.audioRecord = null;
			if (this.recorder.handler != null) {
				this.recorder.handler.sendEmptyMessage(2);
			}
		}
	}
}
