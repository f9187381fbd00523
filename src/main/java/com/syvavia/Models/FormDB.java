/*
 * Realm model for one form record, keyed by id, with Lombok accessors. Form fills it from server
 * JSON through Gson and queries status, dueDate, lastActivity, senderID, receiverIDs and
 * responses.uid.
 */
package com.syvavia.Models;

import com.syvavia.processor.RealmGetterAndSetter;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import lombok.Getter;
import lombok.Setter;

@RealmGetterAndSetter
public class FormDB extends RealmObject {
    @PrimaryKey
    @Getter
    @Setter
    private String id;
    @Getter
    @Setter
    private String templateID;
    @Getter
    @Setter
    private Long created;
    @Getter
    @Setter
    private Long updated;

    @Getter
    @Setter
    private String senderID;
    @Getter
    @Setter
    private RealmList<RealmString> receiverIDs;
    @Getter
    @Setter
    private String status;
    @Getter
    @Setter
    private RealmList<RealmString> readBy;
    @Getter
    @Setter
    private String reason;
    @Getter
    @Setter
    private RealmList<RealmKeyValueArray> data;
    /**
     * 0 means unread; otherwise it holds the milliseconds when the form was marked seen.
     */
    @Getter
    @Setter
    private long lastSeenUpdate;
    @Getter
    @Setter
    private String gid;
    /**
     * A null dueDate puts a pending form in the group ordered by lastActivity, after those ordered
     * by due date.
     */
    @Getter
    @Setter
    private Long dueDate;
    @Getter
    @Setter
    private String subject;
    @Getter
    @Setter
    private Long lastActivity;
    @Getter
    @Setter
    private RealmList<RealmString> commentReadBy;
    @Getter
    @Setter
    private RealmList<FormResponseDB> responses;

    public FormDB() {
    }
}
