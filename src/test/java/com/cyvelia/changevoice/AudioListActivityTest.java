/*
 * Creates three empty MP3 files in the recording directory and checks AudioListActivity: rows
 * appear newest first, a row click opens the detail screen without the play flag, the context
 * menu's play and details items open it with and without that flag, and delete removes the file
 * only after the dialog's positive button.
 */
package com.cyvelia.changevoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AudioListActivityTest {
	AudioListActivity activity;
	ListView list;

	/** Taps the row's icon and picks the context menu item. */
	void menu(int row, int item) {
		// Clicking the row's icon view brings up the context menu, which the test reaches as the
		// latest alert dialog and picks from by item index.
		list.getChildAt(row).findViewById(com.facebook.ads.R.dimen.abc_disabled_alpha_material_light).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		// Idling the main looper runs the callbacks the click posted before the test checks their
		// effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsOpensPlaysAndDeletes() throws Exception {
		String dir = AppUtils.getRecordingDirectory(RuntimeEnvironment.getApplication());
		AppUtils.createRecordingDirectory();
		for (String name : new String[] { "b.mp3", "a.mp3", "c.mp3" }) {
			new File(dir + name).createNewFile();
		}
		activity = Robolectric.setupActivity(AudioListActivity.class);
		list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		shadowOf(list).populateItems();
		String[] shown = new String[3];
		for (int i = 0; i < 3; i++) {
			shown[i] = ((TextView) list.getChildAt(i).findViewById(com.facebook.ads.R.dimen.abc_dropdownitem_icon_width)).getText().toString();
		}
		// The expected order is the reverse of creation, with c.mp3, made last, first.
		assertEquals("c.mp3 b.mp3 a.mp3", String.join(" ", shown));

		shadowOf(list).performItemClick(1);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(RecordDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(dir + "b.mp3", detail.getStringExtra("path"));
		assertFalse(detail.getBooleanExtra("play", false));

		menu(0, 0);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(dir + "c.mp3", play.getStringExtra("path"));
		assertTrue(play.getBooleanExtra("play", false));
		// Item 1 is details, here for the row at position 2, a.mp3.
		menu(2, 1);
		assertEquals(dir + "a.mp3", shadowOf(activity).getNextStartedActivity().getStringExtra("path"));

		menu(1, 2);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Cancel must leave the file in place.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(new File(dir + "b.mp3").exists());
		menu(1, 2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(new File(dir + "b.mp3").exists());
		// After the delete two rows remain, with a.mp3 moved up to position 1.
		assertEquals(2, activity.adapter.getCount());
		assertEquals(dir + "a.mp3", activity.adapter.getItem(1));
	}
}
