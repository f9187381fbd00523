/*
 * Creates a thread on the server from CreateTopicData, saves the server's copy locally and returns
 * the new thread id. Gson serializes the input into the "thread.sync" RPC payload, and the first
 * result is awaited. Inside a Realm transaction, that result is stored through
 * Thread.createOrUpdate and marked Synced.
 */
package com.syvavia.Models.request;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.anotherdev.android.robospice.request.Cacheable;
import com.syvavia.Models.SyncState;
import com.syvavia.App.RealmLogger;
import com.syvavia.Models.ThreadDB;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.common.model.ModelFilters;
import com.syvavia.common.request.BaseSpiceRequest;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.unlock.topic.CreateTopicData;
import com.google.gson.Gson;

import io.realm.Realm;

import org.joda.time.DateTime;
import org.json.JSONObject;

public class ThreadCreateRequest extends BaseSpiceRequest<String> implements Cacheable {

    private CreateTopicData createTopicData;
    /**
     * Set inside the transaction callback, because an anonymous class cannot assign a local
     * variable, and then returned by loadDataFromNetwork.
     */
    private String tid;

    public ThreadCreateRequest(CreateTopicData createTopicData) {
        super(String.class);
        this.createTopicData = createTopicData;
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
        Gson gson = new Gson();
        // There is no try here: an RPC error or empty result escapes loadDataFromNetwork before
        // any local row is written.
        final JSONObject result = RxJsonStream.get().rpc("thread.sync", new JSONObject(gson.toJson((createTopicData)))).map(ModelFilters.RESULT_1_TO_JSONOBJECT).toBlocking().first();
        RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                // The returned thread is saved as Synced, and the id from the response
                // becomes the result.
                ThreadDB db = com.syvavia.Models.Thread.createOrUpdate(realm, result).db;
                db.setSyncState(SyncState.Synced);
                tid = db.get_id();
            }
        });
        // Holds the id taken from the server response, not from createTopicData.
        return tid;
    }

    public static ThreadCreateRequest create(CreateTopicData topicData) {
        return new ThreadCreateRequest(topicData);
    }
}
