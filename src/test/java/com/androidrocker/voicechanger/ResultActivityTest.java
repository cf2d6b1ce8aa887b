/*
 * Robolectric tests of ResultActivity. The first encodes a one-second tone as the temp MP3, opens
 * the activity on it and clicks row buttons, reading the voiced temp WAV's sample count from its
 * size and the playing row from its pause icon; saving must write an MP3 and start the detail
 * screen. The second checks that the voice names match VOICES in count, that voice 0 returns its
 * input unchanged and that no two voices give equal output.
 */
package com.androidrocker.voicechanger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import com.cyvelia.changevoice.AppUtils;
import com.cyvelia.changevoice.Mp3s;
import com.cyvelia.changevoice.R;
import com.cyvelia.changevoice.RecordDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {
	ResultActivity activity;
	ListView list;

	/**
	 * populateItems makes the list lay out its rows so getChildAt finds the row at that position.
	 */
	ImageButton button(int position, int id) {
		shadowOf(list).populateItems();
		return (ImageButton) list.getChildAt(position).findViewById(id);
	}

	/**
	 * Scans positions 1 to 9 for the first play button whose drawable came from ic_action_pause
	 * and returns it, or -1; position 0 holds the ad row in this test.
	 */
	int pauseIconAt() {
		for (int position = 1; position < 10; position++) {
			ImageButton play = button(position, com.facebook.ads.R.dimen.abc_text_size_button_material);
			if (shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.ic_action_pause) {
				return position;
			}
		}
		return -1;
	}

	long wavSamples() {
		// writeWav puts a 44-byte header before 2 bytes a mono sample, so a file of 88244 bytes
		// holds 44100 samples.
		return (new File(AppUtils.toWavFileName(AppUtils.getTempFilePath(activity))).length() - 44) / 2;
	}

	@Test
	public void playsVoicesAndSavesOne() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		String path = AppUtils.getTempFilePath(RuntimeEnvironment.getApplication());
		Mp3s.writeTone(path, 44100);
		int length = Mp3s.decode(path).length;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class).putExtra("file_path", path);
		activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
		list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(activity.adapter.hasAd());
		// 32 rows: the ad row and the 31 voices.
		assertEquals(32, activity.adapter.getCount());

		// with the ad row first, list position 2 is voice 1, twice as fast and high
		button(2, com.facebook.ads.R.dimen.abc_text_size_button_material).performClick();
		// Voice 1 resamples at rate 2 with no echo, so the WAV holds about half of the decoded
		// samples.
		assertEquals(length / 2, wavSamples(), 2);
		assertTrue(activity.mediaPlayer.isPlaying());
		assertEquals(2, pauseIconAt());
		// Row 1 is voice 0, rate 1 with no effect, so the WAV length equals the decoded length
		// exactly.
		button(1, com.facebook.ads.R.dimen.abc_text_size_button_material).performClick();
		assertEquals(length, wavSamples());
		assertEquals(1, pauseIconAt());
		shadowOf(activity.mediaPlayer).invokeCompletionListener();
		assertEquals(-1, pauseIconAt());
		assertNull(activity.mediaPlayer);
		button(1, com.facebook.ads.R.dimen.abc_text_size_button_material).performClick();
		button(1, com.facebook.ads.R.dimen.abc_text_size_button_material).performClick();
		assertEquals(-1, pauseIconAt());

		button(2, com.facebook.ads.R.dimen.abc_text_size_caption_material).performClick();
		String saved = AppUtils.getSaveFilePath(activity);
		assertEquals(length / 2, Mp3s.decode(saved).length, 2500);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(RecordDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(saved, detail.getStringExtra("path"));
		assertTrue(detail.getBooleanExtra("hide_voice_changer", false));
	}

	@Test
	public void everyVoiceHasItsNameAndSoundsItsOwnWay() {
		String[] names = RuntimeEnvironment.getApplication().getResources().getStringArray(com.facebook.ads.R.string.abc_action_bar_home_description);
		assertEquals(names.length, ResultActivity.VOICES.length);
		short[] tone = Mp3s.tone(22050);
		// Voice 0 has rate 1, no echo and no ring, and each interpolation point falls on a whole
		// index, so the output equals the tone sample for sample.
		assertArrayEquals(tone, ResultActivity.applyVoice(tone, 44100, 0));
		short[][] voiced = new short[names.length][];
		for (int voice = 0; voice < names.length; voice++) {
			voiced[voice] = ResultActivity.applyVoice(tone, 44100, voice);
			for (int other = 0; other < voice; other++) {
				assertFalse(names[voice] + " sounds as " + names[other], Arrays.equals(voiced[voice], voiced[other]));
			}
		}
	}
}
