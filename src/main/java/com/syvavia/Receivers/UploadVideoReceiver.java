/*
 * Handles upload-service broadcasts for a video upload and turns them into local upload and
 * message state plus a listener call. On error, the pending upload goes back to ready-to-upload,
 * the message's video is marked failed, and the static listener hears failure with an empty id. On
 * completion, the server body is parsed as JSON into ImageUploadResult. A parse failure or an
 * empty body is routed to onError. Only HTTP 200 counts as success. If a message matches the
 * upload, success moves it to ready-to-sync with the returned id and updates its thread; failure
 * resets it to ready-to-upload.
 */
package com.syvavia.Receivers;

import java.net.HttpURLConnection;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alexbbb.uploadservice.UploadServiceBroadcastReceiver;
import com.syvavia.App.RealmLogger;
import com.syvavia.Models.MessageDB;
import com.syvavia.Thread.ThreadViewController;
import com.syvavia.api.dto.ImageUploadResult;
import com.syvavia.eko.Utils.LocalMediaStore;
import com.syvavia.realm.MessageDBGetter;
import com.syvavia.uploader.mediaupload.PendingUpload;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import io.realm.Realm;

import timber.log.Timber;

public class UploadVideoReceiver extends UploadServiceBroadcastReceiver {

	final String TAG = "UploadVideoReceiver";
	/**
	 * Shared by every receiver instance, so the last listener set wins; when it is null, results
	 * are only logged and stored.
	 */
	public static OnVideoUploadListener onVideoUploadListener;

	public static UploadVideoReceiver newInstance(){
		return new UploadVideoReceiver();
	}

	public static void setOnVideoUploadListener(OnVideoUploadListener videoUploadListener) {
		onVideoUploadListener = videoUploadListener;
	}



	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}

	@Override
	public void register(Context context) {
		super.register(context);
	}

	@Override
	public void unregister(Context context) {
		super.unregister(context);
	}

	@Override
	public void onProgress(String uploadId, long uploadedBytes, long totalBytes) {
		super.onProgress(uploadId, uploadedBytes, totalBytes);
	}

	@Override
	public void onError(String uploadId, Exception exception) {

		super.onError(uploadId, exception);
		// Upload state is reset first, then the message is marked failed, before anyone is
		// notified.
		PendingUpload.setStateReadyUpload(uploadId);
		PendingUpload.setMessageVideoStateFail(uploadId);
		Timber.e("onError uploadId : %s , exception : %s", uploadId, exception);

		if (onVideoUploadListener != null) onVideoUploadListener.onVideoUploadFinish(false,"");
	}

	@Override
	public void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage) {
		super.onCompleted(uploadId, serverResponseCode, serverResponseMessage);

		ImageUploadResult imageUploadResult;
		try {
			Gson gson = new Gson();
			imageUploadResult = gson.fromJson(serverResponseMessage, ImageUploadResult.class);
		} catch (JsonParseException jse) {
			Timber.e("Upload error : %s", jse);
			// Delegating to onError gives a malformed body the same state reset and listener call
			// as a transport failure.
			onError(uploadId, jse);
			return;
		}
		// Gson returns null for an empty body, which would otherwise fail later at getImageId.
		if (imageUploadResult == null) {
			onError(uploadId, new JsonParseException("Empty upload response"));
			return;
		}
		Timber.i("Upload with ID : %s has been completed with HTTP : %s . Response from server : %s ",
				uploadId, serverResponseCode, serverResponseMessage);
		Realm realm = RealmLogger.getRealmInstance();
		// The upload id is a URI string, and the local media store maps it back to the id of the
		// message that owns the media.
		String mId = LocalMediaStore.getInstance().getIdForUri(Uri.parse(uploadId));
		MessageDB message = MessageDBGetter.with()._idEqualTo(mId).get();
		String key = imageUploadResult.getImageId();

		boolean success;
		// Only exactly 200 is success; a 201 or any other code takes the failure branch even
		// though a result was parsed.
		if (serverResponseCode == HttpURLConnection.HTTP_OK) {
			success = true;
		} else {
			success = false;
		}

		// The listener is told before the message lookup matters, and it receives the parsed id
		// even on failure.
		if (onVideoUploadListener != null) onVideoUploadListener.onVideoUploadFinish(success,key);

		// With no matching message there is nothing to update, but the Realm opened above must
		// still be closed.
		if (message == null) {
			RealmLogger.closeRealm(realm);
			return;
		}
		ThreadViewController threadViewController = new ThreadViewController(message.getTid(), realm);
		if (success) {
			Timber.d("onCompleted serverResponseCode : %s , serverResponseMessage : %s", serverResponseCode ,serverResponseMessage);
			// The pending upload is first marked ready to sync with the server id, then the thread
			// view's data for that message is updated in the same Realm.
			PendingUpload.setStateReadySync(uploadId, key, message.get_id());
			threadViewController.updateData(realm,key,message.get_id());
		} else {
			PendingUpload.setStateReadyUpload(uploadId);
			Timber.e("onCompleted serverResponseCode : %s ,serverResponseMessage : %s ", serverResponseCode ,serverResponseMessage);
		}
		RealmLogger.closeRealm(realm);
	}


	public interface OnVideoUploadListener {
		void onVideoUploadFinish(boolean success,String imageId);
	}


}
