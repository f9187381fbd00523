package com.syvavia.Models;

/**
 * Media kinds of a pending upload (UploadMediaDB.type), named as the message types.
 */
public class Media {
    public static final String TYPE_PICTURE = "picture";
    public static final String TYPE_VIDEO = "video";
}
