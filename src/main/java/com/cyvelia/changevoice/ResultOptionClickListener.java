/*
 * Click listener that reports its row's position, fixed when it was created, to
 * ResultActivity.onOptionClicked.
 */
package com.cyvelia.changevoice;

import android.view.View;

class ResultOptionClickListener implements View.OnClickListener {
	final ResultAdapter adapter;
	final int position;

	ResultOptionClickListener(ResultAdapter resultAdapter, int pos) {
		this.adapter = resultAdapter;
		this.position = pos;
	}

	public void onClick(View v) {
		adapter.activity.onOptionClicked(this.position);
	}
}
