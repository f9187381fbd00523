/*
 * Lists the completed-task filter choices, each with an English name and a string resource for its
 * label.
 */
package com.syvavia.task.model;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.syvavia.App.Eko;
import com.syvavia.eko.R;
import com.google.common.base.Objects;

public enum CompletedTaskFilterType {
    ALL("All", R.string.forms_filter_all),
    ASSIGN_TO_OTHERS("assgined to others", R.string.task_assigned_to_others),
    MY_TASK("My tasks", R.string.task_my_task),
    COMPLETED("Completed", R.string.task_completed_task);

    @StringRes
    private final int stringRes;
    /**
     * Display-independent name; fromApiString does not use it.
     */
    private final String filterName;

    /**
     * Matches the input against each value's label text in the app's current language, not against
     * filterName; no match, including null, falls back to ALL.
     */
    public static CompletedTaskFilterType fromApiString(String apiString) {
        CompletedTaskFilterType[] values = CompletedTaskFilterType.values();
        for (CompletedTaskFilterType value : values) {
            if(Objects.equal(Eko.get().getString(value.getStringRes()), apiString)) {
                return value;
            }
        }
        return ALL;
    }

    CompletedTaskFilterType(@NonNull String name, @StringRes int stringRes) {
        this.filterName = name;
        this.stringRes = stringRes;
    }

    public int getStringRes() {
        return stringRes;
    }

    public String getFilterName() {
        return filterName;
    }
}
