/*
 * Fetches one task by id, stores it in Realm inside a transaction, and reports whether the
 * server's object was empty.
 */
package com.syvavia.task.request;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.anotherdev.android.robospice.request.Cacheable;
import com.syvavia.App.RealmLogger;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.common.model.ModelFilters;
import com.syvavia.common.request.BaseSpiceRequest;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.task.model.Task;

import io.realm.Realm;

import org.json.JSONObject;

public class GetTaskByIdRequest extends BaseSpiceRequest<Boolean> implements Cacheable {

    private final static String GET_TASK_RPC_CALL = "v1/task.get";
    private final String taskId;

    public GetTaskByIdRequest(String id) {
        super(Boolean.class);
        this.taskId = id;
    }

    public static GetTaskByIdRequest create(String taskId){
        return new GetTaskByIdRequest(taskId);
    }

    @Override
    public String getCacheKey() {
        return String.format("task_id_%s", taskId);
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
    public Boolean loadDataFromNetwork() throws Exception {
        // The reply is mapped to a single JSONObject, and the calling thread blocks until it
        // arrives.
        final JSONObject result = RxJsonStream.get().rpc(GET_TASK_RPC_CALL, taskId)
                .map(ModelFilters.RESULT_1_TO_JSONOBJECT)
                .toBlocking().first();

        RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                // The result is handed to the store even when it has no keys.
                Task.hackyCreateOrUpdate(realm, result);
            }
        });

        // True means the returned object had no keys, and a normal task object gives false, so the
        // Boolean is not a success flag.
        return result.length() == 0;
    }
}
