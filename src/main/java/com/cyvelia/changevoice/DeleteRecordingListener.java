/*
 * Deletes the file at the stored path when its dialog button is clicked. It then reloads the list
 * activity's adapter so the list is rebuilt from storage.
 */
package com.cyvelia.changevoice;

import android.content.DialogInterface;

import java.io.File;

class DeleteRecordingListener implements DialogInterface.OnClickListener {
	final AudioListActivity activity;
	final String filePath;
	DeleteRecordingListener(AudioListActivity audioListActivity,String filePath){
		activity=audioListActivity;
		this.filePath=filePath;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		File f = new File(filePath);
		f.delete();
		activity.adapter.reload();
	}

}
