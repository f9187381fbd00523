/*
 * Plain int codes rather than an enum, so they fit anywhere an int is expected. Every value is
 * distinct: 0 through 17, then 100.
 */
package com.syvavia.eko.Utils;

public class ImageRequestCode {
    public static final int NotSupplied = 0;

    public static final int Camera = 1;

    public static final int Gallery = 2;

    public static final int ForAvatar = 3;

    public static final int CameraForAvatar = 4;

    public static final int GalleryForAvatar = 5;

    public static final int ForCoverPhoto = 6;

    public static final int CameraForCoverPhoto = 7;

    public static final int GalleryForCoverPhoto = 8;

    public static final int ForWorkspacePhoto = 9;

    public static final int CameraForWorkspacePhoto = 10;

    public static final int GalleryForWorkspacePhoto = 11;

    public static final int CameraForPersonalPhoto = 12;

    public static final int GalleryForPersonalPhoto = 13;

    public static final int ForPersonalPhoto = 14;

    public static final int ForUnlockTopicPhoto = 15;

    public static final int CameraForUnlockTopicPhoto = 16;

    public static final int GalleryForUnlockTopicPhoto = 17;

    /**
     * Sits apart from the 0 to 17 run, so new codes added after 17 cannot collide with it before
     * 100.
     */
    public static final int ForFormPhoto = 100;
}
