/*
 * Read-only view of a contact's id, display name, position text and avatar.
 */
package com.syvavia.contacts.model;

public interface Contact {
	String get_id();

	String getName();

	String getFirstname();

	String getLastname();

	String getPosition();

	String getAvatar();
}
