/*
 * Sorts File objects newest first: compare passes the second file's lastModified before the
 * first's to Long.compare, so a later time counts as smaller.
 */
package com.cyvelia.changevoice;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files newest first by their last-modified time.
 */
class FileComparator implements Comparator {
	final RecordListAdapter adapter;

	FileComparator(RecordListAdapter recordListAdapter) {
		this.adapter = recordListAdapter;
	}

	public int compare(Object first, Object second) {
		return Long.compare(((File) second).lastModified(), ((File) first).lastModified());
	}
}
