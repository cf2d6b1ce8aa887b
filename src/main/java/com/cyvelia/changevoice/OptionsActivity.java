/*
 * Home screen with two buttons, handled by one onClick switch on the view id, that start the
 * recording screen or the recordings list. The back key is caught in onKeyDown and shows managed
 * dialog 0 instead of leaving; onCreateDialog builds it with a positive button that rates the app
 * and a negative button that confirms the exit, both listeners given this activity.
 */
package com.cyvelia.changevoice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.cyvelia.common.customdialog.CustomDialogBuilder;

/**
 * The home screen: record, or open the recordings. Back asks to rate or exit.
 */
public class OptionsActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options_screen);
		findViewById(R.id.btn_record).setOnClickListener(this);
		findViewById(R.id.btn_recordings).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_record:
			startActivity(new Intent(this, RecordActivity.class));
			break;
		case R.id.btn_recordings:
			startActivity(new Intent(this, AudioListActivity.class));
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog(0);
			// Returning true consumes the key, so the activity stays open until a dialog button is
			// chosen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		CustomDialogBuilder dlgBuilder = new CustomDialogBuilder(this);
		dlgBuilder.setMessage(R.string.exit_msg).setPositiveButton(R.string.rate, new OptionsDialogClickListener(this)).setNegativeButton(R.string.exit, new ContextConfirmListener(this));
		return dlgBuilder.create();
	}
}
