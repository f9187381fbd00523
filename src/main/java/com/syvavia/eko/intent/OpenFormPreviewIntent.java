/*
 * Builds the intent for FormPreviewActivity, carrying the recipient id, template id, form data,
 * due date, subject and the optional group and thread. Every setter returns this so they can be
 * chained in any order. Each static getter reads its own unprefixed key back. All the string
 * getters return null when the value is missing, and the due date getter returns 0.
 */
package com.syvavia.eko.intent;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.syvavia.form.activity.FormPreviewActivity;

import org.json.JSONObject;

public class OpenFormPreviewIntent extends EkoIntent {
    private static final String RECEIVER_ID = "receiver_id";
    private static final String TEMPLATE_ID = "template_id";
    private static final String DATA = "data";
    private static final String DUE_DATE = "due_date";
    private static final String SUBJECT = "subject";
    private static final String GROUP_ID = "group_id";
    private static final String THREAD_ID = "thread_id";

    public OpenFormPreviewIntent(Context context) {
        super(context, FormPreviewActivity.class);
    }

    /**
     * The argument is stored as a single string as given; no parsing or splitting happens here.
     */
    public OpenFormPreviewIntent setReceiverId(String arrayId) {
        putExtra(RECEIVER_ID, arrayId);
        return this;
    }

    public static String getReceiverId(Intent intent) {
        return intent.getStringExtra(RECEIVER_ID);
    }

    public OpenFormPreviewIntent setTemplateId(String id) {
        putExtra(TEMPLATE_ID, id);
        return this;
    }

    public static String getTemplateId(Intent intent) {
        return intent.getStringExtra(TEMPLATE_ID);
    }

    /**
     * Stores the JSON as its string form, so the receiver gets text back from getData and must
     * parse it itself. A null data argument throws NullPointerException on toString.
     */
    public OpenFormPreviewIntent setData(JSONObject data) {
        putExtra(DATA, data.toString());
        return this;
    }

    /**
     * Returns the serialized JSON text, or null if setData was not called.
     */
    public static String getData(Intent intent) {
        return intent.getStringExtra(DATA);
    }

    /**
     * Stored as a long so the full value survives.
     */
    public OpenFormPreviewIntent setDueDate(long dueDate) {
        putExtra(DUE_DATE, dueDate);
        return this;
    }

    /**
     * Defaults to 0 when the extra is missing, so a due date of 0 reads the same as no due date.
     */
    public static long getDueDate(Intent intent) {
        return intent.getLongExtra(DUE_DATE, 0);
    }

    public OpenFormPreviewIntent setSubject(String subject) {
        putExtra(SUBJECT, subject);
        return this;
    }

    public static String getSubject(Intent intent) {
        return intent.getStringExtra(SUBJECT);
    }

    public OpenFormPreviewIntent setGroupId(String groupId) {
        putExtra(GROUP_ID, groupId);
        return this;
    }

    /**
     * Nullable because the preview may have no group context.
     */
    @Nullable
    public static String getGroupId(Intent intent) {
        return intent.getStringExtra(GROUP_ID);
    }

    public OpenFormPreviewIntent setThreadId(String threadId) {
        putExtra(THREAD_ID, threadId);
        return this;
    }

    /**
     * Nullable because the preview may have no thread context.
     */
    @Nullable
    public static String getThreadId(Intent intent) {
        return intent.getStringExtra(THREAD_ID);
    }

}
