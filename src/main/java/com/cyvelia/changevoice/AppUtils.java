/*
 * Static helpers: dp and sp to pixel conversion using the display metrics, readable byte sizes,
 * and fixed file paths. Each path is joined by string concatenation after making sure the base
 * folder ends in '/'.
 */
package com.cyvelia.changevoice;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;

import java.io.File;

public class AppUtils {

	/**
	 * If the caller casts the result to int, the added 0.5 turns truncation into rounding to
	 * nearest: 7dp at density 1.5 gives 10.5 + 0.5 = 11.
	 */
	public static float dpToPx(Resources res, float dp) {
		return (dp * res.getDisplayMetrics().density) + 0.5f;
	}
	
	public static float spToPx(Resources res, float sp) {
		return sp * res.getDisplayMetrics().scaledDensity;
	}
	
	/**
	 * Picks the unit from the magnitude in steps of 1024 and drops decimals for exact multiples:
	 * 2048 gives "2K", 1536 gives "1.5K", 1310720 gives "1.25M". The default locale may print a
	 * comma as the decimal separator.
	 */
	public static final String formatFileSize(long len) {
		StringBuilder sb = new StringBuilder();
		if (len < 0) {
			sb.append("-");
			len = -len;
		}

		if (len < 1024) {
			sb.append(String.valueOf(len));
			sb.append('B');
		} else if (len < 1024 * 1024) {

			if (len % 1024 == 0)
				sb.append(String.format("%.0f", len / 1024.0));
			else
				sb.append(String.format("%.1f", len / 1024.0));

			sb.append('K');
		} else if (len < 1024 * 1024 * 1024) {

			if (len % (1024 * 1024) == 0)
				sb.append(String.format("%.0f", len / (1024.0 * 1024.0)));
			else
				sb.append(String.format("%.2f", len / (1024.0 * 1024.0)));

			sb.append('M');
		} else if (len < (long) 1024 * 1024 * 1024 * 1024) {
			if (len % (1024 * 1024 * 1024) == 0)
				sb.append(String.format("%.0f", len / (1024.0 * 1024.0 * 1024.0)));
			else
				sb.append(String.format("%.2f", len / (1024.0 * 1024.0 * 1024.0)));

			sb.append('G');
		} else {
			if (len % (1024L * 1024 * 1024 * 1024) == 0)
				sb.append(String.format("%.0f", len / (1024.0 * 1024.0 * 1024.0 * 1024.0)));
			else
				sb.append(String.format("%.2f", len / (1024.0 * 1024.0 * 1024.0 * 1024.0)));

			sb.append('T');
		}

		return sb.toString();
	}

	public static String getTempFilePath(Context context) {
		String dir = context.getFilesDir().getAbsolutePath();
		if (!dir.endsWith("/")) {
			dir += "/";
		}
		// The name is fixed, so every caller shares one temp file in internal storage.
		dir+="tmp.mp3";
		return dir;
	}
	
	/**
	 * Strips the folder, then the last extension: "a/b.c.mp3" gives "b.c". A leading dot, as in
	 * ".rec", is kept because only a dot past index 0 counts.
	 */
	public static String getFileNameWithoutExtension(String fileName) {
		int last = fileName.lastIndexOf('/');
		String baseName = fileName.substring(last + 1);
		last = baseName.lastIndexOf('.');
		if (last > 0)
			return baseName.substring(0, last);
		else
			return baseName;
	}
	
	public static void createRecordingDirectory() {
		String dir = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		if (!dir.endsWith("/")) {
			dir += "/";
		}
		dir += "ExampleVoiceChanger/";

		File f = new File(dir);
		if (!f.exists()) {
			f.mkdirs();
		}
	}

	public static String getSaveFilePath(Context context) {
		String dir = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		if (!dir.endsWith("/")) {
			dir += "/";
		}
		dir += "ExampleVoiceChanger/";
		dir += "save.mp3";
		return dir;
	}

	
	/**
	 * Only a lowercase ".mp3" suffix is replaced: "a.mp3" gives "a_.wav", while "a.MP3" gives
	 * "a.MP3_.wav".
	 */
	public static String toWavFileName(String file) {
		if (file.endsWith(".mp3"))
			return file.substring(0, file.length() - ".mp3".length())
					+ "_.wav";
		return file + "_.wav";
	}
	public static String getRecordingDirectory(Context context) {
		String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
		if (!dir.endsWith("/")) {
			dir += "/";
		}
		dir += "ExampleVoiceChanger/";
		return dir;
	}
}
