/*
 * Sends recorded audio messages to the server and recovers from sends that did not finish. A new
 * recording becomes a local audio message plus a Meta holding its length. Once both are stored and
 * linked, the private upload sends the file and keeps the recording at a cache temp path stored on
 * the message. It then marks the message SyncNeeded with the returned id as data, or Failed.
 * reupload later reads the stored data and temp path to choose between sending the file again,
 * only requesting a sync, or dropping the message. download asks the server for an audio url and
 * fetches it to a given path.
 */
package com.syvavia.thread_;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.anotherdev.android.robospice.RoboSpice;
import com.syvavia.Models.SyncState;
import com.syvavia.App.Eko;
import com.syvavia.App.RealmLogger;
import com.syvavia.EventBus.SyncEventBus;
import com.syvavia.Models.MessageDB;
import com.syvavia.Models.MessageType;
import com.syvavia.Models.ObjectId;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.Thread.ThreadViewController;
import com.syvavia.api.dto.ImageUploadResult;
import com.syvavia.common.model.ModelFilters;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.realm.MessageDBGetter;
import com.syvavia.realm.MessageDBSetter;
import com.syvavia.realm.MetaDBGetter;
import com.syvavia.thread_.model.Meta;
import com.syvavia.thread_.model.MetaDB;
import com.syvavia.thread_.request.AudioDownloadRequest;
import com.syvavia.thread_.request.AudioUploadRequest;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

import timber.log.Timber;

public class AudioManager {

  /**
   * Used only to reach the cache directory where temp audio files are created.
   */
  private final Context context;

  public AudioManager(Context context) {
    this.context = context;
  }

  /**
   * Retries a message whose send did not finish. data holds the server id, which the private
   * upload writes only after a successful send. Empty data therefore means the file must be sent
   * again, and non-empty data means only the sync is left. When the stored path is gone, getFile
   * hands back a freshly created empty temp file, so its length is 0 and the message is deleted
   * instead.
   */
  public void reupload(String messageId, String data, String path) {
    File file = getFile(messageId, path);
    if (file != null) {
      if (file.length() > 0) {
        Timber.d("audio file is still in temp.");

        if (TextUtils.isEmpty(data)) {
          Timber.d("failed at uploading, try to uploading again!");

          // Syncing is written before the request starts. The private upload later replaces it
          // with SyncNeeded or Failed.
          MessageDBGetter.with()
              ._idEqualTo(messageId)
              .edit()
              .setSyncState(SyncState.Syncing)
              .execute()
              .subscribe(BaseObserver.logOnError());

          // first() takes the single list emitted by the private upload's database write.
          upload(messageId, file)
              .first()
              .subscribe(new BaseObserver<List<MessageDB>>() {
                @Override
                public void onNext(List<MessageDB> messages) {
                  // Only SyncNeeded, which upload sets after getting an id back, triggers a sync.
                  if (messages != null && messages.size() > 0 && messages.get(0).getSyncState() == SyncState.SyncNeeded) {
                    SyncEventBus.notifySyncNeeded(MessageDB.class);
                  }
                }
              });
        } else {
          // The file already reached the server, so only the sync state is reset and a sync
          // requested.
          Timber.d("audio file is uploaded but failed at syncing, try to syncing again!");

          MessageDBGetter.with()
              ._idEqualTo(messageId)
              .edit()
              .setSyncState(SyncState.SyncNeeded)
              .execute()
              .subscribe(BaseObserver.logOnError());

          SyncEventBus.notifySyncNeeded(MessageDB.class);
        }
      } else {
        String error = String.format("audio file is gone.");
        Timber.e(new Exception(error), error);

        // Removes the message record and the empty placeholder file that getFile created.
        MessageDBGetter.with()
            ._idEqualTo(messageId)
            .delete();

        file.delete();
      }
    }
  }

  /**
   * Creates an empty-text audio message in Syncing and a Meta holding the duration. It links the
   * two and then uploads the file.
   */
  public void upload(final File file, String conversationId, long duration, Realm realm) {
    // text stays empty because the audio content travels as the uploaded file, whose server id
    // later lands in the message's data.
    final String text;
    final String messageId;
    final String metaId;

    ThreadViewController controller = new ThreadViewController(conversationId, realm);
    text = "";
    messageId = controller.createWithType(MessageType.AUDIO.getApiKey(), text, 0.0, SyncState.Syncing);
    metaId = new ObjectId().toString();

    HashMap<String, Object> map = new HashMap<>();
    map.put("_id", metaId);
    // duration arrives in milliseconds and is stored in seconds, e.g. 2300 ms gives a
    // voiceDuration of 2.3.
    map.put("voiceDuration", duration / 1000.0);
    Meta.createOrUpdate(new JSONObject(map));

    // zip waits until both the message and the Meta are found through async queries, then attaches
    // the Meta to the message inside a transaction. Only after that does flatMap start the file
    // upload, so the link exists before the upload writes to the same message.
    Observable.zip(MessageDBGetter.with()._idEqualTo(messageId).getAsync(realm),
                   MetaDBGetter.with()._idEqualTo(metaId).first().getAsync(realm),
                   new Func2<MessageDB, MetaDB, String>() {
                     @Override
                     public String call(final MessageDB messageDB, final MetaDB metaDB) {
                       RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                         @Override
                         public void execute(Realm realm) throws Exception {
                           messageDB.setMeta(metaDB);
                         }
                       });
                       return text;
                     }
                   })
        .first()
        .flatMap(new Func1<String, Observable<List<MessageDB>>>() {
          @Override
          public Observable<List<MessageDB>> call(String text) {
            return upload(messageId, file);
          }
        })
        .first()
        .subscribe(new BaseObserver<List<MessageDB>>() {
          @Override
          public void onNext(List<MessageDB> messages) {
            if (messages != null && messages.size() > 0 && messages.get(0).getSyncState() == SyncState.SyncNeeded) {
              SyncEventBus.notifySyncNeeded(MessageDB.class);
            }
          }
        });
  }

  /**
   * Sends the file, then moves it under a fresh cache temp name and records that path so reupload
   * can find it. A success with an id stores the id as data with SyncNeeded. Any other result
   * stores Failed.
   */
  private Observable<List<MessageDB>> upload(final String messageId, final File file) {
    // onErrorReturn turns a request error into a result without success, so a failed request still
    // reaches the database write below instead of ending the stream.
    return RoboSpice.with(Eko.get().getSpiceManager())
        .execute(AudioUploadRequest.create(messageId, file))
        .onErrorReturn(new Func1<Throwable, ImageUploadResult>() {
          @Override
          public ImageUploadResult call(Throwable e) {
            // A request that ends in an error is a result without success.
            Timber.e(e, "audio upload failed.");
            return new ImageUploadResult();
          }
        })
        .flatMap(new Func1<ImageUploadResult, Observable<List<MessageDB>>>() {
          @Override
          public Observable<List<MessageDB>> call(ImageUploadResult result) {
            File dst = file;
            try {
              // createTempFile makes a new empty file, and renameTo then puts the recording in its
              // place. If the temp file cannot be created, the recording keeps its current path.
              dst = File.createTempFile(messageId, ".aac", context.getCacheDir());
              file.renameTo(dst);
            } catch (IOException e) {
              Timber.e(e, e.getMessage());
            }
            // The temp path is written in both outcomes so that reupload can find the recording
            // again.
            MessageDBSetter setter = MessageDBGetter.with()
                ._idEqualTo(messageId)
                .edit()
                .setTempPath(dst.getAbsolutePath());
            if (result.success() && result.getImageId() != null) {
              setter.setData(result.getImageId());
              setter.setSyncState(SyncState.SyncNeeded);
              Timber.d("audio file is uploaded, try to syncing.");
            } else {
              setter.setSyncState(SyncState.Failed);
              String error = "failed at uploading.";
              Timber.e(new Exception(error), error);
              Timber.e(new Exception(result.getError()), result.getError());
            }
            // Emits the edited messages, and callers check the first one's state to decide whether
            // to request a sync.
            return setter.execute();
          }
        });
  }

  /**
   * Asks the server for a playable url for the audio id held in data, then downloads that url to
   * path. optString yields an empty string when the response has no url. The emitted String is
   * whatever the download request returns.
   */
  public Observable<String> download(String data, final String path) {
    return RxJsonStream.get()
        .rpc("v1/message.getAudioUrl", data)
        .map(ModelFilters.RESULT_1_TO_JSONOBJECT)
        .flatMap(new Func1<JSONObject, Observable<String>>() {
          @Override
          public Observable<String> call(JSONObject jsonObject) {
            return RoboSpice.with(Eko.get().getSpiceManager())
                .execute(AudioDownloadRequest.create(jsonObject.optString("url"), path));
          }
        })
        .asObservable();
  }

  /**
   * Returns the file at tempPath when it still exists. Otherwise the stale path is cleared, a new
   * empty temp file is created in the cache and its path is recorded, so the caller gets a file of
   * length 0. Null comes back only when that temp file cannot be created. Example: a null tempPath
   * yields a new empty file and one path update.
   */
  @Nullable
  public File getFile(String messageId, String tempPath) {
    File file = null;

    if (tempPath != null) {
      File dst = new File(tempPath);
      if (dst.exists()) {
        file = dst;
      } else {
        updateTempPath(messageId, null);
      }
    }
    if (file == null) {
      file = getTempFile(messageId);
      if (file != null) {
        updateTempPath(messageId, file.getAbsolutePath());
      }
    }

    return file;
  }

  @Nullable
  private File getTempFile(String id) {
    try {
      return File.createTempFile(id, ".aac", context.getCacheDir());
    } catch (IOException e) {
      Timber.e(e, "");
      return null;
    }
  }

  /**
   * The write is not awaited, and errors are only logged.
   */
  private void updateTempPath(String id, String path) {
    MessageDBGetter.with()
                   ._idEqualTo(id)
                   .edit()
                   .setTempPath(path)
                   .execute()
                   .subscribe(BaseObserver.logOnError());
  }
}
