/*
 * Asks the server to delete one task by id and hands back the raw RPC result; no local Realm
 * record is changed here.
 */
package com.syvavia.task.request;

import com.octo.android.robospice.persistence.DurationInMillis;
import android.support.annotation.NonNull;

import com.anotherdev.android.robospice.request.Cacheable;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.Stream.RxRpcCallback;
import com.syvavia.common.request.BaseSpiceRequest;

public class DeleteTaskRequest extends BaseSpiceRequest<RxRpcCallback.Result> implements Cacheable {

    private final static String DELETE_TASK_RPC_CALL = "v1/task.delete";
    private final String taskId;

    public DeleteTaskRequest(String taskId) {
        super(RxRpcCallback.Result.class);
        this.taskId = taskId;
    }

    public static DeleteTaskRequest create(@NonNull String taskId){
        return new DeleteTaskRequest(taskId);
    }

    @Override
    public String getCacheKey() {
        // The key is per task id, e.g. id abc gives task_delete_id_abc.
        return String.format("task_delete_id_%s", taskId);
    }

    @Override
    public long getCacheDurationInMillis() {
        // Because the entry is always expired, a repeat delete with the same id still reaches the
        // server instead of reusing a cached result.
        return DurationInMillis.ALWAYS_EXPIRED;
    }

    @Override
    public boolean isAcceptingDirtyCache() {
        return false;
    }

    @Override
    public RxRpcCallback.Result loadDataFromNetwork() throws Exception {
        return RxJsonStream.get().rpc(DELETE_TASK_RPC_CALL, taskId).toBlocking().first();
    }

}
