/*
 * Dialog click listener that holds the audio list activity; its click handler takes no action.
 */
package com.cyvelia.changevoice;

import android.content.DialogInterface;

class AudioListClickListener implements DialogInterface.OnClickListener {
	final AudioListActivity activity;
	AudioListClickListener(AudioListActivity audioListActivity){
		activity=audioListActivity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
