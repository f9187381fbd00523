/*
 * Turns chat actions for one thread into local Realm writes and then asks for sync. Text, sticker
 * and ack messages go straight to the model factory. A picture message is sized from a decoded,
 * orientation-corrected thumbnail before the message and a pending upload are created. Edits, soft
 * deletes and non-audio retries mark messages SyncNeeded, unarchive their thread and notify
 * SyncEventBus. Lookups and most writes go through the Realm given to the constructor. Typing
 * alerts go out as a throttled RPC.
 */
package com.syvavia.Thread;

import android.media.ExifInterface;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.syvavia.Models.SyncState;
import com.syvavia.App.AppManager;
import com.syvavia.App.RealmLogger;
import com.syvavia.EventBus.SyncEventBus;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.Media;
import com.syvavia.Models.Message;
import com.syvavia.Models.MessageDB;
import com.syvavia.Models.MessageType;
import com.syvavia.Models.ThreadDB;
import com.syvavia.eko.Utils.LocalMediaStore;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.realm.MessageDBGetter;
import com.syvavia.realm.ThreadDBGetter;
import com.syvavia.thread_.AudioManager;
import com.syvavia.uploader.mediaupload.PendingUpload;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

import java.util.Date;

public class ThreadViewController {
  private static final long MAX_THREAD_SEGMENT = Long.MAX_VALUE;
  public static final String TAG = "MESSAGE_LIST_CONTROLLER";
  /**
   * Alerts are sent at most once per half of this interval, which is 750 ms.
   */
  private static final int MILLIS_THREAD_TYPING_INTERVAL = 1500;
  private static final String RPC_THREAD_TYPE_ALERT = "thread.typeAlert";
  /**
   * Static, so the throttle is shared by every controller instance in the process; 0 means no
   * alert has been sent yet.
   */
  private static long lastSentEvent = 0;

  private Realm realm;
  private String threadId;
  /**
   * A separate EventBus instance owned by this controller, not the default bus.
   */
  public EventBus typeAlertEventBus;

  public static interface ThreadCreatedListener {
    public void threadCreated(String threadId);
  }

  public ThreadViewController(String tid, Realm realm) {
    this.realm = realm;
    this.threadId = tid;
    this.typeAlertEventBus = new EventBus();
  }

  /**
   * Clears the archived flag of the thread with this id and does nothing if none is found. A write
   * to a managed Realm object must run inside an open transaction, and both callers call this from
   * a transaction body.
   */
  private void updateThread(String tid) {
    ThreadDB thread =
        ThreadDBGetter.with()._idEqualTo(tid).get(realm);
    if (thread != null) {
      thread.setArchived(false);
    }
  }

  /**
   * Soft delete: the row is kept and flagged, its data is replaced with "deleted", and it is
   * queued for sync (SyncNeeded).
   */
  public void deleteMessage(final String mid) {
    realm.executeTransaction(new Realm.Transaction() {
      @Override
      public void execute(Realm realm) {
        MessageDB message =
            MessageDBGetter.with()._idEqualTo(mid).get(realm);
        if (message != null) {
          message.setDeleted(true);
          Message.updateData(message, "deleted");
          message.setSyncState(SyncState.SyncNeeded);
          updateThread(message.getTid());

          // The group's media count drops by one only for picture and video messages. It is
          // clamped at zero, so a count already at 0 stays 0 rather than going to -1.
          GroupDB group = GroupDBGetter.with()._idEqualTo(message.getGid()).get(realm);
          if (message.getType().equals("picture") && group != null) {
            int value = group.getMediaCount() - 1;
            if (value <= 0) value = 0;
            group.setMediaCount(value);
          } else if (message.getType().equals("video") && group != null) {
            int value = group.getMediaCount() - 1;
            if (value <= 0) value = 0;
            group.setMediaCount(value);
          }
        }
      }
    });

    // Called after executeTransaction has committed, so sync is requested only once the soft
    // delete is stored.
    SyncEventBus.notifySyncNeeded(MessageDB.class);
  }

  /**
   * Uses the controller's own Realm; see the overload below.
   */
  public void updateData(String data, String mid) {
    updateData(this.realm, data, mid);
  }

  /**
   * Overload for callers with their own Realm. The thread is updated through that same realm
   * inside its transaction.
   */
  public void updateData(Realm realm, final String data, final String mid) {
    realm.executeTransaction(new Realm.Transaction() {
      @Override
      public void execute(Realm realm) {
        MessageDB message =
            MessageDBGetter.with()._idEqualTo(mid).get(realm);
        if (message != null) {
          Message.updateData(message, data);
          message.setSyncState(SyncState.SyncNeeded);
          ThreadDB thread =
              ThreadDBGetter.with()._idEqualTo(message.getTid()).get(realm);
          if (thread != null) {
            thread.setArchived(false);
          }
        }
      }
    });

    SyncEventBus.notifySyncNeeded(MessageDB.class);
  }

  /**
   * Does nothing for an unknown id. Audio messages are re-uploaded through AudioManager and skip
   * the transaction and the sync notification. Every other type is set back to SyncNeeded with its
   * thread unarchived, and pictures and not-yet-ready videos also have their uploads retried.
   */
  public void retrySending(Context context, final String mid) {
    MessageDB message =
        MessageDBGetter.with()._idEqualTo(mid).get(realm);

    if (message != null) {
      final MessageType messageType = MessageType.fromApiString(message.getType());
      if (MessageType.AUDIO.equals(messageType)) {
        AudioManager audioManager = new AudioManager(context);
        audioManager.reupload(message.get_id(), message.getData(), message.getTempPath());
      } else {
        RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
          @Override
          public void execute(Realm realm) throws Exception {
            message.setSyncState(SyncState.SyncNeeded);
            updateThread(message.getTid());
            if (MessageType.VIDEO.equals(messageType)
                && !PendingUpload.isStateReadySync(mid)) {
              // A video whose upload is not ready is put back to Syncing instead of SyncNeeded
              // until the upload retry finishes.
              message.setSyncState(SyncState.Syncing);
              PendingUpload.retryUploadVideo(message.get_id());
            } else if (MessageType.IMAGE.equals(messageType)) {
              PendingUpload.retryUploadPicture(message.get_id());
            }
          }
        });

        SyncEventBus.notifySyncNeeded(MessageDB.class);
      }
    }
  }

  /**
   * Ack, text and sticker messages carry no media, so ratio is passed as 0.
   */
  public void sendAckMessage() {
    createWithType("ack", "[ack]", 0, SyncState.SyncNeeded);
  }

  public void sendTextMessage(String content) {
    createWithType("text", content, 0, SyncState.SyncNeeded);
  }

  /**
   * Each Exif orientation other than normal maps to a flip, a rotation, or both. Any other value returns source
   * unchanged. Returns null if the copy runs out of memory.
   */
  public static Bitmap rotateBitmap(Bitmap source, int orientation) {
    Matrix matrix = new Matrix();

    // Mirroring is a scale of -1 on x, and the flipped variants combine it with a rotation. For
    // example, FLIP_VERTICAL is rotate 180 followed by a left-right mirror, which equals a
    // top-bottom mirror.
    switch (orientation) {
      case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: {
        matrix.setScale(-1, 1);
        break;
      }
      case ExifInterface.ORIENTATION_ROTATE_180: {
        matrix.setRotate(180);
        break;
      }
      case ExifInterface.ORIENTATION_FLIP_VERTICAL: {
        matrix.setRotate(180);
        matrix.postScale(-1, 1);
        break;
      }
      case ExifInterface.ORIENTATION_TRANSPOSE: {
        matrix.setRotate(90);
        matrix.postScale(-1, 1);
        break;
      }
      case ExifInterface.ORIENTATION_ROTATE_90: {
        matrix.setRotate(90);
        break;
      }
      case ExifInterface.ORIENTATION_TRANSVERSE: {
        matrix.setRotate(-90);
        matrix.postScale(-1, 1);
        break;
      }
      case ExifInterface.ORIENTATION_ROTATE_270: {
        matrix.setRotate(-90);
        break;
      }
      default:
        return source;
    }

    try {
      // Filtering smooths the transformed pixels. For the 90 and 270 cases width and height come
      // out swapped, so a 1080x1920 source gives 1920x1080.
      Bitmap rotated =
          Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
      source = rotated;
    } catch (OutOfMemoryError ex) {
      ex.printStackTrace();
      source = null;
    }
    return source;
  }

  /**
   * Glide decodes the thumbnail asynchronously. The corrected bitmap is only used to compute the
   * width/height ratio, and the upload is registered with the thumbnail's original file path.
   */
  public void prepareThumbnailImageMessage(final Uri thumbnail, Context context,
      final int orientation) {
    Glide.with(context).load(thumbnail).asBitmap().into(new SimpleTarget<Bitmap>() {
      @Override
      public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        Bitmap bitmap = rotateBitmap(resource, orientation);

        // If rotation ran out of memory, the unrotated bitmap is measured instead; ratio falls
        // back to 1 only when there is no bitmap at all.
        bitmap = bitmap == null ? resource : bitmap;
        final double ratio = bitmap != null ? (double) bitmap.getWidth() / bitmap.getHeight() : 1;

        // Message creation and upload registration are posted to the main looper rather than run
        // inside the Glide callback.
        Handler mainHandler = new Handler(Looper.getMainLooper());

        Runnable myRunnable = new Runnable() {
          @Override
          public void run() {
            // A picture message is created with empty data. The local store then maps the
            // thumbnail Uri to the new message id, and a pending upload marked ready_upload is
            // recorded under the same id.
            String mid = createWithType("picture", "", ratio, SyncState.Syncing);
            LocalMediaStore.getInstance().put(thumbnail, mid);

            PendingUpload.createUploadMediaDB(mid, ratio, Media.TYPE_PICTURE,
                thumbnail.getPath(), "ready_upload");
          }
        };
        mainHandler.post(myRunnable);
      }
    });
  }

  public void sendSticker(String content) {
    createWithType("sticker", content, 0, SyncState.SyncNeeded);
  }

  /**
   * Hard delete, unlike deleteMessage: the row is removed outright, no sync is requested and the
   * thread is not touched. An unknown id is ignored.
   */
  public void removePreparedMessage(String mid) {
    MessageDB message =
        MessageDBGetter.with()._idEqualTo(mid).get(realm);

    if (message != null) {
      realm.beginTransaction();
      message.deleteFromRealm();
      realm.commitTransaction();
    }
  }

  /**
   * Delegates to the model factory with this controller's thread id and returns the id it gives
   * back, which callers use as the message id.
   */
  public String createWithType(String type, String data, double ratio, int state) {
    return com.syvavia.thread_.model.Message.createWithType(threadId, type, data, ratio);
  }

  public void sendTypeAlert() {
    if (threadId != null) {
      Date d = new Date();
      long now = d.getTime();

      // Example: an alert sent at t=10000 blocks further alerts until after t=10750. A call at
      // 10500 is dropped, while one at 10800 sends and moves lastSentEvent to 10800.
      if (lastSentEvent == 0 || now - lastSentEvent > MILLIS_THREAD_TYPING_INTERVAL / 2) {
        // The RPC carries only the thread id and passes no callback.
        AppManager.getInstance().stream
            .rpcWithParametersAndStandardCallback(RPC_THREAD_TYPE_ALERT, new Object[] {threadId},
                null);
        lastSentEvent = now;
      }
    }
  }
}
