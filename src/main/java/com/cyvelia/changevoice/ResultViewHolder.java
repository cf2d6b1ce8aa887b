/*
 * Caches one voice row's title, play button, option button and icon views; ResultAdapter keeps it
 * in the row's tag for reuse on recycled rows.
 */
package com.cyvelia.changevoice;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class ResultViewHolder {
	final ResultAdapter adapter;

	public TextView title;

	public ImageButton playButton;

	public ImageButton optionButton;

	public ImageView icon;

	ResultViewHolder(ResultAdapter resultAdapter) {
		this.adapter = resultAdapter;
	}
}
