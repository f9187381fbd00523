package com.syvavia.task.model;

import com.syvavia.Models.TaskDB;

import io.realm.Realm;
import io.realm.RealmQuery;

public class TaskQuery {

    /**
     * All conditions are ANDed. The assignee test is a link query, so it matches when any assignee
     * in assigneeDBs has this uid.
     */
    public static RealmQuery<TaskDB> getMyTaskRealmQuery(Realm realm, String uid){
        return realm.where(TaskDB.class)
                .equalTo("isDone", false) //owner did not mark done the task.
                .equalTo("deleted", false)
                .equalTo("assigneeDBs.assigneeId", uid) // this is my task. i am assigned.
                .equalTo("isMyTaskDone", false); // i did not marked it as done.
    }

    /**
     * A task with no assignees never matches, because the link condition needs at least one
     * assignee row.
     */
    public static RealmQuery<TaskDB> getAssignToOtherRealmQuery(Realm realm, String uid){
        return realm.where(TaskDB.class)
                .equalTo("ownerId", uid)
                .equalTo("isDone", false)
                .equalTo("deleted", false)
                .equalTo("assigneeDBs.isDone", false); // at least one assignee has not marked the task as done.
    }

    /**
     * The negated link query is true when no assignee is still open, including a task with no
     * assignees at all. This filter and the assigned-to-others one therefore split the owner's
     * open tasks between them.
     */
    public static RealmQuery<TaskDB> getReadyToApproveRealmQuery(Realm realm, String uid){
        return realm.where(TaskDB.class)
                .equalTo("ownerId", uid)  // i am the owner
                .equalTo("isDone", false) // ownner did not mark task as done.
                .equalTo("deleted", false) // task is not deleted
                        .beginGroup()
                        .not()
                        .equalTo("assigneeDBs.isDone", false) // no assignee is left who has not marked the task as done.
                .endGroup();
    }

    /**
     * Shape is: not deleted AND (owner OR assignee) AND (isDone OR (not owner AND assignee AND
     * isMyTaskDone)). An owner sees the task here only once isDone is set; a non-owner assignee
     * sees it once their own flag is set.
     */
    public static RealmQuery<TaskDB> getCompletedRealmQuery(Realm realm, String uid){
        return realm.where(TaskDB.class)
                .equalTo("deleted", false)
                .beginGroup()
                    .equalTo("ownerId", uid)// i am the owner
                    .or()
                    .equalTo("assigneeDBs.assigneeId", uid) // i am the assignee
                    .endGroup()
                .beginGroup()
                    .beginGroup()
                    .equalTo("isDone", true)
                    .endGroup()
                    .or()
                    .beginGroup()
                    .beginGroup()
                    .not().equalTo("ownerId", uid) // i am not the owner
                    .endGroup()
                    .beginGroup()
                    .equalTo("assigneeDBs.assigneeId", uid)
                    .equalTo("isMyTaskDone", true) // i am the assignee and marked it as done
                    .endGroup()
                    .endGroup()
                .endGroup();
    }

    public static RealmQuery<TaskDB> getCompletedAssignedToOtherRealmQuery(Realm realm, String uid){
        return realm.where(TaskDB.class)
                .equalTo("deleted", false) // not deleted
                .equalTo("ownerId", uid) // I must be the owner
                .equalTo("isDone", true); // ownner marked the task as done.
    }

    public static RealmQuery<TaskDB> getMyCompletedTaskRealmQuery(Realm realm, String uid){
        return realm.where(TaskDB.class)
                .equalTo("deleted", false) // not deleted
                .beginGroup()

                .beginGroup()
                    .equalTo("assigneeDBs.assigneeId", uid)
                    .equalTo("isDone", true) // Ownner marked the task as done.
                    .endGroup()

                .or()

                .beginGroup()
                .beginGroup()
                    .not().equalTo("ownerId", uid) // assignee should not be the owner of the task.
                .endGroup()
                .beginGroup()
                    .equalTo("assigneeDBs.assigneeId", uid)
                    .equalTo("isMyTaskDone", true) // i marked the task as done.
                .endGroup()
                .endGroup()
                .endGroup();
    }
}
