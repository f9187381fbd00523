/*
 * Realm model of a stored form response, keyed by id, with a uid, a creation time, the response
 * text and a reason. Because id is the primary key, an upsert with a matching id replaces the
 * stored response rather than adding a second one.
 */
package com.syvavia.Models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class FormResponseDB extends RealmObject {

    @PrimaryKey
    private String id;
    private String uid;
    /**
     * Boxed Long, so it reads as null when no time was stored.
     */
    private Long created;
    private String response;
    private String reason;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }
}
