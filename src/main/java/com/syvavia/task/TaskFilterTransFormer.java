/*
 * Maps a task filter type to the server query parameters and to the matching local Realm query.
 * Each method checks MY_TASK, ASSIGN_TO_OTHERS, READY_TO_APPROVE and COMPLETED in turn. Any other
 * value, including null, yields null, because Guava's Objects.equal compares without throwing on
 * null. The non-completed filters read the current user's id from the first stored account.
 */
package com.syvavia.task;

import com.syvavia.Models.TaskDB;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.task.model.Task;
import com.syvavia.task.model.TaskFilterType;
import com.google.common.base.Objects;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.HashMap;

import org.json.JSONObject;

import rx.Observable;

public class TaskFilterTransFormer {

    /**
     * Example: for MY_TASK and user id u1, the object holds assigneeIds with a one-element array
     * of u1, filter assignedToMe and completed false; key order follows the HashMap, not the put
     * order.
     */
    public static JSONObject getQueryParameter(TaskFilterType taskFilterType) {
        JSONObject object = null;
        if (Objects.equal(taskFilterType, TaskFilterType.MY_TASK)) {
            String userId = AccountDBGetter.with().first().get().getUser().get_id();
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("assigneeIds", new String[]{userId});
            paramMap.put("filter", "assignedToMe");
            paramMap.put("completed", false);
            object = new JSONObject(paramMap);
        } else if (Objects.equal(taskFilterType, TaskFilterType.ASSIGN_TO_OTHERS)) {
            // Differs from READY_TO_APPROVE below only in the filter name and in isReadyToApprove
            // being false.
            String userId = AccountDBGetter.with().first().get().getUser().get_id();
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("ownerId", userId);
            paramMap.put("completed", false);
            paramMap.put("filter", "createdByMe");
            paramMap.put("isReadyToApprove", false);
            object = new JSONObject(paramMap);
        } else if (Objects.equal(taskFilterType, TaskFilterType.COMPLETED)) {
            // No user id here: completed tasks are requested with only the filter name and
            // completed true.
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("filter","completed");
            paramMap.put("completed", true);
            object = new JSONObject(paramMap);
        } else if (Objects.equal(taskFilterType, TaskFilterType.READY_TO_APPROVE)) {
            String userId = AccountDBGetter.with().first().get().getUser().get_id();
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("ownerId", userId);
            paramMap.put("completed", false);
            paramMap.put("filter", "readyToApprove");
            paramMap.put("isReadyToApprove", true);
            object = new JSONObject(paramMap);
        }

        // Null when no branch matched, so callers must check before sending.
        return object;
    }

    /**
     * Makes the same four-way choice as query but delegates to Task's observable variants on the
     * given Realm; returns null for an unmatched type.
     */
    public static Observable<RealmResults<TaskDB>> queryAsObservable(Realm realm, TaskFilterType taskFilterType) {
        Observable<RealmResults<TaskDB>> result = null;
        if (Objects.equal(taskFilterType, TaskFilterType.MY_TASK)) {
            result = Task.getMyTaskAsObservable(realm);
        } else if (Objects.equal(taskFilterType, TaskFilterType.ASSIGN_TO_OTHERS)) {
            result = Task.getAssignedToOtherAsObservable(realm);
        } else if (Objects.equal(taskFilterType, TaskFilterType.READY_TO_APPROVE)) {
            result = Task.getReadyToApproveAsObservable(realm);
        } else if (Objects.equal(taskFilterType, TaskFilterType.COMPLETED)){
            result = Task.getCompletedAllAsObservable(realm);
        }

        return result;
    }

    /**
     * Synchronous counterpart of queryAsObservable using Task's static queries, which take no
     * Realm argument.
     */
    public static RealmResults<TaskDB> query(TaskFilterType taskFilterType) {
        RealmResults<TaskDB> result = null;
        if (Objects.equal(taskFilterType, TaskFilterType.MY_TASK)) {
            result = Task.getMyTask();
        } else if (Objects.equal(taskFilterType, TaskFilterType.ASSIGN_TO_OTHERS)) {
            result = Task.getAssignedToOther();
        } else if (Objects.equal(taskFilterType, TaskFilterType.READY_TO_APPROVE)) {
            result = Task.getReadyToApprove();
        } else if (Objects.equal(taskFilterType, TaskFilterType.COMPLETED)){
            result = Task.getCompletedAll();
        }

        return result;
    }
}
