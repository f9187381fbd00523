/*
 * Maps a list position to the section covering it, using an inclusive range from the section's
 * start to start + userCount - 1.
 */
package com.syvavia.contacts.model;

import com.google.common.base.Optional;

public class ContactIndexes {
	public static boolean contains(ContactIndexDB index, int position) {
		final int startIndex = index.getPosition();
		// Example: start 10 with 5 users gives end 14, so positions 10 through 14 match.
		final int endIndex = startIndex + index.getUserCount() - 1;
		return startIndex <= position && position <= endIndex;
	}

	public static Optional<ContactIndexDB> findIndex(ContactIndexListDB list, int position) {
		// Linear scan in list order: the first covering section wins, and the result is absent
		// when none matches.
		for (final ContactIndexDB index : list.getData()) {
			if (contains(index, position)) {
				return Optional.of(index);
			}
		}
		return Optional.absent();
	}
}
