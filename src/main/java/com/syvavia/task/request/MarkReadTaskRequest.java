/*
 * Marks one task as read on the server, then stores the returned task object in Realm within a
 * transaction so local state follows the server's reply.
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

public class MarkReadTaskRequest extends BaseSpiceRequest<Boolean> implements Cacheable {

    private final static String MARK_READ_TASK_RPC_CALL = "v1/task.markRead";
    private final String taskId;

    public MarkReadTaskRequest(String id) {
        super(Boolean.class);
        taskId = id;
    }

    public static MarkReadTaskRequest create(String taskId){
        return new MarkReadTaskRequest(taskId);
    }


    @Override
    public String getCacheKey() {
        // This key is the bare taskId. ApproveTaskRequest and MarkTaskRequest put the RPC call
        // before it, so their keys differ.
        return taskId;
    }

    @Override
    public long getCacheDurationInMillis() {
        // The entry is never fresh and dirty cache is refused, so each mark-read goes to the
        // server.
        return DurationInMillis.ALWAYS_EXPIRED;
    }

    @Override
    public boolean isAcceptingDirtyCache() {
        return false;
    }

    @Override
    public Boolean loadDataFromNetwork() throws Exception {
        // The only argument is the task id; the reply is mapped to a JSONObject and the calling
        // thread waits for it.
        final JSONObject result = RxJsonStream.get().rpc(MARK_READ_TASK_RPC_CALL, taskId)
                .map(ModelFilters.RESULT_1_TO_JSONOBJECT).toBlocking().first();

        RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                Task.hackyCreateOrUpdate(realm, result);
            }
        });

        // Returns true once the RPC and the store finish; failures surface as exceptions instead
        // of false.
        return true;
    }
}
