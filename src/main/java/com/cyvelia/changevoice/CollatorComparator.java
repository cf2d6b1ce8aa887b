/*
 * Orders path strings in descending order by the default locale's collator, so names that collate
 * later come first.
 */
package com.cyvelia.changevoice;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class CollatorComparator implements Comparator {
	final RecordListAdapter adapter;

	CollatorComparator(RecordListAdapter recordListAdapter) {
		this.adapter = recordListAdapter;
	}

	public int compareNames(String first, String second) {
		if ((first != null) && (second != null)) {
			return -Collator.getInstance(Locale.getDefault()).compare(
					first, second);
		}
		// If either value is null the pair compares as equal; compare casts both to String, so
		// other element types throw ClassCastException.
		return 0;
	}

	public int compare(Object first, Object second) {
		return compareNames((String) first, (String) second);
	}
}
