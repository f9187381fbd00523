/*
 * Marks one task done or undone on the server, as chosen by isDone, and writes the returned task
 * into Realm within a transaction. getRpcCall picks the RPC name from the flag. The same choice
 * feeds the cache key, so done and undone requests for one task never share an entry.
 */
package com.syvavia.task.request;

import com.octo.android.robospice.persistence.DurationInMillis;
import android.util.Log;

import com.anotherdev.android.robospice.request.Cacheable;
import com.syvavia.App.RealmLogger;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.common.model.ModelFilters;
import com.syvavia.common.request.BaseSpiceRequest;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.task.model.Task;
import com.google.common.base.Objects;

import io.realm.Realm;

import org.json.JSONObject;

public class MarkTaskRequest extends BaseSpiceRequest<Boolean> implements Cacheable {

    private final static String MARK_DONE_TASK_RPC_CALL = "v1/task.markDone";
    private final static String MARK_UNDONE_TASK_RPC_CALL = "v1/task.markUnDone";
    private final String taskId;
    private final boolean isDone;

    public MarkTaskRequest(String id, boolean checked) {
        super(Boolean.class);
        taskId = id;
        isDone = checked;
    }

    public static MarkTaskRequest create(String taskId, boolean isDone){
        return new MarkTaskRequest(taskId, isDone);
    }


    @Override
    public String getCacheKey() {
        // This key is the RPC call plus taskId, so it differs from ApproveTaskRequest and
        // MarkReadTaskRequest, and between done and undone.
        return getRpcCall() + "/" + taskId;
    }

    @Override
    public long getCacheDurationInMillis() {
        // Always expired with dirty cache refused, so toggling a task calls the server each time.
        return DurationInMillis.ALWAYS_EXPIRED;
    }

    @Override
    public boolean isAcceptingDirtyCache() {
        return false;
    }

    @Override
    public Boolean loadDataFromNetwork() throws Exception {
        // The call blocks until the first reply arrives and maps it to a JSONObject before the
        // transaction runs.
        final JSONObject result = RxJsonStream.get().rpc(getRpcCall(), taskId)
                                        .map(ModelFilters.RESULT_1_TO_JSONOBJECT).toBlocking().first();

        RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                if (Objects.equal(result.getString("_id"), "589c4c7ca641ce0001d56b16")) {
                    Log.e("MYTAS", "ROBO SPICE: isMyTaskDone > " + result);
                }
                Task.hackyCreateOrUpdate(realm, result);
            }
        });

        // Returns true when the RPC and the store complete; errors leave as exceptions.
        return true;
    }

    private String getRpcCall() {
        // true selects markDone, false selects markUnDone.
        if (isDone) return MARK_DONE_TASK_RPC_CALL;
        return MARK_UNDONE_TASK_RPC_CALL;
    }
}
