/*
 * Sends a task-creation RPC and returns the server's RPC result without touching Realm. The call
 * carries the title, the due date, an optional description, thread id and group id, and the
 * assignee ids as a separate argument.
 */
package com.syvavia.task.request;

import com.octo.android.robospice.persistence.DurationInMillis;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.anotherdev.android.robospice.request.Cacheable;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.Stream.RxRpcCallback;
import com.syvavia.common.request.BaseSpiceRequest;

import java.util.HashMap;

import org.json.JSONObject;

public class CreateTaskRequest extends BaseSpiceRequest<RxRpcCallback.Result> implements Cacheable {

    private final static String CREATE_TASK_RPC_CALL = "v1/task.create";
    private final String title;
    private final String description;
    private final long dueDate;
    private final String tid;
    private final String gid;
    private final String[] assigneeIds;

    public CreateTaskRequest(String title, String description, long dueDate, String tid, String gid, String[] assigneeIds) {
        super(RxRpcCallback.Result.class);
        this.title = title;
        this.description = description;
        this.dueDate = dueDate;
        this.tid = tid;
        this.gid = gid;
        this.assigneeIds = assigneeIds;
    }

    public static CreateTaskRequest create(@NonNull String title, @Nullable String description, @Nullable long dueDate, @Nullable String tid, @Nullable String gid, @NonNull String[] assigneeIds){
        return new CreateTaskRequest(title, description, dueDate, tid, gid, assigneeIds);
    }

    @Override
    public String getCacheKey() {
        // The key depends only on the title, so two creations with the same title share a key.
        return String.format("task_title_%s", title);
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
    public RxRpcCallback.Result loadDataFromNetwork() throws Exception {
        // The anonymous HashMap subclass fills itself in an instance initializer. taskTitle and
        // dueDate are always sent, while a null description, tid or gid leaves its key out instead
        // of sending null. Example: description null and tid "t1" give the keys taskTitle, dueDate
        // and threadId.
        final JSONObject param = new JSONObject(new HashMap() {{
            put("taskTitle", title);
            put("dueDate", dueDate);
            if(description!=null) put("taskDescription", description);
            if(tid!=null) put("threadId", tid);
            if(gid!=null) put("groupId", gid);
        }});

        // toBlocking().first() waits on the calling thread for the first emitted result.
        return RxJsonStream.get().rpc(CREATE_TASK_RPC_CALL, param, assigneeIds).toBlocking().first();
    }
}
