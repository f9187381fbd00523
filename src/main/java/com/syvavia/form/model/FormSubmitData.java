/*
 * Collects the pieces of a form submission and splits them in two. One part is a JSON metadata
 * object built from the template id, receivers, subject and the optional due date, group and
 * thread ids. The other is the object holding the field answers. Setters chain by returning this.
 */
package com.syvavia.form.model;

import android.support.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class FormSubmitData {
    String templateId;
    JSONArray receiverIds;
    String subject;
    String dueDate;
    String groupId;
    String threadId;
    JSONObject data;

    public FormSubmitData() {
    }

    public String getTemplateId() {
        return templateId;
    }

    public FormSubmitData setTemplateId(String templateId) {
        this.templateId = templateId;
        return this;
    }

    public JSONArray getReceiverIds() {
        return receiverIds;
    }

    public FormSubmitData setReceiverIds(JSONArray receiverIds) {
        this.receiverIds = receiverIds;
        return this;
    }

    public String getSubject() {
        return subject;
    }

    public FormSubmitData setSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public String getDueDate() {
        return dueDate;
    }

    public FormSubmitData setDueDate(String dueDate) {
        this.dueDate = dueDate;
        return this;
    }

    public String getGroupId() {
        return groupId;
    }

    public FormSubmitData setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public String getThreadId() {
        return threadId;
    }

    public FormSubmitData setThreadId(String threadId) {
        this.threadId = threadId;
        return this;
    }

    public JSONObject getData() {
        return data;
    }

    public FormSubmitData setData(JSONObject data) {
        this.data = data;
        return this;
    }

    /**
     * Element 0 is the metadata object, built fresh on each call; element 1 is the data object as
     * set, possibly null.
     */
    public Object[] getSubmitParam(){
        return new Object[]{createSubmitFormParam(),getData()};
    }

    @NonNull
    private JSONObject createSubmitFormParam(){
        JSONObject jsonObject = new JSONObject();
        try {
            // In org.json, put with a null value removes the key, so an unset template id,
            // receiver list or subject is left out rather than sent as null.
            jsonObject.put("templateID",getTemplateId());
            jsonObject.put("receiverIDs",getReceiverIds());
            jsonObject.put("subject",getSubject());
            // An empty due date is treated like a missing one, but group and thread ids are sent
            // even when empty, since only null excludes them.
            if (getDueDate() != null && !getDueDate().isEmpty()) { jsonObject.put("dueDate",getDueDate()); }
            if (getGroupId() != null) { jsonObject.put("groupId",getGroupId()); }
            if (getThreadId() != null){ jsonObject.put("threadId",getThreadId()); }
        } catch (JSONException e) {
            // On failure the partly filled object is still returned, so the caller never receives
            // null.
            Timber.e(e, e.getMessage());
        }

        return jsonObject;
    }
}
