/*
 * Click listener that sends its row's position, fixed at creation, to
 * ResultActivity.onPlayClicked.
 */
package com.cyvelia.changevoice;

import android.view.View;

class ResultPlayClickListener implements View.OnClickListener {
	final ResultAdapter adapter;
	final int position;

	ResultPlayClickListener(ResultAdapter resultAdapter, int pos) {
		this.adapter = resultAdapter;
		this.position = pos;
	}

	public void onClick(View v) {
		adapter.activity.onPlayClicked(this.position);
	}
}
