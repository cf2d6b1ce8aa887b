/*
 * List adapter over the regular files in the app's recording directory, held as absolute path
 * strings and shown by file name. reload rebuilds the list from disk and re-sorts it, and the
 * constructor runs it once so the list is filled immediately. openDetail and playRecording start
 * RecordDetailActivity with the chosen path, and each row's icon opens the activity's context
 * menu.
 */
package com.cyvelia.changevoice;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RecordListAdapter extends BaseAdapter {
	List files = new ArrayList();

	Activity activity;
	private LayoutInflater inflater;

	public RecordListAdapter(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		reload();
	}

	public void reload() {
		files.clear();
		String recDirectory = AppUtils.getRecordingDirectory(this.activity);
		File directory = new File(recDirectory);
		File[] fileList = directory.listFiles();
		try {
			Arrays.sort(fileList, new FileComparator(this));
		} catch (Exception e) {
			// fileList is null when the directory cannot be listed
		}
		if (fileList != null) {
			for (File file : fileList) {
				// Directories are skipped; only regular files become rows.
				if (file.isFile()) {
					String filePath = file.getAbsolutePath();
					this.files.add(filePath);
				}
			}
		}
		// This collator sort sets the displayed order, descending by full path; being stable, it
		// keeps the earlier order only for paths the collator ranks equal.
		Collections.sort(this.files, new CollatorComparator(this));
		this.notifyDataSetChanged();
	}

	public void openDetail(int pos) {
		// Positions outside the list are ignored and nothing starts.
		if (pos >= 0 && pos < this.files.size()) {
			String filePath = (String) files.get(pos);

			Intent newWindow = new Intent(activity,
					RecordDetailActivity.class);
			newWindow.putExtra("path", filePath);
			activity.startActivity(newWindow);
		}
	}

	public void playRecording(int pos) {
		if (pos >= 0 && pos < this.files.size()) {
			String filePath = (String) files.get(pos);

			Intent newWindow = new Intent(activity,
					RecordDetailActivity.class);
			newWindow.putExtra("path", filePath);
			newWindow.putExtra("play", true);
			activity.startActivity(newWindow);
		}
	}

	public int getCount() {
		return this.files.size();
	}

	public Object getItem(int position) {
		if (position >= 0 && position < this.files.size()) {
			return this.files.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		// Ids are just positions, so they change whenever reload reorders the list.
		return position;
	}

	public View getView(int position, View v, ViewGroup parent) {
		if (position < 0 || position >= this.files.size()) {
			return null;
		}
		String filePath = (String) files.get(position);
		// Keeps the text after the last '/', e.g. "/x/rec/a.mp3" gives "a.mp3"; a path with no
		// slash is kept whole because lastIndexOf returns -1 and the substring starts at 0.
		String fileName = filePath.substring(filePath.lastIndexOf('/') + 1);

		RecordViewHolder holder;

		// Recycled rows reuse the holder stored in their tag; only new rows are inflated and have
		// their views looked up.
		if (v == null) {
			holder = new RecordViewHolder();
			v = inflater.inflate(
					R.layout.record_item, parent, false);
			holder.title = (TextView) v.findViewById(com.facebook.ads.R.dimen.abc_dropdownitem_icon_width);
			holder.icon = (ImageView) v
					.findViewById(com.facebook.ads.R.dimen.abc_disabled_alpha_material_light);
			v.setTag(holder);
		} else {
			holder = (RecordViewHolder) v.getTag();
		}
		holder.title.setText(fileName);
		com.cyvelia.common.skins.SkinUtils.applySkin(activity, 1);
		// Retagged on every bind because a recycled icon may now belong to a different row.
		holder.icon.setTag(position);
		holder.icon.setOnClickListener(new ContextMenuClickListener(this));

		return v;
	}
}
