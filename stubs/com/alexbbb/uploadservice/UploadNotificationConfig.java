/* Stand-in for Android Upload Service (com.alexbbb.uploadservice), written for this app: see the class comment. */
package com.alexbbb.uploadservice;

/**
 * Stand-in for Android Upload Service's notification settings: kept with the request, but the
 * stand-in posts no notification.
 */
public class UploadNotificationConfig {

    private String title;
    private boolean autoClearOnSuccess;
    private boolean ringToneEnabled = true;

    public UploadNotificationConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public UploadNotificationConfig setAutoClearOnSuccess(boolean autoClear) {
        autoClearOnSuccess = autoClear;
        return this;
    }

    public UploadNotificationConfig setRingToneEnabled(boolean enabled) {
        ringToneEnabled = enabled;
        return this;
    }
}
