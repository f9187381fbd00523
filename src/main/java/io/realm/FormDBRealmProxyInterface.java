/*
 * Accessor pairs for a form record: String ids, subject, template id, status, gid and reason;
 * boxed Long timestamps; and RealmLists for receivers, data, responses and the ids that have read
 * the form or its comments.
 */
package io.realm;

import com.syvavia.Models.FormResponseDB;
import com.syvavia.Models.RealmKeyValueArray;
import com.syvavia.Models.RealmString;

public interface FormDBRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$senderID();
    public void realmSet$senderID(String value);
    /**
     * Receiver ids are a RealmList of RealmString wrappers; readBy and commentReadBy store ids the
     * same way.
     */
    public RealmList<RealmString> realmGet$receiverIDs();
    public void realmSet$receiverIDs(RealmList<RealmString> value);
    public String realmGet$subject();
    public void realmSet$subject(String value);
    public String realmGet$templateID();
    public void realmSet$templateID(String value);
    public String realmGet$status();
    public void realmSet$status(String value);
    /**
     * created, updated, dueDate and lastActivity use boxed Long, so unlike primitive fields they
     * can hold null.
     */
    public Long realmGet$created();
    public void realmSet$created(Long value);
    public Long realmGet$updated();
    public void realmSet$updated(Long value);
    public Long realmGet$dueDate();
    public void realmSet$dueDate(Long value);
    public Long realmGet$lastActivity();
    public void realmSet$lastActivity(Long value);
    public String realmGet$gid();
    public void realmSet$gid(String value);
    public String realmGet$reason();
    public void realmSet$reason(String value);
    public RealmList<RealmKeyValueArray> realmGet$data();
    public void realmSet$data(RealmList<RealmKeyValueArray> value);
    public RealmList<FormResponseDB> realmGet$responses();
    public void realmSet$responses(RealmList<FormResponseDB> value);
    /**
     * lastSeenUpdate is a primitive long, unlike the boxed timestamps above, so it cannot be null.
     */
    public long realmGet$lastSeenUpdate();
    public void realmSet$lastSeenUpdate(long value);
    public RealmList<RealmString> realmGet$readBy();
    public void realmSet$readBy(RealmList<RealmString> value);
    public RealmList<RealmString> realmGet$commentReadBy();
    public void realmSet$commentReadBy(RealmList<RealmString> value);
}
