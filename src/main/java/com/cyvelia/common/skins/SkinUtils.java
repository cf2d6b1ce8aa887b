package com.cyvelia.common.skins;

import android.app.Activity;

/**
 * Gives an activity's window the skin's background colour.
 */
public class SkinUtils {
	static final int[] BACKGROUND_COLORS = { 0xFFFAFAFA, 0xFFE3F2FD };

	public static void applySkin(Activity activity, int skin) {
		activity.getWindow().getDecorView().setBackgroundColor(BACKGROUND_COLORS[skin]);
	}
}
