/*
 * Thread-level actions that pair a JSON RPC on the server stream with local Realm edits to
 * ThreadDB rows, plus conversion of a ThreadDB to JSON and creation of a local thread that still
 * needs syncing. vote, report and favorite call the server first and edit the local row only after
 * the RPC emits a result, so an RPC error stops the chain before any local change. Methods that
 * open their own Realm keep it until their chain completes or errors, then close it. favorite and
 * createThread return observables that do nothing until subscribed; the other methods subscribe
 * themselves and return nothing.
 */
package com.syvavia.thread_.model;

import com.anotherdev.android.robospice.RoboSpice;
import com.syvavia.Models.SyncState;
import com.syvavia.App.AppManager;
import com.syvavia.App.Eko;
import com.syvavia.App.RealmLogger;
import com.syvavia.EventBus.SyncEventBus;
import com.syvavia.Models.MessageDB;
import com.syvavia.Models.ObjectId;
import com.syvavia.Models.PollObject;
import com.syvavia.Models.ThreadAttachmentDB;
import com.syvavia.Models.ThreadAttachmentObject;
import com.syvavia.Models.ThreadDB;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.Stream.RxRpcCallback;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.realm.MessageDBGetter;
import com.syvavia.realm.ThreadDBGetter;
import com.syvavia.realm.ThreadDBSetter;
import com.syvavia.thread_.request.MarkAsReadRequest;
import com.google.common.collect.Maps;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

public class Thread {

  /**
   * Runs in its own asynchronous Realm transaction, so the caller returns before the data is
   * stored; the JSON-to-row mapping is done by the Models.Thread helper.
   */
  public static void createOrUpdate(final JSONObject data) {
    RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
      @Override public void execute(Realm realm) throws Exception {
        com.syvavia.Models.Thread.createOrUpdate(realm, data);
      }
    });
  }

  public static void vote(final String tid, final boolean vote) {
    // Opened on the calling thread for the async lookup and kept until the chain ends, which is
    // why both onError and onCompleted close it.
    final Realm realm = RealmLogger.getRealmInstance();

    RxJsonStream.get().rpc(vote ? "thread.vote" : "thread.unvote", tid)
        .flatMap(new Func1<RxRpcCallback.Result, Observable<ThreadDB>>() {
          @Override public Observable<ThreadDB> call(RxRpcCallback.Result result) {
            // Looks up the local row only after the server answered; the first() that follows
            // keeps one emission, so the count is changed once even if the query emits again.
            return ThreadDBGetter.with()._idEqualTo(tid).getAsync(realm);
          }
        })
        .first()
        .flatMap(new Func1<ThreadDB, Observable<List<ThreadDB>>>() {
          @Override public Observable<List<ThreadDB>> call(ThreadDB db) {
            ThreadDBSetter threadDBSetter = ThreadDBGetter.with()._idEqualTo(tid).edit();
            // The new count comes from the locally stored value, not from the server: 5 votes
            // becomes 6 on vote and 4 on unvote.
            return threadDBSetter.setIsVoted(vote)
                .setVotes(db.getVotes() + (vote ? 1 : -1))
                .execute();
          }
        })
        .subscribe(new BaseObserver<List<ThreadDB>>() {
          @Override public void onError(Throwable e) {
            RealmLogger.closeRealm(realm);
          }

          @Override public void onCompleted() {
            RealmLogger.closeRealm(realm);
          }
        });
  }

  public static void report(final String tid) {
    // Marks the row reported only after the first RPC result; errors are only logged, so the
    // caller gets no failure signal.
    RxJsonStream.get().rpc("thread.report", tid)
        .first()
        .flatMap(new Func1<RxRpcCallback.Result, Observable<List<ThreadDB>>>() {
          @Override public Observable<List<ThreadDB>> call(RxRpcCallback.Result result) {
            return ThreadDBGetter.with()._idEqualTo(tid)
                .edit()
                .setIsReported(true)
                .execute();
          }
        })
        .subscribe(BaseObserver.<List<ThreadDB>>logOnError());
  }

  public static Observable<List<ThreadDB>> favorite(final String tid, final boolean favorite) {
    // Nothing is sent or edited until the caller subscribes to the returned observable.
    return RxJsonStream.get().rpc(favorite ? "thread.favorite" : "thread.unfavorite", tid)
        .first()
        .flatMap(new Func1<RxRpcCallback.Result, Observable<List<ThreadDB>>>() {
          @Override public Observable<List<ThreadDB>> call(RxRpcCallback.Result result) {
            return ThreadDBGetter.with()._idEqualTo(tid).edit().setIsFavorite(favorite).execute();
          }
        });
  }

  public static void markTopicAsRead(String topicId) {
    // Local only: clears the unread flag without a server request, unlike markAsRead.
    ThreadDBGetter.with()
        ._idEqualTo(topicId)
        .edit()
        .setIsUnread(false)
        .execute()
        .subscribe(BaseObserver.<List<ThreadDB>>logOnError());
  }

  /**
   * Marks the thread read up to its highest segment among Synced messages, both locally
   * and on the server.
   */
  public static void markAsRead(String topicId) {
    // Kept open because the async query's results belong to it; closed only when the chain
    // completes or errors.
    final Realm realm = RealmLogger.getRealmInstance();
    MessageDBGetter.with()
        .tidEqualTo(topicId)
        .syncStateEqualTo(SyncState.Synced)
        .sortByThreadSegment(Sort.DESCENDING)
        .getAsync(realm)
        .first()
        .filter(RealmUtil.<MessageDB>filterNotEmptyRealmResults())
        .map(new Func1<RealmResults<MessageDB>, MessageDB>() {
          @Override public MessageDB call(RealmResults<MessageDB> messageDBs) {
            // Sorted descending, so first() is the Synced message with the highest thread segment;
            // empty results were filtered out above, so with no such message the chain completes
            // without marking anything.
            return messageDBs.first();
          }
        })
        .flatMap(new Func1<MessageDB, Observable<Object>>() {
          @Override public Observable<Object> call(MessageDB messageDB) {
            // The local readToSegment edit and the server request run together; the segment is
            // narrowed to int for the setter.
            return Observable.merge(
                ThreadDBGetter.with()
                    ._idEqualTo(messageDB.getTid())
                    .edit()
                    .setReadToSegment((int) messageDB.getThreadSegment())
                    .execute(),
                RoboSpice.with(Eko.get().getSpiceManager())
                    .execute(MarkAsReadRequest.create(messageDB.getTid(), messageDB.get_id())));
          }
        })
        .take(2)
        .subscribe(new BaseObserver<Object>() {
          // take(2) above completes the chain after the first two merged emissions, and that
          // completion is what closes the Realm.
          @Override public void onCompleted() {
            RealmLogger.closeRealm(realm);
          }

          @Override public void onError(Throwable e) {
            RealmLogger.closeRealm(realm);
          }
        });
  }

  /**
   * Null type, details, poll and attachments are left out of the payload rather than sent as null.
   */
  public static JSONObject convertToJSONObject(ThreadDB thread) {
    HashMap<String, Object> map = Maps.newHashMap();
    map.put("_id", thread.get_id());
    map.put("gid", thread.getGid());
    map.put("name", thread.getName());
    // Uses the current server-adjusted time, not any time stored on the thread.
    map.put("created", AppManager.getInstance().getServerAdjustedCurrentTime());
    map.put("isFavorite", thread.isFavorite());

    if (thread.getType() != null) {
      map.put("type", thread.getType());
    }
    if (thread.getDetails() != null) {
      map.put("details", thread.getDetails());
    }

    if (thread.getPoll() != null) {
      // The poll goes through Gson to a string and back into a JSONObject so the map holds an
      // org.json value; if parsing fails, the poll key is omitted.
      PollObject pollObject = new PollObject(thread.getPoll());
      Gson gson = new Gson();
      String str = gson.toJson(pollObject);
      try {
        JSONObject json = new JSONObject(str);
        map.put("poll", json);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    if (thread.getAttachments() != null) {

      // Each attachment row is wrapped in a ThreadAttachmentObject for Gson; an empty attachment
      // list gives an empty JSON array.
      ArrayList<ThreadAttachmentObject> attachmentList = new ArrayList<>();

      for (ThreadAttachmentDB item : thread.getAttachments()) {
        ThreadAttachmentObject attachment = new ThreadAttachmentObject(item);
        attachmentList.add(attachment);
      }

      Gson gson = new Gson();
      String str = gson.toJson(attachmentList);
      try {
        JSONArray json = new JSONArray(str);
        map.put("attachments", json);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return new JSONObject(map);
  }

  public static Observable<String> createThread(final String name, final long lastActivity,
      final String gid) {
    // Deferred so the id is made and the row written only on subscription; each subscription
    // creates another thread with a fresh id.
    return Observable.defer(new Func0<Observable<String>>() {
      @Override public Observable<String> call() {
        final String id = new ObjectId().toString();
        RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
          @Override public void execute(Realm realm) throws Exception {
            ThreadDB db = new ThreadDB();
            db.set_id(id);
            // The owner is the user of the first stored account, so an account must exist before
            // calling.
            db.setUid(AccountDBGetter.with().first().get().getUser().get_id());
            db.setGid(gid);
            db.setName(name);
            db.setLastActivity(lastActivity);
            // Marks the row as not yet on the server and notifies sync listeners for the ThreadDB
            // class.
            db.setSyncState(SyncState.SyncNeeded);
            realm.copyToRealm(db);
            SyncEventBus.notifySyncNeeded(db.getClass());
          }
        });
        // Emitted after the transaction call returns, so subscribers get the id of the row written
        // in that call.
        return Observable.just(id);
      }
    });
  }
}
