/*
 * Loads one page of tasks for a TaskFilterType from the search RPC, stores them in Realm, and
 * recomputes each stored task's sort bucket from its due date. The page window runs from from up
 * to to and is sent as offset from and limit to minus from. On the first page, the tasks the
 * filter currently matches locally are flagged deleted before the fresh page is written. The
 * flagging, the store and the sort pass all run in one transaction.
 */
package com.syvavia.task.request;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.anotherdev.android.robospice.request.Cacheable;
import com.syvavia.App.RealmLogger;
import com.syvavia.Models.TaskDB;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.common.model.ModelFilters;
import com.syvavia.common.request.BaseSpiceRequest;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.realm.TaskDBGetter;
import com.syvavia.task.TaskFilterTransFormer;
import com.syvavia.task.model.Task;
import com.syvavia.task.model.TaskFilterType;

import io.realm.Realm;
import io.realm.RealmResults;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetTaskRequest extends BaseSpiceRequest<Boolean> implements Cacheable {

    private final static String GET_TASK_RPC_CALL = "v1/task.search";
    private final TaskFilterType taskFilterType;
    private final long from;
    private final long to;

    public GetTaskRequest(TaskFilterType taskFilterType, long from, long to) {
        super(Boolean.class);
        this.taskFilterType = taskFilterType;
        this.from = from;
        this.to = to;
    }

    public static GetTaskRequest create(TaskFilterType taskFilterType, long from, long to){
        // Only create clamps a negative from to 0; the public constructor keeps whatever it is
        // given.
        return new GetTaskRequest(taskFilterType, from > 0 ? from : 0, to);
    }

    @Override
    public String getCacheKey() {
        // The key embeds the current time in milliseconds, so calls made in different milliseconds
        // give different keys even for the same window.
        return String.format("value1_%s_from_%s_to_%s", System.currentTimeMillis(), from, to);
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
        final long skip = from;
        // Example: from 60 and to 120 send offset 60 and limit 60.
        final long limit = to -from;
        JSONObject parameter = TaskFilterTransFormer.getQueryParameter(taskFilterType);
        parameter.put("offset", skip);
        parameter.put("limit", limit);

        final JSONArray result = RxJsonStream.get().rpc(GET_TASK_RPC_CALL, parameter)
                .map(ModelFilters.RESULT_1_TO_JSONARRAY)
                .toBlocking().first();

        RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                // first page: mark the filter's current tasks deleted before storing the fresh result
                if (from == 0 && to == 60) {
                    // Only the exact window 0 to 60 counts as the first page; from 0 with to 50
                    // skips the flagging.
                    setTempDelete();
                }

                Task.craeteOrUpdate(realm, result);

                // do the sorting
                RealmResults<TaskDB> taskDBs = TaskDBGetter.with().get(realm);
                // Each TaskDB the getter returns is rebucketed on every load, so a task that was
                // ON_DUEDATE moves to PASSED_DUEDATE once its due day is before today. Example: a
                // task due yesterday at 23:00 has its day start before today's start, so it is
                // overdue even an hour later.
                for (TaskDB taskDB : taskDBs) {
                    long dueDateDay = new DateTime(taskDB.getDueDate()).withTimeAtStartOfDay().getMillis();

                    // A dueDate of 0 means no due date. Otherwise the comparison is by calendar day,
                    // so a task due at 09:00 today is ON_DUEDATE even at 15:00.
                    if (taskDB.getDueDate() == 0) {
                        taskDB.setSortValue(Task.NO_DUEDATE);
                    } else if (dueDateDay < DateTime.now().withTimeAtStartOfDay().getMillis()) {
                        // task is overdue
                        taskDB.setSortValue(Task.PASSED_DUEDATE);
                    } else {
                        // task is due today or later
                        taskDB.setSortValue(Task.ON_DUEDATE);
                    }
                }
            }
        });

        // True when the server returned an empty array for this window.
        return result.length() == 0;
    }

    private void setTempDelete() {
        // A null result from the filter query means nothing is flagged.
        RealmResults<TaskDB> taskDBs = TaskFilterTransFormer.query(taskFilterType);
        if (taskDBs != null) {
            //noinspection Convert2streamapi
            for (TaskDB db : taskDBs) {
                db.setDeleted(true);
            }
        }
    }
}
