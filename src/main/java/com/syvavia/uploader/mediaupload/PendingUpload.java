/*
 * Keeps a Realm record for each media upload, keyed by its upload id, and moves it through the
 * states ready_upload, uploading and ready_sync, linking it to its message and thread. Callers
 * create the record first and then use the setters keyed by upload id, while isStateReadySync and
 * retryUploadVideo find the record by message id. A failed upload is pushed onto the message and
 * its thread as a Failed sync state and a sync is requested. Each method that touches the database
 * opens its own Realm instance from RealmLogger and closes it before returning.
 */
package com.syvavia.uploader.mediaupload;

import android.net.Uri;
import android.util.Log;

import com.alexbbb.uploadservice.MultipartUploadRequest;
import com.alexbbb.uploadservice.UploadNotificationConfig;
import com.syvavia.Models.SyncState;
import com.syvavia.App.AppManager;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.Eko;
import com.syvavia.App.RealmLogger;
import com.syvavia.EventBus.SyncEventBus;
import com.syvavia.Models.MessageDB;
import com.syvavia.Models.ThreadDB;
import com.syvavia.Models.UploadMediaDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.LocalMediaStore;
import com.syvavia.realm.MessageDBGetter;
import com.syvavia.realm.ThreadDBGetter;

import io.realm.Realm;

import timber.log.Timber;

public class PendingUpload {

    /**
     * Values written to UploadMediaDB's state field; isStateReadySync compares against
     * STATE_READY_SYNC, while records made with the shorter createUploadMediaDB overload start
     * with an empty state.
     */
    public static final String STATE_READY_SYNC = "ready_sync";
    public static final String STATE_UPLOADING = "uploading";
    public static final String STATE_READY_UPLOAD = "ready_upload";
    /**
     * Passed through CustomNetworkValues.HTTPServerUrl before use, so the address actually
     * contacted is whatever that helper returns.
     */
    private static final String URL_SERVER_VIDEO = "https://upload.example/file/upload-video";

    /**
     * Overload taking a caller-chosen initial state; the data field starts empty and is filled in
     * later by setStateReadySync.
     */
    public static void createUploadMediaDB(final String uploadId, double ratio, String mediaType, final String path, String state) {
        createUploadMediaDB(uploadId, "", ratio, mediaType, path, state);
    }

    public static void createUploadMediaDB(final String uploadId, double ratio, String mediaType, final String path) {
        createUploadMediaDB(uploadId, "", ratio, mediaType, path, "");
    }

    /**
     * The record is written by an asynchronous transaction that uses the upload id as primary key;
     * exceptions thrown while getting the Realm or scheduling the write are only logged, and the
     * finally block closes this method's instance whether or not scheduling succeeded.
     */
    private static void createUploadMediaDB(final String uploadId,final String data, double ratio, String mediaType, final String path, String state) {
        // Create a new object
        Realm tempRealm = null;
        try {
            tempRealm = RealmLogger.getRealmInstance();
            tempRealm.executeTransactionAsync(new Realm.Transaction() {
                public void execute(Realm realm) {
                    UploadMediaDB uploadMediaDB = realm.createObject(UploadMediaDB.class, uploadId);
                    uploadMediaDB.setData(data);
                    uploadMediaDB.setPath(path);
                    uploadMediaDB.setCreated(AppManager.getInstance().getServerAdjustedCurrentTime());
                    uploadMediaDB.setType(mediaType);
                    uploadMediaDB.setRatio(ratio);
                    uploadMediaDB.setState(state);
                }
            });
        }catch (Exception e){
            Timber.e(e,e.getMessage());
        }finally {
            RealmLogger.closeRealm(tempRealm);
        }
    }

    /**
     * Stores the message id and data for a finished upload and marks it ready_sync; the write runs
     * synchronously, and an unknown upload id leaves the database unchanged.
     */
    public static void setStateReadySync(final String uploadId, final String data, final String mid) {
        Timber.d("setStateReadySync");
        Realm tempRealm = RealmLogger.getRealmInstance();
        tempRealm.executeTransaction(new Realm.Transaction() {
            public void execute(Realm realm) {
                UploadMediaDB uploadMediaDB = realm.where(UploadMediaDB.class)
                        .equalTo("_id", uploadId)
                        .findFirst();
                if (uploadMediaDB != null) {
                    uploadMediaDB.setMid(mid);
                    uploadMediaDB.setData(data);
                    uploadMediaDB.setState(STATE_READY_SYNC);
                }
            }
        });
        RealmLogger.closeRealm(tempRealm);
    }

    /**
     * Synchronously sets the uploading state; an unknown upload id is a no-op.
     */
    public static void setStateUploading(final String uploadId) {
        Timber.d("setStateUploading");
        Realm tempRealm = RealmLogger.getRealmInstance();
        tempRealm.executeTransaction(new Realm.Transaction() {
            public void execute(Realm realm) {
                UploadMediaDB uploadMediaDB = realm.where(UploadMediaDB.class)
                        .equalTo("_id", uploadId)
                        .findFirst();
                if (uploadMediaDB != null) {
                    uploadMediaDB.setState(STATE_UPLOADING);
                }

            }
        });
        RealmLogger.closeRealm(tempRealm);
    }

    public static void setStateReadyUpload(final String uploadId) {
        Timber.d("setStateReadyUpload");
        Realm tempRealm = RealmLogger.getRealmInstance();
        tempRealm.executeTransaction(new Realm.Transaction() {
            public void execute(Realm realm) {
                UploadMediaDB uploadMediaDB = realm.where(UploadMediaDB.class)
                        .equalTo("_id", uploadId)
                        .findFirst();
                if (uploadMediaDB != null) {
                    // The upload id is parsed as a Uri and mapped to a message id by
                    // LocalMediaStore; only when that message exists does the record get the
                    // message id, the message's thread id and the ready_upload state, which later
                    // retry and failure marking rely on.
                    String mId = LocalMediaStore.getInstance().getIdForUri(Uri.parse(uploadId));
                    MessageDB messageDB = MessageDBGetter.with()
                            ._idEqualTo(mId)
                            .get(realm);
                    if(messageDB != null){
                        uploadMediaDB.setMid(mId);
                        uploadMediaDB.setTid(messageDB.getTid());
                        uploadMediaDB.setState(STATE_READY_UPLOAD);
                    }
                }
            }
        });

        RealmLogger.closeRealm(tempRealm);
    }

    /**
     * Looks the record up by message id rather than upload id and answers true only when its state
     * is exactly ready_sync; no record means false.
     */
    public static boolean isStateReadySync(String mid) {
        boolean isSync = false;
        Realm realm = RealmLogger.getRealmInstance();
        UploadMediaDB uploadMediaDB = realm.where(UploadMediaDB.class)
                                              .equalTo("mid", mid)
                                              .findFirst();

        if (uploadMediaDB != null && !uploadMediaDB.getState().isEmpty() &&
                STATE_READY_SYNC.equals(uploadMediaDB.getState())) {
            isSync = true;
        }
        RealmLogger.closeRealm(realm);
        return isSync;
    }

    public static void retryUploadVideo(String mId) {
        final Realm realm = RealmLogger.getRealmInstance();
        UploadMediaDB uploadMediaDB = realm.where(UploadMediaDB.class)
                .equalTo("mid", mId)
                .findFirst();
        if (uploadMediaDB == null) {
            RealmLogger.closeRealm(realm);
            // Fails the caller's transaction, so the message stays failed and can be retried.
            throw new IllegalStateException("No pending upload for message " + mId);
        }
        // The stored upload id doubles as the upload request's id, and the file at the stored path
        // is posted under the form field named file.
        String uploadID = uploadMediaDB.get_id();
        String path = uploadMediaDB.getPath();
        try {
            new MultipartUploadRequest(Eko.get(), uploadID, CustomNetworkValues.HTTPServerUrl(URL_SERVER_VIDEO))
                    .addFileToUpload(path, "file")
                    .setNotificationConfig(new UploadNotificationConfig().setTitle(Eko.get().getString(R.string.general_uploading)).setAutoClearOnSuccess(true).setRingToneEnabled(false))
                    .startUpload();
            // Managed Realm objects may only be changed inside a write transaction
            realm.beginTransaction();
            // It is written only if startUpload returned without throwing.
            uploadMediaDB.setState(STATE_UPLOADING);
            realm.commitTransaction();
        } catch (Exception exc) {
            // A failed start is only logged, leaving the record's state unchanged and nothing
            // thrown to the caller.
            Log.e("AndroidUploadService", exc.getMessage(), exc);
        }
        RealmLogger.closeRealm(realm);
    }

    public static void retryUploadPicture(String mId) {
    }

    public static void setMessageVideoStateFail(final String uploadId) {
        final Realm realm = RealmLogger.getRealmInstance();
        realm.executeTransaction(new Realm.Transaction() {
            public void execute(Realm realm) {
                UploadMediaDB uploadMediaDB = realm.where(UploadMediaDB.class)
                        .equalTo("_id",uploadId)
                        .findFirst();
                if(uploadMediaDB != null) {
                    Timber.d("upload fail mId : %s , tId %s", uploadMediaDB.getMid(),uploadMediaDB.getTid());
                    MessageDB messageDB = MessageDBGetter.with()
                            ._idEqualTo(uploadMediaDB.getMid())
                            .get(realm);
                    ThreadDB threadDB = ThreadDBGetter.with()
                            ._idEqualTo(uploadMediaDB.getTid())
                            .get(realm);
                    // Both the message and its thread must still exist, otherwise nothing is
                    // marked failed; the thread is also taken out of the archive along with its
                    // Failed state.
                    if (messageDB != null && threadDB != null) {
                        messageDB.setSyncState(SyncState.Failed);
                        threadDB.setSyncState(SyncState.Failed);
                        threadDB.setArchived(false);
                    }
                }

            }
        });
        // The sync notification is sent after the synchronous transaction has committed, and it is
        // sent even when no record or message was found.
        SyncEventBus.notifySyncNeeded(MessageDB.class);
        RealmLogger.closeRealm(realm);
    }

    public static void setDeletePhotoById(final String id) {
        Timber.d("Timber.d(\"setStateReadyUpload\");");
        Realm tempRealm = RealmLogger.getRealmInstance();
        // Deletes by upload id; the query runs before the transaction starts, and the transaction
        // is opened and committed even when no record matches.
        UploadMediaDB uploadMediaDB = tempRealm.where(UploadMediaDB.class)
                                                .equalTo("_id", id)
                                                .findFirst();
        tempRealm.beginTransaction();
        if (uploadMediaDB != null) {
            uploadMediaDB.deleteFromRealm();
        }
        tempRealm.commitTransaction();
        RealmLogger.closeRealm(tempRealm);
        Timber.d("end setDeletePhotoById()");
    }
}
