/*
 * Caches a record row's title and icon views; the adapter stores it in the row's tag.
 */
package com.cyvelia.changevoice;

import android.widget.ImageView;
import android.widget.TextView;

class RecordViewHolder {
	public TextView title;

	public ImageView icon;
}
