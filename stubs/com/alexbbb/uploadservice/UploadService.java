/* Stand-in for Android Upload Service (com.alexbbb.uploadservice), written for this app: see the class comment. */
package com.alexbbb.uploadservice;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Stand-in for Android Upload Service's service class: only the broadcast namespace and the
 * status broadcast the stand-in requests send (uploads run on background threads, not in an
 * Android service, so there is nothing to declare in the manifest for it).
 */
public final class UploadService {

    /**
     * Prefix of the status action; null means the app's package name.
     */
    public static String NAMESPACE;

    static final String EXTRA_ID = "id";
    static final String EXTRA_STATUS = "status";
    static final String EXTRA_UPLOADED = "uploadedBytes";
    static final String EXTRA_TOTAL = "totalBytes";
    static final String EXTRA_EXCEPTION = "exception";
    static final String EXTRA_CODE = "serverResponseCode";
    static final String EXTRA_MESSAGE = "serverResponseMessage";
    static final int STATUS_PROGRESS = 1;
    static final int STATUS_ERROR = 2;
    static final int STATUS_COMPLETED = 3;

    private UploadService() {
    }

    /**
     * NAMESPACE (or the package name) + ".uploadservice.broadcast.status".
     */
    public static String getActionBroadcast(Context context) {
        return (NAMESPACE != null ? NAMESPACE : context.getPackageName()) + ".uploadservice.broadcast.status";
    }

    /**
     * Sends a status broadcast for uploadId to the app's own receivers; extras are name/value pairs.
     */
    static void broadcast(Context context, String uploadId, int status, Object... extras) {
        Intent intent = new Intent(getActionBroadcast(context))
            .setPackage(context.getPackageName())
            .putExtra(EXTRA_ID, uploadId)
            .putExtra(EXTRA_STATUS, status);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra((String) extras[i], (Serializable) extras[i + 1]);
        }
        context.sendBroadcast(intent);
    }
}
