/*
 * Tests RecordDetailActivity under Robolectric against an MP3 written into the recording directory
 * before each test and passed to the activity in the "path" extra. Each test drives buttons, the
 * seek bar, back presses or dialogs, then checks the file on disk, the activity's views, the
 * intents it started and the stored preferences. Media players are made to report a 65000 ms
 * length for any source, which fixes every expected length text. Dialog buttons go through click,
 * which idles the main looper so the work a click posts has run before the assertions.
 */
package com.cyvelia.changevoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.androidrocker.voicechanger.ResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class RecordDetailActivityTest {
	/**
	 * The MP3 recreated by setUp for each test; the rename and delete steps act on it.
	 */
	File file;

	@Before
	public void setUp() throws Exception {
		// MediaInfo takes the duration and the preparation delay, so every source lasts 65000 ms
		// and prepares at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65000, 0));
		AppUtils.createRecordingDirectory();
		// The directory and name are joined without a separator, so this relies on the directory
		// string ending in one.
		file = new File(AppUtils.getRecordingDirectory(RuntimeEnvironment.getApplication()) + "voice.mp3");
		Mp3s.writeTone(file.getPath(), 44100);
	}

	/**
	 * setup runs create, start, resume and makes the activity visible, so its views are ready when
	 * this returns.
	 */
	RecordDetailActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordDetailActivity.class).putExtra("path", file.getPath());
		return Robolectric.buildActivity(RecordDetailActivity.class, intent).setup().get();
	}

	/**
	 * Acts on the most recently shown dialog, so call it only after the step that opens the wanted
	 * one.
	 */
	static AlertDialog click(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void showsPlaysSharesAndChangesVoice() {
		RecordDetailActivity activity = open();
		String folder = file.getParent();
		assertEquals("voice.mp3\nFolder: " + folder + "\nSize: " + AppUtils.formatFileSize(file.length()), activity.infoText.getText().toString());
		// Before playback only the total shows: 65000 ms is 1 min 5 s.
		assertEquals("Length: 1 min 5 s", activity.progressText.getText().toString());

		activity.findViewById(R.id.btn_play).performClick();
		assertTrue(activity.mediaPlayer.isPlaying());
		assertEquals(R.drawable.stop_button, shadowOf(activity.playButton.getDrawable()).getCreatedFromResId());
		// Passing true as fromUser makes the change count as a drag by the user, which seeks the
		// player to 30000 ms.
		activity.onProgressChanged(activity.seekBar, 30000, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30000, activity.mediaPlayer.getCurrentPosition());
		activity.findViewById(R.id.btn_play).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.mediaPlayer.isPlaying());
		// Once stopped the text reads position/length, with 30000 ms giving "0 min 30 s".
		assertEquals("0 min 30 s/1 min 5 s", activity.progressText.getText().toString());
		assertEquals(R.drawable.play_button, shadowOf(activity.playButton.getDrawable()).getCreatedFromResId());

		activity.findViewById(R.id.btn_share).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(file.getPath(), share.getParcelableExtra(Intent.EXTRA_STREAM).toString().substring("file://".length()));

		activity.findViewById(R.id.btn_change_voice).performClick();
		Intent change = shadowOf(activity).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), change.getComponent().getClassName());
		assertEquals(file.getPath(), change.getStringExtra("file_path"));
	}

	@Test
	public void renamesAndDeletes() throws Exception {
		RecordDetailActivity activity = open();
		activity.findViewById(R.id.btn_rename).performClick();
		EditText name = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edit_file_name);
		assertEquals("voice", name.getText().toString());
		// An empty name leaves the file untouched when confirmed.
		name.setText("");
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(file.exists());

		// name is the EditText from the first dialog; setting it after later clicks relies on the
		// rename dialog showing that same view again.
		Mp3s.writeTone(file.getParent() + "/taken.mp3", 4410);
		activity.findViewById(R.id.btn_rename).performClick();
		name.setText("taken");
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.file_exists), ShadowToast.getTextOfLatestToast());
		assertTrue(file.exists());

		activity.findViewById(R.id.btn_rename).performClick();
		name.setText("new name");
		click(DialogInterface.BUTTON_POSITIVE);
		// The typed name keeps its space and gets ".mp3" added.
		File renamed = new File(file.getParent(), "new name.mp3");
		assertTrue(renamed.exists() && !file.exists());
		assertTrue(activity.infoText.getText().toString().startsWith("new name.mp3\n"));

		activity.findViewById(R.id.btn_delete).performClick();
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(renamed.exists());
		activity.findViewById(R.id.btn_delete).performClick();
		click(DialogInterface.BUTTON_POSITIVE);
		assertFalse(renamed.exists());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void everyFifthLeaveOffersTheReviewWhileItIsOn() {
		// Each pass opens a new activity, so the leave count that decides the prompt must persist
		// in preferences; it appears at passes 3 and 8, five apart, and then finishing waits for
		// the dialog.
		for (int count = 0; count < 9; count++) {
			RecordDetailActivity activity = open();
			// Clears earlier dialogs so click can only hit a prompt raised by this pass.
			ShadowAlertDialog.reset();
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			boolean prompted = count == 3 || count == 8;
			assertEquals("action " + count, !prompted, activity.isFinishing());
			if (count == 3) {
				click(DialogInterface.BUTTON_NEUTRAL);
				assertTrue(activity.isFinishing());
			} else if (count == 8) {
				click(DialogInterface.BUTTON_POSITIVE);
				// Accepting turns the prompt off, which is why no later pass prompts.
				assertFalse(PreferenceStore.isPromptReviewEnabled(activity));
			}
		}
		RecordDetailActivity activity = open();
		// Even with the stored count forced, the disabled prompt lets extra_button finish at once.
		PreferenceStore.setActionCount(activity, 13);
		activity.findViewById(R.id.extra_button).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutAPathFinishesAndKeepsTheVolume() {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// A known volume before the run shows whether creating or destroying the activity changed
		// it.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		RecordDetailActivity activity = Robolectric.buildActivity(RecordDetailActivity.class).setup().destroy().get();
		assertTrue(activity.isFinishing());
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void formatsSizesAndTimes() {
		// A US locale fixes the decimal point in the sizes below.
		Locale.setDefault(Locale.US);
		// Units step by 1024; whole values drop decimals, K keeps one and M two, so 1572864 (1.5 ×
		// 1048576) gives "1.50M", and the sign survives.
		assertEquals("1023B", AppUtils.formatFileSize(1023));
		assertEquals("2K", AppUtils.formatFileSize(2048));
		assertEquals("1.5K", AppUtils.formatFileSize(1536));
		assertEquals("1.50M", AppUtils.formatFileSize(1572864));
		assertEquals("3G", AppUtils.formatFileSize(3L << 30));
		assertEquals("-2K", AppUtils.formatFileSize(-2048));
		RecordDetailActivity activity = open();
		// Seconds are truncated, so 400 ms is 0 s; 3725000 ms splits into 1 h, 2 min and 5 s.
		assertEquals("0 min 1 s", activity.formatTime(400));
		assertEquals("1 min 5 s", activity.formatTime(65000));
		assertEquals("1 h 2 min 5 s", activity.formatTime(3725000));
	}
}
