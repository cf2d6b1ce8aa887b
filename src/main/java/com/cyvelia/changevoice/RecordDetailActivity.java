/*
 * Detail screen for one recording, whose path comes from the "path" extra. It plays the file with
 * a MediaPlayer, shows file info, a seek bar and elapsed/total time, and offers delete, rename,
 * share and hand-off to ResultActivity. Each playback start stamps playStartTime and starts a
 * ProgressTicker. The ticker calls updateProgress every 200 ms under the static lock until
 * playStartTime changes. Each pause or stop path ends the ticker by setting playStartTime to 0
 * under that lock. updateProgress posts the time text through a Handler made in onCreate, so the
 * text reaches the UI thread. Music volume is raised at start and restored in onDestroy.
 */
package com.cyvelia.changevoice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidrocker.voicechanger.ResultActivity;
import com.cyvelia.common.customdialog.CustomDialogBuilder;
import com.cyvelia.common.skins.SkinHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class RecordDetailActivity extends Activity implements MediaPlayer.OnCompletionListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	ImageButton changeVoiceButton;
	ImageButton playButton;
	ImageButton deleteButton;
	ImageButton renameButton;
	ImageButton shareButton;
	ImageButton extraButton;
	SeekBar seekBar;
	AudioManager audioManager;
	/**
	 * -1 means no volume was saved because a wired headset was on, so restoreVolume leaves the
	 * stream as it is.
	 */
	int savedVolume = -1;
	/**
	 * Distinguishes a user pause from finished or never-started playback; updateControls and
	 * onStopTrackingTouch read it.
	 */
	boolean paused = false;
	/**
	 * Token compared by ProgressTicker: 0 stops it, and a fresh timestamp on each start makes any
	 * older ticker exit.
	 */
	long playStartTime = 0;
	// timer to show playback progress.
	ProgressTicker progressTicker;

	/**
	 * Always builds a sibling name ending in ".mp3": "/x/rec.mp3" with name "talk" gives
	 * "/x/talk.mp3". filePath changes only if renameTo succeeds. An existing target only shows a
	 * toast.
	 */
	void renameRecording(String name) {
		File f = new File(filePath);
		int last = filePath.lastIndexOf('/');
		String fullPath = filePath.substring(0, last) + "/" + name + ".mp3";
		File nf = new File(fullPath);

		if (nf.exists()) {
			Toast.makeText(this, R.string.file_exists, Toast.LENGTH_LONG).show();
		} else {
			if (f.renameTo(nf))
				filePath = fullPath;
		}

	}

	/**
	 * Prefills the rename box with the base name, following the same rule as
	 * AppUtils.getFileNameWithoutExtension.
	 */
	private String getFileNameWithoutExtension(String fileName) {
		int last = fileName.lastIndexOf('/');
		String baseName = fileName.substring(last + 1);
		last = baseName.lastIndexOf('.');
		if (last > 0)
			return baseName.substring(0, last);
		else
			return baseName;
	}

	/**
	 * Static, so it is shared by every instance and its tickers. It keeps a tick's updateProgress
	 * from interleaving with a stop.
	 */
	static Object lock = new Object();

	TextView infoText;
	TextView progressText;

	// posts the progress updates to the UI thread.
	Handler handler;

	Runnable progressRunnable;

	String filePath;
	boolean hideVoiceChanger;

	/**
	 * Does nothing without a prepared player. Pausing clears the ticker token and any queued text
	 * update; resuming stamps a new token and starts a new ticker.
	 */
	private void togglePlayback() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				paused = true;
				synchronized (RecordDetailActivity.lock) {
					playStartTime = 0;
					progressTicker = null;
					if (progressRunnable != null) {
						handler.removeCallbacks(progressRunnable);
					}
				}
				updateControls();
			} else {
				seekBar.setVisibility(android.view.View.VISIBLE);
				paused = false;
				mediaPlayer.start();
				playStartTime = System.currentTimeMillis();
				progressTicker = new ProgressTicker(this, playStartTime);
				progressTicker.start();
				updateControls();
			}
			// Refreshes the text at once instead of waiting for the next 200 ms tick.
			updateProgress();
		}
	}

	FileInputStream fileInputStream;

	/**
	 * Loads the media and prepares the MediaPlayer.
	 */
	private void preparePlayer() {
		fileInputStream = loadMediaFile(filePath);
		if (fileInputStream == null) {
			finish();
		} else
			try {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(fileInputStream.getFD());
				mediaPlayer.prepare();
				mediaPlayer.setOnCompletionListener(this);

			} catch (Exception e) {
				try {
					if (fileInputStream != null) {
						fileInputStream.close();
						fileInputStream = null;
					}

				} catch (Exception e2) {
				}
				if (mediaPlayer != null)
					mediaPlayer.release();
				mediaPlayer = null;
			}
	}

	/**
	 * Folder is everything before the last '/', so filePath must contain one.
	 */
	private String getInfoText() {
		File f = new File(filePath);
		String folderPath = filePath.substring(0, filePath.lastIndexOf('/'));
		String size = AppUtils.formatFileSize(f.length());
		return getResources().getString(R.string.file_info, f.getName(), folderPath, size);
	}

	private void shareRecording() {
		try {
			File f = new File(filePath);

			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			Uri shareBody = Uri.fromFile(f);
			sharingIntent.putExtra(Intent.EXTRA_STREAM, shareBody);
			sharingIntent.setType("audio/*");
			startActivity(sharingIntent);

		} catch (Exception e) {
			Toast.makeText(this, "No apps installed can send this audio", Toast.LENGTH_LONG).show();
		}
	}

	MediaPlayer mediaPlayer;

	/**
	 * Loads a media for playback.
	 */
	FileInputStream loadMediaFile(String fileName) {
		FileInputStream fis = null;
		try {
			File f = new File(fileName);
			if (f.exists()) {
				fis = new FileInputStream(new File(fileName));
			}
		} catch (IOException e) {
			System.out.print(e);
		}
		return fis;
	}

	String getProgressText(int duration) {
		String timeText = formatTime(duration);
		return getResources().getString(R.string.progress_text, timeText);
	}

	/**
	 * With no player, the play, share, rename and change-voice buttons are hidden, while delete
	 * stays. The seek bar's max is the duration in ms (0 without a player), so its progress values
	 * are playback positions. The total-time text is written only when idle and not paused, so a
	 * paused position stays on screen.
	 */
	void updateControls() {
		int duration = 0;
		if (mediaPlayer == null) {
			playButton.setVisibility(android.view.View.GONE);
			shareButton.setVisibility(android.view.View.GONE);
			renameButton.setVisibility(android.view.View.GONE);
			changeVoiceButton.setVisibility(android.view.View.GONE);
		} else {
			playButton.setVisibility(android.view.View.VISIBLE);
			shareButton.setVisibility(android.view.View.VISIBLE);
			renameButton.setVisibility(android.view.View.VISIBLE);
			changeVoiceButton.setVisibility(android.view.View.VISIBLE);

			if (mediaPlayer.isPlaying()) {
				playButton.setImageResource(R.drawable.stop_button);
			} else {
				playButton.setImageResource(R.drawable.play_button);
			}
		}
		if (hideVoiceChanger) {
			changeVoiceButton.setVisibility(android.view.View.GONE);
		}

		infoText.setText(getInfoText());
		if (mediaPlayer != null) {
			duration = mediaPlayer.getDuration();
		}
		seekBar.setMax(duration);
		if (mediaPlayer != null) {
			if (!mediaPlayer.isPlaying() && !paused) {
				progressText.setText(getProgressText(duration));
			}
		}

		SkinHelper.applySkin(this, com.facebook.ads.R.dimen.abc_dialog_min_width_major, com.facebook.ads.R.dimen.abc_dialog_fixed_width_major, 1);
		SkinHelper.applyViewSkin(this, R.id.txt_file_info, 1);

	}

	/**
	 * Truncates ms to whole seconds and shows 0 as 1 s: 400 gives 1 s, 65000 gives 1 min 5 s in
	 * the short form, and 3725000 gives 1 h 2 min 5 s in the long form.
	 */
	String formatTime(int time) {
		int sec = time / 1000;
		if (sec == 0)
			sec = 1;
		int hour = sec / (3600);
		String timeText;
		if (hour > 0) {
			int rem = sec % 3600;
			int min = rem / 60;
			rem = rem % 60;
			timeText = getResources().getString(R.string.elapsed_time_long, hour, min, rem);
		} else {
			int min = sec / 60;
			sec = sec % 60;
			timeText = getResources().getString(R.string.elapsed_time_short, min, sec);
		}
		return timeText;
	}

	/**
	 * Runs on the ticker thread. The pending runnable is removed first, so only the newest text
	 * waits in the queue.
	 */
	void updateProgress() {
		if (mediaPlayer != null) {
			int d = mediaPlayer.getDuration();
			int p = mediaPlayer.getCurrentPosition();
			seekBar.setProgress(p);

			StringBuilder sb = new StringBuilder();
			sb.append(formatTime(p));

			sb.append("/");
			sb.append(formatTime(d));
			if (progressRunnable != null) {
				handler.removeCallbacks(progressRunnable);
			}
			progressRunnable = new SetTextRunnable(this, sb.toString());
			handler.post(progressRunnable);
		} else {
			updateControls();
		}
	}

	/**
	 * Saves the current music volume and jumps to the maximum only when no wired headset is on;
	 * the flag suppresses the feedback sound.
	 */
	void raiseVolumeForPlayback() {
		if (!audioManager.isWiredHeadsetOn()) {
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			int m = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, m, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		} else
			savedVolume = -1;
	}

	void restoreVolume() {
		if (!audioManager.isWiredHeadsetOn() && savedVolume >= 0) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		} else
			savedVolume = -1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.extra_button:
			int actionCount = PreferenceStore.getActionCount(this);
			// The stored count is read before the increment, so the prompt appears when the old
			// value is 3, 8, 13 and so on: the 4th, 9th and 14th action.
			PreferenceStore.setActionCount(this, actionCount + 1);
			// every fifth action may offer the review prompt instead of leaving
			if (actionCount % 5 != 3 || !PreferenceStore.isPromptReviewEnabled(this)) {
				finish();
				overridePendingTransition(com.facebook.ads.R.layout.abc_action_bar_up_container, com.facebook.ads.R.layout.abc_action_menu_item_layout);
			} else {
				showDialog(2);
			}

			break;
		case R.id.btn_play: {
			togglePlayback();
		}
			break;
		case R.id.btn_delete:
			showDialog(0);
			break;
		case R.id.btn_rename:
			this.showDialog(1);
			break;
		case R.id.btn_share:
			shareRecording();
			break;
		case R.id.btn_change_voice:
			// ResultActivity gets the path under "file_path", not the "path" key this screen
			// reads. Playback is then paused with the same steps as togglePlayback, so audio does
			// not continue under the next screen.
			Intent intent = new Intent(this, ResultActivity.class);
			intent.putExtra("file_path", filePath);
			startActivity(intent);
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				paused = true;
				synchronized (RecordDetailActivity.lock) {
					playStartTime = 0;
					progressTicker = null;
					if (progressRunnable != null) {
						handler.removeCallbacks(progressRunnable);
					}
				}
				updateControls();
			}
			break;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		infoText.setVisibility(TextView.VISIBLE);
		seekBar.setVisibility(android.view.View.INVISIBLE);
		paused = false;
		if (handler != null)
			handler.postDelayed(new ResetRunnable(this), 50);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		handler = new Handler();

		setContentView(R.layout.detail_screen);
		View extraButton = findViewById(R.id.extra_button);
		extraButton.setOnClickListener(this);

		changeVoiceButton = (ImageButton) findViewById(R.id.btn_change_voice);
		changeVoiceButton.setOnClickListener(this);

		playButton = (ImageButton) findViewById(R.id.btn_play);
		playButton.setOnClickListener(this);

		deleteButton = (ImageButton) findViewById(R.id.btn_delete);
		deleteButton.setOnClickListener(this);

		renameButton = (ImageButton) findViewById(R.id.btn_rename);
		renameButton.setOnClickListener(this);

		shareButton = (ImageButton) findViewById(R.id.btn_share);
		shareButton.setOnClickListener(this);

		infoText = (TextView) findViewById(R.id.file_info);
		progressText = (TextView) findViewById(R.id.txt_progress_text);
		seekBar = (SeekBar) findViewById(R.id.progress_bar);
		seekBar.setOnSeekBarChangeListener(this);

		Intent intent = getIntent();
		filePath = intent.getStringExtra("path");
		// Returning here skips player setup, which would otherwise use the null path.
		if (filePath == null || filePath.length() == 0) {
			finish();
			return;
		}
		hideVoiceChanger = intent.getBooleanExtra("hide_voice_changer", false);
		preparePlayer();

		updateControls();

		raiseVolumeForPlayback();

		boolean play = getIntent().getBooleanExtra("play", false);
		if (play)
			togglePlayback();

		// Counts each creation of this screen; shouldShowInterstitial reads this counter.
		PreferenceStore.setSaveCount(this, PreferenceStore.getSaveCount(this) + 1);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg;
		CustomDialogBuilder dlgBuilder;
		switch (id) {
		case 0:
			dlgBuilder = new CustomDialogBuilder(this);
			dlgBuilder.setMessage(R.string.delete_record_msg).setPositiveButton(R.string.ok, new DeleteFileDialogListener(this)).setNegativeButton(R.string.cancel, new CancelDialogListener(this));
			dlg = dlgBuilder.create();
			break;
		case 1:
			dlgBuilder = new CustomDialogBuilder(this);

			LayoutInflater inflater = LayoutInflater.from(this);
			ViewGroup view = (ViewGroup) inflater.inflate(android.support.v7.appcompat.R.layout.abc_screen_content_include, null);
			EditText editText = (EditText) view.findViewById(R.id.edit_file_name);
			editText.setText(getFileNameWithoutExtension(filePath));

			dlgBuilder.setView(view).setPositiveButton(R.string.ok, new RenameDialogListener(this, editText)).setNegativeButton(R.string.cancel, new DismissDialogListener(this));
			dlg = dlgBuilder.create();
			break;
		case 2:
			dlgBuilder = new CustomDialogBuilder(this);
			dlgBuilder.setMessage(R.string.msg_promt_review).setLayoutMode(ViewGroup.LAYOUT_MODE_OPTICAL_BOUNDS).setNegativeButton(R.string.rate_5stars, null).setPositiveButton(R.string.feedback, new ToggleDialogListener(this)).setNeutralButton(R.string.later, new ContextConfirmListener(this));
			dlg = dlgBuilder.create();
			break;
		default:
			dlg = super.onCreateDialog(id);
		}
		return dlg;
	}

	@Override
	protected void onDestroy() {
		// Zeroing the token makes the ticker leave its loop at its next check.
		synchronized (RecordDetailActivity.lock) {
			playStartTime = 0;
			progressTicker = null;
		}
		// Removes queued text updates; nulling the handler also makes onCompletion skip its post.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		try {
			if (fileInputStream != null) {
				fileInputStream.close();
				fileInputStream = null;
			}

		} catch (Exception e) {
		}
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying())
				mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		playButton = null;
		deleteButton = null;
		shareButton = null;
		infoText = null;
		progressText = null;
		seekBar = null;

		restoreVolume();
		audioManager = null;
		
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int actionCount = PreferenceStore.getActionCount(this);
			PreferenceStore.setActionCount(this, actionCount + 1);
			if (actionCount % 5 != 3 || !PreferenceStore.isPromptReviewEnabled(this)) {
				finish();
			} else {
				showDialog(2);
			}

			result = true;
		} else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only drags by the user seek; this runs on the UI thread, so the text is set directly.
		if (fromUser) {
			if (mediaPlayer != null) {
				mediaPlayer.seekTo(progress);
				int d = mediaPlayer.getDuration();
				String p = formatTime(progress);
				String t = formatTime(d);
				progressText.setText(p + "/" + t);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Pauses and stops the ticker while dragging but leaves paused untouched. Release then
		// resumes playback unless the user had paused it.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		synchronized (RecordDetailActivity.lock) {
			playStartTime = 0;
			progressTicker = null;
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (!mediaPlayer.isPlaying() && !paused) {
			mediaPlayer.start();
			playStartTime = System.currentTimeMillis();
			progressTicker = new ProgressTicker(this, playStartTime);
			progressTicker.start();
		}
	}
}
