package com.cyvelia.common.skins;

import android.app.Activity;
import android.widget.TextView;

/**
 * The maker's skins: a bar colour and a text colour for each skin number.
 */
public class SkinHelper {
	static final int[] BAR_COLORS = { 0xFF455A64, 0xFF1565C0 };
	static final int[] TEXT_COLORS = { 0xFF212121, 0xFF0D47A1 };

	/**
	 * Gives the two views the skin's bar colour.
	 */
	public static void applySkin(Activity activity, int firstViewId, int secondViewId, int skin) {
		activity.findViewById(firstViewId).setBackgroundColor(BAR_COLORS[skin]);
		activity.findViewById(secondViewId).setBackgroundColor(BAR_COLORS[skin]);
	}

	/**
	 * Gives the TextView the skin's text colour.
	 */
	public static void applyViewSkin(Activity activity, int viewId, int skin) {
		((TextView) activity.findViewById(viewId)).setTextColor(TEXT_COLORS[skin]);
	}
}
