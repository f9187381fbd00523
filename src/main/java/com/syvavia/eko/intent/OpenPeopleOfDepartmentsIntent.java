/*
 * Builds the intent for PeopleOfDepartmentActivity, carrying a tag id and a department name. Its
 * getters turn a missing value into an empty string, so the receiving screen never gets null from
 * them.
 */
package com.syvavia.eko.intent;

import android.content.Context;
import android.content.Intent;

import com.syvavia.eko.Activities.PeopleOfDepartmentActivity;

public class OpenPeopleOfDepartmentsIntent extends EkoIntent {
    private static final String TAG_ID = "tag_id";
    private static final String DEPARTMENTS_NAME = "departments_name";

    public OpenPeopleOfDepartmentsIntent(Context context) {
        super(context, PeopleOfDepartmentActivity.class);
    }

    /**
     * Returns this for chaining.
     */
    public OpenPeopleOfDepartmentsIntent setTagId(String id) {
        putExtra(TAG_ID, id);
        return this;
    }

    /**
     * Normalizes a missing tag id to "", so callers can use string methods without a null check.
     */
    public static String getTagId(Intent intent) {
        String tagId = intent.getStringExtra(TAG_ID);

        if(tagId == null){
            tagId = "";
        }

        return tagId;
    }

    /**
     * Same normalization as getTagId: a missing name comes back as "".
     */
    public static String getDepartmentsName(Intent intent) {
        String departmentsName = intent.getStringExtra(DEPARTMENTS_NAME);
        if(departmentsName == null){
            departmentsName = "";
        }

        return departmentsName;
    }

    /**
     * Returns this for chaining.
     */
    public OpenPeopleOfDepartmentsIntent setDepartmentsName(String name) {
        putExtra(DEPARTMENTS_NAME, name);
        return this;
    }
}
