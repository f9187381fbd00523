/*
 * Accessor pairs for a poll record: string _id, type and uid, a long createdAt, an expiry flag,
 * and a list of PollOptionDB options.
 */
package io.realm;

import com.syvavia.Models.PollOptionDB;

public interface PollDBRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$uid();
    public void realmSet$uid(String value);
    public long realmGet$createdAt();
    public void realmSet$createdAt(long value);
    /**
     * options is a to-many list, and realmSet$options replaces the whole stored list.
     */
    public RealmList<PollOptionDB> realmGet$options();
    public void realmSet$options(RealmList<PollOptionDB> value);
    public boolean realmGet$isExpired();
    public void realmSet$isExpired(boolean value);
}
