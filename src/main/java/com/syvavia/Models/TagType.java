package com.syvavia.Models;

/**
 * A kind of user tag (e.g. "Departments"), as shown by the contacts pages.
 */
public interface TagType {
    String getName();
}
