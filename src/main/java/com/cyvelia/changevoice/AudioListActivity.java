/*
 * Shows the recordings in a ListView backed by RecordListAdapter, which onResume reloads. A row
 * tap and the details menu item both go to adapter.openDetail. The context menu registered on the
 * list adds play, details and delete under item ids 0 to 2, and onContextItemSelected maps each id
 * back to an adapter call for the row's position. Delete first asks in a dialog whose positive
 * listener is handed the row's path from adapter.getItem.
 */
package com.cyvelia.changevoice;

import android.app.Activity;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvelia.common.customdialog.CustomDialogBuilder;

/**
 * Lists the recordings. A row opens its detail screen; the row's icon opens the context menu.
 */
public class AudioListActivity extends Activity implements AdapterView.OnItemClickListener {
	RecordListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listView = new ListView(this);
		adapter = new RecordListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		registerForContextMenu(listView);
		setContentView(listView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen as well as after onCreate, so the list is read again
		// each time.
		adapter.reload();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.openDetail(position);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(0, 0, 0, R.string.play);
		menu.add(0, 1, 1, R.string.details);
		menu.add(0, 2, 2, R.string.delete);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The menu info's position is the row's index in the list, the same index that
		// adapter.getItem and the adapter calls below take.
		int pos = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
		switch (item.getItemId()) {
		case 0:
			adapter.playRecording(pos);
			break;
		case 1:
			adapter.openDetail(pos);
			break;
		case 2:
			new CustomDialogBuilder(this).setMessage(R.string.delete_record_msg).setPositiveButton(R.string.ok, new DeleteRecordingListener(this, (String) adapter.getItem(pos))).setNegativeButton(R.string.cancel, new AudioListClickListener(this)).create().show();
			break;
		}
		return true;
	}
}
