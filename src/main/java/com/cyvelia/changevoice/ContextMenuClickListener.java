/*
 * Click listener that opens the adapter activity's context menu anchored on the clicked view,
 * which in this document is a record row's icon.
 */
package com.cyvelia.changevoice;

import android.view.View;

class ContextMenuClickListener implements View.OnClickListener {
	final RecordListAdapter adapter;

	ContextMenuClickListener(RecordListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		this.adapter.activity.openContextMenu(v);
	}
}
