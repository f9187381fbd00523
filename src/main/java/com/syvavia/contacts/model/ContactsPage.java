/*
 * Lists the two contact pages, favorites and all, each paired with the string resource for its
 * title.
 */
package com.syvavia.contacts.model;

import android.support.annotation.StringRes;

import com.syvavia.eko.R;

public enum ContactsPage {
	FAVORITES(R.string.general_favorite),
	ALL(R.string.general_all);

	@StringRes
	private final int title;

	ContactsPage(@StringRes int title) {
		this.title = title;
	}

	@StringRes
	public int getTitle() {
		return title;
	}
}
