package com.cyvelia.common.actions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * The maker's shared dialog actions.
 */
public class AppActions {
	/**
	 * The user confirmed leaving: an activity finishes.
	 */
	public static void runConfirmAction(Context context) {
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	/**
	 * Opens this app's page in the app store.
	 */
	public static void runOptionsAction(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "No app store is installed", Toast.LENGTH_LONG).show();
		}
	}
}
