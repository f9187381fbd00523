/*
 * Holds the event names and the property keys and values used for task analytics, and reports what
 * kind of task is being sent. processMixpanelTaskType loads the first account asynchronously,
 * takes a single emission and compares the assignee ids with that user's id before sending a
 * CLICK_SEND_TASK event.
 */
package com.syvavia.task;

import com.syvavia.App.Analytics;
import com.syvavia.Models.AccountDB;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.realm.AccountDBGetter;
import com.google.common.base.Objects;

import io.realm.Realm;

public class TaskMixpanel {

    public static final String CLICK_SEND_TASK = "ClickSendTask";
    public static final String REACH_TASK_FORM = "ReachTaskForm";
    public static final String SET_TASK_DUE_DATE = "SetTaskDueDate";
    public static final String REACH_COMPLETED_TASK = "ReachCompletedTask";
    public static final String REACH_ASSIGNED_TO_OTHERS = "ReachAssignedToOthers";
    public static final String CLICK_CREATE_TASK = "ClickCreateTask";
    public static final String CLICK_TASK_TAB = "ClickTaskTab";
    public static final String REACH_MY_TASK = "ReachMyTask";
    public static final String MARK_AS_DONE = "MarkAsDone";
    public static final String REACH_CHAT = "ReachChat";
    public static final String REACH_REVIEW = "ReachReview";

    /**
     * TASK_TYPE_KEY takes one of the three values below as its property value, as in
     * processMixpanelTaskType.
     */
    public static final String TASK_TYPE_KEY = "TaskType";
    public static final String SELF_TASK = "Self Task";
    public static final String DIRECT_TASK = "Direct Task";
    public static final String GROUP_TASK = "Group Task";

    public static final String ORIGIN_KEY = "origin";
    public static final String CHAT_TYPE_KEY = "ChatType";
    public static final String GROUP_CHAT = "Group Chat";
    public static final String DIRECT_CHAT = "Direct Chat";
    public static final String TASK_TAB = "Task Tab";
    public static final String HOME_PAGE = "Plus Home Page";

    public static final String LONG_PRESS_SEND_TEXT = "LongPressSend";
    public static final String LONG_PRESS_SEND_TASK = "SendTaskLongPress";

    /**
     * Example: with user id u1, [u1] sends Self Task, and [u1, u2] sends Group Task even though it
     * includes the user; [u2] or an empty array sends nothing. assigneeIds must be non-null, since
     * its length is read inside onNext.
     */
    public static void processMixpanelTaskType(Realm realm, String[] assigneeIds) {
        // The inner first() ends the stream after one account, so later changes to the account do
        // not send the event again.
        AccountDBGetter.with().first()
                .getAsync(realm)
                .first()
                .subscribe(new BaseObserver<AccountDB>() {
                    @Override
                    public void onNext(AccountDB accountDB) {
                        super.onNext(accountDB);
                        String uid = accountDB.getUser().get_id();
                        if (assigneeIds.length == 1 && Objects.equal(assigneeIds[0], uid)) {
                            Analytics.getInstance().sendEvent(CLICK_SEND_TASK, TASK_TYPE_KEY, SELF_TASK);
                        } else if (assigneeIds.length > 1) {
                            Analytics.getInstance().sendEvent(CLICK_SEND_TASK, TASK_TYPE_KEY, GROUP_TASK);
                        }
                    }
                });
    }
}
