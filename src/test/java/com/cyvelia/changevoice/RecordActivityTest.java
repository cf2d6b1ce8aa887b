/*
 * Drives RecordActivity with a scripted Robolectric AudioRecord source. Each test starts
 * recording, waits for the source to be read up to set sample counts and stops, which must start
 * ResultActivity with the temp path and finish; the temp MP3 is then decoded to check its length
 * and loudness. One test pauses in the middle and checks both the left-out audio and the shown
 * time; another returns an error from every read and expects the error toast and the finish.
 */
package com.cyvelia.changevoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.androidrocker.voicechanger.ResultActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {
	/**
	 * A microphone that plays the tone in parts; before each later part it waits for the test's go.
	 */
	static class Microphone implements ShadowAudioRecord.AudioRecordSource {
		final short[] tone = Mp3s.tone(88200);
		final int[] ends;
		int part;
		int position;
		final Semaphore atEnd = new Semaphore(0);
		final Semaphore go = new Semaphore(0);

		Microphone(int... ends) {
			this.ends = ends;
		}

		public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
			// At the end of a part it signals atEnd and, unless that was the last part, blocks the
			// reading thread until the test releases go.
			if (part < ends.length && position == ends[part]) {
				atEnd.release();
				part++;
				if (part < ends.length) {
					go.acquireUninterruptibly();
				}
			}
			// After the last part every read returns 0, yielding first so the caller's repeated
			// reads do not hog the CPU.
			if (part == ends.length) {
				Thread.yield();
				return 0;
			}
			// A read stops exactly at the part's end. Example: end 22050, position 20000 and size
			// 4096 give 2050 samples.
			int n = Math.min(size, ends[part] - position);
			System.arraycopy(tone, position, data, offset, n);
			position += n;
			return n;
		}

		void awaitEnd() throws InterruptedException {
			assertTrue(atEnd.tryAcquire(20, TimeUnit.SECONDS));
		}
	}

	@After
	public void tearDown() {
		ShadowAudioRecord.clearSource();
	}

	RecordActivity record(ShadowAudioRecord.AudioRecordSource source) {
		ShadowAudioRecord.setSource(source);
		RecordActivity activity = Robolectric.setupActivity(RecordActivity.class);
		activity.findViewById(R.id.btn_record).performClick();
		return activity;
	}

	short[] stop(RecordActivity activity) throws Exception {
		activity.findViewById(R.id.btn_record).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(AppUtils.getTempFilePath(activity), next.getStringExtra("file_path"));
		assertTrue(activity.isFinishing());
		return Mp3s.decode(AppUtils.getTempFilePath(activity));
	}

	@Test
	public void recordsTheToneAsMp3() throws Exception {
		Microphone microphone = new Microphone(44100);
		RecordActivity activity = record(microphone);
		microphone.awaitEnd();
		short[] pcm = stop(activity);
		assertEquals(44100, pcm.length, 3000);
		assertTrue(Mp3s.rms(pcm) > 3000);
	}

	@Test
	public void leavesThePausedPartOut() throws Exception {
		// Parts end at 0.5 s, 1.5 s and 2 s of tone at 44100 Hz; the pause covers the middle
		// second, so the recording should keep about 22050 + 22050 = 44100 samples.
		Microphone microphone = new Microphone(22050, 66150, 88200);
		RecordActivity activity = record(microphone);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		microphone.awaitEnd();
		activity.findViewById(R.id.btn_pause).performClick();
		microphone.go.release();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		microphone.awaitEnd();
		activity.findViewById(R.id.btn_pause).performClick();
		microphone.go.release();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		activity.updateProgress();
		// Looper time so far: 5 s recording, 10 s paused, then 3 s recording, so 8 s are shown.
		assertEquals("0 min 8 s", activity.timeText.getText().toString());
		microphone.awaitEnd();
		short[] pcm = stop(activity);
		assertEquals(44100, pcm.length, 5000);
	}

	@Test
	public void aMicrophoneThatGivesNothingEndsWithTheError() throws Exception {
		RecordActivity activity = record(new ShadowAudioRecord.AudioRecordSource() {
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				return -1;
			}
		});
		// Waits up to 200 times 50 ms for the recorder to drop its recording flag.
		for (int i = 0; i < 200 && activity.recorder.recording; i++) {
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.recordingerror), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
