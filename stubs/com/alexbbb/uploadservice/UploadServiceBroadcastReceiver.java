/* Stand-in for Android Upload Service (com.alexbbb.uploadservice), written for this app: see the class comment. */
package com.alexbbb.uploadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Stand-in for Android Upload Service's status receiver: turns the stand-in's status broadcasts
 * into onProgress, onError and onCompleted calls (which do nothing until overridden). Works
 * registered in code through register/unregister or declared in the manifest with the action
 * {@link UploadService#getActionBroadcast}.
 */
public class UploadServiceBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !UploadService.getActionBroadcast(context).equals(intent.getAction())) {
            return;
        }
        String uploadId = intent.getStringExtra(UploadService.EXTRA_ID);
        switch (intent.getIntExtra(UploadService.EXTRA_STATUS, 0)) {
            case UploadService.STATUS_PROGRESS:
                onProgress(uploadId, intent.getLongExtra(UploadService.EXTRA_UPLOADED, 0),
                    intent.getLongExtra(UploadService.EXTRA_TOTAL, 0));
                break;
            case UploadService.STATUS_ERROR:
                onError(uploadId, (Exception) intent.getSerializableExtra(UploadService.EXTRA_EXCEPTION));
                break;
            case UploadService.STATUS_COMPLETED:
                onCompleted(uploadId, intent.getIntExtra(UploadService.EXTRA_CODE, 0),
                    intent.getStringExtra(UploadService.EXTRA_MESSAGE));
                break;
            default:
                break;
        }
    }

    public void register(Context context) {
        context.registerReceiver(this, new IntentFilter(UploadService.getActionBroadcast(context)));
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    public void onProgress(String uploadId, long uploadedBytes, long totalBytes) {
    }

    public void onError(String uploadId, Exception exception) {
    }

    public void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage) {
    }
}
