/*
 * Pushes locally stored threads to the server one at a time through the "thread.sync" RPC and
 * records each outcome on the local row. Each ThreadDB becomes a payload in convertToJSONObject,
 * the first RPC result is stored with Thread.createOrUpdate, and the row is marked Synced. Any
 * exception in those steps marks the row Failed, and the loop goes on to the next thread. The
 * cache settings force a network call on every run.
 */
package com.syvavia.Models.request;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.anotherdev.android.robospice.request.Cacheable;
import com.syvavia.Models.SyncState;
import com.syvavia.App.AppManager;
import com.syvavia.Models.PollObject;
import com.syvavia.Models.ThreadAttachmentDB;
import com.syvavia.Models.ThreadAttachmentObject;
import com.syvavia.Models.ThreadDB;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.common.model.ModelFilters;
import com.syvavia.common.request.BaseSpiceRequest;
import com.syvavia.realm.ThreadDBGetter;
import com.google.common.collect.Maps;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class ThreadSyncRequest extends BaseSpiceRequest<String> implements Cacheable {
    private List<ThreadDB> threadDBList;

    public ThreadSyncRequest(List<ThreadDB> threadDBList) {
        super(String.class);
        this.threadDBList = threadDBList;
    }

    @Override
    public String getCacheKey() {
        return String.valueOf(DateTime.now().getMillis());
    }

    @Override
    public long getCacheDurationInMillis() {
        return DurationInMillis.ALWAYS_EXPIRED;
    }

    @Override
    public boolean isAcceptingDirtyCache() {
        return false;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        for (ThreadDB threadDB : threadDBList) {
            try {
                // Blocks for the first emission. An error or an empty stream throws here, so the
                // row goes to Failed without createOrUpdate being called.
                JSONObject res = RxJsonStream.get().rpc("thread.sync", convertToJSONObject(threadDB)).map(ModelFilters.RESULT_1_TO_JSONOBJECT).toBlocking().first();
                com.syvavia.thread_.model.Thread.createOrUpdate(res);
                updateSyncState(threadDB.get_id(), SyncState.Synced);
            } catch (Exception e) {
                updateSyncState(threadDB.get_id(), SyncState.Failed);
            }
        }
        // A fresh timestamp that only marks completion. The results are read from each row's sync
        // state.
        return getCacheKey();
    }

    public static ThreadSyncRequest create(ThreadDB threadDB) {
        List<ThreadDB> threadDBList = new ArrayList<>();
        threadDBList.add(threadDB);
        return new ThreadSyncRequest(threadDBList);
    }

    public static ThreadSyncRequest create(List<ThreadDB> threadDBList) {
        return new ThreadSyncRequest(threadDBList);
    }

    private static JSONObject convertToJSONObject(ThreadDB threadDB) {
        HashMap<String, Object> hashMap = Maps.newHashMap();
        hashMap.put("_id", threadDB.get_id());
        hashMap.put("gid", threadDB.getGid());
        hashMap.put("name", threadDB.getName());
        // "created" is the server-adjusted current time at send, not a time stored on the thread,
        // so each attempt sends the time of that attempt.
        hashMap.put("created", AppManager.getInstance().getServerAdjustedCurrentTime());
        // Optional keys are left out entirely when null rather than sent as null values.
        if (threadDB.getType() != null ) {
            hashMap.put("type", threadDB.getType());
        }
        if (threadDB.getDetails() != null) {
            hashMap.put("details", threadDB.getDetails());
        }
        if (threadDB.getPoll() != null) {
            // The poll is rebuilt as a PollObject, serialized by Gson and re-parsed into a
            // JSONObject so it nests as an object and not as a quoted string. If parsing fails,
            // the stack trace is printed and the payload is sent without "poll".
            PollObject pollObject = new PollObject(threadDB.getPoll());
            Gson gson = new Gson();
            String pollString = gson.toJson(pollObject);
            try {
                JSONObject pollObj = new JSONObject(pollString);
                hashMap.put("poll", pollObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (threadDB.getAttachments() != null) {
            // Attachments take the same round trip and become a JSONArray in the DB list's order.
            // A non-null empty list sends an empty array.
            ArrayList<ThreadAttachmentObject> list = new ArrayList<>();
            for (ThreadAttachmentDB attachmentDB : threadDB.getAttachments()) {
                ThreadAttachmentObject object = new ThreadAttachmentObject(attachmentDB);
                list.add(object);
            }
            Gson gson = new Gson();
            String attachmentString = gson.toJson(list);
            try {
                JSONArray array = new JSONArray(attachmentString);
                hashMap.put("attachments", array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JSONObject(hashMap);
    }

    private Observable<List<ThreadDB>> updateSyncState(String tid, int state) {
        return ThreadDBGetter.with()._idEqualTo(tid).edit().setSyncState(state).execute();
    }
}
