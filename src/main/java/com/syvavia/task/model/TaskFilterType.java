/*
 * Enumerates the four task list filters, each with a label string, a title string resource, a
 * string resource shown when the list is empty, and an analytics event name, all fixed at
 * construction and read through getters. The declared order is MY_TASK, ASSIGN_TO_OTHERS,
 * READY_TO_APPROVE, COMPLETED.
 */
package com.syvavia.task.model;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.syvavia.eko.R;

public enum  TaskFilterType {

    MY_TASK("My Tasks", R.string.task_my_task, R.string.task_my_task_empty, "ReachMyTask"),
    ASSIGN_TO_OTHERS("assgined to others", R.string.task_assigned_to_others, R.string.task_assigned_to_others_empty, "ReachAssignedToOthers"),
    READY_TO_APPROVE("Review", R.string.task_ready_to_review, R.string.task_ready_to_review_empty, "ReachReview"),
    COMPLETED("Completed", R.string.task_completed_task, R.string.task_completed_task_empty, "ReachCompletedTask");

    private final String filterName;
    @StringRes
    private final int titleStringRes;
    @StringRes
    private final int emptyStateString;
    private final String mixpanelEvent;

    /**
     * Arguments come in the order label, title resource, empty-state resource, event name;
     * swapping the two resource arguments would still compile because both are plain ints.
     */
    TaskFilterType(@NonNull String type, @StringRes int titleRes, @StringRes int emptyStateRes, String event) {
        this.filterName = type;
        this.titleStringRes = titleRes;
        this.emptyStateString = emptyStateRes;
        this.mixpanelEvent = event;
    }

    public String getFilterName() {
        return filterName;
    }

    @StringRes
    public int getTitleStringRes() {
        return titleStringRes;
    }

    @StringRes
    public int getEmptyStateString() {
        return emptyStateString;
    }

    public String getMixpanelEvent() {
        return mixpanelEvent;
    }
}
