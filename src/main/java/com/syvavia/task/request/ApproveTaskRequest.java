/*
 * Approves or rejects a task on the server, writes the returned task into Realm, and sends an
 * analytics event about the task's kind. loadDataFromNetwork blocks on the RPC and stores the
 * result inside a Realm transaction. Only after that does it read the current user and the stored
 * task, so the analytics branch sees the server's version. The isDone flag picks the RPC through
 * getRpcCall, which also feeds the cache key.
 */
package com.syvavia.task.request;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.anotherdev.android.robospice.request.Cacheable;
import com.syvavia.App.Analytics;
import com.syvavia.App.RealmLogger;
import com.syvavia.Models.TaskDB;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.common.model.ModelFilters;
import com.syvavia.common.request.BaseSpiceRequest;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.realm.TaskDBGetter;
import com.syvavia.task.model.Task;
import com.google.common.base.Objects;

import io.realm.Realm;

import org.json.JSONObject;

public class ApproveTaskRequest extends BaseSpiceRequest<Boolean> implements Cacheable {

    private final static String APPROVE_TASK_RPC_CALL = "v1/task.approve";
    private final static String REJECT_TASK_RPC_CALL = "v1/task.reject";
    private final String taskId;
    private final boolean isDone;

    public ApproveTaskRequest(String id, boolean checked){
        super(Boolean.class);
        taskId = id;
        isDone = checked;
    }

    public static ApproveTaskRequest create(String taskId, boolean isDone){
        return new ApproveTaskRequest(taskId, isDone);
    }


    /**
     * This key is the RPC call plus taskId, so it differs from MarkTaskRequest and
     * MarkReadTaskRequest, and between approve and reject.
     */
    @Override
    public String getCacheKey() {
        return getRpcCall() + "/" + taskId;
    }

    @Override
    public long getCacheDurationInMillis() {
        // With an always-expired duration and dirty cache refused, no cached Boolean is reused, so
        // each execution calls the server.
        return DurationInMillis.ALWAYS_EXPIRED;
    }

    @Override
    public boolean isAcceptingDirtyCache() {
        return false;
    }

    @Override
    public Boolean loadDataFromNetwork() throws Exception {
        final JSONObject result = RxJsonStream.get().rpc(getRpcCall(), taskId)
                                        .map(ModelFilters.RESULT_1_TO_JSONOBJECT).toBlocking().first();

        RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                Task.hackyCreateOrUpdate(realm, result);
            }
        });

        String uid = AccountDBGetter.with().first().get().getUser().get_id();
        TaskDB taskDB = TaskDBGetter.with()._idEqualTo(taskId).get();

        // The event depends on the assignee count: two or more give Group Task. Exactly one gives
        // Self Task when that assignee is the current user, else Direct Task. Zero assignees send
        // no event.
        if (taskDB.getAssigneeDBs().size() > 1) {
            Analytics.getInstance().sendEvent("MarkAsDone", "TaskType", "Group Task");
        } else if (taskDB.getAssigneeDBs().size() == 1) {
            if (Objects.equal(taskDB.getAssigneeDBs().get(0).getAssigneeId(), uid)) {
                Analytics.getInstance().sendEvent("MarkAsDone", "TaskType", "Self Task");
            } else {
                Analytics.getInstance().sendEvent("MarkAsDone", "TaskType", "Direct Task");
            }
        }

        // Any RPC or Realm failure leaves as an exception before this point, so a returned value
        // is always true.
        return true;
    }

    private String getRpcCall() {
        if (isDone) return APPROVE_TASK_RPC_CALL;
        return REJECT_TASK_RPC_CALL;
    }
}
